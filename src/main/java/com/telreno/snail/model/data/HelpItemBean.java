/*
 * Carries one help question's text, owner, publish time and count, all set once in the constructor
 * and read through getters only. Nothing here checks the values, so null text or any count passes
 * through unchanged.
 */
package com.telreno.snail.model.data;

/**
 * One question of the help list.
 */
public class HelpItemBean {

    private String content;
    private String owner;
    private String pubtime;
    private int count;

    public HelpItemBean(String content, String owner, String pubtime, int count) {
        this.content = content;
        this.owner = owner;
        this.pubtime = pubtime;
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public String getOwner() {
        return owner;
    }

    public String getPubtime() {
        return pubtime;
    }

    public int getCount() {
        return count;
    }
}
