package app.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Pie chart of Dashboard.lcSummaryList, where each entry is a String array with a label at index 0
 * and a numeric value at index 1.
 */
public class SummaryFragment extends a.b.f.a.j
{
    public PieChart chart;
    /**
     * Slice colours, in the order they are handed to the data set.
     */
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
    public View a(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        ArrayList<String> xaxis;
        View view = inflater.inflate(R.layout.fragment_lc_summary,container,false);
        e();
        chart = (PieChart) view.findViewById(R.id.totalSummaryChart);
        chart.setBackgroundColor(Color.rgb(249,249,249));
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        chart.setHoleRadius(50f);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setDrawCenterText(true);
        chart.getLegend().y = true;

        List arrayList = Dashboard.lcSummaryList;

        xaxis = new ArrayList<>();
        ArrayList<f_2> yaxis = new ArrayList<>();

        // An entry whose value does not parse is logged and dropped, and neither its label nor its
        // value is added.
        for(int x = 0; x < arrayList.size(); x++)
        {
            try
            {
                String status = ((String[]) arrayList.get(x))[0];
                float percent = Float.parseFloat(((String[]) arrayList.get(x))[1]);
                // The x index is the entry's position in lcSummaryList, even when earlier entries
                // were dropped.
                yaxis.add(new f_2(percent,x));
                xaxis.add(status);
            }
            catch(NumberFormatException nfe)
            {
                nfe.printStackTrace();
            }
        }

        i lcDataSet = new i(yaxis,"");
        lcDataSet.q = 3;
        lcDataSet.r = e_2.a(5f);
        lcDataSet.a = a_2.a(sliceColors);

        chart.setDescription("");
        chart.setCenterText("Lc Summary");
        d_2<i> lcData = new h(xaxis, lcDataSet);
        // "##.##" gives at most two decimals, e.g. 37.456 shows as "37.46"; zero or negative
        // values show nothing.
        lcData.a(new PieValueFormatter("##.##"));
        lcData.a(11f);
        lcData.b(Color.WHITE);
        chart.setData(lcData);
        chart.a(1500,1500);
        chart.f();
        chart.invalidate();
        chart.setDrawSliceText(false);

        return view;
    }
}
