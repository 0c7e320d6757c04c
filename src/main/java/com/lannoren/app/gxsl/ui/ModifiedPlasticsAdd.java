/*
 * Collects a new supply through a form and publishes it with ApiClient.publishSupply. Product name
 * and comparison product come from SelectActivity, the producer from ProductActivity and the
 * additive from FlActivity, each returned through onActivityResult by request code. The jc,
 * additive ratio and grade fields come from OptionPickerDialog, whose OptionPickCallback writes
 * the picked text into the field chosen by req. The comparison and producer pickers do not open
 * until a product name is chosen, and submit checks the required fields in turn before publishing.
 * On success PublishCallback returns "pub" to ModifiedPlasticManageMain and closes the form.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.view.ProductActivity;
import com.lannoren.app.view.pinming.SelectActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ModifiedPlasticsAdd extends ToolBarActivity implements View.OnClickListener {
  private RelativeLayout pmLayout, compareLayout, productLayout, jcLayout, flLayout, flBlLayout, djLayout;
  private TextView pmText, compareText, productText, flText;
  TextView jcText, flBlText, djText;
  EditText xhEdit, txEdit, keyEdit, yhalEdit, yxsylEdit, priceEdit;
  private Button publishButton, cancelButton;
  private ArrayList<String> jcOptions = new ArrayList<>();
  private ArrayList<String> flBlOptions = new ArrayList<>();
  private ArrayList<String> djOptions = new ArrayList<>();
  /**
   * Written only in onActivityResult: pm, zz and xh values by the name and comparison pickers, pro
   * values by the producer picker. Each stays null until its picker returns data.
   */
  private String pmId, pmValue, proId, proName, zzId, zzValue, xhId, xhValue;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modified_plastics_add);
    this.getWindow().setBackgroundDrawable(null);
    initViews();
    // Must run after initViews, because it writes the default into jcText.
    loadOptions();
  }

  private void initViews() {
    xhEdit = (EditText) findViewById(R.id.tv_gxsl_pub_xh);
    txEdit = (EditText) findViewById(R.id.tv_gxsl_pub_tx);
    keyEdit = (EditText) findViewById(R.id.tv_gxsl_pub_key);
    yhalEdit = (EditText) findViewById(R.id.tv_gxsl_pub_yhal);
    yxsylEdit = (EditText) findViewById(R.id.tv_gxsl_pub_yxsyl);
    priceEdit = (EditText) findViewById(R.id.tv_gxsl_pub_price);
    pmText = (TextView) findViewById(R.id.tv_gxsl_pub_pm);
    compareText = (TextView) findViewById(R.id.tv_gxsl_pub_compare);
    productText = (TextView) findViewById(R.id.tv_gxsl_pub_product);
    jcText = (TextView) findViewById(R.id.tv_gxsl_pub_jc);
    flText = (TextView) findViewById(R.id.tv_gxsl_pub_fl);
    flBlText = (TextView) findViewById(R.id.tv_gxsl_pub_fl_bl);
    djText = (TextView) findViewById(R.id.tv_gxsl_pub_dj);
    pmLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_pm);
    compareLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_compare);
    productLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_product);
    jcLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_jc);
    flLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_fl);
    flBlLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_fl_bl);
    djLayout = (RelativeLayout) findViewById(R.id.ly_gxsl_pub_dj);
    publishButton = (Button) findViewById(R.id.bottom_btn_left);
    cancelButton = (Button) findViewById(R.id.bottom_btn_right);
    publishButton.setText("发  布");
    cancelButton.setText("取  消");
    pmLayout.setOnClickListener(this);
    compareLayout.setOnClickListener(this);
    productLayout.setOnClickListener(this);
    jcLayout.setOnClickListener(this);
    flLayout.setOnClickListener(this);
    flBlLayout.setOnClickListener(this);
    djLayout.setOnClickListener(this);
    publishButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    ((RelativeLayout) findViewById(R.id.rl_gxsl_pub_xh)).setOnClickListener(new ProductSpecClickListener(this));
    ((RelativeLayout) findViewById(R.id.rl_gxsl_pub_tx)).setOnClickListener(new TxClickListener(this));
    ((RelativeLayout) findViewById(R.id.rl_gxsl_pub_key)).setOnClickListener(new KeyClickListener(this));
    ((RelativeLayout) findViewById(R.id.rl_gxsl_pub_yhal)).setOnClickListener(new YhalClickListener(this));
    ((RelativeLayout) findViewById(R.id.rl_gxsl_pub_syl)).setOnClickListener(new SylClickListener(this));
    ((RelativeLayout) findViewById(R.id.rl_gxsl_pub_price)).setOnClickListener(new PriceClickListener(this));
  }

  /**
   * Fills the three option lists once; jcText starts on the first jc_type entry, so jc has a value
   * even if the user never opens that dialog.
   */
  private void loadOptions() {
    String[] jcArray = getResources().getStringArray(R.array.jc_type);
    Collections.addAll(jcOptions, jcArray);

    String[] djArray = getResources().getStringArray(R.array.dj_type);
    Collections.addAll(djOptions, djArray);


    // Additive ratio choices are the strings "1" to "100".
    for (int i = 1; i <= 100; i++) {
      flBlOptions.add("" + i);
    }

    //default
    jcText.setText(jcOptions.get(0));
  }

  /**
   * Reads and trims every field, maps the producer and jc labels to the codes the request sends,
   * and stops at the first missing required field in the order name, producer, model, grade,
   * price; tx, key, yhal, yxsyl and the additive may be empty.
   */
  private void submit() {
    String originStr = productText.getText().toString().trim();
    // Any producer text other than "自产", an empty field included, is sent as "2".
    String origin = originStr.equals("自产") ? "0" : "2";

    String jcStr = jcText.getText().toString().trim();
    // "正牌新料" maps to "1" and "再生塑料" to "2"; every other text, the remaining jc_type entries
    // included, maps to "3".
    String jc = jcStr.equals("正牌新料") ? "1" : jcStr.equals("再生塑料") ? "2" : "3";

    String fl = flText.getText().toString().trim();

    String flBl = flBlText.getText().toString().trim();
    String xh = xhEdit.getText().toString().trim();
    String dj = djText.getText().toString().trim();
    String tx = txEdit.getText().toString().trim();
    String key = keyEdit.getText().toString().trim();
    String yhal = yhalEdit.getText().toString().trim();
    String yxsyl = yxsylEdit.getText().toString().trim();
    String price = priceEdit.getText().toString().trim();

    // An unpicked additive ratio is sent as "0".
    if (flBl == null || flBl.equals("")) {
      flBl = "0";
    }
    // pmId is null before the first pick, and onActivityResult turns an unchosen name into "-1".
    if (pmId == null || pmId.equals("") || pmId.equals("-1")) {
      showToast("请先选择品名");
      return;
    }

    if (proId == null || proId.equals("")) {
      showToast("请选择生产商");
      return;
    }
    if (xh == null || xh.equals("")) {
      showToast("请填写型号");
      return;
    }
    if (dj == null || dj.equals("")) {
      showToast("请填写等级");
      return;
    }
    if (price == null || price.equals("")) {
      Toast.makeText(this, "请填写价格", Toast.LENGTH_SHORT).show();
      return;
    }

    // PublishCallback hides this progress view on both success and failure.
    showProgress();
    publish(origin, jc, fl, flBl, xh, dj, tx, key, yhal, yxsyl, price);
  }


  private void publish(String origin, String jc, String fl, String flBl, String xh, String dj, String tx, String key, String yhal, String yxsyl, String price) {
    SharedPreferences preferences = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
    int uid = preferences.getInt("uid", 0);
    String sessionId = preferences.getString("sessionid", "");
    // After a name pick, comparison parts the user did not choose go out as "" and "-1"; if that
    // picker has never returned data they are still null.
    ApiClient.getInstance().publishSupply(uid, sessionId, pmId, pmValue, origin, proId, proName, xh, zzId, xhId, zzValue, xhValue, price, yxsyl, jc, dj, yhal, tx, key, fl, flBl, new PublishCallback(this));
  }

  /**
   * Both pickers use SelectActivity: "from" 1 with request 1793 picks the name, and "from" 2 with
   * request 1798 also sends the current name. onActivityResult handles the two the same way.
   */
  private void openProductNamePicker() {
    Intent intent = new Intent(this, SelectActivity.class);
    intent.putExtra("from", 1);
    startActivityForResult(intent, 1793);
  }

  private void openCompareProductPicker() {
    Intent intent = new Intent(this, SelectActivity.class);
    intent.putExtra("from", 2);
    intent.putExtra("pmID", pmId);
    intent.putExtra("pmValue", pmValue);
    startActivityForResult(intent, 1798);
  }

  private void openProductPicker() {
    Intent intent = new Intent(this, ProductActivity.class);
    intent.putExtra("pmID", pmId);
    // The module value 26 is passed through unchanged.
    intent.putExtra("module", 26);
    startActivityForResult(intent, 1794);
  }


  private void openFlPicker() {
    Intent intent = new Intent(this, FlActivity.class);
    startActivityForResult(intent, 1796);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a non-null Intent is required; the result code is not checked. Each of these results
    // overwrites all six name and comparison fields.
    if (requestCode == 1793 || requestCode == 1798) {
      if (data != null) {
        pmValue = data.getStringExtra("pmValue");
        pmId = data.getStringExtra("pmID");
        zzValue = data.getStringExtra("zzValue");
        zzId = data.getStringExtra("zzID");
        xhValue = data.getStringExtra("xhValue");
        xhId = data.getStringExtra("xhID");

        // A missing value, or the picker's placeholder label, clears the value and sets the id to
        // "-1"; a pmId of "-1" makes submit and the other pickers ask for a name first.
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

        pmText.setText(pmValue);
        // With neither part chosen this field shows a single space.
        compareText.setText(zzValue + " " + xhValue);
      }
    } else if (requestCode == 1794) {
      if (data != null) {
        // The producer id is what submit checks; proName is only shown here and sent in the
        // request.
        proId = data.getStringExtra("proID");
        proName = data.getStringExtra("proName");
        productText.setText(proName);
      }
    } else if (requestCode == 1796) {
      if (data != null) {
        String flName = data.getStringExtra("flName");
        flText.setText(flName);
      }
    }
  }


  /**
   * req does not start an activity; it only tells OptionPickCallback which field the picked text
   * goes into.
   */
  private void showOptionDialog(String title, ArrayList<String> options, int req) {
    OptionPickerDialog dialog = new OptionPickerDialog(this, title, new OptionPickCallback(this, req));
    dialog.show();
    dialog.setOptions(options);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ly_gxsl_pub_pm:
        openProductNamePicker();
        break;
      case R.id.ly_gxsl_pub_compare:
        // Blocks on null or "-1"; the producer case below uses the same check.
        if (pmId == null || pmId.equals("-1")) {
          showToast("请先选择品名");
          return;
        }
        openCompareProductPicker();
        break;
      case R.id.ly_gxsl_pub_product:
        if (pmId == null || pmId.equals("-1")) {
          showToast("请先选择品名");
          return;
        }
        openProductPicker();
        break;
      case R.id.ly_gxsl_pub_jc:
        String jcTitle = this.getResources().getString(R.string.gxsl_pub_jc);
        showOptionDialog(jcTitle, jcOptions, 1795);
        break;
      case R.id.ly_gxsl_pub_fl:
        openFlPicker();
        break;
      case R.id.ly_gxsl_pub_fl_bl:
        String flBlTitle = this.getResources().getString(R.string.gxsl_pub_fl_bl);
        showOptionDialog(flBlTitle, flBlOptions, 1797);
        break;
      case R.id.ly_gxsl_pub_dj:
        String djTitle = this.getResources().getString(R.string.gxsl_pub_dj);
        showOptionDialog(djTitle, djOptions, 1799);
        break;
      case R.id.bottom_btn_left:
        submit();
        break;
      case R.id.bottom_btn_right:
        // Closes without setting a result, so the management list does not reload.
        finish();
        break;
      default:
        break;
    }
  }

  private void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    toolbar.dismissPopupMenus();

    LayoutInflater inflater = this.getLayoutInflater();
    inflater.inflate(R.layout.toobar_button, toolbar);
    TextView titleTv = (TextView) toolbar.findViewById(R.id.tool_title);
    titleTv.setText(getResources().getString(R.string.gxsl_pub));
    TextView textView = (TextView) toolbar.findViewById(R.id.id_txt_btn);
    textView.setVisibility(View.GONE);
  }

  /**
   * Each row wrapper hands its EditText to FocusClickListener, so a tap anywhere on the row is
   * handled for that field; the five classes below do the same for their own fields.
   */
  static class ProductSpecClickListener extends FocusClickListener {
    ProductSpecClickListener(ModifiedPlasticsAdd activity) {
      super(activity.xhEdit);
    }
  }

  static class TxClickListener extends FocusClickListener {
    TxClickListener(ModifiedPlasticsAdd activity) {
      super(activity.txEdit);
    }
  }

  static class KeyClickListener extends FocusClickListener {
    KeyClickListener(ModifiedPlasticsAdd activity) {
      super(activity.keyEdit);
    }
  }

  static class YhalClickListener extends FocusClickListener {
    YhalClickListener(ModifiedPlasticsAdd activity) {
      super(activity.yhalEdit);
    }
  }

  static class SylClickListener extends FocusClickListener {
    SylClickListener(ModifiedPlasticsAdd activity) {
      super(activity.yxsylEdit);
    }
  }

  static class PriceClickListener extends FocusClickListener {
    PriceClickListener(ModifiedPlasticsAdd activity) {
      super(activity.priceEdit);
    }
  }

  /** Puts the option picked for req 1795 (jc), 1797 (additive ratio) or 1799 (grade) into its field. */
  static class OptionPickCallback implements OnMyItemSelected {
    private final ModifiedPlasticsAdd activity;
    private final int req;

    OptionPickCallback(ModifiedPlasticsAdd activity, int req) {
      this.activity = activity;
      this.req = req;
    }

    /**
     * Any req other than 1795 or 1797 writes into the grade field.
     */
    @Override
    public void onItemChoose(String text) {
      (req == 1795 ? activity.jcText : req == 1797 ? activity.flBlText : activity.djText).setText(text);
    }
  }

  /** A published supply closes the form with "pub" for the management list. */
  static class PublishCallback extends ApiCallback<BaseEntity<String>> {
    private final ModifiedPlasticsAdd activity;

    PublishCallback(ModifiedPlasticsAdd activity) {
      this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseEntity<String> entity) {
      activity.hideProgress();
      // The server message is shown in both outcomes; when status is false the form stays open
      // with its input.
      activity.showToast(entity.errorMessage);
      if (entity.status) {
        // ModifiedPlasticManageMain reads "pub" under request 2049 and reloads its list from page
        // 1.
        activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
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
