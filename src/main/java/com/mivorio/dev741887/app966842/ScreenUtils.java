/*
 * Screen lookups for the grid: a resource flag that turns column adaptation on or off, and the
 * display's shorter side in pixels.
 */
package com.mivorio.dev741887.app966842;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {}

    /**
     * Whether grids adapt their column count to the width, a setting of the app's resources.
     */
    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The pixel width that a suggested column count is laid out for: the screen's shorter side.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 720x1280 display gives 720 in both portrait and landscape, so the reference width does
        // not change when the device rotates.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
