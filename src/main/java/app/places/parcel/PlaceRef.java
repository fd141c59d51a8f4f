package app.places.parcel;

import android.content.Context;

import com.google.android.gms.common.data.DataHolder;

import app.places.PlaceRecord;

public class PlaceRef extends DataRef implements PlaceRecord {
    /**
     * The context argument is unused here; only dataHolder and rowIndex reach DataRef.
     */
    public PlaceRef(DataHolder dataHolder, int rowIndex, Context context) {
        super(dataHolder, rowIndex);
    }
}
