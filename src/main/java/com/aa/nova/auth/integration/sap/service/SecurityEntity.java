package com.aa.nova.auth.integration.sap.service;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** The CSRF token and the session cookie that SAP asks of every write. */
@Getter
@AllArgsConstructor
public class SecurityEntity {

	private String xsrfValue;
	private String cookieValue;
}
