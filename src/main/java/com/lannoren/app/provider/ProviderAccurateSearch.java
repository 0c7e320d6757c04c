/*
 * Runs the supplier search screen, which has two routes: a keyword search, and a field search by
 * trade type, delivery place and the chain 品名 → 制造商 → 型号. Each field row opens either a picker
 * dialog or a selection activity. Selection results come back through onActivityResult, which
 * stores value/id pairs and replaces placeholder labels with an empty value and id "-1". The
 * keyword button saves the keyword into a comma-joined history in preferences and opens
 * ProviderSearchFuzzy. The field search opens ProviderSearchDetail or ProviderSearchFuzzy
 * depending on what is filled. Trade-type labels become numeric kinds by their position in
 * provider_trade_mode, and a touch outside a focused EditText hides the keyboard.
 */
package com.lannoren.app.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.PreferenceUtils;
import com.lannoren.app.view.citylist.SelectPlace;
import com.lannoren.app.view.pinming.SelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 供应商界面 精准搜索类
 * */
public class ProviderAccurateSearch extends ToolBarActivity implements View.OnClickListener {

    private RelativeLayout provinceLayout;

    /**
     * Trade type for the field search, written by TradeTypePickCallback and read back by
     * doAccurateSearch.
     */
    TextView tradeTypeView;
    /**
     * Trade type for the keyword search, written by MainKindPickCallback and read only by
     * startSearch.
     */
    TextView mainKindView;
    private TextView provinceView, pmView, xhView, zzView;// 交货地点,品名,型号,制造商,
    private TextView keywordEdit;

    /**
     * Value/id pairs set by the selection screens. An id becomes "-1" when the returned label is a
     * placeholder, and doAccurateSearch also turns null or empty ids into "-1".
     */
    private String provinceValue,//省份
            provinceId, cityValue,//地区
            cityId, pmValue, pmId, zzValue, zzId, xhValue, xhId;
    /**
     * Labels shared by both trade-type pickers. Their order decides the kind numbers in
     * tradeTypeToKind.
     */
    private ArrayList<String> tradeModes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_accurate_search);
        getWindow().setBackgroundDrawable(null);

        initViews();
    }

    /**
     * Must run after provinceView has been looked up, which is why initViews calls it last. It
     * starts the place at province id "6" (广东) and city id "74" (东莞), so the field search has a
     * place even if the user never picks one.
     */
    private void initDefaults() {
        String[] trade_types = getResources().getStringArray(R.array.provider_trade_mode);
        Collections.addAll(tradeModes, trade_types);

        provinceId = "6";
        provinceValue = "广东";
        cityId = "74";
        cityValue = "东莞";
        provinceView.setText(provinceValue + " " + cityValue);
    }

    /**
     * All rows and both search buttons share this activity as their click listener, and onClick
     * tells them apart by view id.
     */
    private void initViews() {
        mainKindView = (TextView) findViewById(R.id.provider_main_kind);
        keywordEdit = (EditText) findViewById(R.id.et_provider_key);
        TextView keywordSearchBtn = (TextView) findViewById(R.id.tv_provider_search);//顶层搜索按钮

        tradeTypeView = (TextView) findViewById(R.id.tv_accurate_search_type);
        pmView = (TextView) findViewById(R.id.tv_accurate_search_pm);
        zzView = (TextView) findViewById(R.id.tv_accurate_search_zz);
        xhView = (TextView) findViewById(R.id.tv_accurate_search_xh);
        provinceView = (TextView) findViewById(R.id.tv_accurate_search_province);

        RelativeLayout tradeLayout = (RelativeLayout) findViewById(R.id.ly_accurate_search_type);
        RelativeLayout pmLayout = (RelativeLayout) findViewById(R.id.ly_accurate_search_pm);
        RelativeLayout zzLayout = (RelativeLayout) findViewById(R.id.ly_accurate_search_zz);
        RelativeLayout xhLayout = (RelativeLayout) findViewById(R.id.ly_accurate_search_xh);
        provinceLayout = (RelativeLayout) findViewById(R.id.ly_accurate_search_province);

        TextView searchBtn = (TextView) findViewById(R.id.btn_accurate_search);

        tradeLayout.setOnClickListener(this);
        pmLayout.setOnClickListener(this);
        zzLayout.setOnClickListener(this);
        xhLayout.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        mainKindView.setOnClickListener(this);

        keywordSearchBtn.setOnClickListener(this);

        initDefaults();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_provider_search:
                // saveSearchHistory trims the keyword but startSearch does not. Input made only of
                // spaces is therefore searched but not saved.
                saveSearchHistory();
                startSearch();
                break;
            case R.id.provider_main_kind:
                showMainKindDialog();
                break;

            case R.id.ly_accurate_search_type:
                showTradeTypeDialog();
                break;
            case R.id.ly_accurate_search_pm:
                openPmSelect();
                break;
            case R.id.ly_accurate_search_zz:
                openZzSelect();
                break;
            case R.id.ly_accurate_search_xh:
                openXhSelect();
                break;
            case R.id.ly_accurate_search_province:
                openProvinceSelect();
                break;
            case R.id.btn_accurate_search:
                doAccurateSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps at most six keywords, most recent first, stored as one comma-terminated string under
     * "provider_search_history". Nothing is stored when the trimmed input is empty.
     */
    private void saveSearchHistory() {
        //保存搜索记录
        String inputTxt = keywordEdit.getText().toString().trim();
        if (inputTxt.length() >= 1) {
            //获得原有的搜索记录
            String oldRecordsStr = PreferenceUtils.getString(ProviderAccurateSearch.this, "provider_search_history", "");
            // String.split drops trailing empty strings, so the comma after the last entry adds no
            // empty element.
            String[] oldRecords = oldRecordsStr.split(",");
            ArrayList<String> oldRecordsList = new ArrayList(Arrays.asList(oldRecords));
            if (oldRecordsList.size() > 0) {
                // Removes an existing copy so the keyword moves to the front instead of appearing
                // twice; only the first match is removed.
                for (int m = 0; m < oldRecordsList.size(); m++) {
                    String record = oldRecordsList.get(m);
                    if (inputTxt.equals(record)) {
                        oldRecordsList.remove(m);//有历史记录推到最前面
                        break;
                    }
                }
                // 最多存6条
                if (6 == oldRecordsList.size()) oldRecordsList.remove(5);
                // Example: with "a,b,c,d,e,f," stored, the keyword "g" drops f and gives
                // "g,a,b,c,d,e,". The keyword "c" removes c instead, leaving five entries, and
                // gives "c,a,b,d,e,f,".
                oldRecordsList.add(0, inputTxt);
            }
            // The else branch is reached only when the split produced no elements, for example
            // from a stored value made only of commas.
            if (oldRecordsList.size() > 0) { // 如果搜索记录不为空，取串给sp
                StringBuilder sb = new StringBuilder();
                for (int m = 0; m < oldRecordsList.size(); m++) {
                    sb.append(oldRecordsList.get(m) + ",");
                }
                PreferenceUtils.putString(ProviderAccurateSearch.this, "provider_search_history", sb.toString());
            } else {
                // 等于空表示没历史，new一个
                PreferenceUtils.putString(ProviderAccurateSearch.this, "provider_search_history", inputTxt + ",");
            }
        }
    }

    /**
     * Uses the same tradeModes list as showTradeTypeDialog, but the choice goes to mainKindView.
     */
    private void showMainKindDialog() {
        OptionPickerDialog dialog = new OptionPickerDialog(ProviderAccurateSearch.this, "贸易类型", new MainKindPickCallback
                (ProviderAccurateSearch.this));
        dialog.show();
        dialog.setData(tradeModes);
    }


    /**
     * Sends the untrimmed keyword with send_to 1 and the kind taken from mainKindView's label; the
     * kind is -1 while that label matches no trade mode. The return value is always false.
     */
    protected boolean startSearch() {
        String query = keywordEdit.getText().toString();
        if (!TextUtils.isEmpty(query)) {
            String typeTag = mainKindView.getText().toString();
            int sellType = tradeTypeToKind(typeTag);

            Intent intent = new Intent(this, ProviderSearchFuzzy.class);
            intent.putExtra("query", query);
            intent.putExtra("send_to", 1);
            intent.putExtra("kind", sellType);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(query)) {
                Toast.makeText(this, "搜索框为空", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }


    private void openProvinceSelect() {
        Intent intent = new Intent(this, SelectPlace.class);
        // Request code 52 shares the place branch of onActivityResult with 53.
        startActivityForResult(intent, 52);
    }

    private void openPmSelect() {
        Intent intent = new Intent(this, SelectActivity.class);
        intent.putExtra("from", 1);
        // Request code 1793 lands in the same onActivityResult branch as 1809 and 1810, which
        // rewrites all three product fields from the extras returned.
        startActivityForResult(intent, 1793);
    }

    /**
     * A manufacturer can be chosen only after a 品名, whose value and id are passed along; without
     * one, only a toast is shown.
     */
    private void openZzSelect() {
        if (pmValue != null && !pmValue.equals("")) {
            Intent intent = new Intent(this, SelectActivity.class);
            intent.putExtra("pmID", pmId);
            intent.putExtra("pmValue", pmValue);
            intent.putExtra("from", 3);
            startActivityForResult(intent, 1809);
        } else {
            Toast.makeText(this, "请先选择品名", Toast.LENGTH_SHORT).show();
        }
    }

    private void openXhSelect() {
        // A 型号 needs both 品名 and 制造商, and they are checked in that order, so the first missing one
        // is the one reported.
        if (pmValue != null && !pmValue.equals("")) {
            if (zzValue != null && !zzValue.equals("")) {
                Intent intent = new Intent(this, SelectActivity.class);
                intent.putExtra("pmID", pmId);
                intent.putExtra("pmValue", pmValue);
                intent.putExtra("zzValue", zzValue);
                intent.putExtra("zzID", zzId);
                intent.putExtra("from", 4);
                startActivityForResult(intent, 1810);
            } else {
                Toast.makeText(this, "请先选择制造商", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请先选择品名", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked: any non-null returned intent updates the fields, and a null
        // intent leaves them as they were.
        switch (requestCode) {
            case 53:
            case 52:// 省份/地区
            {
                if (intent != null) {
                    // A missing extra reads as null and is treated the same as the placeholder
                    // label. Either one clears that level to "" and "-1".
                    provinceValue = intent.getStringExtra("provinceValue");
                    provinceId = intent.getStringExtra("provinceID");
                    cityValue = intent.getStringExtra("cityValue");
                    cityId = intent.getStringExtra("cityID");
                    // 未选择时置为空
                    if (provinceValue == null || provinceValue.equals("省份")) {
                        provinceValue = "";
                        provinceId = "-1";
                    }
                    if (cityValue == null || cityValue.equals("地区")) {
                        cityValue = "";
                        cityId = "-1";
                    }
                    provinceView.setText(provinceValue + " " + cityValue);
                }
            }
            break;
            case 1793:// 品名
            case 1809:// 制造商
            case 1810:// 型号
            {
                if (intent != null) {
                    // All six product extras are read on each result. A result carrying no 制造商 or
                    // 型号 extras therefore clears those fields, so choosing a new 品名 resets the
                    // dependent choices unless the selection screen returns them.
                    pmValue = intent.getStringExtra("pmValue");
                    pmId = intent.getStringExtra("pmID");
                    zzValue = intent.getStringExtra("zzValue");
                    zzId = intent.getStringExtra("zzID");
                    xhValue = intent.getStringExtra("xhValue");
                    xhId = intent.getStringExtra("xhID");
                    // 未选择时置为空
                    if (pmValue == null || pmValue.equals("请选择品名")) {
                        pmValue = "";
                        pmId = "-1";
                    }
                    if (zzValue == null || zzValue.equals("请选择制造商")) {
                        zzValue = "";
                        zzId = "-1";
                    }
                    if (xhValue == null || xhValue.equals("请选择型号")) {
                        xhValue = "";
                        xhId = "-1";
                    }
                    pmView.setText(pmValue);
                    zzView.setText(zzValue);
                    xhView.setText(xhValue);
                }
            }
            break;
        }
    }

    /**
     * Maps by position, not by fixed text: entry 0 gives 0, entry 1 gives 2, entry 2 gives 1,
     * entry 3 gives 3, and anything else gives -1. Picking the second label therefore yields kind
     * 2. tradeModes needs at least as many entries as the comparisons reach, or get throws
     * IndexOutOfBoundsException.
     */
    private int tradeTypeToKind(String typeTag) {
        int sellType = -1;
        if (typeTag.equals(tradeModes.get(0))) {
            sellType = 0;
        } else if (typeTag.equals(tradeModes.get(1))) {
            sellType = 2;
        } else if (typeTag.equals(tradeModes.get(2))) {
            sellType = 1;
        } else if (typeTag.equals(tradeModes.get(3))) {
            sellType = 3;
        }
        return sellType;
    }

    private void doAccurateSearch() {
        String tradeType = tradeTypeView.getText().toString();
        int kind = tradeTypeToKind(tradeType);

        // After this normalisation the intents below never carry a null or empty id. The
        // normalised values stay in the fields for later searches.
        if (provinceId == null || provinceId.equals("")) {
            provinceId = "-1";
        }
        if (cityId == null || cityId.equals("")) {
            cityId = "-1";
        }
        if (pmId == null || pmId.equals("")) {
            pmId = "-1";
        }
        if (zzId == null || zzId.equals("")) {
            zzId = "-1";
        }
        if (xhId == null || xhId.equals("")) {
            xhId = "-1";
        }

        // Only kind 2 with both a 型号 and a city chosen goes to the detail screen. Example: pmId
        // "3", zzId "12", xhId "40" and cityId "74" give the id "3_12_40_74_0_" and a title built
        // from the three labels.
        if (kind == 2 && !xhId.equals("-1") && !cityId.equals("-1")) {
            Intent it = new Intent(this, ProviderSearchDetail.class);
            it.putExtra("kind", kind);
            it.putExtra("id", pmId + "_" + zzId + "_" + xhId + "_"
                    + cityId + "_0_");
            it.putExtra("title", pmValue + " " + zzValue + " " + xhValue);
            startActivity(it);
        } else {
            Intent it = new Intent(this, ProviderSearchFuzzy.class);
            it.putExtra("kind", kind);
            // send_to 3 marks the field search, while startSearch sends 1 for keywords. Only ids
            // are sent here; the labels are not.
            it.putExtra("send_to", 3);// 区分精准搜索和模糊搜索
            it.putExtra("province", provinceId);
            it.putExtra("city", cityId);
            it.putExtra("pm", pmId);
            it.putExtra("zz", zzId);
            it.putExtra("xh", xhId);
            startActivity(it);
        }
    }


    private void showTradeTypeDialog() {
        // The choice goes to tradeTypeView, which only doAccurateSearch reads.
        OptionPickerDialog dialog = new OptionPickerDialog(this, "贸易类型", new TradeTypePickCallback(this));
        dialog.show();
        dialog.setData(tradeModes);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Any open overflow menu is closed before the shared toolbar layout is inflated into the
        // toolbar and its title set from provider_search_title.
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView titleView = (TextView) toolbar.findViewById(R.id.tool_title);
        titleView.setText(getResources().getString(R.string.provider_search_title));
    }

    /**
     * Only ACTION_DOWN checks for the keyboard. Both of its branches still dispatch normally, so
     * hiding the keyboard never consumes the touch. Other actions go to the window first and then
     * to onTouchEvent, the same order Activity's own dispatch uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击输入框以外区域时隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null, and the window token is needed to hide the
                // keyboard, so both values are checked before the call.
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window. A null or non-EditText focus gives false, so the keyboard is left alone.
     * Example: a field at left 100 and width 200 counts x = 150 as inside, while x = 300 counts as
     * outside because the comparisons are strict.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击输入框
                return false;
            } else {
                return true;// 点击输入框以外区域
            }
        }
        return false;
    }

    /** Shows the trade type picked for the keyword search. */
    static class MainKindPickCallback implements OnMyItemSelected {
        private final ProviderAccurateSearch activity;

        MainKindPickCallback(ProviderAccurateSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChoose(String text) {
            activity.mainKindView.setText(text);
        }
    }

    /** Shows the trade type picked for the field search. */
    static class TradeTypePickCallback implements OnMyItemSelected {
        private final ProviderAccurateSearch activity;

        TradeTypePickCallback(ProviderAccurateSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChoose(String text) {
            activity.tradeTypeView.setText(text);
        }
    }
}
