// Stand-in for Google Play services DataBufferRef (play-services-base): the base of a reference to
// one row of a DataHolder, which the app's place row references (app.places.parcel.DataRef) extend.
package com.google.android.gms.common.data;

/** One row of a DataHolder: the row's index and the cursor window that holds it. */
public abstract class DataBufferRef {
    protected final DataHolder dataHolder;
    protected int dataRow;
    protected int windowIndex;

    public DataBufferRef(DataHolder dataHolder, int dataRow) {
        this.dataHolder = dataHolder;
        this.dataRow = dataRow;
        this.windowIndex = dataHolder.getWindowIndex(dataRow);
    }

    public boolean hasNull(String column) {
        return dataHolder.hasNull(column, dataRow, windowIndex);
    }
}
