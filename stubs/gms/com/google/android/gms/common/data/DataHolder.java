// Stand-in for Google Play services DataHolder (play-services-base): rows of named columns kept in
// one or more CursorWindows, the store behind DataBufferRef and so behind the app's place row
// references (app.places.parcel.DataRef). columnBundle maps a column name to its column index; each
// window holds the rows from its start position on, and rows are numbered across all windows.
package com.google.android.gms.common.data;

import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;

public final class DataHolder {
    public final Bundle columnBundle;
    public final CursorWindow[] windows;
    private final int[] windowRowOffsets;
    private final int rowCount;

    /**
     * Takes no status code or metadata, unlike Play services' DataHolder, whose constructor asks
     * for both.
     */
    public DataHolder(String[] columns, CursorWindow[] windows) {
        this.columnBundle = new Bundle();
        for (int i = 0; i < columns.length; i++) {
            columnBundle.putInt(columns[i], i);
        }
        this.windows = windows;
        this.windowRowOffsets = new int[windows.length];
        int rows = 0;
        for (int i = 0; i < windows.length; i++) {
            windowRowOffsets[i] = rows;
            windows[i].setStartPosition(rows);
            rows += windows[i].getNumRows();
        }
        this.rowCount = rows;
    }

    /** The index of the window that holds the given row. */
    public int getWindowIndex(int row) {
        if (row < 0 || row >= rowCount) {
            throw new CursorIndexOutOfBoundsException(row, rowCount);
        }
        int i = windowRowOffsets.length - 1;
        while (windowRowOffsets[i] > row) {
            i--;
        }
        return i;
    }

    /** Throws when the column is unknown or the row lies outside the holder. */
    public void checkColumnAndRow(String column, int row) {
        if (!columnBundle.containsKey(column)) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= rowCount) {
            throw new CursorIndexOutOfBoundsException(row, rowCount);
        }
    }

    public boolean hasNull(String column, int row, int windowIndex) {
        checkColumnAndRow(column, row);
        return windows[windowIndex].isNull(row, columnBundle.getInt(column));
    }
}
