package com.lannoren.app.adapter;

import android.content.Context;

import com.lannoren.app.R;

/**
 * The 快播 search results: the rows of {@link KuaiboAdapter} in the list's own row layout.
 */
public class KuaiboNewsAdapter extends KuaiboAdapter {

    /**
     * The row layout is fixed; whether it holds kb_name decides if author and company show.
     */
    public KuaiboNewsAdapter(Context context) {
        super(context, R.layout.kuaibo_main_list);
    }

    /**
     * Same as setOnItemClickListener under another name.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
