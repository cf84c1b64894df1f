/*
 * Boots the whole application on a random port with MockMvc for the job tests. Before each test it
 * swaps the transport of the SAP RestTemplate for a fresh MockRestServiceServer. Subclasses queue
 * SAP's calls with expectWrite and sapAnswer, drive the endpoints with postJson and seed profiles
 * with customer. Each test then calls sap.verify() to check that every queued call was made.
 */
package com.aa.nova.auth;

import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCustomerProfileRepository;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.client.ResponseActions;
import org.springframework.test.web.client.response.DefaultResponseCreator;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;
import org.springframework.web.client.RestTemplate;

/**
 * The program as it starts, on MariaDB (database nova_test, made anew for each run); SAP and the Nova server are
 * scripted on the program's own RestTemplate.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {"spring.datasource.url=jdbc:mariadb://localhost:3306/nova_test?createDatabaseIfNotExist=true",
        "spring.jpa.hibernate.ddl-auto=create"})
@AutoConfigureMockMvc
abstract class JobsTestBase {

    @Autowired
    MockMvc mockMvc;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    NovaCustomerProfileRepository customers;

    // The same bean the program uses for SAP, so binding the mock to it intercepts the program's
    // outgoing calls.
    @Autowired
    @Qualifier("SapRestTemplate")
    RestTemplate restTemplate;

    // The trailing slash lets collection names, and keys such as
    // IndividualCustomerCollection('OBJ2'), be appended directly.
    @Value("${nova.app.sap.base.url}/")
    String sapUrl;

    // Rebuilt in scriptSap before every test, so expectations never carry over from one test to
    // the next.
    MockRestServiceServer sap;

    @BeforeEach
    void scriptSap() {
        // bindTo replaces the template's request factory. By default, expectations must then be
        // met in the order they were queued.
        sap = MockRestServiceServer.bindTo(restTemplate).build();
    }

    /** SAP hands out a CSRF token and cookie on a GET of the collection; the write must send both back. */
    ResponseActions expectWrite(String collection, HttpMethod httpMethod, String url) {
        // The fetch answer's cookie carries attributes. CookieService keeps only the part before
        // the first semicolon, so "SAP_SESSIONID=S1; path=/; HttpOnly" must come back as
        // "SAP_SESSIONID=S1".
        HttpHeaders token = new HttpHeaders();
        token.add("x-csrf-token", "T1");
        token.add(HttpHeaders.SET_COOKIE, "SAP_SESSIONID=S1; path=/; HttpOnly");
        // The token is fetched from the collection URL, not from the write URL. For a PUT to
        // IndividualCustomerCollection('OBJ2'), the GET goes to IndividualCustomerCollection.
        sap.expect(requestTo(sapUrl + collection)).andExpect(header("x-csrf-token", "fetch")).andRespond(withSuccess().headers(token));
        // Returns the write's ResponseActions so the caller can add body checks and chain the
        // response.
        return sap.expect(requestTo(url)).andExpect(method(httpMethod)).andExpect(header("x-csrf-token", "T1"))
                .andExpect(header("cookie", "SAP_SESSIONID=S1"));
    }

    // Wraps results in the {"d":{"results":...}} envelope that the Root classes unwrap. Pass an
    // object for a created entity and an array for a query.
    static DefaultResponseCreator sapAnswer(HttpStatus status, String results) {
        return withStatus(status).contentType(MediaType.APPLICATION_JSON).body("{\"d\":{\"results\":" + results + "}}");
    }

    /** Posts the JSON to the program and checks the status of its answer. */
    ResultActions postJson(String path, String json, String status) throws Exception {
        // Every answer must carry a top-level status. The ResultActions is returned so the caller
        // can check data or read the body.
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(MockMvcResultMatchers.jsonPath("$.status").value(status));
    }

    // Saves a profile with password "pw" and the name Sara Ali. Null SAP ids give a customer that
    // SAP does not know yet.
    NovaCustomerProfile customer(String mobile, String sapCustomerId, String sapObjectId) {
        NovaCustomerProfile customer = new NovaCustomerProfile();
        customer.setMobileNumber(mobile);
        customer.setPassword("pw");
        customer.setFirstName("Sara");
        customer.setLastName("Ali");
        customer.setSapCustomerId(sapCustomerId);
        customer.setSapObjectId(sapObjectId);
        return customers.save(customer);
    }
}
