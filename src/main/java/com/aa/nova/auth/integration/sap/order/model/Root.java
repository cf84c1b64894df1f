/*
 * Holds the order fields that Jackson writes under SAP property names, and is built only through
 * Lombok's builder. It has no getters, so the @JsonProperty annotations on the fields are what
 * expose them.
 */
package com.aa.nova.auth.integration.sap.order.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Builder;

/** A customer order as SAP's CustomerOrderCollection takes it. */
@Builder
public class Root {

	@JsonProperty("BuyerID")
	private String buyerID;
	@JsonProperty("ProcessingTypeCode")
	private String processingTypeCode;
	@JsonProperty("BuyerPartyID")
	private String buyerPartyID;
	/**
	 * A primitive, so a builder that never sets it sends Simulate as false.
	 */
	@JsonProperty("Simulate")
	private boolean simulate;
	@JsonProperty("OrderChannel_KUT")
	private String orderChannel_KUT;
	@JsonProperty("AddressObjectID_KUT")
	private String addressObjectID_KUT;
	@JsonProperty("ProductRecipientPartyID")
	private String productRecipientPartyID;
	@JsonProperty("PaymentType_KUT")
	private String paymentType_KUT;
	@JsonProperty("DeliveryNote_KUT")
	private String deliveryNote_KUT;
	@JsonProperty("IntegrationAddress_KUT")
	private String integrationAddress_KUT;
	@JsonProperty("LogiNextStatus_EX_KUT")
	private String logiNextStatus_EX_KUT;
	/**
	 * Items go out wrapped in a results array under CustomerOrderItem.
	 */
	@JsonProperty("CustomerOrderItem")
	private CustomerOrderItems customerOrderItem;
}
