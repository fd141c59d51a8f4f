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

    public final int versionCode;
    public final String id;
    public final Bundle unknownProperties;
    public final PlaceLocalization localization;
    public final LatLng latLng;
    public final float rating;
    public final LatLngBounds viewport;
    public final String timezone;
    public final Uri websiteUri;
    public final boolean booleanAttribute;
    public final float opacity;
    public final int priceLevel;
    public final long integerAttribute;
    public final List<Integer> placeTypes;
    public final List<Integer> photoMetadata;
    public final String phoneNumber;
    public final String phonePhonetic;
    public final String address;
    public final String name;
    public final List<String> additionalTypes;

    public PlaceEntity(int versionCode, String id, List<Integer> photoMetadata, List<Integer> placeTypes, Bundle unknownProperties, String phoneNumber, String phonePhonetic, String address, String name, List<String> additionalTypes, LatLng latLng, float rating, LatLngBounds viewport, String timezone, Uri websiteUri, boolean booleanAttribute, float opacity, int priceLevel, long integerAttribute, PlaceLocalization localization) {
        this.versionCode = versionCode;
        this.id = id;
        this.photoMetadata = photoMetadata;
        this.placeTypes = placeTypes;
        this.unknownProperties = unknownProperties;
        this.phoneNumber = phoneNumber;
        this.phonePhonetic = phonePhonetic;
        this.address = address;
        this.name = name;
        this.additionalTypes = additionalTypes;
        this.latLng = latLng;
        this.rating = rating;
        this.viewport = viewport;
        this.timezone = timezone;
        this.websiteUri = websiteUri;
        this.booleanAttribute = booleanAttribute;
        this.opacity = opacity;
        this.priceLevel = priceLevel;
        this.integerAttribute = integerAttribute;
        this.localization = localization;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public CharSequence getAddress() {
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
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
