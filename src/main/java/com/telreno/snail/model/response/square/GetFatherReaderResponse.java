/*
 * Holds the reply code and the entity type for one article. The entity's six string fields
 * (img_url, subject, read_waste_time, ablum_name, comment_simple, url) have getters only, so an
 * entity cannot be changed through this class once filled.
 */
package com.telreno.snail.model.response.square;

/**
 * Articles for parents; ResultEntity is one article.
 */
public class GetFatherReaderResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public static class ResultEntity {
        private String img_url;
        private String subject;
        private String read_waste_time;
        private String ablum_name;
        private String comment_simple;
        /**
         * The article's link, kept as plain text with no check on its form.
         */
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public String getSubject() {
            return subject;
        }

        public String getRead_waste_time() {
            return read_waste_time;
        }

        public String getAblum_name() {
            return ablum_name;
        }

        public String getComment_simple() {
            return comment_simple;
        }

        public String getUrl() {
            return url;
        }
    }
}
