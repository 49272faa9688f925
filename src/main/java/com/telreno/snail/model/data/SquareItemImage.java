/*
 * Square entry carrying two picture URLs on top of the base fields.
 */
package com.telreno.snail.model.data;

public class SquareItemImage extends SquareItemBase {
    //图片地址
    private String mPic_1_Url;
    private String mPic_2_Url;

    /**
     * Both picture URLs come first, then the base's six values in the base's order. There is no
     * no-argument constructor, so every instance needs all eight values.
     */
    public SquareItemImage(String pic_1_url, String pic_2_url, String iconUrl, String name, String pubTime, String descrption, int zanCount, int pingCount) {
        super(iconUrl, name,pubTime, descrption, zanCount, pingCount);
        this.mPic_1_Url = pic_1_url;
        this.mPic_2_Url = pic_2_url;
    }

    public String getmPic_1_Url() {
        return mPic_1_Url;
    }

    public void setmPic_1_Url(String mPic_1_Url) {
        this.mPic_1_Url = mPic_1_Url;
    }

    public String getmPic_2_Url() {
        return mPic_2_Url;
    }

    public void setmPic_2_Url(String mPic_2_Url) {
        this.mPic_2_Url = mPic_2_Url;
    }
}
