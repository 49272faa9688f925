/*
 * Holds a login reply: an int code, a msg text, the token and the user's profile fields, each with
 * a getter and setter. Every field except code and user_sex is a String, including user_id and
 * user_old. The token and user_id being strings matches the string arguments that UserCache.save
 * takes, next to an account value.
 */
package com.telreno.snail.model.response;

public class LoginResponse {
    /**
     * Reads as 0 until setCode is called; the shown code gives no meaning to particular values.
     */
    private int code;
    /**
     * UserCache.save stores nothing if the token passed to it is empty, so an empty token here
     * would not mark the user as logged in.
     */
    private String token;
    private String user_id;
    private String user_name;
    private String user_nickname;
    /**
     * Kept as text, so leading zeros or a plus sign survive.
     */
    private String user_phone_num;
    private String user_img_url;
    private String user_background_url;
    /**
     * Kept as a String, not a number.
     */
    private String user_old;
    /**
     * An int whose values are not given any meaning in the shown code; it reads 0 until set.
     */
    private int user_sex;
    private String school;
    private String sign_note;
    /**
     * Reply text that sits beside code.
     */
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_phone_num() {
        return user_phone_num;
    }

    public void setUser_phone_num(String user_phone_num) {
        this.user_phone_num = user_phone_num;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getUser_background_url() {
        return user_background_url;
    }

    public void setUser_background_url(String user_background_url) {
        this.user_background_url = user_background_url;
    }

    public String getUser_old() {
        return user_old;
    }

    public void setUser_old(String user_old) {
        this.user_old = user_old;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSign_note() {
        return sign_note;
    }

    public void setSign_note(String sign_note) {
        this.sign_note = sign_note;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
