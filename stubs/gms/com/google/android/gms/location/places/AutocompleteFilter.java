// Stand-in for Google Play services Places AutocompleteFilter (play-services-places). The app passes
// none (null), so this filter has no settings and narrows nothing.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
