package com.telreno.snail.model.response;

/**
 * Reply of a change of the user's portrait.
 */
public class SetPortraitResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
