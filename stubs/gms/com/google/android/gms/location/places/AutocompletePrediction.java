// Stand-in for Google Play services Places AutocompletePrediction (play-services-places): one
// suggestion for typed text.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    String getPlaceId();

    /** The whole description; with a style, the parts that matched the typed text carry it. */
    CharSequence getFullText(CharacterStyle matchStyle);
}
