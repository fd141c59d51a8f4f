// Stand-in for Google Play services Places PlaceEntity (play-services-places internal): a place with
// all the fields the app's safe-parcel creator (app.places.parcel.PlaceEntityCreator) reads and
// writes, under the field names that creator uses; GeoDataApiImpl fills id, name, address and latLng
// from the place details service.
package com.google.android.gms.location.places.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import app.places.parcel.PlaceEntityCreator;

public final class PlaceEntity implements Place, Parcelable {
    public static final Parcelable.Creator<PlaceEntity> CREATOR = new PlaceEntityCreator();

    public final int a_5;
    public final String b_4;
    public final Bundle c;
    public final PlaceLocalization d;
    public final LatLng e;
    public final float f;
    public final LatLngBounds g;
    public final String h;
    public final Uri i_2;
    public final boolean j;
    public final float k;
    public final int l;
    public final long m;
    public final List<Integer> n;
    public final List<Integer> o;
    public final String p;
    public final String q;
    public final String r_2;
    public final String s;
    public final List<String> t;

    public PlaceEntity(int versionCode, String id, List<Integer> photoMetadata, List<Integer> placeTypes, Bundle unknownProperties, String phoneNumber, String phonePhonetic, String address, String name, List<String> additionalTypes, LatLng latLng, float rating, LatLngBounds viewport, String timezone, Uri websiteUri, boolean booleanAttribute, float opacity, int priceLevel, long integerAttribute, PlaceLocalization localization) {
        this.a_5 = versionCode;
        this.b_4 = id;
        this.o = photoMetadata;
        this.n = placeTypes;
        this.c = unknownProperties;
        this.p = phoneNumber;
        this.q = phonePhonetic;
        this.r_2 = address;
        this.s = name;
        this.t = additionalTypes;
        this.e = latLng;
        this.f = rating;
        this.g = viewport;
        this.h = timezone;
        this.i_2 = websiteUri;
        this.j = booleanAttribute;
        this.k = opacity;
        this.l = priceLevel;
        this.m = integerAttribute;
        this.d = localization;
    }

    @Override
    public String getId() {
        return b_4;
    }

    @Override
    public CharSequence getName() {
        return s;
    }

    @Override
    public CharSequence getAddress() {
        return r_2;
    }

    @Override
    public LatLng getLatLng() {
        return e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlaceEntityCreator.writeToParcel(this, dest, flags);
    }
}
