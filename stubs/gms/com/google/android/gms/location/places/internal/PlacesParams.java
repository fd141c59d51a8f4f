// Stand-in for Google Play services Places PlacesParams (play-services-places internal): the caller's
// package, locale and API version sent with a Places request, under the field names the app's
// safe-parcel creator (app.places.parcel.PlacesParamsCreator) reads and writes.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.places.parcel.PlacesParamsCreator;

public final class PlacesParams implements Parcelable {
    public static final Parcelable.Creator<PlacesParams> CREATOR = new PlacesParamsCreator();

    public final int a_5;
    public final String b_4;
    public final String c;
    public final String d;
    public final String e;
    public final int f;
    public final int g;

    public PlacesParams(int versionCode, String clientPackageName, String locale, String packageName, String androidPackageName, int apiVersion, int type) {
        this.a_5 = versionCode;
        this.b_4 = clientPackageName;
        this.c = locale;
        this.d = packageName;
        this.e = androidPackageName;
        this.f = apiVersion;
        this.g = type;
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
