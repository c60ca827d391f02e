/*
 * Holds one attachment's fields and copies them in and out of a Parcel, so it can be put in an
 * Intent or Bundle.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture, video or link attached to a question (type codes in Question.TYPE_ATTACHMENT_*),
 * stored by Gson in the question's attachments column, so the field names are the JSON keys.
 * image, title and description are a link's preview.
 */
public class Attachment implements Parcelable {

    /**
     * A Question.TYPE_ATTACHMENT_* code.
     */
    public int type;
    public String url;
    public String image;
    public String title;
    public String description;

    /**
     * Leaves every field at its default: type 0 and null strings.
     */
    public Attachment() {
    }

    /**
     * The link preview fields stay null.
     */
    public Attachment(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public Attachment(int type, String url, String image, String title, String description) {
        this.type = type;
        this.url = url;
        this.image = image;
        this.title = title;
        this.description = description;
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    protected Attachment(Parcel in) {
        type = in.readInt();
        url = in.readString();
        image = in.readString();
        title = in.readString();
        description = in.readString();
    }

    /**
     * Android finds this field by name to rebuild attachments from a Parcel.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive: writeString records null and readString returns it.
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(description);
    }
}
