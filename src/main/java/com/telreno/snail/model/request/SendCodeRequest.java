package com.telreno.snail.model.request;

/**
 * Asks for a verification code by SMS.
 */
public class SendCodeRequest {
    private String region;
    private String phone;

    public SendCodeRequest(String region, String phone) {
        this.region = region;
        this.phone = phone;
    }
}
