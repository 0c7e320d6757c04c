/*
 * Search entry page: the base class builds the toolbar with the quick-post title, and the search
 * button starts KuaiBoSearchContent with the trimmed text of the edit box as the "query" extra.
 */
package com.lannoren.app.kuaibo.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

public class KuaiBoHqSearch extends ToolBarActivity {
    LinearLayout searchContainer;
    EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupToolbar runs inside this call, so the fields found below are not yet set while it
        // does.
        setContentView(R.layout.kuaibohq_search);

        Button searchButton = (Button) findViewById(R.id.kuaibo_main_search_button);
        searchContainer = (LinearLayout) findViewById(R.id.kuaibo_main_search);
        searchEdit = (EditText) findViewById(R.id.kuaibo_main_search_edit);
        // The listener reads the edit box at click time, not when it is attached.
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // Inflating toobar_button provides the title view looked up next.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        txtTitle.setText(getResources().getString(R.string.title_kuaibo));
    }

    /** 搜索: the results for the typed words. */
    static class SearchButtonClickListener implements View.OnClickListener {
        private final KuaiBoHqSearch activity;

        SearchButtonClickListener(KuaiBoHqSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, KuaiBoSearchContent.class);
            // Surrounding spaces are removed; an empty box still starts the search page, with an
            // empty query.
            intent.putExtra("query", activity.searchEdit.getText().toString().trim());
            activity.startActivity(intent);
        }
    }
}
