/*
 * Carries a response listing comments, each with an id, a cid, a dateline, the commenter's name
 * and avatar address, and the message text.
 */
package com.telreno.snail.model.response.voice;

import java.util.List;

public class GetCommentListResponse {

    private int code;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Entries have no setters or getters, so their fields are reachable only through toString,
     * which prints _id, user_name and msg, or through reflection.
     */
    public static class ResultEntity {

        private int _id;
        private int cid;
        private int dateline;
        private String user_img_url;
        private String user_name;
        private String msg;

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "_id='" + _id + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
