/*
 * Search screen with three ways to reach the list: a free-text keyword, a tag from a fixed product
 * list, or a filtered search. The filtered search combines a product and a grade picked on
 * ZsslPmSelectActivity with a use picked in a dialog. Keyword searches are saved newest first as
 * one comma-joined preference string and are shown again as tappable tags on every onResume.
 * Picked values live in fields set by onActivityResult and the dialog callback, and
 * ZsslListActivity gets them as extras with flag 2, while keyword and history searches pass the
 * text with flag 1. ButterKnife binds the annotated views in onCreate before initViews uses them
 * and unbinds them in onDestroy.
 */
package com.lannoren.app.zssl;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.PreferenceUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.zssl.ui.ZsslPmSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.next.tagview.TagCloudView;
import com.lannoren.app.ui.UserCenter;

public class ZsslSearchActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.et_gxsl_key)
    EditText mKey;
    @Bind(R.id.zssl_search_pm)
    TextView tvPm;
    @Bind(R.id.zssl_search_dj)
    TextView tvDj;
    @Bind(R.id.zssl_search_use)
    TextView tvUse;
    @Bind(R.id.btn_accurate_search)
    TextView btnAccurateSearch;
    /**
     * Refilled in every onResume from the stored history.
     */
    private TagCloudView tagHistoryView;
    /**
     * Product names from the zssl_pm_name array minus its last entry; a tag's position here is
     * also the position openListByPm turns into an id.
     */
    private ArrayList<String> pmNames = new ArrayList<>();
    /**
     * One Intent is reused for the picker screens and for the filtered list, so extras put on it
     * by earlier taps stay on it.
     */
    Intent searchIntent = new Intent();
    private String pmName;
    /**
     * Set from the product picker result; the filtered search will not start while it is empty.
     */
    private String pmId;
    /**
     * Grade name from the picker result; null until a grade is picked, and sent as an empty string
     * if none was.
     */
    private String djName;
    private String djId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zssl_search);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tags before showHistory sets them again from preferences, which the search
        // just made may have changed.
        tagHistoryView.removeAllViews();
        showHistory();
    }

    public void showHistory() {
        // History is stored as one comma-joined string ending in a comma, such as "a,b,". split()
        // drops trailing empty strings, so that value gives [a, b]. A stored "" gives [""], which
        // the check below treats as no history.
        String strHistory = PreferenceUtils.getString(this, "zssl_search_history", "");
        String[] history = strHistory.split(",");
        List<String> tagsHis = new ArrayList<String>();

        if (!(history.length == 1 && "".equals(history[0]))) {
            // The history row is only made visible here, when at least one entry was read.
            LinearLayout tagHisView = (LinearLayout) findViewById(R.id.tag_history);
            tagHisView.setVisibility(View.VISIBLE);

            for (int i = 0; i < history.length; i++) {
                tagsHis.add(history[i]);
            }
            tagHistoryView.setTags(tagsHis);

            // The listener keeps this list, so a tag's position maps to the text it shows.
            tagHistoryView.setOnTagClickListener(new TagClickListener(this, tagsHis));
        }
    }

    private void initViews() {

        // Looked up by hand because it has no @Bind field; it must be set here before onResume
        // calls showHistory.
        tagHistoryView = (TagCloudView) findViewById(R.id.tag_cloud_view_history);

        tvPm.setOnClickListener(this);
        tvDj.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        btnAccurateSearch.setOnClickListener(this);

        String[] pmNameArray = getResources().getStringArray(R.array.zssl_pm_name);
        // The resource array must hold at least one entry, since its last entry is removed next.
        Collections.addAll(pmNames, pmNameArray);
        // 把最后一项去掉
        pmNames.remove(pmNames.size() - 1);

        TagCloudView tagPm = (TagCloudView) findViewById(R.id.tag_cloud_view_pm);
        tagPm.setTags(pmNames);

        tagPm.setOnTagClickListener(new PmTagClickListener(this));

        View mSearch = findViewById(R.id.tv_gxsl_search);
        // This button both saves and searches; see SearchClickListener.
        mSearch.setOnClickListener(new SearchClickListener(this));
    }

    private void startListWithText(String keyword) {
        // Keyword searches send flag 1, and ZsslListActivity then reads only "searchtext".
        Intent intent = new Intent(this, ZsslListActivity.class);
        intent.putExtra("searchtext", keyword);
        intent.putExtra("flag", 1); // 标志为从搜索跳转过来的
        startActivity(intent);
    }

    final void saveHistory() {

        // A keyword that is empty after trimming is not saved, though SearchClickListener still
        // runs the search with it.
        String searchText = mKey.getText().toString().trim();
        if (searchText.length() < 1) return;
        String strHistory = PreferenceUtils.getString(this, "zssl_search_history", "");
        // Split as in showHistory: "a,b," gives [a, b], and an empty store gives a single empty
        // string.
        String[] history_array = strHistory.split(",");
        ArrayList<String> tagsHis = new ArrayList<String>(Arrays.asList(history_array));
        int read_history_count = tagsHis.size();

        if (read_history_count > 0) {
            for (int i = 0; i < read_history_count; i++) {
                // A keyword already stored is removed so it comes back at the front rather than
                // twice; only the first match is removed.
                if (searchText.equals(tagsHis.get(i))) {
                    tagsHis.remove(i);
                    break;
                }
            }
            // 最多保留6条记录
            if (6 == tagsHis.size()) {
                // With six entries the last, oldest one is dropped: [a, b, c, d, e, f] plus g
                // becomes [g, a, b, c, d, e].
                tagsHis.remove(5);
            }

            // Newest first, which is the order showHistory shows the tags in.
            tagsHis.add(0, searchText);

        }
        read_history_count = tagsHis.size();
        if (read_history_count > 0) {
            StringBuilder historyWrite = new StringBuilder();
            for (int i = 0; i < read_history_count; i++) {
                // Each entry is followed by a comma, so the stored string ends in one, and split
                // drops the empty string after it on the next read.
                historyWrite.append(tagsHis.get(i) + ",");
            }
            PreferenceUtils.putString(this, "zssl_search_history", historyWrite.toString());
        } else
            PreferenceUtils.putString(this, "zssl_search_history", searchText + ",");


    }

    private void openListByPm(int position) {
        // 根据不同品名去查不同的品名编号
        int pm_id = 0;
        // Positions 0 to 8 map to fixed ids; any other position leaves pm_id at 0, while the name
        // is still read from pmNames.
        switch (position) {
            case 0:
                pm_id = 35;
                break;
            case 1:
                pm_id = 39;
                break;
            case 2:
                pm_id = 48;
                break;
            case 3:
                pm_id = 47;
                break;
            case 4:
                pm_id = 38;
                break;
            case 5:
                pm_id = 37708;
                break;
            case 6:
                pm_id = 43;
                break;
            case 7:
                pm_id = 46;
                break;
            case 8:
                pm_id = 41;
                break;
        }
        Intent intent = new Intent(ZsslSearchActivity.this, ZsslListActivity.class);
        // The id is sent as a string, the type ZsslListActivity reads with getStringExtra.
        intent.putExtra("pm_id", pm_id + "");
        intent.putExtra("pm_name", pmNames.get(position));
        intent.putExtra("dj", ""); // 等级为空
        intent.putExtra("use", ""); // 用途为空
        intent.putExtra("flag", 2); // 标志为条件筛选
        startActivity(intent);
    }

    private void showSelectDialog(String title, ArrayList<String> nameArray, int id) {

        // The callback keeps the id so it can tell which field the chosen option fills.
        OptionPickerDialog mDialog = new OptionPickerDialog(this, title, new DialogCallback(this, id));

        mDialog.show();
        mDialog.setOptions(nameArray);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.zssl_search_pm:
                // Product and grade share one picker screen; the request code, 1 for product and 2
                // for grade, tells onActivityResult which fields to fill.
                searchIntent.setClass(ZsslSearchActivity.this, ZsslPmSelectActivity.class);
                searchIntent.putExtra("title", "品名");
                searchIntent.putExtra("from", 1);
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.zssl_search_dj:
                searchIntent.setClass(ZsslSearchActivity.this, ZsslPmSelectActivity.class);
                searchIntent.putExtra("title", "等级");
                searchIntent.putExtra("from", 2);
                startActivityForResult(searchIntent, 2);
                break;
            case R.id.zssl_search_use:
                // The use types get a list of their own: pmNames keeps the product tags that
                // openListByPm reads by position.
                ArrayList<String> useNames = new ArrayList<>();
                Collections.addAll(useNames, getResources().getStringArray(R.array.zssl_use_type));
                // DialogCallback matches this id and writes the chosen option into tvUse.
                showSelectDialog(getResources().getString(R.string.use), useNames, 1797); // 用途
                break;
            case R.id.btn_accurate_search:
                // A product must be chosen first; grade and use are optional.
                if (StringUtils.isEmpty(pmId)) {
                    showToast("请选择品名");
                } else
                    searchWithFilters();
                break;
        }
    }

    private void searchWithFilters() {
        // The use is read back from the view that the dialog wrote it into.
        String use = tvUse.getText().toString().trim();

        // A missing grade or use is sent as an empty string, the same as openListByPm sends.
        if (StringUtils.isEmpty(djName)) {
            djName = "";
        }
        if (StringUtils.isEmpty(use)) {
            use = "";
        }

        searchIntent.setClass(ZsslSearchActivity.this, ZsslListActivity.class);
        searchIntent.putExtra("pm_id", pmId);
        searchIntent.putExtra("pm_name", pmName);
        searchIntent.putExtra("dj", djName);
        searchIntent.putExtra("use", use);
        searchIntent.putExtra("flag", 2); // 标志为条件筛选
        startActivity(searchIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result changes nothing, and super is only called for accepted
        // results.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // The picker returns its choice under pm_id and pm_name for both request codes.
                pmId = data.getStringExtra("pm_id");
                pmName = data.getStringExtra("pm_name");
                tvPm.setText(pmName);
            } else if (requestCode == 2) {
                djId = data.getStringExtra("pm_id");
                djName = data.getStringExtra("pm_name");
                tvDj.setText(djName);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView txtButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);

        title.setText(getResources().getString(R.string.zssl_search_activity));
        txtButton.setBackgroundResource(R.drawable.head_usercenter);
        txtButton.setOnClickListener(new UserCenterClickListener(this));
    }

    /** A tapped history tag is searched for again. */
    static class TagClickListener implements TagCloudView.OnTagClickListener {
        private final ZsslSearchActivity activity;
        private final List<String> tags;

        TagClickListener(ZsslSearchActivity activity, List<String> tags) {
            this.activity = activity;
            this.tags = tags;
        }

        @Override
        public void onTagClick(int position) {
            // Goes straight to the list, so a tapped history entry is not moved to the front.
            activity.startListWithText(tags.get(position));
        }
    }

    /** A tapped product tag lists that product's offers. */
    static class PmTagClickListener implements TagCloudView.OnTagClickListener {
        private final ZsslSearchActivity activity;

        PmTagClickListener(ZsslSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(int position) {
            activity.openListByPm(position);
        }
    }

    /** The search button: keeps the keyword in the history and searches for it. */
    static class SearchClickListener implements View.OnClickListener {
        private final ZsslSearchActivity activity;

        SearchClickListener(ZsslSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Saved before the list opens, so the keyword is among the tags when this screen
            // resumes.
            activity.saveHistory();
            activity.startListWithText(activity.mKey.getText().toString().trim());
        }
    }

    /** The option picked in the dialog opened with id 1797 is the use. */
    static class DialogCallback implements OnMyItemSelected {
        private final ZsslSearchActivity activity;
        private final int id;

        DialogCallback(ZsslSearchActivity activity, int id) {
            this.activity = activity;
            this.id = id;
        }

        @Override
        public void onItemChoose(String text) {
            if (id == 1797) {
                activity.tvUse.setText(text);
            }
        }
    }

    /** The toolbar button opens the user centre. */
    static class UserCenterClickListener implements View.OnClickListener {
        private final ZsslSearchActivity activity;

        UserCenterClickListener(ZsslSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
