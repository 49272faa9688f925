/*
 * Holds the home page payload as four lists, each exposed through a getter. Story and advert
 * entries reuse the story response's entity type. The nested TopUser can be written to and read
 * from a Parcel, while TopVoice is a plain holder of public fields with no Parcel support.
 */
package com.telreno.snail.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreno.snail.model.response.story.GetTagStoryResponse;

import java.util.ArrayList;

/**
 * The home page: recommended babies, top voices, stories and adverts.
 */
public class GetHomeInfoResponse {

    private ArrayList<TopUser> top_user;
    private ArrayList<TopVoice> top_voice;
    private ArrayList<GetTagStoryResponse.ResultEntity> top_story;
    private ArrayList<GetTagStoryResponse.ResultEntity> top_adv;

    public ArrayList<TopUser> getTop_user() {
        return top_user;
    }

    public ArrayList<TopVoice> getTop_voice() {
        return top_voice;
    }

    public ArrayList<GetTagStoryResponse.ResultEntity> getTop_story() {
        return top_story;
    }

    public ArrayList<GetTagStoryResponse.ResultEntity> getTop_adv() {
        return top_adv;
    }

    /** A recommended baby (user); it travels in intents. */
    public static class TopUser implements Parcelable {
        public int user_id;
        public String user_name;
        public String user_img_url;

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one;
         * the public fields are filled after creation.
         */
        public TopUser() {
        }

        protected TopUser(Parcel in) {
            // Read order must match writeToParcel: id, then name, then image URL. Changing one
            // side alone shifts every later value.
            user_id = in.readInt();
            user_name = in.readString();
            user_img_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(user_id);
            dest.writeString(user_name);
            dest.writeString(user_img_url);
        }

        @Override
        public int describeContents() {
            // The object holds no file descriptors, so it reports no special contents.
            return 0;
        }

        public static final Creator<TopUser> CREATOR = new Creator<TopUser>() {
            @Override
            public TopUser createFromParcel(Parcel in) {
                return new TopUser(in);
            }

            @Override
            public TopUser[] newArray(int size) {
                return new TopUser[size];
            }
        };
    }

    /** A top voice of the home page. */
    public static class TopVoice {
        public int _id;
        public String track_name;
        public String track_stream_url;
        public String track_img_url;
        public int user_id;
        public String voice_user;
    }
}
