/*
 * Sends orders to an SAP OData order endpoint and reads orders back from it. createOrder builds a
 * Root payload via getSapOrder and serializes it with Jackson. It then POSTs the payload with a
 * CSRF token and cookie that CookieService supplies for the same URL, and unwraps the SapOrderOut
 * from the response's "d" element. updateOrder reuses createOrder unchanged. getAllOrdersFromSap
 * issues a filtered OData GET for one buyer. getSapOrder reloads the order's detail lines from the
 * repository and stores them on the NovaOrder it was given.
 */
package com.aa.nova.auth.integration.sap.order.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderDetail;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCustomerProfileRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderDetailRepository;
import com.aa.nova.auth.integration.sap.order.model.CustomerOrderItem;
import com.aa.nova.auth.integration.sap.order.model.CustomerOrderItems;
import com.aa.nova.auth.integration.sap.order.model.Root;
import com.aa.nova.auth.integration.sap.order.model.creation.out.SapOrderOut;
import com.aa.nova.auth.integration.sap.order.model.in.SapOrder;
import com.aa.nova.auth.integration.sap.service.CookieService;
import com.aa.nova.auth.integration.sap.service.SecurityEntity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class OrderServiceImpl implements OrderService {

	private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	@Autowired
	private CookieService cookieService;

	@Autowired
	private NovaOrderDetailRepository novaOrderDetailRepository;

	/**
	 * A single URL serves as the POST target, the GET base for queries and the key passed to
	 * CookieService.
	 */
	@Value("${nova.app.sap.order.url}")
	private String orderurl;
	@Autowired
	private NovaCustomerProfileRepository novaCustomerProfileRepository;

	/**
	 * The payload is built before the security entity is fetched, so repository reads happen
	 * first. null is returned when serialization fails or when the response lacks a body or "d".
	 * Errors thrown by the exchange call are not caught here.
	 */
	@Override
	public SapOrderOut createOrder(final NovaOrder novaOrder) {

		log.info("order url " + orderurl);

		Root sapOrder = getSapOrder(novaOrder);

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		SecurityEntity securityEntity = cookieService.getSecurityEntity(orderurl);

		headers.add("x-csrf-token", securityEntity.getXsrfValue());
		headers.add("cookie", securityEntity.getCookieValue());
		headers.setContentType(MediaType.APPLICATION_JSON);

		ObjectMapper om = new ObjectMapper();
		try {

			String body = om.writeValueAsString(sapOrder);
			log.info("body is " + body);

			HttpEntity<String> entity = new HttpEntity<String>(body, headers);

			// The reply is bound to the creation.out Root type, whose getD wraps the created
			// SapOrderOut.
			ResponseEntity<com.aa.nova.auth.integration.sap.order.model.creation.out.Root> orderDetails = restTemplate
					.exchange(orderurl, HttpMethod.POST, entity,
							com.aa.nova.auth.integration.sap.order.model.creation.out.Root.class, headers);

			if (orderDetails.getBody() == null || orderDetails.getBody().getD() == null) {

				return null;
			}
			return orderDetails.getBody().getD().getSapOrderOut();

		} catch (JsonProcessingException e) {

			log.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Builds the same JSON, CSRF and cookie headers as createOrder. Only the presence of the
	 * cookie and token is logged, never their values.
	 */
	private HttpHeaders getHttpHeaders() {
		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		SecurityEntity securityEntity = cookieService.getSecurityEntity(orderurl);

		headers.add("x-csrf-token", securityEntity.getXsrfValue());
		headers.add("cookie", securityEntity.getCookieValue());
		headers.setContentType(MediaType.APPLICATION_JSON);

		log.info("securityEntity cookie present " + (securityEntity.getCookieValue() != null));
		log.info("securityEntity XCSRF present " + (securityEntity.getXsrfValue() != null));
		return headers;

	}

	/**
	 * Update sends exactly the request createOrder sends, so SAP receives the same payload in both
	 * cases.
	 */
	@Override
	public SapOrderOut updateOrder(final NovaOrder novaOrder) {
		return this.createOrder(novaOrder);
	}

	/**
	 * The query expands order items and returns at most ten orders, newest ID first, for one
	 * buyer. Input O'Neil becomes 'O''Neil', and a null id becomes the text "null". A missing
	 * body, "d" or list yields an empty list rather than null.
	 */
	@Override
	public List<SapOrder> getAllOrdersFromSap(final String customerId) {
		log.info("customerId is {}", customerId);
		// single quotes are doubled to keep the value inside the OData string literal
		ResponseEntity<com.aa.nova.auth.integration.sap.order.model.in.Root> result = restTemplate.getForEntity(
				orderurl + "?&$expand=CustomerOrderItem&" + "$top=10&$orderby=ID desc&$filter=BuyerPartyID eq '"
						+ String.valueOf(customerId).replace("'", "''") + "'",
				com.aa.nova.auth.integration.sap.order.model.in.Root.class);
		log.info(result.getHeaders().toString());

		if (result.getBody() == null || result.getBody().getD() == null
				|| result.getBody().getD().getSapOrderList() == null) {
			return Collections.emptyList();
		}

		log.info("size is {} " + result.getBody().getD().getSapOrderList().size());

		return result.getBody().getD().getSapOrderList();
	}

	/**
	 * The SAP customer id from the profile found by the order's mobile number fills both the buyer
	 * and product-recipient party. Both fall back to the literal "1000000" when there is no
	 * profile or no SAP id.
	 */
	private Root getSapOrder(final NovaOrder novaOrder) {

		NovaCustomerProfile novaCustomerProfile = novaCustomerProfileRepository.findByMobileNo(novaOrder.getCustomerMobileNumber());

		// Parts are joined as they are, so apartment "3", building "12", street "S", district "D"
		// and city "C" give "3,12,S,D,C.".
		String address = novaOrder.getAddress() != null
				? novaOrder.getAddress().getAppartmentNumber() + "," + novaOrder.getAddress().getBuildingNumber() + ","
						+ novaOrder.getAddress().getStreet() + "," + novaOrder.getAddress().getDistrict() + ","
						+ novaOrder.getAddress().getCity() + "."
				: "No addresses";

		// buyerID carries the app's order id, simulate is set to true, and the remaining codes are
		// fixed literals sent with every order.
		Root.RootBuilder builder = Root.builder().buyerID(novaOrder.getOrderId()).processingTypeCode("ZHOM")
				.buyerPartyID(
						(novaCustomerProfile != null && novaCustomerProfile.getSapCustomerId() != null)
								? novaCustomerProfile.getSapCustomerId()
								: "1000000")
				.simulate(true).orderChannel_KUT("120")
				.addressObjectID_KUT(novaOrder.getAddress() == null || novaOrder.getAddress().getSapObjectId() == null ? "10000"
						: novaOrder.getAddress().getSapObjectId())
				.productRecipientPartyID((novaCustomerProfile != null && novaCustomerProfile.getSapCustomerId() != null)
						? novaCustomerProfile.getSapCustomerId()
						: "1000000")
				.paymentType_KUT("101").deliveryNote_KUT("notes").integrationAddress_KUT(address)
				.logiNextStatus_EX_KUT("100");


		// Stored lines replace whatever list was on the order, so the payload reflects persisted
		// lines. The caller's NovaOrder is modified as well.
		List<NovaOrderDetail> novaOrderDetails = novaOrderDetailRepository.findByOrderIdList(novaOrder.getId());
		novaOrder.setNovaOrderDetails(novaOrderDetails);

		log.info("before size and id");
		log.info("novaOrder Details size is : " + novaOrder.getNovaOrderDetails().size());
		// This loop only prints diagnostics to standard output and changes nothing on the order.
		for (NovaOrderDetail novaOrderDetail : novaOrder.getNovaOrderDetails()) {
			String productIds = novaOrderDetailRepository.findProductIDByOrderIdList(novaOrder.getId()).toString();

			System.out.println("productIds : " + productIds);

			System.out.println("orderDetail ID : " + novaOrderDetail.getOrderDetailID());
			System.out.println("novaOrderDetail getItemQuantity : " + novaOrderDetail.getItemQuantity() + "");

			System.out.println("novaOrderDetail getProductId : " + novaOrderDetail.getProductId());
			System.out.println("novaOrderDetail getProductId + double qoute : " + novaOrderDetail.getProductId() + "");
			System.out.println(
					"novaOrderDetail getProductId toString : " + novaOrderDetail.getProductId().toString());

		}



		CustomerOrderItems customerOrderItems = new CustomerOrderItems();

		// Each line becomes one item carrying its product id and quantity as text, e.g. product 42
		// with quantity 3 gives productID "42" and quantity "3".
		customerOrderItems.setResults(novaOrder.getNovaOrderDetails().stream()
				.map(novaOrderDetail -> CustomerOrderItem.builder().productID(novaOrderDetail.getProductId().toString())
						.quantity(novaOrderDetail.getItemQuantity() + "").build())
				.collect(Collectors.toList()));
		

		builder.customerOrderItem(customerOrderItems);

		return builder.build();
	}

}
