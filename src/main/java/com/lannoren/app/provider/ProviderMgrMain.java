/*
 * Hosts the supplier management screen. A radio group swaps the fragment in id_content, and the
 * supply bar, visible only on the first tab, turns its buttons into events or activities aimed at
 * the supply sub-tab shown in the viewpager_book pager. The screen listens on the default EventBus
 * from onCreate until onDestroy. A category pick round-trips through SelectActivity under request
 * code 1, and the result is both shown in the label and posted as a per-tab event.
 */
package com.lannoren.app.provider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.event.CategorySelectEvent;
import com.lannoren.app.provider.event.CnSpotCheckEvent;
import com.lannoren.app.provider.event.CnSpotSearchEvent;
import com.lannoren.app.provider.event.HkFutureCheckEvent;
import com.lannoren.app.provider.event.HkFutureSearchEvent;
import com.lannoren.app.provider.event.HkSpotCheckEvent;
import com.lannoren.app.provider.event.HkSpotSearchEvent;
import com.lannoren.app.provider.event.ProviderMgrEvent;
import com.lannoren.app.provider.event.SearchTextEvent;
import com.lannoren.app.provider.fragment.ProviderMgrContractFragment;
import com.lannoren.app.provider.fragment.ProviderMgrPurchaseFragment;
import com.lannoren.app.provider.fragment.ProviderMgrReplayFragment;
import com.lannoren.app.provider.fragment.ProviderMgrSupplyFragment;
import com.lannoren.app.view.pinming.SelectActivity;

import de.greenrobot.event.EventBus;

/**
 * The supplier's management: tabs 0 my supplies, 1 demand, 2 counter-offers, 3 contracts (extra
 * "selectTab", 0 by default). With my supplies shown, a search box and a product-name choice apply
 * to the supply tab shown, and 发布 and 批量 open the publishing form and the bulk management of
 * that tab. The "quanxian" extra goes to the supply tabs. A ProviderMgrEvent(1) closes this screen,
 * as a new one is being opened.
 */
public class ProviderMgrMain extends ToolBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Radio ids in tab order; selectTab indexes this array, so it must be 0 to 3 or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TABS = {R.id.provider_mgr_tab_supply, R.id.provider_mgr_tab_purchase,
            R.id.provider_mgr_tab_replay, R.id.provider_mgr_tab_contract};
    private View supplyBar;
    private EditText keyView;
    private TextView categoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_mgr_main);
        // Registered here and unregistered in onDestroy, so ProviderMgrEvent reaches this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        supplyBar = findViewById(R.id.provider_mgr_supply_bar);
        keyView = (EditText) findViewById(R.id.et_provider_mgr_key);
        categoryView = (TextView) findViewById(R.id.tv_provider_mgr_category);
        findViewById(R.id.tv_provider_mgr_search).setOnClickListener(this);
        categoryView.setOnClickListener(this);
        findViewById(R.id.tv_provider_mgr_pub).setOnClickListener(this);
        findViewById(R.id.tv_provider_mgr_all).setOnClickListener(this);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.provider_mgr_tabs);
        // Checking before the listener is attached keeps this initial check from firing
        // onCheckedChanged; the explicit call two lines down then loads the first fragment exactly
        // once.
        tabs.check(TABS[getIntent().getIntExtra("selectTab", 0)]);
        tabs.setOnCheckedChangeListener(this);
        onCheckedChanged(tabs, tabs.getCheckedRadioButtonId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ProviderMgrEvent event) {
        // Any status other than 1 is ignored.
        if (event.getStatus() == 1) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.provider_mgr_tab_supply) {
            fragment = ProviderMgrSupplyFragment.newInstance(getIntent().getStringExtra("quanxian"));
        } else if (checkedId == R.id.provider_mgr_tab_purchase) {
            fragment = new ProviderMgrPurchaseFragment();
        } else if (checkedId == R.id.provider_mgr_tab_replay) {
            fragment = ProviderMgrReplayFragment.newInstance();
        } else {
            fragment = ProviderMgrContractFragment.newInstance();
        }
        supplyBar.setVisibility(checkedId == R.id.provider_mgr_tab_supply ? View.VISIBLE : View.GONE);
        // replace drops the previous tab's fragment, so each switch builds a fresh one and none of
        // the earlier tab's state is kept.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_content, fragment).commit();
    }

    /** The supply tab shown: 0 mainland spot, 1 mainland futures, 2 Hong Kong spot, 3 Hong Kong futures. */
    private int supplyTab() {
        // Found by id on every call rather than held, so it reads whichever pager with that id is
        // in the view tree at that moment.
        return ((ViewPager) findViewById(R.id.viewpager_book)).getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so every click, the category one included, needs that pager to
        // be present.
        int tab = supplyTab();
        switch (v.getId()) {
            case R.id.tv_provider_mgr_search:
                String text = keyView.getText().toString();
                // Tab 1 posts the generic SearchTextEvent, and any index above 2 gets the Hong
                // Kong futures event; for example, tab 2 with text abc posts
                // HkSpotSearchEvent("abc").
                EventBus.getDefault().post(tab == 0 ? new CnSpotSearchEvent(text) : tab == 1 ? new SearchTextEvent(text)
                        : tab == 2 ? new HkSpotSearchEvent(text) : new HkFutureSearchEvent(text));
                break;
            case R.id.tv_provider_mgr_category:
                startActivityForResult(new Intent(this, SelectActivity.class).putExtra("from", 1), 1);
                break;
            case R.id.tv_provider_mgr_pub:
                // Tabs 0 and 1 open the mainland form, tabs 2 and 3 the Hong Kong one.
                startActivity(new Intent(this, tab < 2 ? ProviderAddActivity.class : ProviderHkAddActivity.class));
                break;
            case R.id.tv_provider_mgr_all:
                // The bulk screen gets the current sub-tab index as curFragment.
                startActivity(new Intent(this, ProviderCnSpotMgrAll.class).putExtra("curFragment", tab));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves both the label and the list untouched.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            categoryView.setText(data.getStringExtra("pmValue"));
            String pmId = data.getStringExtra("pmID");
            int tab = supplyTab();
            // The sub-tab is read when the result arrives, not at launch, so the event goes to
            // whichever supply tab is shown on return.
            EventBus.getDefault().post(tab == 0 ? new CnSpotCheckEvent(pmId) : tab == 1 ? new CategorySelectEvent(pmId)
                    : tab == 2 ? new HkSpotCheckEvent(pmId) : new HkFutureCheckEvent(pmId));
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Adds the custom title layout into the toolbar before its title view is looked up.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(R.string.provider_mgr_title);
    }
}
