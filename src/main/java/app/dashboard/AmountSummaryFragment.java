package app.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import a.b.f.a.j;
import b.b.a.a.c.c_2;
import b.b.a.a.d.d_2;
import b.b.a.a.d.f_2;
import b.b.a.a.d.h;
import b.b.a.a.d.i;
import b.b.a.a.i.a_2;
import b.b.a.a.i.e_2;

import com.github.mikephil.charting.charts.PieChart;
import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws Dashboard.amountSummaryList as a pie chart; the "Claimed" entry becomes the centre text
 * instead of a slice.
 */
public class AmountSummaryFragment extends j {
	public PieChart chart;

	public int[] sliceColors;

	public AmountSummaryFragment() {
		sliceColors = new int[] { Color.rgb(225, 118, 10),
				Color.rgb(161, 101, 40), Color.rgb(186, 162, 62),
				Color.rgb(219, 76, 76) };
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lc_amount_summary,
				container, false);
		e();
		chart = (PieChart) view.findViewById(R.id.amountSummaryChart);

		chart.setBackgroundColor(Color.rgb(249, 249, 249));
		// The hole is half the chart radius and transparent, so the centre text sits on the
		// background colour.
		chart.setDrawHoleEnabled(true);
		chart.setHoleColorTransparent(true);
		chart.setHoleRadius(50f);
		chart.setRotationAngle(0);
		chart.setRotationEnabled(false);
		chart.setDrawCenterText(true);
		c_2 l = chart.getLegend();
		l.l = c_2.c_3.BELOW_CHART_CENTER;
		l.p=e_2.a(7f);
		l.q=e_2.a(5f);
		l.y=(true);

		List<String[]> amountsList = Dashboard.amountSummaryList;
		ArrayList<f_2> sliceEntries = new ArrayList<f_2>();
		ArrayList<String> xValues = new ArrayList<String>();
		// Each row is [label, amount]; rows whose amount does not parse are logged and skipped.
		for (int index = 0; index < (amountsList.size()); index++) {
			try {

                String key = amountsList.get(index)[0];
				float fcurrentVal = Float.parseFloat(
                        amountsList.get(index)[1]);
				if (key.equals(("Claimed")))
				{
                    // For example, an amount of 1250.5 shows as "Total Claimed" over "( 1250.5 )".
                    chart.setCenterText("Total Claimed" + "\n"+"( "+(String
                            .valueOf(fcurrentVal)+" )"));
				} else {
					// The row's position, not the slice count, goes with each value, leaving gaps
					// where Claimed or unparsed rows were.
					sliceEntries.add(new f_2(fcurrentVal,
                            index));
					xValues.add(key);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		i dataSet = new i((sliceEntries), (""));
		dataSet.q = (3f);
        dataSet.r = e_2.a(5f);
        dataSet.a = a_2.a(sliceColors);
        (chart).setDescription((""));
		d_2<i> data = new
				h((xValues), dataSet);
		data.a((11f));
		data.b((Color.WHITE));
		data.a(new PieValueFormatter("##.##"));
		chart.setData(data);

		chart.a(1500, 1500);
		(chart).invalidate();
		(chart).setDrawSliceText(false);

		return view;
	}
}
