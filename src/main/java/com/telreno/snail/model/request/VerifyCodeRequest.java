/*
 * Bundles the region, phone number and code to be checked; the fields are only set by the
 * constructor and have no getters.
 */
package com.telreno.snail.model.request;

/**
 * Checks a verification code.
 */
public class VerifyCodeRequest {
    private String region;
    private String phone;
    private String code;

    public VerifyCodeRequest(String region, String phone, String code) {
        this.region = region;
        this.phone = phone;
        this.code = code;
    }
}
