/*
 * Edits a counter-offer. It fills price, quantity, validity time and pm from its arguments, lets
 * the user pick a validity time and, when g_type is 1, a container count, and checks the input
 * before handing it on. Taps go through onClick to the pickers, to submit or to dismiss, and
 * picker results write straight back into the views. submit reads the views and runs a chain of
 * checks that stops at the first failure with a toast. On success it calls the confirm listener
 * with the trimmed strings and closes. The arguments must be set before the view is created,
 * because initViews reads them.
 */
package com.lannoren.app.provider.fragment;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lannoren.app.R;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.utils.NumberChecker;
import com.lannoren.app.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ProviderMgrUpdateDialogFragment extends DialogFragment implements OnDateSetListener,
        View.OnClickListener {

    private EditText priceEdit;
    EditText numEdit;
    private TextView validateTimeView;
    TextView containerSlView;

    /**
     * Copied from the arguments in initViews. fPrice, sl, slLow and pmId are the limits submit
     * checks against, and containerSl2 is the per-container weight used by the container picker.
     */
    String price;
    String num;
    String containerSl;
    String validateTime;
    String containerSl2;
    String containerType;
    String place;
    String fPrice;
    String pm;
    String sl;
    String pmId;
    String slLow;

    /**
     * Stays null until setOnConfirmListener is called; with no listener, a submit that passes
     * every check neither reports nor closes.
     */
    private OnConfirmListener confirmListener = null;
    private ArrayList<String> containerCounts = new ArrayList<>();
    TimePickerDialog timePickerDialog;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the dialog window to the display's full width and keeps its current height;
        // this runs in onStart, after the dialog window exists.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feature is requested before inflation, because a dialog window accepts feature
        // requests only before its content is set.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_provider_mgr_update_dialog, container);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        priceEdit = (EditText)view.findViewById(R.id.replay_update_price);
        numEdit = (EditText)view.findViewById(R.id.replay_update_num);
        validateTimeView = (TextView)view.findViewById(R.id.replay_update_validate_time);
        containerSlView = (TextView)view.findViewById(R.id.replay_update_container_sl);
        TextView containerSl2View = (TextView)view.findViewById(R.id.tv_replay_update_container_sl);
        TextView tvContainerSl2View = (TextView)view.findViewById(R.id.id_replay_update_container_sl);
        TextView pmView = (TextView)view.findViewById(R.id.replay_update_pm);
        TextView submitView = (TextView)view.findViewById(R.id.submit);
        TextView cancelView = (TextView)view.findViewById(R.id.cancel);

        Bundle args = getArguments();
        if (args != null) {
            pm = args.getString("pm");
            num = args.getString("num");
            price = args.getString("price");
            validateTime = args.getString("validate_time");
            place = args.getString("place");
            int gType = args.getInt("g_type");
            fPrice = args.getString("f_price");
            sl = args.getString("sl");
            pmId = args.getString("pm_id");
            slLow = args.getString("sl_low");
            // g_type 1 switches to container mode: the container count and per-container weight
            // are shown, and the quantity field is locked against typing so that the container
            // picker sets it instead.
            if (gType == 1) {
                containerSl = args.getString("container_sl");
                containerSl2 = args.getString("container_sl2");
                containerType = args.getString("container_type");

                containerSl2View.setVisibility(View.VISIBLE);
                tvContainerSl2View.setVisibility(View.VISIBLE);
                containerSlView.setVisibility(View.VISIBLE);

                // Example: a container_sl of "2" shows as "2个柜", and submit later pulls the number
                // back out of this label.
                containerSlView.setText(containerSl +"个柜");
                containerSl2View.setText(containerSl2+"吨/"+ ContainerUtils.getContainerTypeName(containerType));
                numEdit.setEnabled(false);
            }
        }

        pmView.setText(pm);
        validateTimeView.setText(validateTime);
        numEdit.setText(num);
        priceEdit.setText(price);

        // All four clickable views share onClick, which dispatches on the view id.
        containerSlView.setOnClickListener(this);
        validateTimeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay_update_validate_time:
                // A fresh picker is built on every tap and then shown under the child fragment
                // manager.
                showTimePicker();
                timePickerDialog.show(getChildFragmentManager(), "year_month_day");
                break;
            case R.id.replay_update_container_sl:
                showContainerPicker();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    private void showContainerPicker() {
        // The list is cleared before it is refilled from the resource array, so reopening the
        // picker does not repeat the entries.
        containerCounts.clear();
        String[] countItems = getResources().getStringArray(R.array.container_count);
        Collections.addAll(containerCounts, countItems);
        showOptionDialog("柜货数量", containerCounts);
    }

    private void showOptionDialog(String title, ArrayList<String> options) {
        // The choice goes to ContainerCountListener, which writes into this dialog's views.
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(getActivity(), title, new ContainerCountListener(this));
        optionPickerDialog.show();
        optionPickerDialog.setOptions(options);
    }

    private void showTimePicker() {
        // Builds a picker with wheels from year down to minute. It reports back through onDateSet
        // on this fragment and is not shown here.
        timePickerDialog = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setThemeColor(R.color.timepicker_dialog_bg)
                .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
                .setWheelItemTextSize(12)
                .setCallBack(this)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // A time before now is rejected with a toast and the validity text keeps its old value;
        // otherwise the chosen instant replaces it in display format.
        if (DateUtils.isBeforeNow(DateUtils.toTimeString(millseconds))) {
            showToast("交货时间要在当前以后的时间");
        } else {
            validateTimeView.setText(DateUtils.toDisplayTime(Long.valueOf(millseconds)));
        }
    }

    @SuppressWarnings("ResourceType")
    private void submit() {
        // The checks read the views, not the argument fields, so typed edits and picker results
        // are what get validated. The order is: price, then quantity limits, then validity time.
        String price = priceEdit.getText().toString().trim();
        String num = numEdit.getText().toString().trim();
        String validateTime = validateTimeView.getText().toString().trim();
        // containerSl is whatever ParseUtils.extractNumber pulls out of the container label text.
        String containerSl = ParseUtils.extractNumber(containerSlView.getText().toString().trim());

        // 判断价格是否正确
        if (NumberChecker.isEmpty(price)) {
            showToast("请输入价格");
        } else if (!NumberChecker.isInRange(price, 3000d, 10000000)) {
            showToast(getResources().getString(R.string.provider_pub_gydj_range));
        } else if (!NumberChecker.isNotGreaterThan(price, fPrice)) {
            showToast("还盘价格不能大于供应价格");
        } else if (NumberChecker.isEmpty(num)) {
            showToast("请输入数量");
        } else if (Double.parseDouble(sl)<Double.parseDouble(num)) {
            // sl and slLow must hold numbers, because Double.parseDouble throws on null or
            // non-numeric text. A quantity above sl stops at this check.
            showToast("还盘数量要小于最大供应量");
        } else if (Double.parseDouble(slLow)>Double.parseDouble(num)) {
            // Example: slLow "1" with num "0.5" fails here, before the range checks run.
            showToast("还盘数量要大于最低供应量");
        } else if ((pmId.equals("35") || pmId.equals("37") || pmId.equals("38") || pmId.equals("39") || pmId.equals("43") || pmId.equals("44") || pmId.equals("45")) && !NumberChecker.isInRange(num,0.5d,1000d)) {//品名35,37,38,39,43,44,45不得低于0.5。
            // For the listed pmId values the quantity must lie in 0.5 to 1000. For example, pmId
            // "35" with num "0.3" stops here, while any other pmId with "0.3" goes on to the 0.1
            // to 1000 check below.
            showToast("此品名数量不得低于0.5吨,必须小于1000吨");
        } else if (!NumberChecker.isInRange(num,0.1d,1000d)) {
            showToast("此品名数量不得低于0.1吨,必须小于1000吨");
        } else if (NumberChecker.isEmpty(validateTime)) {
            showToast("请选择有效期");
        } else {
            // The listener receives price, quantity, validity text and container count in that
            // order. The host activity's window is then set to keep the soft keyboard hidden once
            // the dialog is gone.
            if (confirmListener != null) {
                confirmListener.onConfirm(price, num, validateTime, containerSl);
                dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /** The picked container count: shown, and the quantity becomes that many containers' weight. */
    static class ContainerCountListener implements OnMyItemSelected {
        private final ProviderMgrUpdateDialogFragment dialog;

        ContainerCountListener(ProviderMgrUpdateDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemChoose(String text) {
            dialog.containerSlView.setText(text);
            // The quantity becomes count times per-container weight. For example, a count of 3
            // with containerSl2 "25" writes "75.0", since the product is a double. containerSl2
            // must hold a number, and only g_type 1 fills it.
            dialog.numEdit.setText(String.valueOf(Integer.parseInt(ParseUtils.extractNumber(text))
                    * Double.parseDouble(dialog.containerSl2)));
        }
    }
}
