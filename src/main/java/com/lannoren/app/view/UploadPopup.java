package com.lannoren.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lannoren.app.R;

/**
 * The photo source chooser: a popup with pick-photo ({@code R.id.pick_photo}), camera
 * ({@code R.id.take_photo}) and cancel ({@code R.id.btn_cancel}) buttons, whose clicks go to the
 * caller's listener.
 */
public class UploadPopup extends PopupWindow {

    public UploadPopup(Activity activity, View.OnClickListener listener) {
        // The content is inflated with no parent. The popup is full width, as tall as its content,
        // and focusable so it takes key events.
        super(activity.getLayoutInflater().inflate(R.layout.upload_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // All three buttons share the caller's one listener, which has to tell them apart by view
        // id.
        view.findViewById(R.id.pick_photo).setOnClickListener(listener);
        view.findViewById(R.id.take_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        // A background lets a touch outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
