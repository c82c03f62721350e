/*
 * Post data holder that can cross Android component boundaries as a Parcelable. writeToParcel and
 * the Parcel constructor must stay in matching order: postId, type, status, releaseName, parents,
 * userId. CREATOR is what Android uses to rebuild instances and arrays.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A post of a module; status 2 means its interaction has ended.
 */
public class PostModel implements Parcelable {
    private String postId;
    private String type;
    private int status;
    private String releaseName;
    private List<String> parents;
    private String userId;

    public PostModel() {
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order. Adding a field means adding it at
     * the same place in both.
     */
    protected PostModel(Parcel in) {
        postId = in.readString();
        type = in.readString();
        status = in.readInt();
        releaseName = in.readString();
        // Parcel writes a null list as a -1 length and createStringArrayList then returns null.
        // Unlike CommentInfo.images, parents can still be null after a round trip.
        parents = in.createStringArrayList();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(type);
        dest.writeInt(status);
        dest.writeString(releaseName);
        // Written as given, null included.
        dest.writeStringList(parents);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            return new PostModel(in);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
