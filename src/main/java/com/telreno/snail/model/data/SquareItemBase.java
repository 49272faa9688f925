/*
 * Holds the fields shared by square feed entries: avatar URL, display name, publish time text,
 * description text and two counters, each with a getter and setter. The image, music and video
 * subclasses pass these six values up through the six-argument constructor and add their own media
 * URLs.
 */
package com.telreno.snail.model.data;

public class SquareItemBase {
    //用户头像url
    private String iconUrl;
    //用户昵称
    private String name;
    //发布时间
    private String publishTime;
    //文字描述
    private String descrption;
    //赞计数
    private int zanCount;
    //评论计数
    private int pingCount;

    /**
     * Leaves every string null and both counters zero; SquareItemMusic's no-argument constructor
     * reaches this one.
     */
    public SquareItemBase(){}
    /**
     * Arguments go in field order, with pubTime third; every subclass shown passes its media URL
     * arguments before these six.
     */
    public SquareItemBase(String iconUrl, String name,String pubTime, String descrption, int zanCount, int pingCount){
        this.iconUrl = iconUrl;
        this.name = name;
        this.publishTime = pubTime;
        this.descrption = descrption;
        this.zanCount = zanCount;
        this.pingCount = pingCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDescrption() {
        return descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getPingCount() {
        return pingCount;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }
}
