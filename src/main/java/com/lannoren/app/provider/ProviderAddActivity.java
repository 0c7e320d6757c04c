/*
 * Shows the form for adding a supply entry by hosting one fragment in the content container. On a
 * fresh start it creates the fragment; after recreation it looks up the fragment the system
 * restored. Leaving the screen by the toolbar home button or the back key posts a refresh event
 * built from the fragment's delivery mode, then finishes.
 */
package com.lannoren.app.provider;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.event.ProviderRefreshEvent;
import com.lannoren.app.provider.fragment.ProviderSupplyAddFragment;

public class ProviderAddActivity extends ToolBarActivity{
	/**
	 * Set by addFragment or by the restored lookup; read only on exit, and skipped there while
	 * null.
	 */
	private ProviderSupplyAddFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provider_mgr_main_one_fragment);
		getWindow().setBackgroundDrawable(null);
		// A recreated activity keeps the form the fragment manager restored.
		if (savedInstanceState == null) {
			addFragment();
		} else {
			fragment = (ProviderSupplyAddFragment) getSupportFragmentManager().findFragmentById(R.id.id_content);
		}
	}
	
	private void addFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		fragment = ProviderSupplyAddFragment.newInstance();
		ft.replace(R.id.id_content, fragment);
		ft.commit();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()== android.R.id.home){
			if(fragment != null){
				// The event carries deliveryMode minus one, so a mode of 2 posts 1.
				de.greenrobot.event.EventBus.getDefault().post(new ProviderRefreshEvent(fragment.deliveryMode - 1));
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void setupToolbar(Toolbar mToolbar) {
		super.setupToolbar(mToolbar);
		mToolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, mToolbar);
		TextView tv = (TextView) mToolbar.findViewById(R.id.tool_title);
		tv.setText(getResources().getString(R.string.provider_supply_add));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the home button, the key is still passed to super after finish, and its result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null) {
				de.greenrobot.event.EventBus.getDefault().post(
						new ProviderRefreshEvent(fragment
								.deliveryMode - 1));
			}
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
