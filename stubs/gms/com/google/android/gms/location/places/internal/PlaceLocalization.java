// Stand-in for Google Play services Places PlaceLocalization (play-services-places internal): a
// place's localized texts, under the field names the app's safe-parcel creator
// (app.places.parcel.PlaceLocalizationCreator) reads and writes.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.places.parcel.PlaceLocalizationCreator;

public final class PlaceLocalization implements Parcelable {
    public static final Parcelable.Creator<PlaceLocalization> CREATOR = new PlaceLocalizationCreator();

    public final int a_5;
    public final String b_4;
    public final String c;
    public final String d;
    public final String e;
    public final List<String> f;

    public PlaceLocalization(int versionCode, String title, String internationalName, String name, String address, List<String> locales) {
        this.a_5 = versionCode;
        this.b_4 = title;
        this.c = internationalName;
        this.d = name;
        this.e = address;
        this.f = locales;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlaceLocalizationCreator.writeToParcel(this, dest);
    }
}
