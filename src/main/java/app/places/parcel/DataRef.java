package app.places.parcel;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.common.data.DataHolder;

public abstract class DataRef extends DataBufferRef {
    public DataRef(DataHolder dataHolder, int dataBufferIndex) {
        super(dataHolder, dataBufferIndex);
    }

    // Returns the column's string for this row, or the default when the column is absent or null.
    public String getStringOrDefault(String column, String defaultValue) {
        // Thanks to short-circuit &&, hasNull is called only after containsKey has found the
        // column.
        if (this.dataHolder.columnBundle.containsKey(column) && !this.hasNull(column)) {
            DataHolder holder = this.dataHolder;
            int row = this.dataRow;
            int windowIndex = this.windowIndex;
            holder.checkColumnAndRow(column, row);
            // The int stored under the column key is passed to getString along with the row. Its
            // result replaces the default.
            defaultValue = holder.windows[windowIndex].getString(row, holder.columnBundle.getInt(column));
        }
        return defaultValue;
    }
}
