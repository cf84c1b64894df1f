/*
 * Holds the ObjectID and ID that SAP returns inside d.results for a newly created order.
 */
package com.aa.nova.auth.integration.sap.order.model.creation.out;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

/**
 * Lombok generates the getters and a toString of both ids; Jackson fills the private fields by
 * their JsonProperty names.
 */
@Getter
@ToString
public class SapOrderOut {

	@JsonProperty("ObjectID")
	private String objectId;
	@JsonProperty("ID")
	private String id;
}
