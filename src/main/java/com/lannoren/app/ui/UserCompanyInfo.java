/*
 * Shows the company's registration and business details read-only, loading them through
 * getUserInfo on every onResume so changes made in UserCompanyInfoChange appear on return.
 * bindViews fills the view fields in onCreate before any load can start, CompanyInfoLoadCallback
 * copies the parsed User fields into them, and the toolbar edit button opens the change form.
 */
package com.lannoren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

/**
 * 用户中心，我的公司页面
 */
public class UserCompanyInfo extends ToolBarActivity {
	TextView nameView;
	TextView abbView;
	TextView typeView;
	TextView dateYearView;
	TextView dateMonthView;
    TextView dateDayView;
	TextView capitalView;
	TextView regNoView;
	TextView lastSalesView;
	TextView staffView;
	TextView legalPersonView;
	TextView financingView;
    TextView areaView;
    TextView websiteView;
    TextView ownershipView;
    TextView signView;
    TextView businessView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_companyinfo);

		bindViews();
	}

	private void bindViews() {
        // Each field maps one User value; CompanyInfoLoadCallback writes to these references, so
        // they must be bound before the first load.
        nameView=(TextView)findViewById(R.id.companyname);
        abbView=(TextView)findViewById(R.id.companyabb);
        typeView=(TextView)findViewById(R.id.companytype);
        dateYearView=(TextView)findViewById(R.id.companydateyear);
        dateMonthView=(TextView)findViewById(R.id.companydatemonth);
        dateDayView=(TextView)findViewById(R.id.companydateday);
        capitalView=(TextView)findViewById(R.id.companymoney);
        regNoView=(TextView)findViewById(R.id.companynum);
        lastSalesView=(TextView)findViewById(R.id.companylastmoney);
        staffView=(TextView)findViewById(R.id.companypeople);
        legalPersonView=(TextView)findViewById(R.id.companylogin);
        financingView=(TextView)findViewById(R.id.companyhelp);
        areaView=(TextView)findViewById(R.id.companyarea);
        websiteView=(TextView)findViewById(R.id.companywww);
        ownershipView=(TextView)findViewById(R.id.companystand);
        signView=(TextView)findViewById(R.id.companysign);
        businessView=(TextView)findViewById(R.id.companysell);

	}
	
	/**
	 * Company data comes from the same getUserInfo call as the user center; showProgress runs
	 * first and CompanyInfoLoadCallback closes it.
	 */
	private void loadCompanyInfo() {
		SharedPreferences prefs = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
		int uid=prefs.getInt("uid", 0);
		String sessionid=prefs.getString("sessionid", "");
		showProgress();
		ApiClient.getInstance().getUserInfo(uid,sessionid,new CompanyInfoLoadCallback(this));
	}
	
	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 每次onResume更新展示信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the edit form also lands here, which is how edits become visible
		// without a result callback.
		loadCompanyInfo();
	}
	
	/**
	 * 头部工具栏
	 */
	@Override
	public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView editButton=(TextView)toolbar.findViewById(R.id.id_txt_btn);
        TextView titleView=(TextView)toolbar.findViewById(R.id.tool_title);
        // The title is set here rather than in onCreate because the label only exists after this
        // inflate.
        titleView.setText(getResources().getString(R.string.user_company));
        editButton.setBackgroundResource(R.drawable.head_edit);

		editButton.setOnClickListener(new CompanyInfoEditClickListener(this));
	}

	/** Shows the company the server gives. */
	static class CompanyInfoLoadCallback implements ClientCallBack {
		private final UserCompanyInfo activity;

		CompanyInfoLoadCallback(UserCompanyInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(String response) {
			// Progress closes first so it goes away on every reply, including a lapsed session.
			activity.hideProgress();
			User user = User.userinfoparse(response);
			// On a lapsed session only a message is shown; the fields keep what they last
			// displayed and the local login is not cleared.
			if (!user.isLogin) {
				activity.showToast("登录已失效，请重新登录");
				return;
			}
			activity.nameView.setText(user.cpname);
			activity.abbView.setText(user.cpabb);
			activity.typeView.setText(user.cptype);
			// The founding date comes as three separate values, each shown in its own view.
			activity.dateYearView.setText(user.cp_year);
			activity.dateMonthView.setText(user.cp_month);
			activity.dateDayView.setText(user.cp_day);
			activity.capitalView.setText(user.cp_zczj);
			activity.regNoView.setText(user.cp_gsid);
			activity.lastSalesView.setText(user.cp_lastsales);
			activity.staffView.setText(user.cp_renshu);
			activity.legalPersonView.setText(user.cp_faren);
			activity.financingView.setText(user.cp_rongzi);
			activity.areaView.setText(user.cp_myarea);
			activity.websiteView.setText(user.cp_website);
			activity.ownershipView.setText(user.cp_boarea);
			activity.signView.setText(user.cpsign);
			activity.businessView.setText(user.jyxx);
		}

		@Override
		public void onError(Exception exception) {
			activity.hideProgress();
			// A failed load leaves the previously shown values in place.
			activity.showToast("加载失败：" + exception.getMessage());
		}
	}

	/** The toolbar's edit button: opens the company form. */
	static class CompanyInfoEditClickListener implements View.OnClickListener {
		private final UserCompanyInfo activity;

		CompanyInfoEditClickListener(UserCompanyInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// No result is awaited; the next onResume reload picks up the changes.
			activity.startActivity(new Intent(activity, UserCompanyInfoChange.class));
		}
	}
}
