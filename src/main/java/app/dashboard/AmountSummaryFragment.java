/*
 * Turns the shared amount rows into pie slices while the fragment's view is created. Each row
 * holds a label at index 0 and a numeric string at index 1. Rows whose amount does not parse are
 * skipped. The slices are coloured from sliceColors and the values printed with PieValueFormatter.
 * Chart styling and legend placement are set before the data is attached, and the chart is then
 * animated and redrawn.
 */
package app.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws Dashboard.amountSummaryRows as a pie chart; the "Claimed" entry becomes the centre text
 * instead of a slice.
 */
public class AmountSummaryFragment extends Fragment {
	public PieChart chart;

	/**
	 * Four colours; ColorTemplate.createColors builds the data set's colour list from them,
	 * applied to the slices in order.
	 */
	public int[] sliceColors;

	public AmountSummaryFragment() {
		sliceColors = new int[] { Color.rgb(225, 118, 10),
				Color.rgb(161, 101, 40), Color.rgb(186, 162, 62),
				Color.rgb(219, 76, 76) };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lc_amount_summary,
				container, false);
		chart = (PieChart) view.findViewById(R.id.amountSummaryChart);

		chart.setBackgroundColor(Color.rgb(249, 249, 249));
		chart.setDrawHoleEnabled(true);
		chart.setHoleColorTransparent(true);
		chart.setHoleRadius(50f);
		chart.setRotationAngle(0);
		chart.setRotationEnabled(false);
		chart.setDrawCenterText(true);
		Legend legend = chart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setXEntrySpace(7f);
		legend.setYEntrySpace(5f);
		legend.setWordWrapEnabled(true);

		List<String[]> amountsList = Dashboard.amountSummaryRows;
		ArrayList<Entry> sliceEntries = new ArrayList<Entry>();
		ArrayList<String> xValues = new ArrayList<String>();
		// Labels and amounts stay in step because every kept non-Claimed row appends one entry and
		// one label together.
		for (int index = 0; index < (amountsList.size()); index++) {
			try {

                String key = amountsList.get(index)[0];
				float amount = Float.parseFloat(
                        amountsList.get(index)[1]);
				if (key.equals("Claimed"))
				{
                    // Example: the row {"Claimed", "250.5"} sets the centre text to "Total
                    // Claimed", a line break, then "( 250.5 )". If several Claimed rows appear,
                    // the last one's text remains.
                    chart.setCenterText("Total Claimed" + "\n"+"( "+(String
                            .valueOf(amount)+" )"));
				} else {
					// Each value goes with the index of its label in xValues.
					sliceEntries.add(new Entry(amount,
                            xValues.size()));
					xValues.add(key);
				}
			} catch (NumberFormatException e) {
				// A row with an unparseable amount is logged and dropped, so it adds neither a
				// slice nor a label.
				e.printStackTrace();
			}

		}

		PieDataSet dataSet = new PieDataSet(sliceEntries, "");
		// Slices are drawn 3 units apart, and a selected slice moves out by 5.
		dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(ColorTemplate.createColors(sliceColors));
        chart.setDescription("");
		PieData data = new
				PieData(xValues, dataSet);
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		// Values are formatted through PieValueFormatter using the pattern "##.##".
		data.setValueFormatter(new PieValueFormatter("##.##"));
		chart.setData(data);

		// Both axes animate over 1500 ms; invalidate requests the redraw.
		chart.animateXY(1500, 1500);
		chart.invalidate();
		// Turns off the label text inside each slice, leaving only the formatted values drawn
		// there.
		chart.setDrawSliceText(false);

		return view;
	}
}
