package com.telreno.snail.model.response;

/**
 * Reply type of a call that no screen reads.
 */
public class VerifyCodeResponse {
}
