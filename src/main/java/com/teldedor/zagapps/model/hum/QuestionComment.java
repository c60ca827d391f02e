/*
 * Holds one comment's id, text and author username and flattens it into a Parcel as three strings.
 * CREATOR's createFromParcel calls the parcel constructor, which reads id, comment and username in
 * the same order writeToParcel writes them.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionComment implements Parcelable {

    public String id;
    public String comment;
    public String username;

    /**
     * Leaves all fields null for callers to fill in directly.
     */
    public QuestionComment() {
    }

    protected QuestionComment(Parcel in) {
        id = in.readString();
        comment = in.readString();
        username = in.readString();
    }

    public static final Creator<QuestionComment> CREATOR = new Creator<QuestionComment>() {
        @Override
        public QuestionComment createFromParcel(Parcel in) {
            return new QuestionComment(in);
        }

        @Override
        public QuestionComment[] newArray(int size) {
            return new QuestionComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(comment);
        dest.writeString(username);
    }
}
