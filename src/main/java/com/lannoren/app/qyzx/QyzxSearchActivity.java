/*
 * Search start page for companies: it shows hot product words from the server in a three-column
 * grid and shows recent keywords kept in preferences as tags. Hot words are fetched once in
 * onCreate, and HotWordsCallback stores them in hotWords before it calls setupResults, which
 * installs the grid adapter and the search button's listener. History is reread in each onResume,
 * and saveSearchHistory writes it back as a comma-joined string under qyzx_search_history. Each
 * search path opens QyzxListActivity, either with a keyword (flag 1) or with a picked product
 * (flag 2).
 */
package com.lannoren.app.qyzx;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.adapter.PlasticsListAdapter;
import com.lannoren.app.gxsl.adapter.ProductAdapter;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;
import com.lannoren.app.ui.UserCenter;

public class QyzxSearchActivity extends ToolBarActivity {

    private RecyclerView recyclerView;

    /**
     * Read by the search button both to save the keyword and to open the list.
     */
    EditText keywordInput;

    private TagCloudView historyTagView;

    /**
     * Parsed hot words; grid positions index into this list, so it must stay the list the adapter
     * was built with.
     */
    List<ProductItem> hotWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_main);
        getWindow().setBackgroundDrawable(null);

        // 初始化视图
        initViews();

        // 请求数据
        showProgress();
        loadHotWords();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing first keeps tags from piling up each time the screen comes back and loadHistory
        // runs again.
        historyTagView.removeAllViews();

        loadHistory();
    }

    // 搜索历史
    public void loadHistory() {
        // 加载历史
        String searchHistory = PreferenceUtils.getString(this, "qyzx_search_history", "");
        // Splitting an empty string gives one empty element, which is the "no history" case tested
        // below; trailing empty entries left by the final comma are dropped, so "a,b," gives two
        // tags.
        String[] searchHistoryString = searchHistory.split(",");
        List<String> tags = new ArrayList<>();

        // Once shown, the history section is not hidden again by this method.
        if (searchHistoryString.length == 1 && "".equals(searchHistoryString[0])) {
        } else {
            ((LinearLayout) findViewById(R.id.tag_history)).setVisibility(View.VISIBLE);

            for (int i = 0; i < searchHistoryString.length; i++) {
                tags.add(searchHistoryString[i]);
            }

            // The same tags list goes to TagClickListener, so a tapped position maps back to its
            // keyword.
            historyTagView.setTags(tags);
            historyTagView.setOnTagClickListener(new TagClickListener(this, tags));
        }
    }

    private void initViews() {

        historyTagView = (TagCloudView) findViewById(R.id.tag_cloud_view_history);

        keywordInput = (EditText) findViewById(R.id.et_gxsl_key);
        keywordInput.setHint("请输入关键字查询");

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void loadHotWords() {
        ApiClient.getInstance().requestHotWords(new HotWordsCallback(this));
    }

    /**
     * Runs only after a successful hot-word response, so until then the grid is empty and the
     * search button has no listener from this class.
     */
    final void setupResults() {
        RecyclerView recyclerView = this.recyclerView;

        PlasticsListAdapter adapter = new PlasticsListAdapter(this, hotWords);
        recyclerView.setAdapter(adapter);
        // ResultItemListener reads hotWords by position, the same list the adapter was given.
        adapter.setOnItemClickListener(new ResultItemListener(this));

        findViewById(R.id.tv_gxsl_search).setOnClickListener(new SearchButtonListener(this));
    }

    private void openList(String keyword) {
        Intent intent = new Intent(this, QyzxListActivity.class);
        intent.putExtra("searchtext", keyword);
        // Flag 1 tells QyzxListActivity to read searchtext as the keyword.
        intent.putExtra("flag", 1);

        startActivity(intent);
    }

    final void saveSearchHistory() {
        // Blank or whitespace-only input is not saved.
        String searchText = keywordInput.getText().toString().trim();
        if (searchText.length() >= 1) {
            String searchHistory = PreferenceUtils.getString(this, "qyzx_search_history", "");
            ArrayList<String> history =
                    new ArrayList<String>(Arrays.asList(searchHistory.split(",")));

            int searchHistorySize = history.size();
            if (searchHistorySize > 0) {//如果以前有缓存历史
                // A repeated keyword is removed from its old place so it moves to the front
                // instead of appearing twice; only the first match is removed.
                for (int i = 0; i < searchHistorySize; i++) {
                    if (searchText.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                // A full list of six loses its oldest entry before the insert, e.g. "f,e,d,c,b,a,"
                // plus "g" becomes "g,f,e,d,c,b,".
                if (6 == history.size()) {
                    history.remove(5);
                }
                // With nothing stored, the list holds one empty string, so "kw" goes in front of
                // it and "kw,," is written; reading that back yields only "kw".
                history.add(0, searchText);
            }
            searchHistorySize = history.size();
            if (searchHistorySize > 0) {
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < searchHistorySize; i++) {
                    // Every entry ends with a comma, the format loadHistory splits.
                    buffer.append(history.get(i) + ",");
                }
                PreferenceUtils.putString(this, "qyzx_search_history", buffer.toString());
            } else {
                PreferenceUtils.putString(this, "qyzx_search_history", searchText + ",");
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        // 去掉部分
        toolbar.dismissPopupMenus();

        // 加载layout
        getLayoutInflater().inflate(
                R.layout.toobar_button,
                toolbar);

        TextView btnOther =
                (TextView) toolbar.findViewById(R.id.id_txt_btn);

        // 添加文本标题
        ((TextView) toolbar.findViewById(R.id.tool_title))
                .setText(getResources().getString(R.string.qyzx_search_activity));
        // 添加按钮图标
        btnOther.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.head_usercenter));
        btnOther.setOnClickListener(new SearchUserCenterListener(this));
    }

    /** A history tag searches for its keyword again. */
    static class TagClickListener implements TagCloudView.OnTagClickListener {
        private final QyzxSearchActivity activity;
        private final List<String> tags;

        TagClickListener(QyzxSearchActivity activity, List<String> tags) {
            this.activity = activity;
            this.tags = tags;
        }

        @Override
        public void onTagClick(int position) {
            activity.openList(tags.get(position));
        }
    }

    /** Shows the hot words, a JSON array of {id, name}. */
    static class HotWordsCallback implements ClientCallBack {
        private final QyzxSearchActivity activity;

        HotWordsCallback(QyzxSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            activity.hideProgress();
            // Gson maps the response onto ProductItem objects before setupResults shows them.
            activity.hotWords = new Gson().fromJson(response, new TypeToken<List<ProductItem>>() {}.getType());
            activity.setupResults();
        }

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            // On error only the message is shown; setupResults is not called, so the grid stays
            // empty.
            activity.showToast(exception.getMessage());
        }
    }

    /** A hot word lists the companies dealing in that product. */
    static class ResultItemListener implements ProductAdapter.OnItemClickListener {
        private final QyzxSearchActivity activity;

        ResultItemListener(QyzxSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(activity, QyzxListActivity.class);
            intent.putExtra("flag", 2);
            // Passes the product id and name; the list screen uses the name as its searchText.
            intent.putExtra("pm_id", activity.hotWords.get(position).getId());
            intent.putExtra("pm_name", activity.hotWords.get(position).getName());
            activity.startActivity(intent);
        }
    }

    /** The search button keeps the typed keyword in the history and searches for it. */
    static class SearchButtonListener implements View.OnClickListener {
        private final QyzxSearchActivity activity;

        SearchButtonListener(QyzxSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Saving skips a blank keyword, but the list is still opened with it.
            activity.saveSearchHistory();
            activity.openList(activity.keywordInput.getText().toString().trim());
        }
    }

    /** Opens the user centre. */
    static class SearchUserCenterListener implements View.OnClickListener {
        private final QyzxSearchActivity activity;

        SearchUserCenterListener(QyzxSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
