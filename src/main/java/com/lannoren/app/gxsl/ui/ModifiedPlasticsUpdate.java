/*
 * Loads an entry's current values from the server, lets the user change them through edit fields,
 * option pickers and two picker screens, and sends the whole form back with updateDetail. onCreate
 * reads the ids from the intent, binds the views and fills the option lists, and only then starts
 * the detail load, whose callback writes into the views bound earlier. The maker and model ids and
 * names live in fields that both the detail callback and the maker/model screen's result set. Both
 * submit and that result turn a placeholder or missing name into an empty name with id -1. Static
 * callback and listener classes keep a reference to the activity and write its fields directly.
 */
package com.lannoren.app.gxsl.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.view.pinming.SelectActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Edit form for one existing supply entry, identified by gx_id; pmID gates the maker/model
 * picker.
 */
public class ModifiedPlasticsUpdate extends ToolBarActivity implements View.OnClickListener{

    /**
     * Entry id, used as the key of the detail load and sent back with the update.
     */
    private String gxId;
    /**
     * Product-name id, passed on to the maker/model screen; when absent or -1 that screen cannot
     * be opened.
     */
    private String pmId;
    private String pmValue;
    /**
     * Current maker and model choice, set by the detail load or the maker/model screen and
     * normalised again just before submit.
     */
    String modelId;
    String modelName;
    String makerId;
    String makerName;
    EditText txEdit;
    EditText keyEdit;
    EditText yhalEdit;
    EditText yxsylEdit;
    EditText priceEdit;
    TextView compareView;
    TextView jcView;
    TextView flView;
    TextView flBlView;
    TextView djView;

    private RelativeLayout compareLayout;
    private RelativeLayout jcLayout;
    private RelativeLayout flLayout;
    private RelativeLayout flBlLayout;
    private RelativeLayout djLayout;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Picker choices, filled once by loadOptions before any picker can open.
     */
    private ArrayList<String> jcOptions = new ArrayList<>();
    private ArrayList<String> flBlOptions = new ArrayList<>();
    private ArrayList<String> djOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_update);
        getWindow().setBackgroundDrawable(null);
        Intent intent = getIntent();
        gxId = intent.getStringExtra("gx_id");
        pmId = intent.getStringExtra("pmID");
        pmValue = intent.getStringExtra("pmValue");
        // The views must be bound before loadDetail, because its callback writes straight into
        // them.
        initViews();
        loadOptions();
        showProgress();
        loadDetail();
    }

    private void loadDetail(){
        ApiClient.getInstance().loadSupplyDetail(gxId, new DetailCallback(this));

    }

    private void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void initViews(){
        txEdit = (EditText) findViewById(R.id.tv_gxsl_pub_tx);
        keyEdit = (EditText) findViewById(R.id.tv_gxsl_pub_key);
        yhalEdit = (EditText) findViewById(R.id.tv_gxsl_pub_yhal);
        yxsylEdit = (EditText) findViewById(R.id.tv_gxsl_pub_yxsyl);
        priceEdit = (EditText) findViewById(R.id.tv_gxsl_pub_price);
        compareView = (TextView) findViewById(R.id.tv_gxsl_pub_compare);
        jcView = (TextView) findViewById(R.id.tv_gxsl_pub_jc);
        flView = (TextView) findViewById(R.id.tv_gxsl_pub_fl);
        flBlView = (TextView) findViewById(R.id.tv_gxsl_pub_fl_bl);
        djView = (TextView) findViewById(R.id.tv_gxsl_pub_dj);

        compareLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_compare);
        jcLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_jc);
        flLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_fl);
        flBlLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_fl_bl);
        djLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_dj);
        confirmButton = (Button) findViewById(R.id.bottom_btn_left);
        cancelButton = (Button) findViewById(R.id.bottom_btn_right);
        confirmButton.setText("修  改");
        cancelButton.setText("取  消");

        compareLayout.setOnClickListener(this);
        jcLayout.setOnClickListener(this);
        flLayout.setOnClickListener(this);
        flBlLayout.setOnClickListener(this);
        djLayout.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Tapping the row around each edit field hands that field to a FocusClickListener
        // subclass.
        RelativeLayout txLayout = (RelativeLayout) findViewById(R.id.rl_gxsl_pub_tx);
        RelativeLayout keyLayout = (RelativeLayout) findViewById(R.id.rl_gxsl_pub_key);
        RelativeLayout yhalLayout = (RelativeLayout) findViewById(R.id.rl_gxsl_pub_yhal);
        RelativeLayout sylLayout = (RelativeLayout) findViewById(R.id.rl_gxsl_pub_syl);
        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.rl_gxsl_pub_price);

        txLayout.setOnClickListener(new TxClickListener(this));
        keyLayout.setOnClickListener(new KeyClickListener(this));
        yhalLayout.setOnClickListener(new YhalClickListener(this));
        sylLayout.setOnClickListener(new SylClickListener(this));
        priceLayout.setOnClickListener(new PriceClickListener(this));

    }

    private void loadOptions(){
        String[] jcTypes = getResources().getStringArray(R.array.jc_type);
        Collections.addAll(jcOptions, jcTypes);

        String[] djTypes = getResources().getStringArray(R.array.dj_type);
        Collections.addAll(djOptions, djTypes);

        // The ratio options are the strings 1 to 100.
        for (int i = 1; i <= 100; i++){
            flBlOptions.add(i + "");
        }
    }

    private void validateAndSubmit(){
        String jc = jcView.getText().toString().trim();
        // Turns the category text back into a code: 正牌新料 gives 1, 再生塑料 gives 2, and any other
        // text, an empty field included, gives 3.
        jc = jc.equals("正牌新料") ? "1" :
                jc.equals("再生塑料") ? "2" : "3";

        String fl = flView.getText().toString().trim();
        String flbl = flBlView.getText().toString().trim();
        String dj = djView.getText().toString().trim();
        String tx = txEdit.getText().toString().trim();
        String key = keyEdit.getText().toString().trim();
        String yhal = yhalEdit.getText().toString().trim();
        String syl = yxsylEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();

        // Only the grade and the price are required; the other fields are sent as typed, even when
        // empty.
        if (dj == null || dj.equals("")){
            showToast("请填写等级");
            return;
        }

        if (price == null || price.equals("")){
            showToast("请填写价格");
            return;
        }
        submitUpdate(jc, fl, flbl, dj, tx, key, yhal, syl, price);
    }

    private void submitUpdate(String jc, String fl, String flbl, String dj, String tx, String key, String yhal, String syl, String price){
        SharedPreferences preferences = getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String session = preferences.getString("sessionid", "");

        // A missing or placeholder name becomes an empty name with id -1, so an untouched maker
        // label sends makerName empty and makerId -1.
        if (makerName == null || makerName.equals("请选择制造商")){
            makerName = "";
            makerId = "-1";
        }
        if (modelName == null || modelName.equals("请选择型号")){
            modelName = "";
            modelId = "-1";
        }


        // All fields go out in one call, and UpdateCallback handles the result.
        ApiClient.getInstance().updateDetail(uid, session, gxId, makerId, modelId,
                makerName, modelName, price, syl, jc, dj, yhal, tx, key, fl, flbl, new UpdateCallback(this));
    }

    private void openSelectActivity(){
        Intent intent = new Intent(this, SelectActivity.class);
        // The select screen receives from set to 2 plus the current product-name id and value.
        intent.putExtra("from", 2);
        intent.putExtra("pmID", pmId);
        intent.putExtra("pmValue", pmValue);
        // Request codes 1795–1799 tell results apart: 1798 maker/model, 1796 fl, and
        // 1795/1797/1799 are picker codes passed to OptionPickCallback.
        startActivityForResult(intent, 1798);
    }

    private void openFlActivity(){
        Intent intent = new Intent(this, FlActivity.class);
        startActivityForResult(intent, 1796);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, the current maker/model choice and its label stay unchanged.
        if (requestCode == 1798){
            if (data != null){
                makerName = data.getStringExtra("zzValue");
                makerId = data.getStringExtra("zzID");
                modelName = data.getStringExtra("xhValue");
                modelId = data.getStringExtra("xhID");
                if (makerName == null || makerName.equals("请选择制造商")){
                    makerName = "";
                    makerId = "-1";
                }
                if (modelName == null || modelName.equals("请选择型号")){
                    modelName = "";
                    modelId = "-1";
                }
                // Shows "maker model"; if both were cleared the text is a single space.
                compareView.setText(makerName + " " + modelName);
            }
        }else if (requestCode == 1796){
            if (data != null){
                String flName = data.getStringExtra("flName");
                flView.setText(flName);
            }
        }
    }

    /**
     * requestCode is never sent to another activity here; it only tells OptionPickCallback which
     * field gets the chosen text.
     */
    private void showPicker(final String title, ArrayList<String> options, int requestCode){
        OptionPickerDialog pickerDialog = new OptionPickerDialog(this, title, new OptionPickCallback(this, requestCode));
        pickerDialog.show();
        pickerDialog.setOptions(options);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ly_gxsl_pub_compare:
                // pmId "-1" or absent means no product name, and the maker/model picker is
                // blocked.
                if (pmId == null || pmId.equals("-1")){
                    showToast("请先选择品名");
                    return;
                }
                openSelectActivity();
                break;
            case R.id.ly_gxsl_pub_jc:
                showPicker(getResources().getString(R.string.gxsl_pub_jc), jcOptions, 1795);
                break;
            case R.id.ly_gxsl_pub_fl:
                openFlActivity();
                break;
            case R.id.ly_gxsl_pub_fl_bl:
                showPicker(getResources().getString(R.string.gxsl_pub_fl_bl), flBlOptions, 1797);
                break;
            case R.id.ly_gxsl_pub_dj:
                showPicker(getResources().getString(R.string.gxsl_pub_dj), djOptions, 1799);
                break;
            // Confirm validates and then submits; cancel closes the form without sending anything.
            case R.id.bottom_btn_left:
                validateAndSubmit();
                break;
            case R.id.bottom_btn_right:
                //取消
                finish();
                break;
        }
    }

    @Override
    public void setupToolbar(Toolbar bar){
        super.setupToolbar(bar);
        bar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, bar);
        TextView title = (TextView)bar.findViewById(R.id.tool_title);
        // Uses the model name passed in as xh for the title and hides the toolbar's text button.
        title.setText(getIntent().getStringExtra("xh"));
        TextView button = (TextView)bar.findViewById(R.id.id_txt_btn);
        button.setVisibility(View.GONE);
    }

    /**
     * Each of these five listeners just binds one edit field to FocusClickListener, so initViews
     * builds them only after the fields are assigned.
     */
    static class TxClickListener extends FocusClickListener {
        TxClickListener(ModifiedPlasticsUpdate activity) {
            super(activity.txEdit);
        }
    }

    static class KeyClickListener extends FocusClickListener {
        KeyClickListener(ModifiedPlasticsUpdate activity) {
            super(activity.keyEdit);
        }
    }

    static class YhalClickListener extends FocusClickListener {
        YhalClickListener(ModifiedPlasticsUpdate activity) {
            super(activity.yhalEdit);
        }
    }

    static class SylClickListener extends FocusClickListener {
        SylClickListener(ModifiedPlasticsUpdate activity) {
            super(activity.yxsylEdit);
        }
    }

    static class PriceClickListener extends FocusClickListener {
        PriceClickListener(ModifiedPlasticsUpdate activity) {
            super(activity.priceEdit);
        }
    }

    /** Puts the option picked for req 1795 (jc), 1797 (additive ratio) or 1799 (grade) into its field. */
    static class OptionPickCallback implements OnMyItemSelected {
        private final ModifiedPlasticsUpdate activity;
        private final int req;

        OptionPickCallback(ModifiedPlasticsUpdate activity, int req) {
            this.activity = activity;
            this.req = req;
        }

        /**
         * Any req other than 1795 or 1797 writes to the grade field.
         */
        @Override
        public void onItemChoose(String text) {
            (req == 1795 ? activity.jcView : req == 1797 ? activity.flBlView : activity.djView).setText(text);
        }
    }

    /** Fills the form, and the maker and model it keeps, from the entry. */
    static class DetailCallback extends ApiCallback<BaseEntity<SupplierInfo>> {
        private final ModifiedPlasticsUpdate activity;

        DetailCallback(ModifiedPlasticsUpdate activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(BaseEntity<SupplierInfo> entity) {
            SupplierInfo info = entity.data;
            activity.hideProgress();
            // The maker and model ids and names are stored as well as shown, so an unchanged form
            // submits the loaded values.
            activity.makerId = info.zz_id;
            activity.makerName = info.zz_name;
            activity.modelId = info.xh_id;
            activity.modelName = info.xh_name;
            activity.compareView.setText(info.zz_name + " " + info.xh_name);
            // jc is read as a 1-based code, so jc 2 shows element 1 of jc_type; this is the
            // reverse of the text-to-code mapping in validateAndSubmit.
            activity.jcView.setText(activity.getResources().getStringArray(R.array.jc_type)[Integer.parseInt(info.jc) - 1]);
            activity.flView.setText(info.fl);
            activity.flBlView.setText(info.fl_bl);
            activity.djView.setText(info.dj);
            activity.txEdit.setText(info.tx);
            activity.keyEdit.setText(info.key);
            activity.yhalEdit.setText(info.yhal);
            activity.yxsylEdit.setText(info.yxsyl);
            activity.priceEdit.setText(info.price);
        }

        @Override
        protected void onFail(String msg) {
            // A failed load hides the progress and shows the message, and the form stays open with
            // its fields unfilled.
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    /** A changed entry closes the form with "update" for the management list. */
    static class UpdateCallback extends ApiCallback<BaseEntity<String>> {
        private final ModifiedPlasticsUpdate activity;

        UpdateCallback(ModifiedPlasticsUpdate activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(BaseEntity<String> entity) {
            // The server message is toasted in both cases; only a true status sets the result and
            // closes the form.
            activity.hideProgress();
            activity.showToast(entity.errorMessage);
            if (entity.status) {
                activity.setResult(RESULT_OK, new Intent().putExtra("update", true));
                activity.finish();
            }
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            activity.showToast(msg);
        }
    }
}
