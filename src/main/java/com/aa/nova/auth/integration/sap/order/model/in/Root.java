package com.aa.nova.auth.integration.sap.order.model.in;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;

/** SAP's answer to a query of orders: {"d": {"results": [...]}}. */
@Getter
public class Root {

	/**
	 * SAP may answer {} with no d; the service then gives an empty list.
	 */
	private D d;

	@Getter
	public static class D {

		@JsonProperty("results")
		private List<SapOrder> sapOrderList;
	}
}
