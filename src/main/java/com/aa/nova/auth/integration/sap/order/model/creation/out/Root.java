package com.aa.nova.auth.integration.sap.order.model.creation.out;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** SAP's answer to a created order: {"d": {"results": {...}}}. */
@Getter
public class Root {

	private D d;

	@Getter
	public static class D {

		/**
		 * A created order comes back as one object under "results", not a list.
		 */
		@JsonProperty("results")
		private SapOrderOut sapOrderOut;
	}
}
