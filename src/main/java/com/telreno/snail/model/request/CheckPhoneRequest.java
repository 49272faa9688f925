package com.telreno.snail.model.request;

/**
 * Asks whether a phone number is free.
 */
public class CheckPhoneRequest {
    private String phone;
    private String region;

    public CheckPhoneRequest(String phone, String region) {
        this.phone = phone;
        this.region = region;
    }
}
