/*
 * Holds a reply with an int code and a list of tag entries. Only the list has a getter. The
 * entries have no getters either, so outside code can only see their values through toString.
 */
package com.telreno.snail.model.response.message;

import java.util.List;

public class GetMessageDetailListResponse {
    private List<ResultEntity> result;
    private int code;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        /**
         * story_type_id : 1
         * tag_desc : 自定义类别
         * _id : 6
         * sequence : 1
         */

        private String story_type_id;
        private String tag_desc;
        private int _id;
        private int sequence;

        /**
         * The int fields are quoted like the strings, so an _id of 6 prints as _id='6'.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "_id='" + _id + '\'' +
                    ", tag_desc='" + tag_desc + '\'' +
                    ", story_type_id='" + story_type_id + '\'' +
                    ", sequence='" + sequence + '\'' +
                    '}';
        }
    }
}
