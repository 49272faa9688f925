/*
 * Carries a response listing stories under a tag, each with an id, a title, a join count, a
 * category name, a content description, an image reference, a tag id and name, and story_old. The
 * wrapper exposes the entries through getResult, and each entry is a mutable bean read and written
 * one field at a time.
 */
package com.telreno.snail.model.response.story;

import java.io.Serializable;
import java.util.List;

public class GetTagStoryResponse {

    private int code;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Serializable so an entry can be handed between components by Java serialization; every field
     * except _id is a String.
     */
    public static class ResultEntity implements Serializable{

        private int _id;
        private String story_title;
        /**
         * story_join_num is a String, not a number, so summing or sorting join counts needs
         * parsing and must cope with null or non-numeric text.
         */
        private String story_join_num;
        private String story_cat_name;
        private String story_content_desc;
        private String story_image;
        private String story_tag_id;
        private String story_tag;
        private String story_old;

        public void setStory_cat_name(String story_cat_name) {
            this.story_cat_name = story_cat_name;
        }

        public void setStory_content_desc(String story_content_desc) {
            this.story_content_desc = story_content_desc;
        }

        public void setStory_image(String story_image) {
            this.story_image = story_image;
        }

        public void setStory_join_num(String story_join_num) {
            this.story_join_num = story_join_num;
        }

        public void setStory_tag_id(String story_tag_id) {
            this.story_tag_id = story_tag_id;
        }

        public void setStory_tag(String story_tag) {
            this.story_tag = story_tag;
        }

        public void setStory_old(String story_old) {
            this.story_old = story_old;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public void setStory_title(String story_title) {
            this.story_title = story_title;
        }

        public String getStory_cat_name() {
            return story_cat_name;
        }

        public String getStory_content_desc() {
            return story_content_desc;
        }

        public String getStory_image() {
            return story_image;
        }

        public String getStory_join_num() {
            return story_join_num;
        }

        public String getStory_tag_id() {
            return story_tag_id;
        }

        public String getStory_tag() {
            return story_tag;
        }

        public String getStory_old() {
            return story_old;
        }

        public int get_id() {
            return _id;
        }

        public String getStory_title() {
            return story_title;
        }

        /**
         * Only _id, story_title and story_join_num are printed; with _id 4, title "x" and no join
         * count the result is ResultEntity{_id='4', story_title='x', story_join_num='null'}.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "_id='" + _id + '\'' +
                    ", story_title='" + story_title + '\'' +
                    ", story_join_num='" + story_join_num + '\'' +
                    '}';
        }
    }
}
