/*
 * Holds a reply with an int code and a list of question entries. Only the list has a getter. Each
 * entry carries the asker's name, avatar URL and user_id, the subject, an ask count and two int
 * time values, all through getters and setters. Entries implement Serializable, so a single entry
 * can be passed where a Serializable is required.
 */
package com.telreno.snail.model.response.question;

import java.io.Serializable;
import java.util.List;

public class GetQuestionListResponse {
    private int code;
    /**
     * getResult returns this list as it stands, null when nothing has set it.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        /**
         * question_subject : 早上好！
         * question_user_img_url : URL
         * user_id : 1
         * question_ask_num : 0
         * create_time : 1479752700
         * _id : 3
         * ques_create_time : 84
         */

        private String question_user_name;
        /**
         * The question text; the sample shows it as plain text.
         */
        private String question_subject;
        private String question_user_img_url;
        /**
         * A String here, although GetQuestionDetailListResponse keeps user_id as an int.
         */
        private String user_id;
        /**
         * Reads 0 until set; the sample shows 0.
         */
        private int question_ask_num;
        /**
         * An int, with a sample value of 1479752700.
         */
        private int create_time;
        private int _id;
        /**
         * A separate int from create_time; the sample shows 84.
         */
        private int ques_create_time;

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public String getQuestion_user_name() {
            return question_user_name;
        }

        public void setQuestion_user_name(String question_user_name) {
            this.question_user_name = question_user_name;
        }

        public String getQuestion_subject() {
            return question_subject;
        }

        public void setQuestion_subject(String question_subject) {
            this.question_subject = question_subject;
        }

        public String getQuestion_user_img_url() {
            return question_user_img_url;
        }

        public void setQuestion_user_img_url(String question_user_img_url) {
            this.question_user_img_url = question_user_img_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getQuestion_ask_num() {
            return question_ask_num;
        }

        public void setQuestion_ask_num(int question_ask_num) {
            this.question_ask_num = question_ask_num;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }


        public int getQues_create_time() {
            return ques_create_time;
        }

        public void setQues_create_time(int ques_create_time) {
            this.ques_create_time = ques_create_time;
        }
        @Override
        public String toString() {
            // Prints _id, question_user_name and user_id, each quoted; the subject, URL, count and
            // times are left out.
            return "ResultEntity{" +
                    "_id='" + _id + '\'' +
                    ", tag_desc='" + question_user_name + '\'' +
                    ", story_type_id='" + user_id + '\'' +
                    '}';
        }
    }
}
