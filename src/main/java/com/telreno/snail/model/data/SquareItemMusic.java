/*
 * Square entry carrying one music URL on top of the base fields.
 */
package com.telreno.snail.model.data;

public class SquareItemMusic extends SquareItemBase {

    //音乐地址
    private String mMusicUrl;

    /**
     * Leaves the URL and every base field null or zero.
     */
    public SquareItemMusic(){}

    public SquareItemMusic(String mMusicUrl,String iconUrl,String name,String pubTime, String descrption, int zanCount, int pingCount) {
        super(iconUrl, name,pubTime, descrption, zanCount, pingCount);
        this.mMusicUrl = mMusicUrl;
    }

    public String getmMusicUrl() {
        return mMusicUrl;
    }

    public void setmMusicUrl(String mMusicUrl) {
        this.mMusicUrl = mMusicUrl;
    }
}
