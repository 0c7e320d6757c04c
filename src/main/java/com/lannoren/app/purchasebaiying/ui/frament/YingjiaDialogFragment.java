/*
 * Dialog in which the user types a price. Optional arguments fill in an info line and the price
 * unit. Submit hands the trimmed text to YingjiaCallback and closes the dialog; cancel only closes
 * it.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoren.app.R;

/**
 * @ Description 应价弹窗
 */

public class YingjiaDialogFragment extends DialogFragment {
    /**
     * Stays null until setCallback is called; submit then closes without passing the price on.
     */
    YingjiaCallback callback = null;

    EditText priceEdit;
    /**
     * The last submitted text, set just before the callback runs.
     */
    String priceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_cgby_dialog_yingjia, container);
        Bundle args = getArguments();
        // Without arguments, the info text and the unit label keep what the layout defines.
        if (args != null) {
            String num = args.getString("num");
            String min_price = args.getString("min_price");
            // An absent or empty min_price is shown as "0.0".
            if(min_price == null || min_price.equals(""))
                min_price = "0.0";

            String is_xunpan = args.getString("is_xunpan");

            String yingjia_type;
            // "1".equals(...) is false for null, so a missing is_xunpan picks the second label.
            if("1".equals(is_xunpan)){
                yingjia_type = "应盘（可交易）";
            }else{
                yingjia_type = "报价";
            }
            String trade_type = args.getString("trade_type");
            String price_unit;

            // trade_type "1" picks R.string.price_unit; any other value, null included, picks
            // R.string.us_unit. The chosen unit appears both in the info line and beside the price
            // field.
            if("1".equals(trade_type)){
                price_unit = getActivity().getResources().getString(R.string.price_unit);
            }else{
                price_unit = getActivity().getResources().getString(R.string.us_unit);
            }
            // A null or "0" num picks the text without a lowest price. Any other value, for
            // example "3", also adds min_price and the unit.
            if ( num==null || num.equals("0")) {
                //无报价
                TextView textView = (TextView) view.findViewById(R.id.deal_info);
                textView.setText("请根据实际情况回复可成交价格，如若被投诉系统将不再推送,目前已有"+num+"家供应商"+yingjia_type);
            } else {
                //有报价
                TextView textView = (TextView) view.findViewById(R.id.deal_info);
                textView.setText("请根据实际情况回复可成交价格，如若被投诉系统将不再推送。目前已有"+num+"家供应商"
                        +yingjia_type+"，最低报价："+min_price+price_unit);

            }

            TextView unitView = (TextView) view.findViewById(R.id.tv_cgby_yingjia_price);
            unitView.setText(price_unit);

        }
        priceEdit = (EditText) view.findViewById(R.id.et_cgby_yingjia_price);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btn_cgby_yingjia_submit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cgby_yingjia_cancel);
        btnSubmit.setOnClickListener(new YingjiaSubmitListener(this));
        btnCancel.setOnClickListener(new YingjiaCancelListener(this));

        return view;
    }

    public void setCallback(YingjiaCallback callback) {
        this.callback = callback;
    }

    /** 提交: hands the typed price to the callback and closes. */
    static class YingjiaSubmitListener implements View.OnClickListener {
        private final YingjiaDialogFragment fragment;

        YingjiaSubmitListener(YingjiaDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The text is trimmed but not checked, so the callback can receive an empty string.
            fragment.priceText = fragment.priceEdit.getText().toString().trim();
            if (fragment.callback != null) {
                fragment.callback.onPrice(fragment.priceText);
            }
            // Closes even when no callback is set.
            fragment.dismiss();
        }
    }

    /**
     * Closes the dialog without calling the callback, so the caller gets no signal on cancel.
     */
    static class YingjiaCancelListener implements View.OnClickListener {
        private final YingjiaDialogFragment fragment;

        YingjiaCancelListener(YingjiaDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }
}
