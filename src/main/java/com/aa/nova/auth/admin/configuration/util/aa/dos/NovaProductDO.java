package com.aa.nova.auth.admin.configuration.util.aa.dos;

/** The product of an order item as the app sends it; the order keeps it only in memory. */
public class NovaProductDO {
}
