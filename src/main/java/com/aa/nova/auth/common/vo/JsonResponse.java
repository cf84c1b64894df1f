/*
 * A read-only envelope of code, status and data, set only through the constructor.
 */
package com.aa.nova.auth.common.vo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class JsonResponse {

    private int code;
    private String status;
    private Object data;
}
