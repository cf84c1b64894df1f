/*
 * Builds JsonResponse envelopes from a code, a status and data. The private constructor stops
 * callers from creating instances.
 */
package com.aa.nova.auth.admin.configuration.util;

import com.aa.nova.auth.common.vo.JsonResponse;

public final class UtilWS {

    private UtilWS() {
    }

    public static JsonResponse getRequesRespone(int code, String status, Object data) {
        return new JsonResponse(code, status, data);
    }
}
