package com.telreno.snail.model.response;

/**
 * Reply of a change of the user's info: code 0 is success.
 */
public class SetNameResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
