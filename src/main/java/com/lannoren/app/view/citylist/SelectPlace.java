/*
 * Hosts one place-picking fragment in id_content, chosen by the integer extra "from". A value of 1
 * opens the province list in province mode, and 2 opens the city list for the province named in
 * the extras. Any other value, including a missing extra read as 0, opens the province list in
 * AccurateSearch mode. Result ends the activity and returns a bundle to the caller.
 */
package com.lannoren.app.view.citylist;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.lannoren.app.R;
import com.lannoren.app.view.citylist.fragment.FragmentCity;
import com.lannoren.app.view.citylist.fragment.FragmentProvince;

public class SelectPlace extends Activity {
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinming);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}
		int from = this.getIntent().getIntExtra("from", 0);
		if (from == 1) {
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			FragmentProvince provinceFragment = FragmentProvince.newInstance("province");
			fragmentTransaction.add(R.id.id_content, provinceFragment, "ONE");
			fragmentTransaction.commit();
		} else if (from == 2) {

			String provinceID = this.getIntent().getStringExtra("provinceID");
			String provinceValue = this.getIntent().getStringExtra("provinceValue");
			FragmentCity cityFragment = new FragmentCity();
			Bundle bundle = new Bundle();
			bundle.putString("provinceValue", provinceValue);
			bundle.putString("provinceID", provinceID);
			// The city fragment receives the province identity and text the caller supplied, along
			// with a start value of 1.
			bundle.putInt("start", 1);

			cityFragment.setArguments(bundle);
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.id_content, cityFragment, "ONE");
			fragmentTransaction.commit();
		} else {
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			FragmentProvince provinceFragment = FragmentProvince.newInstance("AccurateSearch");
			fragmentTransaction.add(R.id.id_content, provinceFragment, "ONE");
			fragmentTransaction.commit();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Hands the chosen place back to the screen that opened the picker. */
	public void Result(Bundle data) {
		// putExtras copies the bundle's entries into a new intent, which the caller receives with
		// RESULT_OK once finish closes this screen.
		setResult(RESULT_OK, new Intent().putExtras(data));
		finish();
	}
}
