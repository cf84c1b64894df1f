package com.aa.nova.auth.integration.sap.customer.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.integration.sap.customer.model.output.CustomerDetails;

public interface CustomerService {

	/**
	 * Creates the customer in SAP and returns SAP's CustomerID and ObjectID for it.
	 */
	CustomerDetails registerCustomer(NovaCustomerProfile novaCustomerProfile);

	/** Sends the customer's details to SAP, on the customer's SAP ObjectID. */
	void updateCustomer(NovaCustomerProfile novaCustomerProfile);
}
