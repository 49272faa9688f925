/*
 * Holds a reply with an int code and a list of comment entries for a question. Only the list has a
 * getter. Each entry exposes its id, the question's bbs_web_id, the author's user_id, the comment
 * text, a creation time and a bbs_comment_user value through getters and setters.
 */
package com.telreno.snail.model.response.question;

import java.util.List;

public class GetQuestionDetailListResponse {
    /**
     * No getter is defined for code, so callers of this class cannot read it.
     */
    private int code;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        /**
         * bbs_web_id : 1
         * user_id : 21
         * _id : 3
         * bbs_comment : 测试
         * create_time : 1480308031
         */

        private String bbs_web_id;
        /**
         * An int here, whereas GetQuestionListResponse keeps user_id as a String.
         */
        private int user_id;
        private int _id;
        private String bbs_comment;
        /**
         * An int holds the sample value 1480308031, since the maximum int is 2147483647.
         */
        private int create_time;

        /**
         * Not present in the sample above, so it may be unset when read.
         */
        private String bbs_comment_user;

        public String getBbs_comment_user() {
            return bbs_comment_user;
        }

        public void setBbs_comment_user(String bbs_comment_user) {
            this.bbs_comment_user = bbs_comment_user;
        }

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public String getBbs_web_id() {
            return bbs_web_id;
        }

        public void setBbs_web_id(String bbs_web_id) {
            this.bbs_web_id = bbs_web_id;
        }

        public String getBbs_comment() {
            return bbs_comment;
        }

        public void setBbs_comment(String bbs_comment) {
            this.bbs_comment = bbs_comment;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            // Prints _id, bbs_web_id and user_id only; the comment text, time and bbs_comment_user
            // are left out.
            return "ResultEntity{" +
                    "_id='" + _id + '\'' +
                    ", bbs_web_id='" + bbs_web_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    '}';
        }
    }

}
