package app.common.data;

import com.google.android.gms.common.data.DataHolder;

/** One row of a DataHolder: the row's index and the cursor window that holds it. */
public abstract class RowRef {
    protected final DataHolder dataHolder;
    protected int dataRow;
    protected int windowIndex;

    public RowRef(DataHolder dataHolder, int dataRow) {
        this.dataHolder = dataHolder;
        this.dataRow = dataRow;
        this.windowIndex = dataHolder.getWindowIndex(dataRow);
    }

    public boolean hasNull(String column) {
        return dataHolder.hasNull(column, dataRow, windowIndex);
    }
}
