/*
 * Converts a Parse geo point into a HumLocation with the same latitude and longitude, returning
 * null for a null point.
 */
package com.teldedor.zagapps.model.mappers;

import com.teldedor.zagapps.model.hum.HumLocation;
import com.parse.ParseGeoPoint;

public class LocationMapper {

    public static HumLocation map(ParseGeoPoint parseGeoPoint) {
        HumLocation l = null;
        if (parseGeoPoint != null) {
            l = new HumLocation(parseGeoPoint.getLatitude(), parseGeoPoint.getLongitude());
        }
        return l;
    }
}
