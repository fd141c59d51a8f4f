// Stand-in for Google Play services Places AutocompletePredictionEntity (play-services-places
// internal): one autocomplete suggestion (place id, description and the parts of the description
// that matched the typed text). SubstringEntity is one matched part, under the field names the app's
// safe-parcel creator (app.places.parcel.SubstringEntityCreator) reads and writes.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.List;

import app.places.parcel.SubstringEntityCreator;

public final class AutocompletePredictionEntity implements AutocompletePrediction {
    private final String placeId;
    private final String description;
    private final List<SubstringEntity> matchedSubstrings;

    public AutocompletePredictionEntity(String placeId, String description, List<SubstringEntity> matchedSubstrings) {
        this.placeId = placeId;
        this.description = description;
        this.matchedSubstrings = matchedSubstrings;
    }

    @Override
    public String getPlaceId() {
        return placeId;
    }

    @Override
    public CharSequence getFullText(CharacterStyle matchStyle) {
        if (matchStyle == null || matchedSubstrings.isEmpty()) {
            return description;
        }
        SpannableString text = new SpannableString(description);
        for (SubstringEntity match : matchedSubstrings) {
            text.setSpan(CharacterStyle.wrap(matchStyle), match.offset, match.offset + match.length, 0);
        }
        return text;
    }

    public static final class SubstringEntity implements Parcelable {
        public static final Parcelable.Creator<SubstringEntity> CREATOR = new SubstringEntityCreator();

        public final int versionCode;
        public final int offset;
        public final int length;

        public SubstringEntity(int versionCode, int offset, int length) {
            this.versionCode = versionCode;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            SubstringEntityCreator.writeToParcel(this, dest);
        }
    }
}
