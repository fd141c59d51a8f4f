// Stand-in for Google Play services Api (play-services-base): names one API a GoogleApiClient is
// built for (the app adds Places.GEO_DATA_API).
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
