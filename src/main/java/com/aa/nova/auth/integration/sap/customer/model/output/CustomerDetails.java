/*
 * Holds the CustomerID and ObjectID that Jackson reads from SAP's JSON. It has getters only, so
 * only deserialization fills it.
 */
package com.aa.nova.auth.integration.sap.customer.model.output;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

/** A customer as SAP's IndividualCustomerCollection answers it. */
@Getter
@ToString
public class CustomerDetails {

	@JsonProperty("CustomerID")
	private String customerId;
	@JsonProperty("ObjectID")
	private String objectId;
}
