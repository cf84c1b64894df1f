/*
 * Posts a customer profile to the Nova server's registration URL with the injected RestTemplate
 * and logs the raw answer.
 */
package com.aa.nova.auth.admin.configuration.util.aa.httpcalls;

import com.aa.nova.auth.admin.configuration.util.aa.endpoint.pojo.NovaCustomerProfileEp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class HttpUtil {

    private static final Logger log = LoggerFactory.getLogger(HttpUtil.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * The two properties are joined with nothing between them, so the base must end with the slash
     * or the path must begin with it.
     */
    @Value("${nova.server}${nova.registerCustomer}")
    private String registerCustomerUrl;

    /** Sends the customer profile to the Nova server and returns its answer. */
    public String registerCustomerToNovaServerForCustomerProfileEP(NovaCustomerProfileEp novaCustomerProfileEp) {
        // An empty reply body comes back as null.
        String answer = restTemplate.postForObject(registerCustomerUrl, novaCustomerProfileEp, String.class);
        log.info("Nova server answer {}", answer);
        return answer;
    }
}
