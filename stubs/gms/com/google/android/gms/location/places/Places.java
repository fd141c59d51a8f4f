// Stand-in for Google Play services Places (play-services-places): the Places API entry points.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.places.internal.GeoDataApiImpl;

public final class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApiImpl();

    private Places() {
    }
}
