/*
 * Loads named, ided entries from ApiClient.getTxUse for the category in the one_id extra and shows
 * them in a multiple-choice ListView. The toolbar's confirm button returns the ticked entries to
 * the caller. items and the list rows share indexes, which is how returnChecked maps ticked
 * positions back to ids. The title and both result keys come from title(), nameKey() and idKey(),
 * so a subclass can override them to reuse the whole flow for another list.
 */
package com.lannoren.app.slzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.model.SlzjTxUse;

import java.util.ArrayList;

/**
 * Picks one or more 特性用途 of the category in the "one_id" extra; "确定" returns their names and
 * ids, each joined with commas, as "tx_name" and "tx_id".
 */
public class TxUseMultiSelectActivity extends ToolBarActivity {
    private ListView listView;
    /**
     * Filled in the same order as the names given to the adapter, so index i here is row i of the
     * list.
     */
    private final ArrayList<SlzjTxUse.DataEntity> items = new ArrayList<SlzjTxUse.DataEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_multi_select);
        listView = (ListView) findViewById(R.id.lv_select);
        // Multiple-choice mode lets isItemChecked report each row's tick.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The busy dialog stays up until the load either succeeds or fails.
        showProgress();
        ApiClient.getInstance().getTxUse(getIntent().getStringExtra("one_id"), new ApiCallback<SlzjTxUse>() {
            @Override
            protected void onSuccess(SlzjTxUse data) {
                hideProgress();
                ArrayList<String> names = new ArrayList<String>();
                for (SlzjTxUse.DataEntity item : data.list) {
                    items.add(item);
                    names.add(item.name);
                }
                // The adapter is set only after the whole list has been read, so rows and items
                // match one to one.
                listView.setAdapter(new ArrayAdapter<String>(TxUseMultiSelectActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            protected void onFail(String msg) {
                hideProgress();
                // On failure the list stays empty, and confirming then returns empty name and id
                // strings.
                Toast.makeText(TxUseMultiSelectActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void returnChecked() {
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Walks items rather than the ListView, so only rows backed by loaded entries are checked.
        for (int i = 0; i < items.size(); i++) {
            if (listView.isItemChecked(i)) {
                // A comma goes before every entry except the first. Ticking A and C with ids 3 and
                // 7 gives "A,C" and "3,7".
                names.append(names.length() > 0 ? "," : "").append(items.get(i).name);
                ids.append(ids.length() > 0 ? "," : "").append(items.get(i).id);
            }
        }
        // The result keys come from nameKey and idKey, so a subclass changes them without touching
        // this method.
        setResult(RESULT_OK, new Intent().putExtra(nameKey(), names.toString()).putExtra(idKey(), ids.toString()));
        finish();
    }

    /**
     * Subclass hook, like nameKey and idKey. It is package-private, so only classes in this
     * package can override it.
     */
    String title() {
        return "特性用途";
    }

    String nameKey() {
        return "tx_name";
    }

    String idKey() {
        return "tx_id";
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Adds the title and text-button layout into the toolbar. The title comes from title(), so
        // it follows a subclass's override.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(title());
        TextView confirm = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever is ticked at the moment of the tap, including nothing at all.
                returnChecked();
            }
        });
    }
}
