// Stand-in for Google Play services Places PlacesParams (play-services-places internal): the caller's
// package, locale and API version sent with a Places request, under the field names the app's
// safe-parcel creator (app.places.parcel.PlacesParamsCreator) reads and writes.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.places.parcel.PlacesParamsCreator;

public final class PlacesParams implements Parcelable {
    public static final Parcelable.Creator<PlacesParams> CREATOR = new PlacesParamsCreator();

    public final int versionCode;
    public final String clientPackageName;
    public final String locale;
    public final String packageName;
    public final String androidPackageName;
    public final int apiVersion;
    public final int type;

    public PlacesParams(int versionCode, String clientPackageName, String locale, String packageName, String androidPackageName, int apiVersion, int type) {
        this.versionCode = versionCode;
        this.clientPackageName = clientPackageName;
        this.locale = locale;
        this.packageName = packageName;
        this.androidPackageName = androidPackageName;
        this.apiVersion = apiVersion;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlacesParamsCreator.writeToParcel(this, dest);
    }
}
