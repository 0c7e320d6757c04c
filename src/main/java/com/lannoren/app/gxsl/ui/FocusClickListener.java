package com.lannoren.app.gxsl.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A tap on a form row puts the cursor into the row's field and opens the keyboard; the rows of
 * the publish and edit forms extend it.
 */
class FocusClickListener implements View.OnClickListener {
    private final EditText edit;

    FocusClickListener(EditText edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        // Focus comes first, because showSoftInput only opens the keyboard for the view that has
        // focus.
        edit.requestFocus();
        // The cursor goes to the end, so typing adds to the existing text.
        edit.setSelection(edit.getText().length());
        ((InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
