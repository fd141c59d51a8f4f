// Stand-in for MPAndroidChart 2.x PieData: the x values (slice labels) and the one PieDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
