/*
 * Looks up, creates and links SAP recurring order services and recurring orders through two OData
 * endpoints. checkRecurringOrderService reads the first service filtered by the customer's SAP ID,
 * or null when there is none. createRecurringOrderService posts a new service for that customer.
 * createRecurringOrder needs a SapRecurringOrderCheck from one of those two calls, since its
 * object ID becomes the order's ParentObjectID. Both writes go through post, which fetches fresh
 * CSRF headers per call and unwraps d.results.
 */
package com.aa.nova.auth.integration.sap.recurringorder.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.integration.sap.recurringorder.model.check.get.SapRecurringOrderCheck;
import com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.SapRecurringOrderOut;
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
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class RecurringOrderServiceImpl implements RecurringOrderService {

	private static final Logger log = LoggerFactory.getLogger(RecurringOrderServiceImpl.class);

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	@Autowired
	private CookieService cookieService;

	@Autowired
	private ObjectMapper objectMapper;

	@Value("${nova.app.sap.recurring.service.url}")
	private String recurringServiceUrl;

	@Value("${nova.app.sap.recurring.order.url}")
	private String recurringOrderUrl;

	@Override
	public SapRecurringOrderCheck checkRecurringOrderService(final NovaCustomerProfile novaCustomerProfile) {
		// Single quotes in the ID are doubled so the value stays inside the quoted OData literal,
		// and RestTemplate expands {customerId} in the URL template.
		JsonNode answer = restTemplate.getForObject(recurringServiceUrl + "?$filter=CustomerID eq '{customerId}'",
				JsonNode.class, String.valueOf(novaCustomerProfile.getSapCustomerId()).replace("'", "''"));
		// path() never throws: a missing d, missing results or empty array all give a missing
		// node.
		JsonNode service = answer.path("d").path("results").path(0);
		log.info("recurring order service of {}: {}", novaCustomerProfile.getSapCustomerId(), service);
		return service.isMissingNode() ? null : objectMapper.convertValue(service, SapRecurringOrderCheck.class);
	}

	@Override
	public SapRecurringOrderCheck createRecurringOrderService(final NovaCustomerProfile novaCustomerProfile) {
		// Without a SAP customer ID no service can be keyed, so SAP is not called.
		if (novaCustomerProfile.getSapCustomerId() == null) {
			return null;
		}
		ObjectNode body = objectMapper.createObjectNode().put("CustomerID", novaCustomerProfile.getSapCustomerId());
		return objectMapper.convertValue(post(recurringServiceUrl, body), SapRecurringOrderCheck.class);
	}

	@Override
	public SapRecurringOrderOut createRecurringOrder(final NovaOrder novaOrder, final String sapOrderId,
			final SapRecurringOrderCheck sapRecurringOrderCheck) {
		// The parent is the service's object ID, and BuyerID carries the Nova order ID.
		ObjectNode body = objectMapper.createObjectNode().put("ParentObjectID", sapRecurringOrderCheck.getObjectId())
				.put("SalesOrderID", sapOrderId).put("BuyerID", novaOrder.getOrderId());
		return objectMapper.convertValue(post(recurringOrderUrl, body), SapRecurringOrderOut.class);
	}

	private JsonNode post(final String url, final ObjectNode body) {
		// getWriteHeaders first sends a GET to the same url to get a token and cookie, so each
		// write costs two requests.
		JsonNode answer = restTemplate.postForObject(url, new HttpEntity<>(body, cookieService.getWriteHeaders(url)), JsonNode.class);
		log.info("SAP created {}", answer);
		return answer.path("d").path("results");
	}
}
