/*
 * Carries the code of a message list reply and the entity type for one message.
 * Message.fromResponse copies the id, text, sender, receiver and timestamp from an entity and
 * leaves the user name and image URL behind.
 */
package com.telreno.snail.model.response.message;

/**
 * Private messages; ResultEntity is one message, timestamp as yyyyMMddhh.
 */
public class GetMessageListResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public static class ResultEntity {
        private long _id;
        private String msg;
        private String from_uid;
        private String to_uid;
        /**
         * Kept as a long number; Message orders messages by comparing this value directly, newest
         * first.
         */
        private long timestamp;
        private String user_name;
        private String user_img_url;

        public long get_id() {
            return _id;
        }

        public String getMsg() {
            return msg;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_img_url() {
            return user_img_url;
        }
    }
}
