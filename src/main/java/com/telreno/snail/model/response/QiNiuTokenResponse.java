package com.telreno.snail.model.response;

/**
 * Upload token: code 200 is success; result holds the token and the domain the files are served from.
 */
public class QiNiuTokenResponse {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String domain;
        private String token;

        public String getDomain() {
            return domain;
        }

        public String getToken() {
            return token;
        }
    }
}
