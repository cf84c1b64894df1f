package com.aa.nova.auth.integration.sap.recurringorder.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.integration.sap.recurringorder.model.check.get.SapRecurringOrderCheck;
import com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.SapRecurringOrderOut;

public interface RecurringOrderService {

	/** The customer's recurring-order service in SAP, or null when the customer has none. */
	SapRecurringOrderCheck checkRecurringOrderService(NovaCustomerProfile novaCustomerProfile);

	/** Creates the customer's recurring-order service in SAP; null when none can be made. */
	SapRecurringOrderCheck createRecurringOrderService(NovaCustomerProfile novaCustomerProfile);

	/**
	 * sapOrderId is the SAP order's ID and is sent as SalesOrderID; the service's ObjectID becomes
	 * ParentObjectID.
	 */
	SapRecurringOrderOut createRecurringOrder(NovaOrder novaOrder, String sapOrderId, SapRecurringOrderCheck sapRecurringOrderCheck);
}
