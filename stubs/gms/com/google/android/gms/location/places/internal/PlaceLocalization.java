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

    public final int versionCode;
    public final String title;
    public final String internationalName;
    public final String name;
    public final String address;
    public final List<String> locales;

    public PlaceLocalization(int versionCode, String title, String internationalName, String name, String address, List<String> locales) {
        this.versionCode = versionCode;
        this.title = title;
        this.internationalName = internationalName;
        this.name = name;
        this.address = address;
        this.locales = locales;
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
