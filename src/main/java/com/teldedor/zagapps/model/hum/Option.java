/*
 * One answer choice of a question: its 1-based id, text, optional image name, vote count, a voted
 * flag and its share of the votes. It sorts by id through compareTo and crosses component
 * boundaries as a Parcel whose field order is fixed by writeToParcel.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a question, stored by Gson in the question's options column, so the field names
 * are the JSON keys. id is 1-based and options sort by it; votesInPercentage is computed by
 * Question.
 */
public class Option implements Parcelable, Comparable<Option> {

    public int id;
    public String value;
    public String imgName;
    public int votes;
    public boolean voted;
    public int votesInPercentage;

    public Option() {
    }

    public Option(int id, String value, String imgName) {
        this.id = id;
        this.value = value;
        this.imgName = imgName;
    }

    @Override
    public int compareTo(Option another) {
        // Compares the ids directly rather than subtracting them, so extreme ids cannot overflow;
        // for ids 2 and 5 it returns -1, which places option 2 first.
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    protected Option(Parcel in) {
        id = in.readInt();
        value = in.readString();
        imgName = in.readString();
        votes = in.readInt();
        // A boolean travels as one byte: any nonzero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        voted = in.readByte() != 0x00;
        votesInPercentage = in.readInt();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeString(imgName);
        dest.writeInt(votes);
        dest.writeByte((byte) (voted ? 0x01 : 0x00));
        dest.writeInt(votesInPercentage);
    }
}
