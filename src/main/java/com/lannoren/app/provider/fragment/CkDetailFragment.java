/*
 * Second step of the warehouse picker: lists the sub-warehouses of the warehouse whose id and name
 * come in the fragment arguments, and returns the full choice to whoever started the activity.
 * onCreateView reads ckID and ckName before initNavBar uses the name as the title and before
 * loadData sends the id to getCkDetail. The nested callback stores the rows, builds the adapter
 * and hides the loading dialog, or shows a toast on failure. A row click packs both ids, both
 * names and the row's province and city into a RESULT_OK Intent and finishes the activity. The
 * back arrow pops back to the warehouse list.
 */
package com.lannoren.app.provider.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.lannoren.app.provider.model.CkDetailModel;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadingDialog;

import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.List;

public class CkDetailFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    /**
     * Read from the arguments in onCreateView; ckId is the request parameter, and both values are
     * copied into the result Intent.
     */
    String ckId;
    String ckName;
    List<CkDetailModel.DataEntity> data;
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ck, container, false);
        // Arguments must already be set, as CKFragment's row click does; the two reads below
        // assume a non-null bundle.
        Bundle bundle = this.getArguments();
        ckName = bundle.getString("ckName");
        ckId = bundle.getString("ckID");

        // Both fields must be read first, because initNavBar uses ckName and loadData uses ckId.
        initNavBar();
        initRecyclerView();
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
        // The reply arrives later through CkDetailCallback; until then the list has no adapter.
        ApiClient.getInstance().getCkDetail(ckId, new CkDetailCallback(this));
    }

    /**
     * Builds a new adapter on each successful reply and attaches the handler that returns the
     * choice.
     */
    final void initAdapter(){
        adapter = new CkDetailAdapter(this, getActivity(),R.layout.modified_plastics_item_home,data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CkDetailItemListener(this));
    }

    final void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    private void initNavBar() {
        TextView navTitle = (TextView) rootView.findViewById(R.id.nav_title);
        // Uses the name of the parent warehouse that CKFragment put in the arguments.
        navTitle.setText(ckName);
        ImageView navBack = (ImageView) rootView.findViewById(R.id.nav_back);
        navBack.setOnClickListener(new CkDetailNavBackListener(this));
    }

    /** Shows the loaded sub-warehouses. */
    static class CkDetailCallback extends ApiCallback<CkDetailModel> {
        private final CkDetailFragment fragment;

        CkDetailCallback(CkDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(CkDetailModel model) {
            // data must be set before initAdapter passes it to the adapter.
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

    /** One sub-warehouse a row, by name. */
    static class CkDetailAdapter extends CommonAdapter<CkDetailModel.DataEntity> {
        CkDetailAdapter(CkDetailFragment fragment, Context context, int layoutId, List<CkDetailModel.DataEntity> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, CkDetailModel.DataEntity entity) {
            holder.setText(R.id.tv_name, entity.name);
        }
    }

    /** Gives the chosen warehouse, sub-warehouse and their place back to the caller. */
    static class CkDetailItemListener implements OnItemClickListener<CkDetailModel.DataEntity> {
        private final CkDetailFragment fragment;

        CkDetailItemListener(CkDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, CkDetailModel.DataEntity data, int position) {
            Intent result = new Intent();
            // The parent's id and name come from this fragment's arguments and the child's from
            // the tapped row; the caller reads these six keys.
            result.putExtra("ckID", fragment.ckId);
            result.putExtra("ckChildID", data.id);
            result.putExtra("ckName", fragment.ckName);
            result.putExtra("ckChildName", data.name);
            result.putExtra("provinceValue", data.province_name);
            result.putExtra("cityValue", data.city_name);
            // setResult must come before finish so the caller's onActivityResult gets RESULT_OK
            // with this Intent.
            fragment.getActivity().setResult(Activity.RESULT_OK, result);
            fragment.getActivity().finish();
        }
    }

    /** Goes back to the warehouse list. */
    static class CkDetailNavBackListener implements View.OnClickListener {
        private final CkDetailFragment fragment;

        CkDetailNavBackListener(CkDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // This works because CKFragment added the transaction to the back stack; popping it
            // brings the warehouse list back.
            fragment.getFragmentManager().popBackStack();
        }
    }
}
