// Stand-in for MPAndroidChart 2.x PieDataSet: the slices' entries, colours, gap and selection shift.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace = 0f;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** Gap between slices, in degrees (0 to 45). */
    public void setSliceSpace(float degrees) {
        sliceSpace = Math.max(0f, Math.min(45f, degrees));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** Room (dp) kept around the pie for a highlighted slice to move out into. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour of slice (or legend entry) index, repeating the list when it is shorter. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Sum of the absolute entry values, the whole of the pie. */
    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : yVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }
}
