package com.telreno.snail.model.response;

/**
 * The plain reply of a call: code 0 is success.
 */
public class CommonResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
