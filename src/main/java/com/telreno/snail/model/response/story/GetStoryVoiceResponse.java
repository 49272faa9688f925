/*
 * Carries a response whose entries have the same shape as the story tag entries: an int id, a
 * description, a story type id string and a sequence number, all reached through plain setters and
 * getters.
 */
package com.telreno.snail.model.response.story;

import java.util.List;

public class GetStoryVoiceResponse {

    private int code;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Unlike the tag entry this class does not implement Serializable, so its instances cannot be
     * passed as Serializable extras without conversion.
     */
    public static class ResultEntity {

        private int _id;
        private String tag_desc;
        private String story_type_id;
        private int sequence;

        public void set_id(int _id) {
            this._id = _id;
        }

        public void setTag_desc(String tag_desc) {
            this.tag_desc = tag_desc;
        }

        public void setStory_type_id(String story_type_id) {
            this.story_type_id = story_type_id;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int get_id() {
            return _id;
        }

        public String getTag_desc() {
            return tag_desc;
        }

        public String getStory_type_id() {
            return story_type_id;
        }

        public int getSequence() {
            return sequence;
        }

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
