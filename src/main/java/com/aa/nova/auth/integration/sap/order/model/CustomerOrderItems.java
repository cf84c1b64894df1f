package com.aa.nova.auth.integration.sap.order.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** The items of an order, in OData's {"results": [...]}. */
@Getter
@Setter
public class CustomerOrderItems {

	/**
	 * Items go inside this wrapper, not directly under CustomerOrderItem.
	 */
	private List<CustomerOrderItem> results;
}
