// Stand-in for MPAndroidChart 2.x ColorTemplate: colour helpers for data sets.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {

    /** The given colour ints as a list, in order. */
    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<Integer>();
        for (int color : colors) {
            result.add(color);
        }
        return result;
    }
}
