// Stand-in for MPAndroidChart 2.x PieChart: a View that draws a PieData as slices (in the data set's
// colours, with the slice space between them) around an optional hole, with the value labels through
// the data's ValueFormatter, the centre text, the description and a legend below the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
    private PieData data;
    private final Legend legend = new Legend();
    private String description = "";
    private String centerText;
    private boolean drawHole = true;
    private boolean holeTransparent = false;
    private float holeRadiusPercent = 50f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    private boolean drawCenterText = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** A transparent hole shows the view's background; otherwise the hole is white. */
    public void setHoleColorTransparent(boolean enabled) {
        holeTransparent = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** Angle (degrees, clockwise from 3 o'clock) at which the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** Whether dragging may turn the pie; this stand-in never turns it on touch. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Whether each slice shows its x value (label) under its value. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
        invalidate();
    }

    /** The pie is drawn complete at once; the durations are not animated. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Lays the chart out again after its data changed. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static float baselineFor(Paint p, float centerY) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float offset = dp(8f);
        // With no data, this stub draws only the centre text and the description, whereas the
        // library draws its no-data message instead of the chart.
        PieDataSet dataSet = data == null ? null : data.getDataSet();
        List<String> xVals = data == null ? new ArrayList<String>() : data.getXVals();

        // Legend: one entry per x value, its colour box then its label; lines wrap when enabled.
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dp(11f));
        textPaint.setColor(Color.BLACK);
        float formSize = dp(8f);
        float formToText = dp(5f);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        float lineHeight = Math.max(formSize, textPaint.getFontSpacing());
        List<List<Integer>> lines = new ArrayList<List<Integer>>();
        List<Float> lineWidths = new ArrayList<Float>();
        if (dataSet != null) {
            List<Integer> line = null;
            float lineWidth = 0f;
            for (int i = 0; i < xVals.size(); i++) {
                float entryWidth = formSize + formToText + textPaint.measureText(String.valueOf(xVals.get(i)));
                if (line == null || (legend.isWordWrapEnabled()
                        && lineWidth + xSpace + entryWidth > width - 2 * offset)) {
                    line = new ArrayList<Integer>();
                    lines.add(line);
                    lineWidths.add(0f);
                    lineWidth = entryWidth;
                } else {
                    lineWidth += xSpace + entryWidth;
                }
                line.add(i);
                lineWidths.set(lines.size() - 1, lineWidth);
            }
        }
        float legendHeight = lines.isEmpty() ? 0f
                : lines.size() * lineHeight + (lines.size() - 1) * ySpace + offset;

        // The pie fills what is left above the legend, less the room for a selected slice's shift.
        float top = offset;
        float bottom = height - offset - legendHeight;
        float cx = width / 2f;
        float cy = (top + bottom) / 2f;
        // Here the shift only shrinks the radius, and no slice is ever highlighted or moved out,
        // whereas the library highlights a tapped slice and shifts it outward.
        float shift = dataSet == null ? 0f : dp(dataSet.getSelectionShift());
        float radius = Math.min(width - 2 * offset, bottom - top) / 2f - shift;
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;

        if (radius > 0 && dataSet != null) {
            List<Entry> entries = dataSet.getYVals();
            float total = dataSet.getYValueSum();
            RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            RectF inner = new RectF(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);
            float[] midAngles = new float[entries.size()];
            float angle = rotationAngle;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = total > 0 ? Math.abs(entries.get(i).getVal()) / total * 360f : 0f;
                midAngles[i] = angle + sweep / 2f;
                float space = sweep < 360f ? dataSet.getSliceSpace() : 0f;
                float drawn = sweep - space;
                if (drawn > 0) {
                    paint.setColor(dataSet.getColor(i));
                    Path path = new Path();
                    if (drawn >= 360f) {
                        path.addCircle(cx, cy, radius, Path.Direction.CW);
                        if (drawHole) {
                            path.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
                        }
                    } else if (drawHole) {
                        path.arcTo(outer, angle + space / 2f, drawn, true);
                        path.arcTo(inner, angle + space / 2f + drawn, -drawn);
                        path.close();
                    } else {
                        path.moveTo(cx, cy);
                        path.arcTo(outer, angle + space / 2f, drawn);
                        path.close();
                    }
                    canvas.drawPath(path, paint);
                }
                angle += sweep;
            }
            if (drawHole && !holeTransparent) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, holeRadius, paint);
            }

            // Values (and, if enabled, the slice's x value) at the middle of each slice's ring.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(data.getValueTextSize()));
            textPaint.setColor(data.getValueTextColor());
            float textRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.7f;
            for (int i = 0; i < entries.size(); i++) {
                double rad = Math.toRadians(midAngles[i]);
                float x = cx + (float) (textRadius * Math.cos(rad));
                float y = cy + (float) (textRadius * Math.sin(rad));
                String value = data.getValueFormatter().getFormattedValue(entries.get(i).getVal());
                int xIndex = entries.get(i).getXIndex();
                if (drawSliceText && xIndex >= 0 && xIndex < xVals.size()) {
                    float line = textPaint.getFontSpacing();
                    canvas.drawText(value, x, baselineFor(textPaint, y - line / 2f), textPaint);
                    canvas.drawText(String.valueOf(xVals.get(xIndex)), x, baselineFor(textPaint, y + line / 2f), textPaint);
                } else {
                    canvas.drawText(value, x, baselineFor(textPaint, y), textPaint);
                }
            }
        }

        // Centre text, one line per "\n", centred on the pie.
        if (drawCenterText && centerText != null && radius > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.BLACK);
            String[] parts = centerText.split("\n");
            float line = textPaint.getFontSpacing();
            float firstY = cy - line * (parts.length - 1) / 2f;
            for (int i = 0; i < parts.length; i++) {
                canvas.drawText(parts[i], cx, baselineFor(textPaint, firstY + i * line), textPaint);
            }
        }

        // Legend lines, each centred below the chart.
        float lineTop = bottom + offset;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dp(11f));
        textPaint.setColor(Color.BLACK);
        for (int l = 0; l < lines.size(); l++) {
            float x = (width - lineWidths.get(l)) / 2f;
            float centerY = lineTop + lineHeight / 2f;
            for (int i : lines.get(l)) {
                paint.setColor(dataSet.getColor(i));
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
                x += formSize + formToText;
                String label = String.valueOf(xVals.get(i));
                canvas.drawText(label, x, baselineFor(textPaint, centerY), textPaint);
                x += textPaint.measureText(label) + xSpace;
            }
            lineTop += lineHeight + ySpace;
        }

        // Description in the bottom right corner.
        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(Color.BLACK);
            canvas.drawText(description, width - offset, height - offset, textPaint);
        }
    }
}
