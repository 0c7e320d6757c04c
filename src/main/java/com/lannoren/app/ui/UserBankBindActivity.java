/*
 * Shows the signed-in user's personal and company bank accounts and opens BindBankActivity to
 * change them. onCreate binds the views and starts a server request with the uid and session id
 * saved in the PlasData preferences. BankInfoCallback stores the reply in bankModel and fills the
 * text views, and only then are the two update links made clickable, so openBindBank always has a
 * model to read. When the bind screen returns with complete set, the accounts are fetched again.
 * On back or home, the last complete value goes to the caller.
 */
package com.lannoren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.ui.model.UserBankModel;
import com.lannoren.app.utils.StringUtils;

public class UserBankBindActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.ly_compnay_bank_account)
    RelativeLayout lyCompanyBankAccount;
    @Bind(R.id.person_name)
    TextView tvPersonName;
    @Bind(R.id.id_num)
    TextView tvIdNum;
    @Bind(R.id.person_bank_account)
    TextView tvPersonBankAccount;
    @Bind(R.id.company_name)
    TextView tvCompanyName;
    @Bind(R.id.bank_name)
    TextView tvBankName;
    @Bind(R.id.company_bank_account)
    TextView tvCompanyBankAccount;
    @Bind(R.id.tv_company_update)
    TextView tvCompanyUpdate;
    @Bind(R.id.tv_person_update)
    TextView tvPersonUpdate;
    @Bind(R.id.ly_sign_bank_account)
    RelativeLayout lyPersonBankAccount;

    /**
     * Null until the first successful reply; showBankInfo and openBindBank both read it.
     */
    UserBankModel bankModel;
    /**
     * Holds the complete flag from the most recent result of the bind screen and is passed to this
     * activity's caller when it closes.
     */
    private boolean bindComplete =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank_bind);
        getWindow().setBackgroundDrawable(null);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        loadBankInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    private void loadBankInfo() {

        // The callback hides this progress indicator on both success and failure.
        showProgress();

        // Missing values fall back to uid 0 and an empty session id, and these are still sent in
        // the request.
        SharedPreferences prefs = getSharedPreferences("PlasData", MODE_PRIVATE);
        int uid = prefs.getInt("uid", 0);
        String sessionid = prefs.getString("sessionid", "");

        // the callback fills bankModel and calls showBankInfo()
        ApiClient.getInstance().getUserBankInfo(uid, sessionid,new BankInfoCallback(
            UserBankBindActivity.this));

    }

    public void showToast(String txt) {
        Toast.makeText(UserBankBindActivity.this,txt,Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only from the success callback, after bankModel is set; an if_syb of 1 labels the
     * personal link 查看 and any other value labels it 修改, and both labels open the same bind
     * screen.
     */
    final void showBankInfo(){
        //个人是否已经绑定
        if(this.bankModel.info.if_syb==1){
            tvPersonUpdate.setText("查看");
        }else{
            tvPersonUpdate.setText("修改");
        }

         // Each line falls back to 暂无 when StringUtils reports the value empty; for example, an
         // empty id_card shows 身份证号：暂无.
         tvPersonName.setText("开户名称：" + (
                StringUtils.isEmpty(bankModel.info.person_name)?"暂无":bankModel.info.person_name));
        tvPersonBankAccount.setText("银行账号：" + (
                StringUtils.isEmpty(bankModel.info.bank_account)?"暂无": bankModel.info.bank_account ));

        tvIdNum.setText("身份证号：" + (
                StringUtils.isEmpty(bankModel.info.id_card)?"暂无": bankModel.info.id_card));

        tvCompanyName.setText("公司名称：" + (
                StringUtils.isEmpty(bankModel.info.company)?"暂无": bankModel.info.company));
        tvBankName.setText("开户银行：" + (
              StringUtils.isEmpty(bankModel.info.jiaoyi_bank)?"暂无": bankModel.info.jiaoyi_bank));

        tvCompanyBankAccount.setText("银行账号：" + (
                StringUtils.isEmpty(bankModel. info.jiaoyi_account)?"暂无":bankModel.info.jiaoyi_account));

        // Listeners are set here rather than in onCreate so a tap can't open the bind screen
        // before bankModel exists; after a failed load, both links stay without listeners.
        tvPersonUpdate.setOnClickListener(this);
        tvCompanyUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_person_update: {
                // The personal link passes flag 1 and the company link passes 2, and
                // BindBankActivity receives it as the flag extra.
                openBindBank(1);
            }

            break;
            case R.id.tv_company_update: {
                openBindBank(2);
            }

            break;
        }
    }

    private void openBindBank(int flag) {
        // Copies the loaded account's fields into extras so the bind screen starts with the
        // current values; request code 1 is what onActivityResult checks before reloading.
        Intent intent = new Intent(this, BindBankActivity.class);
        UserBankModel.DataEntity data = this.bankModel.info;
        intent.putExtra("company_name", data.company);
        intent.putExtra("bank_name", data.jiaoyi_bank);
        intent.putExtra("company_account", data.jiaoyi_account);
        intent.putExtra("bank_acount", data.bank_account);
        intent.putExtra("person_name",data.person_name);
        intent.putExtra("identify_card",data.id_card);
        intent.putExtra("if_merchant", data.if_merchant);
        intent.putExtra("flag",flag);
        intent.putExtra("if_syb", data.if_syb);
        intent.putExtra("relatedAcctId",data.relatedAcctId);
        intent.putExtra("if_syb",data.if_syb);
        intent.putExtra("person_bank_name",data.bank_name);
        intent.putExtra("id_type",data.id_type);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves bindComplete unchanged; with data the flag is replaced even
        // when false, so a later result with complete false overwrites an earlier true.
        if (data != null) {
            this.bindComplete = data.getBooleanExtra("complete", false);
            if (requestCode==1&&bindComplete) {
                loadBankInfo();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Home and the back key both return RESULT_OK with the complete extra, so the caller
        // learns whether a bind finished.
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("complete", bindComplete);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
        title.setText("银行账号管理");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the same result as the home button, and the key event still goes to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("complete", bindComplete);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Shows the bank accounts the server gives. */
    static class BankInfoCallback extends ApiCallback<UserBankModel> {
        /**
         * The nested class is static and holds the activity explicitly, so it reaches bankModel
         * and the view helpers through this reference.
         */
        private final UserBankBindActivity activity;

        BankInfoCallback(UserBankBindActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(UserBankModel data) {
            // Hides the progress indicator first, then stores the model before showBankInfo reads
            // it.
            activity.hideProgress();
            activity.bankModel = data;
            activity.showBankInfo();
        }

        @Override
        protected void onFail(String msg) {
            // On failure, bankModel keeps its earlier value and the server message follows the
            // 加载失败 prefix in a toast.
            activity.hideProgress();
            activity.showToast("加载失败：" + msg);
        }
    }
}
