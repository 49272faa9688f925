/*
 * Carries a response listing story tags, each with an id, a description, the id of the story type
 * it belongs to and a sequence value. The wrapper exposes the list through one getter, and each
 * entry is a mutable bean with plain setters and getters.
 */
package com.telreno.snail.model.response.story;

import java.io.Serializable;
import java.util.List;

public class GetStoryTagResponse {

    private int code;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * story_type_id is held as a String while _id and sequence are ints, so comparing it with a
     * numeric id needs a conversion by the caller.
     */
    public static class ResultEntity implements Serializable{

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
