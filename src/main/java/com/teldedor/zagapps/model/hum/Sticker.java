/*
 * Pairs a sticker's name with its image file name and carries both through a Parcel, with name
 * first and imageName second in both the writing and the reading code.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sticker shown on a tipping question; imageName is the name of its stored picture file.
 */
public class Sticker implements Parcelable {

    private String name;
    private String imageName;

    /**
     * Both fields start null until their setters run.
     */
    public Sticker() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them; a null name or imageName
     * round-trips as null.
     */
    protected Sticker(Parcel in) {
        name = in.readString();
        imageName = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageName);
    }
}
