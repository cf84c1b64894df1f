package com.aa.nova.auth.integration.sap.recurringorder.model.creation.out;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

/** A recurring order as SAP created it under a recurring-order service. */
@Getter
@ToString
public class SapRecurringOrderOut {

	@JsonProperty("ObjectID")
	private String objectId;
	@JsonProperty("ID")
	private String id;
	/**
	 * ParentObjectID is the service's ObjectID; SalesOrderID is the SAP order's ID, not its
	 * ObjectID.
	 */
	@JsonProperty("ParentObjectID")
	private String parentObjectId;
	@JsonProperty("SalesOrderID")
	private String salesOrderId;
}
