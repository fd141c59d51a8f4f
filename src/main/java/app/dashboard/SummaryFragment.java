/*
 * Builds a donut-style pie chart from the rows in Dashboard.lcSummaryList when the fragment's view
 * is created. Each row gives a label in element 0 and a number in element 1. A row whose number
 * fails to parse is skipped, and the labels and values that remain go into two lists that the
 * chart pairs by index. Slices take four fixed colours and show their values through
 * PieValueFormatter, which leaves zero or negative values blank.
 */
package app.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends Fragment
{
    public PieChart chart;
    public int[] sliceColors =
            {
                    //orange
                    Color.rgb(225,118,10),
                    //spinach green
                    Color.rgb(126,175,88),
                    //emerald green
                    Color.rgb(74,105,70),
                    //alert red
                    Color.rgb(219,76,76)
            };
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        ArrayList<String> xaxis;
        View view = inflater.inflate(R.layout.fragment_lc_summary,container,false);
        chart = (PieChart) view.findViewById(R.id.totalSummaryChart);
        chart.setBackgroundColor(Color.rgb(249,249,249));
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        chart.setHoleRadius(50f);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setDrawCenterText(true);
        chart.getLegend().setWordWrapEnabled(true);

        // The shared static list is read directly, so it must not be null when the view is built;
        // an empty list gives a chart with no slices.
        List<String[]> summaryRows = Dashboard.lcSummaryList;

        xaxis = new ArrayList<>();
        ArrayList<Entry> sliceEntries = new ArrayList<>();

        for(int index = 0; index < summaryRows.size(); index++)
        {
            // parseFloat runs before either list grows, so a bad row adds nothing and labels stay
            // aligned with entries; e.g. rows {"Approved","40"}, {"Pending","x"},
            // {"Rejected","60"} give labels Approved and Rejected at x indexes 0 and 1.
            try
            {
                String status = summaryRows.get(index)[0];
                float percent = Float.parseFloat(summaryRows.get(index)[1]);
                // The x index is the index of the entry's label in xaxis.
                sliceEntries.add(new Entry(percent,xaxis.size()));
                xaxis.add(status);
            }
            catch(NumberFormatException nfe)
            {
                nfe.printStackTrace();
            }
        }

        PieDataSet lcDataSet = new PieDataSet(sliceEntries,"");
        lcDataSet.setSliceSpace(3);
        lcDataSet.setSelectionShift(5f);
        lcDataSet.setColors(ColorTemplate.createColors(sliceColors));

        chart.setDescription("");
        chart.setCenterText("Lc Summary");
        PieData lcData = new PieData(xaxis, lcDataSet);
        // With pattern ##.## a value of 33.333 shows as 33.33 and 5.0 as 5.
        lcData.setValueFormatter(new PieValueFormatter("##.##"));
        lcData.setValueTextSize(11f);
        lcData.setValueTextColor(Color.WHITE);
        chart.setData(lcData);
        chart.animateXY(1500,1500);
        chart.notifyDataSetChanged();
        chart.invalidate();
        chart.setDrawSliceText(false);

        return view;
    }
}
