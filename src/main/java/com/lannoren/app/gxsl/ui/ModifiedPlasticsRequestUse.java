/*
 * Form for claiming an amount from one supply entry. The launching intent supplies the entry's id,
 * its name, a supplier label and the amount available. Before submitUsage is called, the form
 * checks the amount and the address; the comment is optional. The supplier text has a resource
 * prefix stripped before it is shown, and the amount field starts out at the available amount. A
 * true status closes the screen, and the server message is toasted after every reply.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifiedPlasticsRequestUse extends ToolBarActivity {

    private TextView nameView;
    private TextView supplierView;
    EditText numEdit;
    EditText addrEdit;
    EditText commentEdit;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_request_use);
        getWindow().setBackgroundDrawable(null);
        initViews();
    }

    private void initViews(){
        Intent intent = getIntent();
        final String gxId = intent.getStringExtra("gx_id");
        final String name = intent.getStringExtra("xh");
        final String supplierName = intent.getStringExtra("supplyer")
                .replace(getResources().getString(R.string.gxsl_request_supplyer), "");
        // Amount available, 0 if the extra is absent; it is also the upper limit checked on
        // submit.
        final int syl = intent.getIntExtra("syl", 0);

        nameView = (TextView) findViewById(R.id.tv_gxsl_request_name);
        supplierView = (TextView) findViewById(R.id.tv_gxsl_request_supplyer);
        numEdit = (EditText) findViewById(R.id.tv_gxsl_request_num);
        addrEdit = (EditText) findViewById(R.id.tv_gxsl_request_addr);
        commentEdit = (EditText) findViewById(R.id.tv_gxsl_request_comment);

        submitButton = (Button) findViewById(R.id.btn_gxsl_request_submit);

        nameView.setText(name);
        supplierView.setText(supplierName);
        // The claim field starts out holding the full available amount.
        numEdit.setText(syl + "");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = numEdit.getText().toString().trim();
                String addr = addrEdit.getText().toString().trim();
                String comment = commentEdit.getText().toString().trim();

                // The field takes digits only; an amount of 0 is none.
                if (num.equals("") || Double.parseDouble(num) == 0){
                    showToast("请填写申领数量");
                    return;
                }
                // E.g. with 50 available, 60 is refused and 20 goes on to the address check.
                if (Double.parseDouble(num) > syl){
                    showToast("可用申领数量大于可申领数量");
                    return;
                }
                // Only the amount and the address are required; the comment may be empty.
                if (addr == null || addr.equals("")){
                    showToast("地址不能为空");
                    return;
                }
                submitRequest(gxId, num, comment, addr);
            }
        });
    }

    private void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The amount is sent as the trimmed text rather than as the parsed number.
     */
    final void submitRequest(String gxId, String num, String comment, String addr){
        SharedPreferences preferences = getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String session = preferences.getString("sessionid", "");

        // The reply is handled the same way as the other submits: a true status finishes the
        // screen, and errorMessage or the exception text is toasted.
        ApiClient.getInstance().submitUsage(uid, session, gxId, addr, comment, num, new ClientCallBack() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try{
                    JSONObject resp = new JSONObject(response);
                    boolean success = resp.getBoolean("status");
                    if (success){
                        finish();
                    }
                    showToast(resp.optString("errorMessage"));
                }catch (JSONException e){
                    hideProgress();
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgress();
                showToast(exception.getMessage());
            }
        });
    }

    @Override
    public void setupToolbar(Toolbar bar){
        // Hides the toolbar's text button and takes the title from a string resource.
        super.setupToolbar(bar);
        bar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, bar);
        TextView title = (TextView)bar.findViewById(R.id.tool_title);
        title.setText(getResources().getString(R.string.gxsl_request_use));
        TextView button = (TextView)bar.findViewById(R.id.id_txt_btn);
        button.setVisibility(View.GONE);
    }
}
