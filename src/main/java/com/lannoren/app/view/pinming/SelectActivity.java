/*
 * Hosts the picker fragments in R.id.id_content and returns what is picked to the screen that
 * started it. The "from" extra chooses the first list: 1, 7 and any other value open
 * FragmentPingming under different names, 2, 3 and 5 open FragmentZZ for a given product, and 4
 * opens FragmentXH for a given product and maker. Fragments report each choice through Result, and
 * picked collects the extras across steps. For from 7 and from 2 the activity moves on to the next
 * list until an "xhID" arrives, then returns everything with RESULT_OK. inputResult ends the
 * picker with code 272 instead.
 */
package com.lannoren.app.view.pinming;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.lannoren.app.R;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.view.pinming.fragment.FragmentPingming;
import com.lannoren.app.view.pinming.fragment.FragmentXH;
import com.lannoren.app.view.pinming.fragment.FragmentZZ;

public class SelectActivity extends BaseAppCompatActivity {
	/**
	 * Gathers the extras of every Result call; putAll lets a later value replace an earlier one
	 * with the same key.
	 */
	private final Bundle picked = new Bundle();
	/** The maker list leaves with a back press after its result; on the way to the models it stays. */
	private boolean stayOnBack;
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

		// A missing extra gives 0, which goes to the final else branch and opens the
		// InquiryFragment list.
		int from = getIntent().getIntExtra("from", 0);
		if(from == 1){
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			FragmentPingming pinmingFragment = FragmentPingming.newInstance("ModifiedPlasticsAdd");
			fragmentTransaction.add(R.id.id_content, pinmingFragment, "ONE");
			fragmentTransaction.commit();
		}else if(from == 2){
			
			String pmID = getIntent().getStringExtra("pmID");
			String pmValue = getIntent().getStringExtra("pmValue");
			
			FragmentZZ zzfragment = new FragmentZZ();
			Bundle bundle = new Bundle();
			bundle.putString("pmValue", pmValue);
			bundle.putString("pmID", pmID);
			// Unlike from 3 and 5, no "from" key is added to these arguments.
			bundle.putInt("start", 1);
			zzfragment.setArguments(bundle);
			
			fragmentManager = getFragmentManager();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.id_content, zzfragment, "ONE");
			fragmentTransaction.commit();
			
		}else if(from == 3){
			String pmID = getIntent().getStringExtra("pmID");
			String pmValue = getIntent().getStringExtra("pmValue");
			
			FragmentZZ zzfragment = new FragmentZZ();
			Bundle bundle = new Bundle();
			bundle.putString("pmValue", pmValue);
			bundle.putString("pmID", pmID);
			bundle.putInt("start", 1);
			bundle.putInt("from", from);
			zzfragment.setArguments(bundle);
			
			fragmentManager = getFragmentManager();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.id_content, zzfragment, "ONE");
			fragmentTransaction.commit();
			
		}else if(from == 5){
			String pmID = getIntent().getStringExtra("pmID");
			String pmValue = getIntent().getStringExtra("pmValue");
			
			FragmentZZ zzfragment = new FragmentZZ();
			Bundle bundle = new Bundle();
			bundle.putString("pmValue", pmValue);
			bundle.putString("pmID", pmID);
			bundle.putInt("start", 1);
			bundle.putInt("from", from);
			zzfragment.setArguments(bundle);
			
			fragmentManager = getFragmentManager();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.id_content, zzfragment, "ONE");
			fragmentTransaction.commit();
			
		}else if(from == 4){
			String pmID = getIntent().getStringExtra("pmID");
			String pmValue = getIntent().getStringExtra("pmValue");
			// For from 4 the maker is already known from the intent, so the model list opens
			// directly.
			String zzID = getIntent().getStringExtra("zzID");
			String zzValue = getIntent().getStringExtra("zzValue");
			
			FragmentXH xhfragment = new FragmentXH();
			Bundle bundle = new Bundle();
			bundle.putString("pmValue", pmValue);
			bundle.putString("pmID", pmID);
			bundle.putString("zzValue", zzValue);
			bundle.putString("zzID", zzID);
			bundle.putInt("from", from);
			xhfragment.setArguments(bundle);
			
			fragmentManager = getFragmentManager();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.id_content, xhfragment, "ONE");
			fragmentTransaction.commit();
			
		}else if(from == 7){
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			FragmentPingming pinmingFragment = FragmentPingming.newInstance("ProviderSupplyAddFragment");
			fragmentTransaction.add(R.id.id_content, pinmingFragment, "ONE");
			fragmentTransaction.commit();
		}else{
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			FragmentPingming pinmingFragment = FragmentPingming.newInstance("InquiryFragment");
			fragmentTransaction.add(R.id.id_content, pinmingFragment, "ONE");
			fragmentTransaction.commit();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Hands the fragment's choice back to the screen that opened the picker. A supply offer
	 * (from 7) needs the product name, maker and model, and a comparison model (from 2) the maker
	 * and model, so their choices go on from list to list.
	 */
	public void Result(Intent data) {
		picked.putAll(data.getExtras());
		int from = getIntent().getIntExtra("from", 0);
		// Trace for from 7: the first call brings pmID, with no zzID, so FragmentZZ opens. The
		// second adds zzID, so FragmentXH opens and stayOnBack is set. The third adds xhID and
		// falls through to return the result. From 2 starts at FragmentZZ, so its first call
		// already carries zzID.
		if ((from == 7 || from == 2) && !picked.containsKey("xhID")) {
			stayOnBack = picked.containsKey("zzID");
			Fragment next = stayOnBack ? new FragmentXH() : new FragmentZZ();
			// The copy gives the next fragment its own arguments, and later putAll calls on picked
			// do not change them.
			Bundle args = new Bundle(picked);
			args.putInt("start", 1);
			next.setArguments(args);
			getFragmentManager().beginTransaction().replace(R.id.id_content, next, "ONE").commit();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtras(picked));
		finish();
	}

	public void Result(Bundle data) {
		Result(new Intent().putExtras(data));
	}

	@Override
	public void onBackPressed() {
		// The first back press after moving to the model list is consumed and only clears the
		// flag; the next one takes the normal path.
		if (stayOnBack) {
			stayOnBack = false;
			return;
		}
		super.onBackPressed();
	}

	/** The maker is to be typed in rather than picked (result 272 with "input"). */
	public void inputResult(Bundle data) {
		// Only the given data is returned; choices gathered in picked are not added.
		setResult(272, new Intent().putExtras(data).putExtra("input", true));
		finish();
	}
}
