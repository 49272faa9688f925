package com.telreno.snail.api.qiniu.model;

/**
 * Upload token for the file uploads: err_code 0 is success.
 */
public class QiNiuTokenResponse {
    private int err_code;
    private DataEntity data;

    public int getErr_code() {
        return err_code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
