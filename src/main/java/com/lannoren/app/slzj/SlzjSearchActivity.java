/*
 * Search start page for the slzj section: it shows a two-column grid of fixed performance labels,
 * recent keywords from preferences as tags, and a keyword box. A tapped label opens
 * SlzjCategoryActivity with its position as xn_type. A typed keyword or a tapped tag opens
 * SlzjListActivity with flag 1. History is reread in each onResume through loadHistory, which also
 * binds keywordInput. saveSearchHistory stores the history under slzj_search_history as a
 * comma-joined string, most recent first and capped at six.
 */
package com.lannoren.app.slzj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.ui.SlzjCategoryActivity;
import com.lannoren.app.slzj.ui.SlzjListActivity;
import com.lannoren.app.utils.PreferenceUtils;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;
import com.lannoren.app.ui.UserCenter;

public class SlzjSearchActivity extends ToolBarActivity {

    /**
     * Raw CommonAdapter holding the hot-word grid.
     */
    com.zhy.base.adapter.recyclerview.CommonAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Bound in loadHistory rather than in initViews; onResume runs loadHistory before the screen
     * takes taps, so the search button finds it set.
     */
    EditText keywordInput;

    /**
     * Order matters here: a label's index is sent as xn_type.
     */
    String[] hotWords = new String[] {
            "改善加工性能", "改善力学性能", "改善光学性能", "改善老化性能", "改善表面性能", "降低成本","改善其他性能"
    };
    /**
     * Copy of hotWords that the adapter shows and HotWordItemListener indexes by position.
     */
    List<String> hotWordList = new ArrayList<>();

    private TagCloudView historyTagView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_search);
        getWindow().setBackgroundDrawable(null);

        // 初始化视图
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing first keeps tags from repeating each time the screen resumes.
        historyTagView.removeAllViews();

        loadHistory();
    }

    // 搜索历史
    public void loadHistory() {
        keywordInput = (EditText) findViewById(R.id.et_gxsl_key);

        // 加载历史
        String searchHistory = PreferenceUtils.getString(this, "slzj_search_history", "");
        // An empty stored value splits into one empty string, the "no history" case below;
        // trailing commas give no empty tags, so "a,b," becomes two.
        String[] searchHistoryString = searchHistory.split(",");
        List<String> tags = new ArrayList<String>();

        if (searchHistoryString.length == 1 && "".equals(searchHistoryString[0])) {
        } else {
            ((LinearLayout) findViewById(R.id.tag_history)).setVisibility(View.VISIBLE);

            for (int i = 0; i < searchHistoryString.length; i++) {
                tags.add(searchHistoryString[i]);
            }

            historyTagView.setTags(tags);
            // The same tags list backs the listener, so a tapped position maps to its keyword.
            historyTagView.setOnTagClickListener(new TagClickListener(this, tags));
        }
    }

    final void saveSearchHistory() {
        String searchText = keywordInput.getText().toString().trim();
        if (searchText.length() >= 1) {
            String searchHistory = PreferenceUtils.getString(this, "slzj_search_history", "");
            ArrayList<String> history =
                    new ArrayList<String>(Arrays.asList(searchHistory.split(",")));

            int searchHistorySize = history.size();
            if (searchHistorySize > 0) {//如果以前有缓存历史
                // A repeated keyword is taken out of its old place so it moves to the front; e.g.
                // "x,y," searched for "y" becomes "y,x,".
                for (int i = 0; i < searchHistorySize; i++) {
                    if (searchText.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                // A full list of six drops its oldest entry, so after the insert six remain.
                if (6 == history.size()) {
                    history.remove(5);
                }
                // With nothing stored, the list holds one empty string, so the keyword goes in
                // front of it and "kw,," is written, which reads back as just "kw".
                history.add(0, searchText);
            }
            searchHistorySize = history.size();
            if (searchHistorySize > 0) {
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < searchHistorySize; i++) {
                    // Every entry ends with a comma, the format loadHistory splits.
                    buffer.append(history.get(i) + ",");
                }
                PreferenceUtils.putString(this, "slzj_search_history", buffer.toString());
            } else {
                PreferenceUtils.putString(this, "slzj_search_history", searchText + ",");
            }
        }
    }

    private void initViews() {
        // 添加
        for (int i =0; i < hotWords.length; i++) {
            hotWordList.add(hotWords[i]);
        }

        historyTagView = (TagCloudView) findViewById(R.id.tag_cloud_view_history);

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // 初始化适配器
        adapter = new HotWordAdapter(this,
                this, R.layout.modified_plastics_item_home, hotWordList);
        recyclerView.setAdapter(adapter);
        // Taps go to HotWordItemListener with the tapped label's position.
        adapter.setOnItemClickListener(new HotWordItemListener(this));

        findViewById(R.id.tv_gxsl_search).setOnClickListener(new SearchButtonListener(this));

    }

    private void openList(String keyword) {
        Intent intent = new Intent(this, SlzjListActivity.class);
        intent.putExtra("searchtext", keyword);
        intent.putExtra("flag", 1);

        startActivity(intent);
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
                .setText(getResources().getString(R.string.slzj_search_activity));
        // 添加按钮图标
        btnOther.setBackgroundResource(R.drawable.head_usercenter);
        btnOther.setOnClickListener(new UserCenterListener(this));
    }

    /** A hot word in the grid. */
    static class HotWordAdapter extends CommonAdapter<String> {
        HotWordAdapter(Context context, SlzjSearchActivity activity, int layoutId, List<String> words) {
            super(context, layoutId, words);
        }

        @Override
        public void convert(ViewHolder holder, String word) {
            // Each grid cell shows only the label text in tv_name.
            holder.setText(R.id.tv_name, word);
        }
    }

    /** A tapped hot word lists the categories of its kind of performance (xn_type = its position). */
    static class HotWordItemListener implements OnItemClickListener<String> {
        private final SlzjSearchActivity activity;

        HotWordItemListener(SlzjSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, String word, int position) {
            Intent intent = new Intent(activity, SlzjCategoryActivity.class);
            // Position counts from 0, so the third label sends xn_type 2; title carries the label
            // itself.
            intent.putExtra("xn_type", position);
            intent.putExtra("title", activity.hotWordList.get(position));
            activity.startActivity(intent);
        }
    }

    /** The search button: keeps the keyword in the history and searches for it. */
    static class SearchButtonListener implements View.OnClickListener {
        private final SlzjSearchActivity activity;

        SearchButtonListener(SlzjSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String keyword = activity.keywordInput.getText().toString().trim();
            // A blank keyword is refused with a toast and is neither saved nor searched.
            if (keyword.length() == 0) {
                activity.showToast("请输入关键字");
                return;
            }
            // Saved before the list opens, so the new entry is in place when this screen resumes
            // and rereads the history.
            activity.saveSearchHistory();
            activity.openList(keyword);
        }
    }

    /** A tapped history tag is searched for again. */
    static class TagClickListener implements TagCloudView.OnTagClickListener {
        private final SlzjSearchActivity activity;
        private final List<String> tags;

        TagClickListener(SlzjSearchActivity activity, List<String> tags) {
            this.activity = activity;
            this.tags = tags;
        }

        @Override
        public void onTagClick(int position) {
            activity.openList(tags.get(position));
        }
    }

    /** The toolbar button opens the user centre. */
    static class UserCenterListener implements View.OnClickListener {
        private final SlzjSearchActivity activity;

        UserCenterListener(SlzjSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
