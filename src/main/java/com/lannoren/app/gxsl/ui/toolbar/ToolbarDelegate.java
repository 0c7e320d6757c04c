/*
 * Builds a vertical LinearLayout with the toolbar on top and the screen's inflated layout beneath
 * it, for the caller to use as the content view.
 */
package com.lannoren.app.gxsl.ui.toolbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.lannoren.app.R;

/**
 * Puts the toolbar above a screen's own layout.
 */
class ToolbarDelegate {
    private final LinearLayout contentView;
    private final Toolbar toolbar;

    ToolbarDelegate(Activity activity, int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Inflating with the parent but without attaching gives the toolbar LinearLayout params
        // from its XML before it is added.
        toolbar = (Toolbar) inflater.inflate(R.layout.toolbar, contentView, false);
        contentView.addView(toolbar);
        View userView = inflater.inflate(layoutResID, contentView, false);
        // Height 0 with weight 1 makes the screen's layout fill all the space the toolbar leaves.
        contentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    Toolbar getToolbar() {
        return toolbar;
    }

    View getContentView() {
        return contentView;
    }
}
