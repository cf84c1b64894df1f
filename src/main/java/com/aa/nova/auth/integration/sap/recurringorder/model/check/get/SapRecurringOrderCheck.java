/*
 * Maps the ObjectID, ID and CustomerID of a recurring-order service from SAP's JSON. Its ObjectID
 * is the parent that a recurring order names.
 */
package com.aa.nova.auth.integration.sap.recurringorder.model.check.get;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

/** A customer's recurring-order service in SAP. */
@Getter
@ToString
public class SapRecurringOrderCheck {

	@JsonProperty("ObjectID")
	private String objectId;
	@JsonProperty("ID")
	private String id;
	@JsonProperty("CustomerID")
	private String customerId;
}
