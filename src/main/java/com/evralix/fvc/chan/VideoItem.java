/*
 * Gson model of one video entry, also Parcelable so it can travel in intents and bundles.
 * writeToParcel and the CREATOR handle the same fields in the same order, and toString renders the
 * item as JSON with the serialized field names.
 */
package com.evralix.fvc.chan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VideoItem implements Parcelable {

    @SerializedName("id")
    public int videoId;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("screenshot")
    public String screenshot;
    @SerializedName("url_src")
    public String urlSrc;
    @SerializedName("url_forward")
    public String urlForward;
    @SerializedName("status")
    public int status;
    @SerializedName("created_time")
    public String createdTime;
    @SerializedName("like_num")
    public int likeNum;
    @SerializedName("show_num")
    public int showNum;
    @SerializedName("forward_num")
    public int forwardNum;
    @SerializedName("comment_num")
    public int commentNum;

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and uses the @SerializedName keys, so title appears as
        // "title" and videoId as "id".
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, five strings, int, string, four ints; readFromParcel must match
        // it exactly, or values land in the wrong fields.
        dest.writeInt(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.screenshot);
        dest.writeString(this.urlSrc);
        dest.writeString(this.urlForward);
        dest.writeInt(this.status);
        dest.writeString(this.createdTime);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.showNum);
        dest.writeInt(this.forwardNum);
        dest.writeInt(this.commentNum);
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            // Delegates to readFromParcel, which builds the item with its no-arg constructor and
            // assigns fields directly.
            return readFromParcel(in);
        }

        public VideoItem readFromParcel(Parcel source){
            VideoItem object = new VideoItem();
            // Reads mirror writeToParcel field for field; a new field must be added at the same
            // position in both.
            object.videoId = source.readInt();
            object.title = source.readString();
            object.url = source.readString();
            object.screenshot = source.readString();
            object.urlSrc = source.readString();
            object.urlForward = source.readString();
            object.status = source.readInt();
            object.createdTime = source.readString();
            object.likeNum = source.readInt();
            object.showNum = source.readInt();
            object.forwardNum = source.readInt();
            object.commentNum = source.readInt();
            return object;
        }

        @Override
        public VideoItem[] newArray(int size) {
            return newArrayOf(size);
        }

        public VideoItem[] newArrayOf(int size){
            return new VideoItem[size];
        }
    };
}
