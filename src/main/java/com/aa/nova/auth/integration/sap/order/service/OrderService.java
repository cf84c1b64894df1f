/*
 * Sends Nova orders to SAP and reads a customer's orders back from SAP. Both create and update
 * answer with the ObjectID and ID that SAP reports.
 */
package com.aa.nova.auth.integration.sap.order.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.integration.sap.order.model.creation.out.SapOrderOut;
import com.aa.nova.auth.integration.sap.order.model.in.SapOrder;

import java.util.List;

public interface OrderService {

	SapOrderOut createOrder(NovaOrder novaOrder);

	SapOrderOut updateOrder(NovaOrder novaOrder);

	/** The customer's last ten orders in SAP, newest first. */
	List<SapOrder> getAllOrdersFromSap(String customerId);
}
