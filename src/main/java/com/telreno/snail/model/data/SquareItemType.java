/*
 * Integer codes 0 to 3 that tell music, image, video and unknown square entries apart.
 */
package com.telreno.snail.model.data;

public class SquareItemType {
    //音乐
    public static int SQUARE_ITEM_TYPE_MUSIC = 0;
    //图片
    public static int SQUARE_ITEM_TYPE_IMAGE = 1;
    //视频
    public static int SQUARE_ITEM_TYPE_VIDEO = 2;
    //未知
    public static int SQUARE_ITEM_TYPE_UNKONW = 3;


}
