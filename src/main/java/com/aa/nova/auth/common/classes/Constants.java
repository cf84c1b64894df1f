/*
 * Shared constants: the status for new orders, response codes, and a placeholder city name.
 */
package com.aa.nova.auth.common.classes;

public final class Constants {

    public static final String NEW_ORDER_STATUS = "NEW";

    /**
     * The values match HTTP status codes.
     */
    public static final int WS_Success = 200;
    public static final int WS_NULL = 500;
    public static final int WS_NODATA_FOUND = 404;
    public static final int WS_NOUSER_FOUND = 401;

    public static final String DUMMY_CITY = "DUMMY";

    private Constants() {
    }
}
