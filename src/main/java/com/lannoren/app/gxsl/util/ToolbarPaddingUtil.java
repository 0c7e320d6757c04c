package com.lannoren.app.gxsl.util;

import android.content.Context;
import android.view.View;

/**
 * The height of a bar laid over the top of a list, which the list leaves free above its first row.
 */
public class ToolbarPaddingUtil {
    public static int getToolbarHeight(Context context, View toolbar) {
        // UNSPECIFIED in both directions gives the bar's natural height, even before any layout
        // pass.
        toolbar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return toolbar.getMeasuredHeight();
    }
}
