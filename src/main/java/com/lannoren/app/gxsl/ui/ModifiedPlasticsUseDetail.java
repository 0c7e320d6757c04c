/*
 * Shows one trial-use request, chosen by the "sy_id" extra, and lets the user grant or refuse it.
 * initDetail reads the uid and session from the "PlasData" preferences, wires the two bottom
 * buttons, shows progress and requests the detail. DetailCallback then fills the seven text views.
 * Both buttons send respondUseRequest with status "1" or "2". A successful answer returns
 * RESULT_OK with "pub" true, so the list screen reloads.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.bean.UseRecord;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

public class ModifiedPlasticsUseDetail extends ToolBarActivity
{
    /**
     * Filled only by DetailCallback once the detail request succeeds.
     */
    TextView requestNumView, requestTimeView, companyView, contactView, telView, commentView, addressView;
    private SharedPreferences prefs;
    private int userId;
    private String sessionId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_use_detail);
        initDetail();
    }

    private void initDetail(){
        Intent intent=getIntent();
        final String syId=intent.getStringExtra("sy_id");
        String status=intent.getStringExtra("status");

        prefs = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        // uid falls back to 0 and sessionid to an empty string when nothing is stored.
        userId = prefs.getInt("uid", 0);
        sessionId = prefs.getString("sessionid", "");

        requestNumView=(TextView)findViewById(R.id.tv_gxsl_use_request_num);
        requestTimeView=(TextView)findViewById(R.id.tv_gxsl_use_request_time);
        companyView=(TextView)findViewById(R.id.tv_gxsl_use_request_company);
        contactView=(TextView)findViewById(R.id.tv_gxsl_use_request_contact);
        telView=(TextView)findViewById(R.id.tv_gxsl_use_request_tel);
        commentView=(TextView)findViewById(R.id.tv_gxsl_use_request_comment);
        addressView=(TextView)findViewById(R.id.tv_gxsl_use_request_addr);

        //底部按钮
        Button leftBtn=(Button)findViewById(R.id.bottom_btn_left);
        Button rightBtn=(Button)findViewById(R.id.bottom_btn_right);
        // The "status" extra must be present, since a null value throws here; buttons stay enabled
        // only for "0", and a disabled button does not deliver clicks to the listeners attached
        // below.
        if(!status.equals("0")){
            leftBtn.setEnabled(false);
            rightBtn.setEnabled(false);
        }
        leftBtn.setText("提供试用");
        rightBtn.setText("拒绝申请");
        // Each listener captures syId, so the answer targets the request loaded on this screen.
        rightBtn.setOnClickListener(new RejectClickListener(this,syId));
        leftBtn.setOnClickListener(new TrialClickListener(this,syId));

        // Both DetailCallback branches hide this progress.
        showProgress();

        loadRequestDetail(syId);
    }

    final void respondToRequest(String syId,String status){
        // status is "1" from the grant button or "2" from the refuse button.
        ApiClient.getInstance().respondUseRequest(userId,sessionId,syId,status,new RespondCallback(this));
    }

    private void loadRequestDetail(String syId){
        ApiClient.getInstance().getUseRequestDetail(userId,sessionId,syId,new DetailCallback(this));
    }

    private void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

    }


    @Override
    public void setupToolbar(Toolbar toolbar){
        super.setupToolbar(toolbar);

        toolbar.dismissPopupMenus();

        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView)toolbar.findViewById(R.id.tool_title)).setText(getResources().getString(R.string.gxsl_request_use));
        final TextView btnText=(TextView)toolbar.findViewById(R.id.id_txt_btn);
        btnText.setVisibility(View.GONE);
    }

    /** "提供试用" answers the request with status "1". */
    static class TrialClickListener implements View.OnClickListener
    {
        private final ModifiedPlasticsUseDetail activity;
        private final String syId;

        TrialClickListener(ModifiedPlasticsUseDetail activity,String syId){
            this.activity=activity;
            this.syId=syId;
        }

        @Override
        public void onClick(View v){
            activity.respondToRequest(syId,"1");
        }
    }

    /** "拒绝申请" answers the request with status "2". */
    static class RejectClickListener implements View.OnClickListener
    {
        private final ModifiedPlasticsUseDetail activity;
        private final String syId;

        RejectClickListener(ModifiedPlasticsUseDetail activity,String syId){
            this.activity=activity;
            this.syId=syId;
        }

        @Override
        public void onClick(View v){
            activity.respondToRequest(syId,"2");
        }
    }

    /** An answered request closes the detail with "pub", so the list reloads. */
    static class RespondCallback extends ApiCallback<BaseEntity<String>>
    {
        private final ModifiedPlasticsUseDetail activity;

        RespondCallback(ModifiedPlasticsUseDetail activity){
            this.activity=activity;
        }

        @Override
        protected void onSuccess(BaseEntity<String> entity){
            // The server's message is shown whether or not the answer was accepted.
            activity.showToast(entity.errorMessage);
            if(entity.status){
                // ModifiedPlasticsUseManage reads "pub" for request code 7 and reloads its list.
                activity.setResult(RESULT_OK,new Intent().putExtra("pub",true));
                activity.finish();
            }
        }

        @Override
        protected void onFail(String msg){
            activity.showToast(msg);
        }
    }

    /**
     * Copies the request's number, time, company, contact, phone, comment and address into the
     * views.
     */
    static class DetailCallback extends ApiCallback<BaseEntity<UseRecord>>
    {
        private final ModifiedPlasticsUseDetail activity;

        DetailCallback(ModifiedPlasticsUseDetail activity){
            this.activity=activity;
        }

        @Override
        protected void onSuccess(BaseEntity<UseRecord> entity){
            // The record is read from entity.data and each field is set as is.
            UseRecord record=entity.data;
            activity.hideProgress();
            activity.requestNumView.setText(record.num);
            activity.requestTimeView.setText(record.time);
            activity.companyView.setText(record.company);
            activity.contactView.setText(record.contact);
            activity.telView.setText(record.tel);
            activity.commentView.setText(record.comment);
            activity.addressView.setText(record.addr);
        }

        @Override
        protected void onFail(String msg){
            activity.hideProgress();
            activity.showToast(msg);
        }
    }
}
