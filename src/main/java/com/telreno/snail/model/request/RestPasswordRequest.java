package com.telreno.snail.model.request;

/**
 * Sets a new new_password with a verification token.
 */
public class RestPasswordRequest {
    private String new_password;
    private String verification_token;

    public RestPasswordRequest(String new_password, String verification_token) {
        this.new_password = new_password;
        this.verification_token = verification_token;
    }
}
