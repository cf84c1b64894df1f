/*
 * Starts the Spring Boot application and registers a RestTemplate bean under a fixed name, which
 * the SAP customer calls select.
 */
package com.aa.nova.auth;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class NovaAuthApplication {

    public static void main(String[] args) {
        SpringApplication.run(NovaAuthApplication.class, args);
    }

    /** The builder writes JSON before XML (JasperReports brings Jackson's XML module). */
    @Bean(name = "SapRestTemplate")
    public RestTemplate sapRestTemplate(RestTemplateBuilder builder) {
        // Built from the builder that Spring Boot configures. The bean name must match the
        // @Qualifier in CustomerServiceImpl.
        return builder.build();
    }
}
