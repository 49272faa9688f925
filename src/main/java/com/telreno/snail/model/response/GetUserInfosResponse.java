/*
 * Holds the reply for a user lookup: a code and a list of users. Each ResultEntity keeps the raw
 * server fields, with the id and sex as ints. MyInfo.fromResponse turns one entity into a profile,
 * choosing the nickname over the user name and splitting the school text.
 */
package com.telreno.snail.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * A list of users; ResultEntity is one user as the server sends it.
 */
public class GetUserInfosResponse {
    private int code;
    private List<ResultEntity> result;

    public int getCode() {
        return code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric id; MyInfo converts it to text for its user id.
         */
        private int _id;
        private String user_name;
        private String user_nickname;
        private String user_phone_num;
        private String user_img_url;
        private String user_background_url;
        private String user_old;
        /**
         * Kept as an int; MyInfo stores its decimal text, and MyInfo.getDisplaySexy shows 0 as
         * male and anything else as female.
         */
        private int user_sex;
        /**
         * Either plain text or the JSON that MyInfo.formatSchool builds; MyInfo.fill tells the two
         * apart by a leading brace.
         */
        private String school;
        private String sign_note;

        public int get_id() {
            return _id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_phone_num() {
            return user_phone_num;
        }

        public String getUser_img_url() {
            return user_img_url;
        }

        public String getUser_background_url() {
            return user_background_url;
        }

        public String getUser_old() {
            return user_old;
        }

        public int getUser_sex() {
            return user_sex;
        }

        public String getSchool() {
            return school;
        }

        public String getSign_note() {
            return sign_note;
        }
    }
}
