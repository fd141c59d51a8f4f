// Stand-in for MPAndroidChart 2.x Legend: where and how the chart draws its colour/label key.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * This stub has only this one position, while the library's LegendPosition offers many, such
     * as RIGHT_OF_CHART and BELOW_CHART_LEFT.
     */
    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private boolean wordWrapEnabled = false;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /** Horizontal space (dp) between entries. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** Vertical space (dp) between lines of entries. */
    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    /** When on, entries that do not fit the width continue on the next line. */
    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
