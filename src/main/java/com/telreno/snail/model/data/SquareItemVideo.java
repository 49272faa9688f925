/*
 * Square entry carrying one video URL on top of the base fields; the constructor takes that URL
 * first, then the base's six values.
 */
package com.telreno.snail.model.data;

public class SquareItemVideo extends SquareItemBase {
    //视频地址
    private String mVideoUrl;

    public SquareItemVideo(String videoUrl, String iconUrl,String name,String pubTime, String descrption, int zanCount, int pingCount) {
        super(iconUrl, name,pubTime, descrption, zanCount, pingCount);
        this.mVideoUrl = videoUrl;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }
}
