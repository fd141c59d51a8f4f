// Stand-in for Google Play services Places PlaceLikelihoodEntity (play-services-places internal): a
// place and how likely the device is there, under the field names the app's safe-parcel creator
// (app.places.parcel.PlaceLikelihoodEntityCreator) reads and writes.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.places.parcel.PlaceLikelihoodEntityCreator;

/**
 * Unlike Play services' class, this one does not implement PlaceLikelihood, so it has no
 * getPlace() or getLikelihood().
 */
public final class PlaceLikelihoodEntity implements Parcelable {
    public static final Parcelable.Creator<PlaceLikelihoodEntity> CREATOR = new PlaceLikelihoodEntityCreator();

    public final int versionCode;
    public final PlaceEntity place;
    public final float likelihood;

    public PlaceLikelihoodEntity(int versionCode, PlaceEntity place, float likelihood) {
        this.versionCode = versionCode;
        this.place = place;
        this.likelihood = likelihood;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlaceLikelihoodEntityCreator.writeToParcel(this, dest, flags);
    }
}
