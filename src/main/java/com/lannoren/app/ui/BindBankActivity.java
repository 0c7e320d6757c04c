/*
 * Edits one bank account and saves it to the server. onCreate reads flag and the stored values
 * from the intent and reuses the same four fields for both kinds of account. For the company
 * account it hides the ID card field and relabels the name field, and it locks all fields when the
 * form is view-only. setupToolbar shows the title and, unless view-only, a save button. save
 * checks the fields, sends them with the login from PlasData, and on success returns to the
 * caller.
 */
package com.lannoren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

/**
 * The form of one bank account, opened from UserBankBindActivity: flag 1 the personal account
 * (holder, ID card, bank, account), flag 2 the company account (company, bank, account). A bound
 * personal account (if_syb 1) is only shown. Saving stores it on the server and returns
 * "complete" = true.
 */
public class BindBankActivity extends ToolBarActivity {
    /**
     * 1 means the personal account and any other value is handled as the company account. It
     * defaults to 1 when the extra is missing.
     */
    private int flag;
    /**
     * True only for a personal account whose if_syb extra is 1. A company account is always
     * editable.
     */
    private boolean viewOnly;
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText bankNameEdit;
    private EditText accountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 1);
        // Computed before the layout is loaded, together with flag. setupToolbar reads both.
        viewOnly = flag == 1 && intent.getIntExtra("if_syb", 0) == 1;
        setContentView(R.layout.activity_bind_bank);
        nameEdit = (EditText) findViewById(R.id.bind_name);
        idCardEdit = (EditText) findViewById(R.id.bind_id_card);
        bankNameEdit = (EditText) findViewById(R.id.bind_bank_name);
        accountEdit = (EditText) findViewById(R.id.bind_account);
        if (flag == 1) {
            nameEdit.setText(intent.getStringExtra("person_name"));
            idCardEdit.setText(intent.getStringExtra("identify_card"));
            bankNameEdit.setText(intent.getStringExtra("person_bank_name"));
            accountEdit.setText(intent.getStringExtra("bank_acount"));
        } else {
            // The company form reuses nameEdit for the company name and removes the ID card field
            // from the layout.
            nameEdit.setHint("公司名称");
            idCardEdit.setVisibility(View.GONE);
            nameEdit.setText(intent.getStringExtra("company_name"));
            bankNameEdit.setText(intent.getStringExtra("bank_name"));
            accountEdit.setText(intent.getStringExtra("company_account"));
        }
        // Disabling the fields only blocks typing. setupToolbar also hides the save button.
        if (viewOnly) {
            nameEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            bankNameEdit.setEnabled(false);
            accountEdit.setEnabled(false);
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(flag == 1 ? "个人银行账户" : "公司银行账户");
        TextView save = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        if (viewOnly) {
            save.setVisibility(View.GONE);
        } else {
            // The save button shows the head_save drawable as its background.
            save.setBackgroundResource(R.drawable.head_save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
        }
    }

    private void save() {
        // All four values are trimmed, so a field holding only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String bankName = bankNameEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();
        // The ID card is required only when flag is 1. A company form with name, bank and account
        // filled passes even though its hidden ID card field is empty.
        if (name.isEmpty() || (flag == 1 && idCard.isEmpty()) || bankName.isEmpty() || account.isEmpty()) {
            MessageUtil.showMessage(this, "请填写完整的账户信息！", false);
            return;
        }
        // The uid defaults to 0 when none is stored.
        SharedPreferences prefs = getSharedPreferences("PlasData", MODE_PRIVATE);
        showProgress();
        // flag tells the server which account is being saved. For a company account, the hidden ID
        // card field's text is still sent.
        ApiClient.getInstance().saveBankAccount(prefs.getInt("uid", 0), prefs.getString("sessionid", ""), flag,
                name, idCard, bankName, account, new ClientCallBack() {
                    @Override
                    public void onResponse(String response) {
                        // The response text is not read. Reaching onResponse is enough to return
                        // complete = true.
                        hideProgress();
                        setResult(Activity.RESULT_OK, new Intent().putExtra("complete", true));
                        finish();
                    }

                    @Override
                    public void onError(Exception exception) {
                        hideProgress();
                        // The exception's message is shown after 保存失败：, and the form stays open so
                        // the user can try again.
                        Toast.makeText(BindBankActivity.this, "保存失败：" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
