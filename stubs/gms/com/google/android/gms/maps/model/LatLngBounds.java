// Stand-in for Google Play services maps LatLngBounds (play-services-maps): the box between a
// south-west and a north-east corner. The (versionCode, southwest, northeast) constructor is the one
// app.util.MapConstants calls; the parcel form is the two corners.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {
    public final LatLng southwest;
    public final LatLng northeast;

    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            LatLng southwest = LatLng.CREATOR.createFromParcel(in);
            LatLng northeast = LatLng.CREATOR.createFromParcel(in);
            return new LatLngBounds(southwest, northeast);
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    public LatLngBounds(int versionCode, LatLng southwest, LatLng northeast) {
        this(southwest, northeast);
    }

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check is made here, whereas Play services' LatLngBounds throws
        // IllegalArgumentException when the southern latitude exceeds the northern one.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        southwest.writeToParcel(out, flags);
        northeast.writeToParcel(out, flags);
    }
}
