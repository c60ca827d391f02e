/*
 * Holds a latitude and longitude pair and carries it between Android components through a Parcel,
 * writing and reading the two doubles in the same order.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a question was asked, copied from its Parse GeoPoint.
 */
public class HumLocation implements Parcelable {

    public double latitude;
    public double longitude;

    /**
     * Leaves both coordinates at 0.0 until they are assigned.
     */
    public HumLocation() {
    }

    public HumLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads latitude before longitude, the order writeToParcel writes them; swapping either side
     * would mix up the coordinates.
     */
    protected HumLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<HumLocation> CREATOR = new Creator<HumLocation>() {
        @Override
        public HumLocation createFromParcel(Parcel in) {
            return new HumLocation(in);
        }

        @Override
        public HumLocation[] newArray(int size) {
            return new HumLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
