/*
 * Shows a list of warehouses fetched from the API and lets the user pick one to open its
 * sub-warehouses. onCreateView inflates the layout, sets up the nav bar and the list, creates the
 * loading dialog, then calls loadData. loadData shows the dialog and starts an asynchronous
 * getCkList request. On success the nested callback stores the rows in data, builds the adapter
 * and hides the dialog; on failure it shows the message as a toast. Tapping a row swaps in a
 * CkDetailFragment for that warehouse, and the back arrow finishes the host activity.
 */
package com.lannoren.app.provider.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.provider.model.CkModel;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadingDialog;

import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.List;

public class CKFragment extends Fragment{

    private View rootView;
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    /**
     * Null until CkListCallback.onSuccess fills it, just before initAdapter passes it to the
     * adapter.
     */
    List<CkModel.DataEntity> data;
    /**
     * Created in onCreateView before loadData runs; the null checks in showLoading and
     * dismissLoading cover any call made before that.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ck, container, false);
        initNavBar();
        initRecyclerView();
        // The dialog must exist before loadData, because showLoading does nothing while it is
        // still null.
        loadingDialog = LoadingDialog.create(getActivity());
        loadData();
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, R.drawable.divider_mileage));
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void loadData() {
        showLoading();
        // The callback keeps this fragment so it can fill data and call initAdapter when the reply
        // arrives; the list has no adapter until then.
        ApiClient.getInstance().getCkList(new CkListCallback(this));
    }

    /**
     * Builds a new adapter on each successful reply, replacing any earlier one, and attaches the
     * row click handler to it.
     */
    final void initAdapter(){
        adapter = new CkAdapter(this, getActivity(),R.layout.modified_plastics_item_home,data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CkItemClickListener(this));
    }

    final void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    private void initNavBar() {
        TextView navTitle = (TextView) rootView.findViewById(R.id.nav_title);
        navTitle.setText("仓库缩写");
        ImageView navBack = (ImageView) rootView.findViewById(R.id.nav_back);
        navBack.setOnClickListener(new CkNavBackListener(this));
        TextView navInput = (TextView) rootView.findViewById(R.id.nav_input);
        // Hides the input field of the shared nav bar layout, because this list has nothing to
        // type.
        navInput.setVisibility(View.GONE);
    }

    /** Shows the loaded warehouses. */
    static class CkListCallback extends ApiCallback<CkModel> {
        private final CKFragment fragment;

        CkListCallback(CKFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(CkModel model) {
            // Order matters: data must be set before initAdapter, which passes it to the new
            // adapter.
            fragment.data = model.data;
            fragment.initAdapter();
            fragment.dismissLoading();
        }

        @Override
        protected void onFail(String msg) {
            fragment.showToast(msg);
            fragment.dismissLoading();
        }
    }

    /** One warehouse a row, by name. */
    static class CkAdapter extends CommonAdapter<CkModel.DataEntity> {
        CkAdapter(CKFragment fragment, Context context, int layoutId, List<CkModel.DataEntity> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, CkModel.DataEntity entity) {
            holder.setText(R.id.tv_name, entity.name);
        }
    }

    /** Shows the sub-warehouses of the tapped warehouse. */
    static class CkItemClickListener implements OnItemClickListener<CkModel.DataEntity> {
        private final CKFragment fragment;

        CkItemClickListener(CKFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, CkModel.DataEntity data, int position) {
            CkDetailFragment detail = new CkDetailFragment();
            Bundle args = new Bundle();
            args.putString("ckID", data.id);
            args.putString("ckName", data.name);
            detail.setArguments(args);
            // Using replace together with addToBackStack(null) lets CkDetailFragment's back arrow
            // bring this list back with popBackStack.
            fragment.getFragmentManager().beginTransaction().replace(R.id.id_content, detail)
                    .addToBackStack(null).commit();
        }
    }

    /** Leaves the warehouse picker without a choice. */
    static class CkNavBackListener implements View.OnClickListener {
        private final CKFragment fragment;

        CkNavBackListener(CKFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Finishes the host activity without calling setResult, unlike the row click on the
            // detail screen.
            fragment.getActivity().finish();
        }
    }
}
