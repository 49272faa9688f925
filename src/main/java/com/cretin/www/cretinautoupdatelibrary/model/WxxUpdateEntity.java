/*
 * Mutable data holder for one update record: seven String fields (an id, a name, two versions, a
 * file URL, a creation time and a note) and three int flags, each exposed through a plain getter
 * and setter with no validation or conversion.
 */
package com.cretin.www.cretinautoupdatelibrary.model;

public class WxxUpdateEntity {

    /**
     * The fields are package-private, so code in this package can read and write them directly,
     * bypassing the accessors.
     */
    String _id;
    String packet_name;
    String version;
    String last_version;
    String pkg_file_url;
    String create_time;
    String update_note_desc;
    /**
     * The three int flags stay 0 until set; nothing here limits them to 0 and 1 or any other
     * range.
     */
    int is_delete;
    int is_actived;
    int is_enforced;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getPkg_file_url() {
        return pkg_file_url;
    }

    public void setPkg_file_url(String pkg_file_url) {
        this.pkg_file_url = pkg_file_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_note_desc() {
        return update_note_desc;
    }

    public void setUpdate_note_desc(String update_note_desc) {
        this.update_note_desc = update_note_desc;
    }

    public String getPacket_name() {
        return packet_name;
    }

    public void setPacket_name(String packet_name) {
        this.packet_name = packet_name;
    }


    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_actived() {
        return is_actived;
    }

    public void setIs_actived(int is_actived) {
        this.is_actived = is_actived;
    }

    public int getIs_enforced() {
        return is_enforced;
    }

    public void setIs_enforced(int is_enforced) {
        this.is_enforced = is_enforced;
    }

}
