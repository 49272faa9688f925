package com.telreno.snail.model.response;

/**
 * Reply of a registration: code 0 is success, with the new user's id and token.
 */
public class RegisterResponse {
    private int code;
    private String user_id;
    private String token;

    public int getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
