/*
 * Maps an advertisement-list reply into a head part and a data part. The list of entries sits in
 * Data.info and is read through Data.getResult. Each entry keeps all its values as strings,
 * including ids, type and creation time. Header's three fields have no accessors in this class, so
 * the shown code never reads them.
 */
package com.telreno.snail.model.response;

import java.io.Serializable;
import java.util.List;

public class GetAdvListResponse {

    /**
     * The accessors below are named getHeader and setHeader, while the field itself is called
     * head.
     */
    Header head;
    Data data;

    public Header getHeader() {
        return head;
    }

    public void setHeader(Header obj){
        this.head = obj;
    }
    public Data getData() {
        return data;
    }

    public void setData(Data obj) {
        this.data = obj;
    }

    /**
     * Data has no setter, so getResult returns null unless info has been filled by some other
     * means.
     */
    public static class Data implements Serializable {
        private List<ResultEntity> info;
        public List<ResultEntity> getResult() {
            return info;
        }

    }

    /**
     * The sample above has no adv_img_url or adv_http_url key, so callers should be ready for
     * those two fields to be unset.
     */
    public static class ResultEntity implements Serializable{
        /**
        {
                "adv_title": "啊试试",
                "adv_id": "2",
                "adv_type": "1",
                "create_time": "1480934400",
                "sequence_id": "2"
        }
         */
        private String sequence_id;
        private String adv_img_url;
        private String adv_title;
        private String adv_id;
        private String adv_type;
        private String adv_http_url;
        /**
         * Kept as text, for example "1480934400" in the sample; any conversion to a number is left
         * to the caller.
         */
        private String create_time;

        public String getSequence_id() {
            return sequence_id;
        }

        public void setSequence_id(String sequence_id) {
            this.sequence_id = sequence_id;
        }

        public String getAdv_img_url() {
            return adv_img_url;
        }

        public void setAdv_img_url(String adv_img_url) {
            this.adv_img_url = adv_img_url;
        }

        public String getAdv_title() {
            return adv_title;
        }

        public void setAdv_title(String adv_title) {
            this.adv_title = adv_title;
        }

        public String getAdv_id() {
            return adv_id;
        }

        public void setAdv_id(String adv_id) {
            this.adv_id = adv_id;
        }

        public String getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(String adv_type) {
            this.adv_type = adv_type;
        }

        public String getAdv_http_url() {
            return adv_http_url;
        }

        public void setAdv_http_url(String adv_http_url) {
            this.adv_http_url = adv_http_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Only sequence_id, adv_title and adv_id are printed; the URLs, type and time are left
         * out.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "sequence_id='" + sequence_id + '\'' +
                    ", adv_title='" + adv_title + '\'' +
                    ", adv_id='" + adv_id + '\'' +
                    '}';
        }
    }

    /**
     * All three fields are private with no getters or setters here, so other shown code cannot
     * read size, time or count.
     */
    public static class Header implements Serializable{
        private String size;
        /**
         * 最近更新时间. 2015-09-14 12:05:00
         */
        private String time;
        /**
         * 每次获取数量count
         */
        private String count;
    }


}
