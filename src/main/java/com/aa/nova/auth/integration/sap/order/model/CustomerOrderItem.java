/*
 * One order line for SAP, with product id and quantity both as strings. It is built with Lombok's
 * builder and written under SAP's property names.
 */
package com.aa.nova.auth.integration.sap.order.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CustomerOrderItem {

	@JsonProperty("ProductID")
	private String productID;
	@JsonProperty("Quantity")
	private String quantity;
}
