/*
 * Registers and updates customers in SAP over HTTP. Both calls build the same JSON body from the
 * profile's name, mobile, email and city. They send it with CookieService's write headers for the
 * customer URL, through the RestTemplate selected by the SapRestTemplate qualifier. Registration
 * posts to the collection URL and maps the answer's d.results object into CustomerDetails. Updates
 * use PUT on the entity addressed by sapObjectId.
 */
package com.aa.nova.auth.integration.sap.customer.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.integration.sap.customer.model.output.CustomerDetails;
import com.aa.nova.auth.integration.sap.service.CookieService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class CustomerServiceImpl implements CustomerService {

	private static final Logger log = LoggerFactory.getLogger(CustomerServiceImpl.class);

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	@Autowired
	private CookieService cookieService;

	@Autowired
	private ObjectMapper objectMapper;

	@Value("${nova.app.sap.customer.url}")
	private String customerUrl;

	@Override
	public CustomerDetails registerCustomer(final NovaCustomerProfile novaCustomerProfile) {
		// Write headers for this URL are requested on every call, not cached in this class.
		HttpEntity<ObjectNode> entity = new HttpEntity<>(getSapCustomer(novaCustomerProfile), cookieService.getWriteHeaders(customerUrl));
		JsonNode answer = restTemplate.postForObject(customerUrl, entity, JsonNode.class);
		log.info("customer registered in SAP {}", answer);
		// path gives a missing node rather than null when d or results is absent from the answer.
		return objectMapper.convertValue(answer.path("d").path("results"), CustomerDetails.class);
	}

	@Override
	public void updateCustomer(final NovaCustomerProfile novaCustomerProfile) {
		log.info("updating SAP customer {}", novaCustomerProfile.getSapObjectId());
		HttpEntity<ObjectNode> entity = new HttpEntity<>(getSapCustomer(novaCustomerProfile), cookieService.getWriteHeaders(customerUrl));
		// The object id goes in as a URI variable, so RestTemplate encodes it into the ('...')
		// key. For an id ABC, the URL ends in ('ABC').
		restTemplate.exchange(customerUrl + "('{objectId}')", HttpMethod.PUT, entity, Void.class,
				novaCustomerProfile.getSapObjectId());
	}

	private ObjectNode getSapCustomer(final NovaCustomerProfile novaCustomerProfile) {
		// A null profile field is sent as JSON null, not left out.
		return objectMapper.createObjectNode().put("FirstName", novaCustomerProfile.getFirstName())
				.put("MiddleName", novaCustomerProfile.getMiddleName())
				.put("LastName", novaCustomerProfile.getLastName())
				.put("Mobile", novaCustomerProfile.getMobileNumber())
				.put("Email", novaCustomerProfile.getEmail())
				.put("City", novaCustomerProfile.getCity());
	}
}
