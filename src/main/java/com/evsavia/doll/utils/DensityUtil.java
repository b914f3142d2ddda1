/*
 * Returns the display height in pixels from the current display metrics.
 */
package com.evsavia.doll.utils;

import android.content.Context;

public class DensityUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
