/*
 * Holds one decoded response for a list of audio works: a numeric code and a list of entries, each
 * describing a track with its counters, media addresses, creation time and the user who voiced it.
 * The outer object exposes only the result list, and each entry is a mutable bean whose setters
 * fill its fields and whose getters read them back without checks or conversion.
 */
package com.telreno.snail.model.response.square;

import java.io.Serializable;
import java.util.List;

/**
 * result starts as null and no method here assigns it, so getResult returns whatever was placed
 * there from outside, possibly null.
 */
public class GetSquareResponse {

    private int code;
    private List<ResultEntity> result;

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this response.
     */
    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One work in the list; Serializable lets an entry travel by Java serialization, for example
     * inside an Intent extra or Bundle.
     */
    public static class ResultEntity implements Serializable{

        /**
         * The counters listener_num, star_num, comment_num and voice_like_num are ints that
         * default to 0, so an entry whose counts were never set reads as zero rather than as
         * missing.
         */
        private int listener_num;
        private int _id;
        private String track_name;
        private int star_num;
        private int comment_num;
        /**
         * The URL and name strings default to null when not set, so callers must handle null
         * before using them.
         */
        private String track_stream_url;
        private String track_img_url;
        /**
         * create_time is a long, unlike the int counters, so values above 2147483647 fit without
         * overflow; this class fixes no unit for it.
         */
        private long create_time;
        private String voice_user;
        /**
         * type is stored exactly as given; no range of values is checked here.
         */
        private int type;
        private int voice_like_num;
        private String web_share_url;
        private String img_web_file;//作品封面
        private String user_img_url;//用户头像
        private int user_id;

        public void setType(int type) {
            this.type = type;
        }

        public String getImg_web_file() {
            return img_web_file;
        }

        public void setImg_web_file(String img_web_file) {
            this.img_web_file = img_web_file;
        }

        public int getType() {
            return type;
        }

        public void setUser_img_url(String user_img_url) {
            this.user_img_url = user_img_url;
        }

        public String getUser_img_url() {
            return user_img_url;
        }

        public void setListener_num(int listener_num) {
            this.listener_num = listener_num;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public void setTrack_name(String track_name) {
            this.track_name = track_name;
        }

        public void setStar_num(int star_num) {
            this.star_num = star_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setTrack_stream_url(String track_stream_url) {
            this.track_stream_url = track_stream_url;
        }

        public void setTrack_img_url(String track_img_url) {
            this.track_img_url = track_img_url;
        }

        public int getListener_num() {
            return listener_num;
        }

        public int get_id() {
            return _id;
        }

        public String getTrack_name() {
            return track_name;
        }

        public int getStar_num() {
            return star_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public String getTrack_stream_url() {
            return track_stream_url;
        }

        public String getTrack_img_url() {
            return track_img_url;
        }

        public void setWeb_share_url(String web_share_url) {
            this.web_share_url = web_share_url;
        }

        public String getVoice_user() {
            return voice_user;
        }

        public void setVoice_user(String voice_user) {
            this.voice_user = voice_user;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getVoice_like_num() {
            return voice_like_num;
        }

        public void setVoice_like_num(int voice_like_num) {
            this.voice_like_num = voice_like_num;
        }

        public String getWeb_share_url() {
            return web_share_url;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Only _id, track_name, track_stream_url and star_num appear, each in single quotes even
         * when numeric; with _id 7, track_name "a", no URL and star_num 3 the result is
         * ResultEntity{_id='7', track_name='a', track_stream_url='null', star_num='3'}.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "_id='" + _id + '\'' +
                    ", track_name='" + track_name + '\'' +
                    ", track_stream_url='" + track_stream_url + '\'' +
                    ", star_num='" + star_num + '\'' +
                    '}';
        }
    }
}
