/*
 * Form for adding a new model or, when the "edit" extra is 1, changing an existing one identified
 * by "zj_id". Category, property use and use range are chosen in other screens started for results
 * 1793, 1794 and 1795. onActivityResult stores each returned id and name in fields and shows the
 * name, while the remaining technical values are typed into EditTexts. The submit button checks
 * the required choices and the name, asks for confirmation in a dialog, then sends everything with
 * submitXh. A positive reply finishes with pub=true, which makes SlzjXhActivity reload its list.
 * In edit mode the form is filled from a passed "jszb" object or from the server.
 */
package com.lannoren.app.slzj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.model.SlzjXhJszb;
import com.lannoren.app.ui.Login;

public class SlzjXhAddActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.ly_slzj_detail_category)
    RelativeLayout lyCategory;
    @Bind(R.id.ly_slzj_detail_tx_use)
    RelativeLayout lyTxUse;
    @Bind(R.id.ly_slzj_detail_use_range)
    RelativeLayout lyUseRange;
    @Bind(R.id.tv_slzj_detail_category)
    TextView tvCategory;
    @Bind(R.id.tv_slzj_detail_tx_use)
    TextView tvTxUse;
    @Bind(R.id.tv_slzj_detail_use_range)
    TextView tvUseRange;
    @Bind(R.id.tv_slzj_detail_xh_name)
    EditText tvXhName;
    @Bind(R.id.tv_slzj_detail_fzs)
    EditText tvFzs;
    @Bind(R.id.tv_slzj_detail_fzl)
    EditText tvFzl;
    @Bind(R.id.tv_slzj_detail_whxz)
    EditText tvWhxz;
    @Bind(R.id.tv_slzj_detail_cfhl)
    EditText tvCfhl;
    @Bind(R.id.tv_slzj_detail_tjlsm)
    EditText tvTjlsm;
    @Bind(R.id.tv_slzj_detail_hb)
    EditText tvHb;
    @Bind(R.id.tv_slzj_detail_cyyq)
    EditText tvCyyq;
    @Bind(R.id.tv_slzj_detail_bzjz)
    EditText tvBzjz;
    @Bind(R.id.tv_slzj_detail_tbsm)
    EditText tvTbsm;
    @Bind(R.id.tv_slzj_detail_ckpf)
    EditText tvCkpf;
    @Bind(R.id.iv_slzj_pub_pm)
    ImageView ivPm;
    @Bind(R.id.btn_cgby_inquiry_submit)
    Button btnSubmit;

    /**
     * Id and name pairs for the three pickers. They are filled by onActivityResult or fillForm and
     * sent unchanged by submit.
     */
    private String oneId;
    private String oneName;
    private String txUseId;
    private String txUse;
    private String useRangeId;
    private String useRange;
    /**
     * Identifies the record being edited. It is read from "zj_id" and passed to both the detail
     * load and submitXh.
     */
    private String zjId;

    /**
     * Set only in setupToolbar from the "edit" extra, and -1 when the extra is absent; 1 means
     * edit and any other value means add. initViews also reads it, so its edit branch depends on
     * setupToolbar having run first.
     */
    private int editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_xh_add);
        ButterKnife.bind(this);
        zjId = getIntent().getStringExtra("zj_id");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        if (editMode == 1) {
            // When editing, the model name cannot be changed and the image is hidden. The category
            // row also ignores taps in onClick.
            tvXhName.setEnabled(false);
            ivPm.setVisibility(View.GONE);
            SlzjXhJszb xhJszb = (SlzjXhJszb) getIntent().getSerializableExtra("jszb");
            // A passed object fills the form directly. Without one, the details are fetched by
            // zjId.
            if (xhJszb == null) {
                loadDetail();
            } else {
                fillForm(xhJszb);
            }
        }
        lyCategory.setOnClickListener(this);
        lyTxUse.setOnClickListener(this);
        lyUseRange.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void fillForm(SlzjXhJszb data) {
        // A null record leaves both the form and the stored ids unchanged.
        if (data != null) {
            oneId = data.one_id;
            oneName = data.one_name;
            txUseId = data.tx_use_id;
            txUse = data.tx_use;
            useRangeId = data.use_range_id;
            useRange = data.use_range;
            tvCategory.setText(data.one_name);
            tvXhName.setText(data.xh_name);
            tvTxUse.setText(data.tx_use);
            tvUseRange.setText(data.use_range);
            tvFzs.setText(data.formula_structural);
            tvFzl.setText(data.formula_weight);
            tvWhxz.setText(data.wh_property);
            tvCfhl.setText(data.contain);
            tvTjlsm.setText(data.add_instruction);
            tvHb.setText(data.protection);
            tvCyyq.setText(data.storage_require);
            tvBzjz.setText(data.package_weight);
            tvTbsm.setText(data.special_version);
            tvCkpf.setText(data.reference_formula);
        }
    }

    private void loadDetail() {
        // The fetched record goes through the same fillForm as one passed in the intent.
        ApiClient.getInstance().getXhJszb(zjId, new ApiCallback<SlzjXhJszb>() {
            @Override
            protected void onSuccess(SlzjXhJszb data) {
                fillForm(data);
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    private void openCategoryPicker() {
        startActivityForResult(new Intent(this, SlzjPubCategoryActivity.class), 1793);
    }

    private void openTxUsePicker() {
        Intent intent = new Intent(this, TxUseMultiSelectActivity.class);
        // The property use choices depend on the chosen category, which is why onClick requires a
        // category first.
        intent.putExtra("one_id", oneId);
        startActivityForResult(intent, 1794);
    }

    private void openUseRangePicker() {
        Intent intent = new Intent(this, UseRangeMultiSelectActivity.class);
        // The use range picker always gets one_id "-2", not the chosen category.
        intent.putExtra("one_id", "-2");
        startActivityForResult(intent, 1795);
    }

    private void submitForm() {
        // Checks run in a fixed order: category, property use, model name, then use range. The
        // first missing one shows its prompt and stops. The ten technical fields are optional and
        // are sent even when empty.
        if (oneId == null || oneId.equals("")) {
            showToast("请选择类别");
            return;
        }

        if (txUseId == null || txUseId.equals("")) {
            showToast("请选择特性用途");
            return;
        }

        String xhName = tvXhName.getText().toString();
        if (xhName == null || xhName.equals("")) {
            showToast("请输入型号名称");
            return;
        }

        if (useRangeId == null || useRangeId.equals("")) {
            showToast("请选择应用范围");
            return;
        }

        String fzs = tvFzs.getText().toString();
        String fzl = tvFzl.getText().toString();
        String whxz = tvWhxz.getText().toString();
        String cfhl = tvCfhl.getText().toString();
        String tjlsm = tvTjlsm.getText().toString();
        String hb = tvHb.getText().toString();
        String cyyq = tvCyyq.getText().toString();
        String bzjz = tvBzjz.getText().toString();
        String tbsm = tvTbsm.getText().toString();
        String ckpf = tvCkpf.getText().toString();

        // The dialog title prefix reads "modify" in edit mode and "add" otherwise.
        String title = editMode == 1 ? "修改" : "添加";
        showConfirmDialog(xhName, fzs, fzl, whxz, cfhl, tjlsm, hb, cyyq, bzjz, tbsm, ckpf, title);
    }

    final void submit(String xhName, String fzs, String fzl, String whxz, String cfhl,
                      String tjlsm, String hb, String cyyq, String bzjz, String tbsm, String ckpf) {
        // Uses the same stored credentials as SlzjXhActivity: uid defaults to 0 and the session id
        // to an empty string.
        SharedPreferences sharedpf = getSharedPreferences("PlasData", MODE_PRIVATE);
        int uid = sharedpf.getInt("uid", 0);
        String sessionid = sharedpf.getString("sessionid", "");

        ApiClient.getInstance().submitXh(editMode, zjId, uid, sessionid, oneId, oneName, txUseId, txUse,
                xhName, useRangeId, useRange, fzs, fzl, whxz, cfhl, tjlsm, hb, cyyq,
                bzjz, tbsm, ckpf, new ApiCallback<Integer>() {
                    @Override
                    protected void onSuccess(Integer data) {
                        hideProgress();
                        // A reply above 0 counts as success. A reply of 0 or less shows the
                        // failure toast and keeps the form open, so it can be sent again.
                        if (data > 0) {
                            Intent intent = new Intent();
                            // pub=true tells SlzjXhActivity to reload its list without the add
                            // row.
                            intent.putExtra("pub", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            String title = editMode == 1 ? "修改" : "提交";
                            showToast(title + "失败");
                        }

                    }

                    @Override
                    protected void onFail(String msg) {
                        hideProgress();
                        String title = editMode == 1 ? "修改" : "提交";
                        showToast(title + "失败");

                        // The failure toast is always shown first. A "401" message then also logs
                        // the user out and opens the login screen.
                        if (msg != null && msg.trim().equals("401")) {

                            PlasApplication app = (PlasApplication) getApplication();
                            app.logout();
                            startActivity(new Intent(app, Login.class));


                            finish();
                        }
                    }
                });

    }

    private void showConfirmDialog(final String xhName, final String fzs, final String fzl, final String whxz,
                                   final String cfhl, final String tjlsm, final String hb, final String cyyq,
                                   final String bzjz, final String tbsm, final String ckpf, String title) {
        // Submission happens only on the positive button; the negative button just closes the
        // dialog. The field values were read in submitForm and are captured here as final
        // parameters.
        new AlertDialog.Builder(this)
                .setTitle(title + "型号确认")
                .setMessage("请确认您的型号信息！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit(xhName, fzs, fzl, whxz, cfhl, tjlsm, hb, cyyq, bzjz, tbsm, ckpf);

                    }
                }

                )
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
                )
                .show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_slzj_detail_category:
                // Editing keeps the saved category, so its picker opens only when adding.
                if (editMode != 1) {
                    openCategoryPicker();
                }
                break;
            case R.id.ly_slzj_detail_tx_use:
                // Without a category there is nothing to pass as one_id, so the property use
                // picker is refused with a prompt.
                if (oneId == null || oneId.equals("")) {
                    showToast("请先选择类别");
                } else {
                    openTxUsePicker();
                }
                break;
            case R.id.ly_slzj_detail_use_range:
                openUseRangePicker();
                break;
            case R.id.btn_cgby_inquiry_submit:
                submitForm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, and each branch acts only when an intent came back. When the
        // category screen is left without a tap, no intent returns, so the earlier category stays.
        if (requestCode == 1793) {
            if (data != null) {
                oneName = data.getStringExtra("pmValue");
                oneId = data.getStringExtra("pmID");
                // A missing name, or the picker's placeholder prompt text, resets the category to
                // an empty name and the id "-1".
                if (oneName == null || oneName.equals("请选择类别")) {
                    oneName = "";
                    oneId = "-1";
                }
                tvCategory.setText(oneName);
                // Property use belongs to the category, so a new category asks for it again.
                txUse = txUseId = null;
                tvTxUse.setText("");
            }
        } else if (requestCode == 1794) {
            if (data != null) {
                // The picked property use replaces any earlier one, both in the fields and on
                // screen.
                txUse = data.getStringExtra("tx_name");
                txUseId = data.getStringExtra("tx_id");
                tvTxUse.setText(txUse);
            }
        } else if (requestCode == 1795) {
            if (data != null) {
                // The picked range replaces any earlier one. Its id is what submitForm checks.
                useRange = data.getStringExtra("use_range_name");
                useRangeId = data.getStringExtra("use_range_id");
                tvUseRange.setText(useRange);
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();


        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.tool_title);
        // The only place editMode is set. The toolbar title, the dialog title and the failure
        // toasts all follow it.
        editMode = getIntent().getIntExtra("edit", -1);
        String title = editMode == 1 ? "修改" : "添加";
        toolbartitle.setText(title + "型号");
    }
}
