/*
 * Dialog in which the user ticks one of two complaint reasons and submits. The choice goes out
 * through ComplainCallback as a type and a reason code. Both check boxes share one listener, which
 * keeps at most one ticked and tracks the reason; the submit listener reads the fields and closes
 * the dialog. setCallback has to be called before submit is tapped, or the choice goes nowhere.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannoren.app.R;

/**
 * @ Description 投诉
 */

public class ComplainDialogFragment extends DialogFragment {
    /**
     * Stays null until setCallback is called; submit then skips the call.
     */
    ComplainCallback callback = null;

    CheckBox priceNoRealCheck;
    CheckBox priceNoGoodsCheck;

    int complainType;
    /**
     * 0 while nothing is ticked, 1 for priceNoRealCheck and 2 for priceNoGoodsCheck.
     */
    int complainReason;
    private CompoundButton.OnCheckedChangeListener checkedListener = new ComplainCheckedListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar has to be dropped before the dialog gets its content, which is why this
        // runs in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_cgby_dialog_complain, container);
        TextView btnSubmit = (TextView) view.findViewById(R.id.bt_complain_submit);

        priceNoRealCheck = (CheckBox) view.findViewById(R.id.cb_price_no_real);
        priceNoGoodsCheck = (CheckBox) view.findViewById(R.id.cb_price_no_goods);
        // Always 1 in this dialog; only the reason varies.
        complainType = 1;

        priceNoRealCheck.setOnCheckedChangeListener(checkedListener);
        priceNoGoodsCheck.setOnCheckedChangeListener(checkedListener);

        btnSubmit.setOnClickListener(new ComplainSubmitListener(this));

        return view;
    }

    public void setCallback(ComplainCallback callback) {
        this.callback = callback;
    }

    /** The two reasons exclude each other; the ticked one is the reason. */
    static class ComplainCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final ComplainDialogFragment fragment;

        ComplainCheckedListener(ComplainDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                CompoundButton other = buttonView == fragment.priceNoRealCheck ? fragment.priceNoGoodsCheck : fragment.priceNoRealCheck;
                // This re-enters the listener for the other box with isChecked false. Because
                // buttonView is still ticked, the reason is not reset there, and it is then set on
                // the next line.
                other.setChecked(false);
                fragment.complainReason = buttonView == fragment.priceNoRealCheck ? 1 : 2;
            } else if (!fragment.priceNoRealCheck.isChecked() && !fragment.priceNoGoodsCheck.isChecked()) {
                fragment.complainReason = 0;
            }
        }
    }

    /** 提交: hands the complaint to the callback and closes. */
    static class ComplainSubmitListener implements View.OnClickListener {
        private final ComplainDialogFragment fragment;

        ComplainSubmitListener(ComplainDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.callback != null) {
                // A submit with nothing ticked still sends reason 0.
                fragment.callback.onComplain(fragment.complainType, fragment.complainReason);
            }
            // Closes whether or not a callback was set.
            fragment.dismiss();
        }
    }
}
