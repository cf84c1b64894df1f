/*
 * Registers an empty Spring component that declares no fields or methods.
 */
package com.aa.nova.auth.admin.configuration.util;

import org.springframework.stereotype.Component;

@Component
public class IntegrationLogUtil {
}
