/*
 * Holds fixed map bounds built from two corner points, and a mutable static flag that starts
 * false.
 */
package app.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapConstants {
    public final static LatLngBounds INDIA_BOUNDS = new LatLngBounds(1,
            new LatLng(1, 23.63936, 68.14713), new LatLng(1, 28.20453, 97.34466));

    public static boolean enabled = false;
}
