package app.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

// Formats positive slice values with the given pattern; other values are left blank.
public class PieValueFormatter implements ValueFormatter
{
    public DecimalFormat format;

    public PieValueFormatter(String pattern)
    {
          format = new DecimalFormat(pattern);
    }

    @Override
    public String getFormattedValue(float value)
    {
        // Zero-valued slices get no label, so empty slices show no "0" text.
        if(value > 0)
          return format.format(value);
        else
          return "";
    }
}
