/*
 * Carries only the comment id across a Parcel. writeToParcel writes that one string, and CREATOR
 * reads it back into a new Comment, so both sides must keep the same field order if fields are
 * added.
 */
package com.syrarel.umooc.courseparse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course comment, handed to the compose screen in an intent when the user replies to it.
 */
public class Comment implements Parcelable {

    private String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
    }

    /**
     * Parcel needs a public static field named CREATOR to rebuild Comment objects.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        @Override
        public Comment createFromParcel(Parcel in) {
            Comment comment = new Comment();
            comment.setId(in.readString());
            return comment;
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
