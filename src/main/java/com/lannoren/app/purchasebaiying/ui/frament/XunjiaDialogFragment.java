/*
 * Dialog shown after an inquiry is sent. It builds its message from the "num" argument and wires
 * two buttons: one only closes the dialog, the other also finishes the hosting activity.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannoren.app.R;

public class XunjiaDialogFragment extends DialogFragment{

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // getArguments() must be non-null, so the dialog has to be created with arguments. A
        // missing "num" key reads as 0.
        int num = getArguments().getInt("num");

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_cgby_dialog_xunjia, container);

        String message="";
        // For example, num 5 picks the message that includes the count 5, while 0 or a negative
        // value picks the shorter message without a count.
        if(num>0)
            message="此询价已被推送给"+num+"家供应商，请耐心等待供应商报价！";
        else
            message="请耐心等待供应商报价！";

        TextView textView = (TextView) view.findViewById(R.id.succes_info);
        textView.setText(message);
        Button btnContinue = (Button) view.findViewById(R.id.btn_cgby_inquiry_continue);
        Button btnViewList = (Button) view.findViewById(R.id.btn_cgby_inquiry_view_list);
        btnContinue.setOnClickListener(new InquiryContinueListener(this));
        btnViewList.setOnClickListener(new InquiryViewListListener(this));

        return view;
    }

    /** 继续询价: back to the form. */
    static class InquiryContinueListener implements View.OnClickListener {
        private final XunjiaDialogFragment fragment;

        InquiryContinueListener(XunjiaDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }

    /** 查看询价列表: closes the form; the purchase hub then shows my inquiries. */
    static class InquiryViewListListener implements View.OnClickListener {
        private final XunjiaDialogFragment fragment;

        InquiryViewListListener(XunjiaDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
            // getActivity() must still return the host when the button is tapped, or this call
            // fails.
            fragment.getActivity().finish();
        }
    }
}
