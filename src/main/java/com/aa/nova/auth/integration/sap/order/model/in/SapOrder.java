/*
 * One order as SAP's order query returns it, with SAP's capitalised JSON names mapped onto Java
 * fields and its items nested under CustomerOrderItem.
 */
package com.aa.nova.auth.integration.sap.order.model.in;

import com.aa.nova.auth.integration.sap.order.model.CustomerOrderItems;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
public class SapOrder {

	@JsonProperty("ObjectID")
	private String objectId;
	@JsonProperty("ID")
	private String id;
	@JsonProperty("BuyerID")
	private String buyerId;
	@JsonProperty("BuyerPartyID")
	private String buyerPartyId;
	@JsonProperty("CustomerOrderItem")
	private CustomerOrderItems customerOrderItem;
}
