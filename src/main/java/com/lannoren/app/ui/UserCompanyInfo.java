package com.lannoren.app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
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
	TextView moneyView;
	TextView numView;
	TextView lastMoneyView;
	TextView peopleView;
	TextView loginView;
	TextView helpView;
    TextView areaView;
    TextView wwwView;
    TextView standView;
    TextView signView;
    TextView sellView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_companyinfo);

		bindViews();
	}

	private void bindViews() {
        nameView=(TextView)findViewById(R.id.companyname);
        abbView=(TextView)findViewById(R.id.companyabb);
        typeView=(TextView)findViewById(R.id.companytype);
        dateYearView=(TextView)findViewById(R.id.companydateyear);
        dateMonthView=(TextView)findViewById(R.id.companydatemonth);
        dateDayView=(TextView)findViewById(R.id.companydateday);
        moneyView=(TextView)findViewById(R.id.companymoney);
        numView=(TextView)findViewById(R.id.companynum);
        lastMoneyView=(TextView)findViewById(R.id.companylastmoney);
        peopleView=(TextView)findViewById(R.id.companypeople);
        loginView=(TextView)findViewById(R.id.companylogin);
        helpView=(TextView)findViewById(R.id.companyhelp);
        areaView=(TextView)findViewById(R.id.companyarea);
        wwwView=(TextView)findViewById(R.id.companywww);
        standView=(TextView)findViewById(R.id.companystand);
        signView=(TextView)findViewById(R.id.companysign);
        sellView=(TextView)findViewById(R.id.companysell);

	}
	
	/**
	 * Company data comes from the same getUserInfo call as the user center; showProgress runs
	 * first and CompanyInfoLoadCallback is expected to close it.
	 */
	private void loadCompanyInfo() {
		SharedPreferences prefs = this.getSharedPreferences("PlasData", 0);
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
		loadCompanyInfo();
	}
	
	/**
	 * 头部工具栏
	 */
	@Override
	public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

		// The default toolbar content is cleared before inflating the shared button layout so the
		// custom title and edit button replace it.
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView editButton=(TextView)toolbar.findViewById(R.id.id_txt_btn);
        TextView titleView=(TextView)toolbar.findViewById(R.id.tool_title);
        titleView.setText(getResources().getString(R.string.user_company));
        editButton.setBackgroundResource(R.drawable.head_edit);

		editButton.setOnClickListener(new CompanyInfoEditClickListener(this));
	}
}
