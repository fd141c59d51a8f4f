/*
 * Wraps one DataHolder row and reads its place_id column once, at construction.
 */
package app.places.parcel;

import android.content.Context;

import com.google.android.gms.common.data.DataHolder;

import app.places.PlaceIdRecord;

public class PlaceIdRef extends DataRef implements PlaceIdRecord {
    public final String placeId;

    public PlaceIdRef(DataHolder dataHolder, int rowIndex, Context context) {
        super(dataHolder, rowIndex);
        // An absent or null column gives the empty string here.
        this.placeId = this.getStringOrDefault("place_id", "");
    }
}
