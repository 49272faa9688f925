/*
 * Five public string fields with a toString that prints each one quoted, in declaration order. For
 * example, a partner value of p prints as SignModel{partner='p', followed by the other four
 * fields.
 */
package com.telreno.snail.model.redpacket;

public class SignModel {
    public String partner;
    public String user_id;
    public String timestamp;
    public String sign;
    public String reg_hongbao_user;

    @Override
    public String toString() {
        return "SignModel{" +
                "partner='" + partner + '\'' +
                ", user_id='" + user_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", reg_hongbao_user='" + reg_hongbao_user + '\'' +
                '}';
    }
}
