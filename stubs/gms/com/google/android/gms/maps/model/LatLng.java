// Stand-in for Google Play services maps LatLng (play-services-maps): a point in degrees. The
// (versionCode, latitude, longitude) constructor is the one app.util.MapConstants calls; the
// parcel form is the two doubles.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            return new LatLng(latitude, longitude);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public LatLng(int versionCode, double latitude, double longitude) {
        this(latitude, longitude);
    }

    public LatLng(double latitude, double longitude) {
        // Both values are stored as given, whereas Play services' LatLng clamps latitude to
        // -90..90 and wraps longitude into -180..180.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }
}
