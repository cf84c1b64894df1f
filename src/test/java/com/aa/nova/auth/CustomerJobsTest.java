/*
 * Drives the customer endpoints through MockMvc against the real database, with SAP and the Nova
 * server scripted on the shared mock REST server. Each test seeds what it needs and queues the
 * outgoing calls it expects, in order. It then posts the JSON and calls sap.verify(), so a missing
 * call fails the test. Last, it reads the stored profile back through the repository. postJson
 * checks the status of every answer ("S", "UNF", "NL").
 */
package com.aa.nova.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withNoContent;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCity;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCityRepository;
import com.aa.nova.auth.common.classes.Constants;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;

class CustomerJobsTest extends JobsTestBase {

    /**
     * Used to seed the dummy city that registration falls back to.
     */
    @Autowired
    NovaCityRepository cities;

    /**
     * The Nova server's register URL, built from two properties. Its calls are expected on the
     * mock that is bound to the SAP RestTemplate.
     */
    @Value("${nova.server}${nova.registerCustomer}")
    String novaServerUrl;

    @Test
    void registerUserStoresTheProfileWithItsSapIdsAndTheDummyCityForAnUnknownCity() throws Exception {
        // The dummy city row must exist before registering, because the unknown city "Atlantis" is
        // expected to resolve to it.
        NovaCity dummy = new NovaCity();
        dummy.setCity(Constants.DUMMY_CITY);
        cities.save(dummy);
        // The mobile number must reach SAP unchanged in Mobile. SAP's created answer supplies the
        // ObjectID and CustomerID that the profile must then keep.
        expectWrite("IndividualCustomerCollection", POST, sapUrl + "IndividualCustomerCollection")
                .andExpect(jsonPath("$.Mobile").value("0501000001"))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"OBJ1\",\"CustomerID\":\"C1\"}"));

        postJson("/registerUser", "{\"mobileNumber\":\"0501000001\",\"firstName\":\"Sara\",\"lastName\":\"Ali\",\"city\":\"Atlantis\"}", "S").andExpect(MockMvcResultMatchers.jsonPath("$.data.sapCustomerId").value("C1"));

        // Fails unless both the token fetch and the POST were made.
        sap.verify();
        NovaCustomerProfile stored = customers.findByMobileNo("0501000001");
        // The English name is expected to be the first and last names joined by one space.
        assertEquals("Sara Ali", stored.getCustomerName_Eng());
        assertEquals("OBJ1", stored.getSapObjectId());
        assertEquals(Constants.DUMMY_CITY, stored.getNovaCity().getCity());
    }

    @Test
    void registerUserAgainNeedsThePasswordAndKeepsTheNewSapIds() throws Exception {
        // An existing profile with no SAP ids, stored with password "pw".
        customer("0501000005", null, null);
        // Only one SAP write is queued. The call with the wrong password must therefore be refused
        // before reaching SAP, or it would use up this expectation and the second call would fail.
        expectWrite("IndividualCustomerCollection", POST, sapUrl + "IndividualCustomerCollection")
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"OBJ5\",\"CustomerID\":\"C5\"}"));

        postJson("/registerUser", "{\"mobileNumber\":\"0501000005\",\"password\":\"new\",\"firstName\":\"Sara\"}", "UNF");
        postJson("/registerUser", "{\"mobileNumber\":\"0501000005\",\"password\":\"pw\",\"firstName\":\"Sara\"}", "S");

        sap.verify();
        NovaCustomerProfile stored = customers.findByMobileNo("0501000005");
        // The refused call's password "new" was not written; the stored one is still "pw".
        assertEquals("pw", stored.getPassword());
        assertEquals("C5", stored.getSapCustomerId());
    }

    @Test
    void updateUserRenamesTheCustomerHereAndInSap() throws Exception {
        // SAP is addressed by the stored ObjectID, so the PUT must target the entity key OBJ2.
        customer("0501000002", "C2", "OBJ2");
        expectWrite("IndividualCustomerCollection", PUT, sapUrl + "IndividualCustomerCollection('OBJ2')")
                .andExpect(jsonPath("$.FirstName").value("Noura")).andRespond(withNoContent());

        postJson("/updateUser", "{\"mobileNumber\":\"0501000002\",\"password\":\"pw\",\"firstName\":\"Noura\"}", "S");

        sap.verify();
        // The stored last name Ali is kept while the first name changes to Noura.
        assertEquals("Noura Ali", customers.findByMobileNo("0501000002").getCustomerName_Eng());
    }

    @Test
    void updateUserAnswersUnfForAnUnknownMobileOrAWrongPasswordAndNlWhenSapRefuses() throws Exception {
        // An unknown mobile number is refused with UNF, and no SAP call is queued for it.
        postJson("/updateUser", "{\"mobileNumber\":\"0501999999\",\"firstName\":\"X\"}", "UNF");

        customer("0501000003", "C3", "GONE");
        // Without a password the update is refused, and the local first name must stay unchanged.
        postJson("/updateUser", "{\"mobileNumber\":\"0501000003\",\"firstName\":\"X\"}", "UNF");
        assertEquals("Sara", customers.findByMobileNo("0501000003").getFirstName());
        // With the right password the PUT reaches SAP. SAP's 404 for the unknown ObjectID must
        // come back as NL rather than as an error.
        expectWrite("IndividualCustomerCollection", PUT, sapUrl + "IndividualCustomerCollection('GONE')")
                .andRespond(withStatus(HttpStatus.NOT_FOUND));
        postJson("/updateUser", "{\"mobileNumber\":\"0501000003\",\"password\":\"pw\",\"firstName\":\"X\"}", "NL");
    }

    @Test
    void registerCustomerToNovaServerSendsTheProfileAndAnswersNlWhenTheServerFails() throws Exception {
        String profile = "{\"mobileNumber\":\"0501000004\",\"firstName\":\"Sara\"}";
        // Two calls in order. The first is answered with a profile, and its mobile number must
        // pass through in data. The second gets 503, which must become NL.
        sap.expect(requestTo(novaServerUrl)).andExpect(jsonPath("$.mobileNumber").value("0501000004"))
                .andRespond(withSuccess("{\"id\":1,\"mobileNumber\":\"0501000004\"}", MediaType.APPLICATION_JSON));
        sap.expect(requestTo(novaServerUrl)).andRespond(withStatus(HttpStatus.SERVICE_UNAVAILABLE));

        postJson("/registerCustomerToNovaServer", profile, "S")
                .andExpect(MockMvcResultMatchers.jsonPath("$.data.mobileNumber").value("0501000004"));
        postJson("/registerCustomerToNovaServer", profile, "NL");
        sap.verify();
    }
}
