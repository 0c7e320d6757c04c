/*
 * Shows the models for one product and maker pair fetched from the server, and returns the tapped
 * model together with that pair to the hosting SelectActivity. onCreateView reads the pair from
 * the arguments, titles the nav bar with both names and starts loadData. The list is only built
 * when LoadCallback.onSuccess stores the Model and calls initViews. A loading dialog is shown from
 * the request until either callback dismisses it, and Model's parallel models and ids lists turn a
 * tapped name into its id.
 */
package com.lannoren.app.view.pinming.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.Model;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.pinming.CharacterParser;
import com.lannoren.app.view.pinming.PinmingAdapter;
import com.lannoren.app.view.pinming.PinmingItem;
import com.lannoren.app.view.pinming.PinyinComparator;
import com.lannoren.app.view.pinming.SelectActivity;
import com.lannoren.app.view.pinming.SideBar;
import com.lannoren.app.view.pinming.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentXH extends Fragment {
    /**
     * Server result set by LoadCallback just before initViews; models holds the display names and
     * ids holds the matching id at the same index.
     */
    Model model;
    private View rootView;
    ListView listView;
    PinmingAdapter adapter;
    private SideBar sideBar;
    private TextView dialogText;
    private PinyinComparator comparator;
    private CharacterParser pinyinHelper;
    private List<PinmingItem> items;
    String pmValue;
    String pmId;
    String zzValue;
    String zzId;
    /**
     * Created in loadData and null until then, which is why the show and dismiss helpers check it.
     */
    private LoadingDialog progressHelper;
    int from=0;
    String pinmingName;
    String zzName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle holding these keys.
        pmValue = getArguments().getString("pmValue");
        pmId = getArguments().getString("pmID");

        zzValue = getArguments().getString("zzValue");
        zzId = getArguments().getString("zzID");

        from = getArguments().getInt("from");
        initNavBar();
        // The list views are wired later, in the success callback, so only the nav bar is ready
        // when this returns.
        loadData(pmId, zzId);
        return rootView;
    }

    public void dismissProgress() {
        if (progressHelper != null)
            progressHelper.dismiss();
    }

    public void showProgress() {
        if (progressHelper != null)
            progressHelper.show();
    }

    private void loadData(String pmId, String zzId) {
        // A new dialog is created for each load and kept in the field so the callback can dismiss
        // it.
        progressHelper= LoadingDialog.createDialog(getActivity());
        showProgress();
        // The callback holds this fragment and may fire after it has left the screen; it checks
        // isAdded before touching views.
        ApiClient.getInstance().loadModels(pmId,
                zzId, new LoadCallback(this));
    }
    /**
     * Package-private so LoadCallback can call it once model is set; calling it earlier would fail
     * on model.models.
     */
    final void initViews() {
        pinyinHelper = CharacterParser.getInstance();
        comparator = new PinyinComparator();
        listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no item starts with the touched letter, so the list does not move.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }

        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PinmingItem item = (PinmingItem)adapter.getItem(position);
                Bundle bundle = new Bundle();

                bundle.putString("xhValue", item.getName());
                // The id is found by name, not by position, because the items were re-sorted: with
                // models ["B","A"] and ids ["1","2"], "A" sits at position 0, indexOf gives 1, and
                // id "2" is sent. With duplicate names, indexOf resolves to the first match.
                bundle.putString("xhID", model.ids.get(model.models.indexOf(item.getName())));
                // The product and maker the list was opened with go back with the model.
                bundle.putString("pmValue", pmValue);
                bundle.putString("pmID", pmId);
                bundle.putString("zzValue", zzValue);
                bundle.putString("zzID", zzId);

                ((SelectActivity)getActivity()).Result(bundle);
            }
        });
        // Sorted before the adapter is made so section positions match what is shown.
        items = buildItems(model.models);
        Collections.sort(items, comparator);
        adapter = new PinmingAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    /**
     * Same sort-letter rule as the other pinming lists: the uppercased first character of
     * getSelling's result if it is A to Z, otherwise "#".
     */
    private List<PinmingItem> buildItems(List<String> all) {
        List<PinmingItem> items = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            PinmingItem item = new PinmingItem();
            item.setName(all.get(i));
            String pinyin = pinyinHelper.getSelling(all.get(i));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                item.setSortLetters("#");
            }
            items.add(item);
        }
        return items;
    }


    private void initNavBar() {
        TextView title = (TextView) rootView.findViewById(R.id.nav_title);
        // The title shows both names the list was opened for, separated by a space.
        title.setText(pmValue+" "+zzValue);
        ImageView back = (ImageView) rootView.findViewById(R.id.nav_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.finish_slide_in_left,R.anim.finish_slide_out_right);
            }
        });

    }

    /** Shows the model list once it arrives. */
    static class LoadCallback extends ApiCallback<Model> {
        /**
         * Strong reference to the fragment that lasts as long as the request.
         */
        private final FragmentXH fragment;

        LoadCallback(FragmentXH fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(Model data) {
            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has been detached.
            fragment.dismissProgress();
            // isAdded guards the view setup and getActivity use, which need an attached fragment.
            if (fragment.isAdded()) {
                fragment.model = data;
                fragment.initViews();
            }
        }

        @Override
        protected void onFail(String msg) {
            // Same order as onSuccess: close the dialog first, then show the server message only
            // while the fragment is attached.
            fragment.dismissProgress();
            if (fragment.isAdded()) {
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
