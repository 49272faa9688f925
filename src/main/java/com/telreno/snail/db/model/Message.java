/*
 * Models one private message, built from a server entity by fromResponse. Equality and hash use
 * only the id, so the same message received twice collapses to one entry in a hash set. Ordering,
 * by contrast, compares only the timestamp.
 */
package com.telreno.snail.db.model;

import com.telreno.snail.model.response.message.GetMessageListResponse;

import java.io.Serializable;

/**
 * A private message. Two messages with the same id are the same message; they sort newest first.
 */
public class Message implements Serializable, Comparable<Message> {

    private static final long serialVersionUID = 1L;

    private long _id;
    private String msg;
    private String from;
    private String to;
    private long timestamp;
    private String user_name;
    private String user_img_url;

    /**
     * The entity's user_name and user_img_url are not copied here, so both stay null until callers
     * set them through the setters.
     */
    public static Message fromResponse(GetMessageListResponse.ResultEntity entity) {
        Message message = new Message();
        message._id = entity.get_id();
        message.msg = entity.getMsg();
        message.from = entity.getFrom_uid();
        message.to = entity.getTo_uid();
        message.timestamp = entity.getTimestamp();
        return message;
    }

    public long get_id() { return _id; }
    public String getMsg() { return msg; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public long getTimestamp() { return timestamp; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getUser_img_url() { return user_img_url; }
    public void setUser_img_url(String user_img_url) { this.user_img_url = user_img_url; }

    @Override
    public int compareTo(Message other) {
        // The arguments are swapped so that a larger timestamp comes first: with timestamps 5 and
        // 9, the message at 9 sorts before the one at 5.
        return Long.compare(other.timestamp, timestamp);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Message && ((Message) o)._id == _id;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, so equal messages land in the same bucket.
        return Long.hashCode(_id);
    }
}
