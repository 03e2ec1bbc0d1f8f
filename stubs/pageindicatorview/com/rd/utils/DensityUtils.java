/*
 * Replacement for com.rd.utils.DensityUtils (the "PageIndicatorView" library, which no Maven registry
 * serves): dp to pixels with the display's density.
 */
package com.rd.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
}
