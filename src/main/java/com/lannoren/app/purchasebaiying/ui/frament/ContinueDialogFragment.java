/*
 * Shows a fixed layout as a dialog without a title bar. No buttons, arguments or callbacks are set
 * up in this code.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lannoren.app.R;

public class ContinueDialogFragment extends DialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_cgby_dialog_continue, container);
    }
}
