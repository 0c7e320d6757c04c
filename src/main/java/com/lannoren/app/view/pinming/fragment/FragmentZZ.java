/*
 * onCreateView reads the product, start and from from the arguments, titles the nav bar with the
 * product and requests that product's companies. LoadCallback.onSuccess stores the Company and
 * only then builds the sorted, letter-indexed list in initViews. The loading dialog spans the
 * request and is closed by either callback. Company keeps the names in companies and their ids at
 * the same index in ids, which is how a tapped name becomes an id.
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
import com.lannoren.app.bean.Company;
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

/**
 * Lists the makers for one product, loaded from the server; a tap sends the product and the chosen
 * maker back to the host activity with from set to 2, then leaves the screen.
 */
public class FragmentZZ extends Fragment {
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
    private LoadingDialog progressHelper;
    /**
     * Set by LoadCallback before initViews runs; companies and ids are read as parallel lists.
     */
    Company company;
    int start=0;
    /**
     * Caller code from the arguments; initNavBar checks it to decide whether to show the nav
     * input.
     */
    int from=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // getArguments() must be non-null; a missing int key such as start or from reads as 0.
        pmValue = getArguments().getString("pmValue");
        pmId = getArguments().getString("pmID");
        start=getArguments().getInt("start");
        from = getArguments().getInt("from");
        // initNavBar reads from, so from has to be assigned before this call.
        initNavBar();
        loadCompanies();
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

    private void loadCompanies() {
        // A fresh dialog for each request, kept so the callback can dismiss it.
        progressHelper= LoadingDialog.createDialog(getActivity());
        showProgress();
        // Only the product id is sent; the callback may arrive after the fragment has gone, and it
        // checks isAdded.
        ApiClient.getInstance().loadCompanies(pmId, new LoadCallback(this));
    }
    /**
     * Package-private so LoadCallback can run it after company is set; before that company is
     * null.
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
                // -1 means no company starts with that letter, so the list stays where it is.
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
                bundle.putString("pmValue",pmValue);
                bundle.putString("pmID",pmId);

                bundle.putString("zzValue",item.getName());
                // The id comes from the name's index in companies, not from position, since the
                // items were sorted: with companies ["B","A"] and ids ["7","8"], tapping "A" at
                // position 0 sends "8". Duplicate names resolve to the first match.
                bundle.putString("zzID",company.ids.get(company.companies.indexOf(item.getName())));

                // This result always carries from = 2, whatever from this fragment was opened
                // with.
                bundle.putInt("from",2);

                ((SelectActivity)getActivity()).Result(bundle);
                // The result is handed over before going back, and no custom animation is set
                // here, unlike the back arrow.
                getActivity().onBackPressed();
            }
        });
        // Sorted before the adapter is made so the sections match the display order.
        items = buildItems(company.companies);
        Collections.sort(items, comparator);
        adapter = new PinmingAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    /**
     * The sort letter is the uppercased first character of getSelling's result if it is A to Z,
     * otherwise "#"; for example "k" gives "K" and "(" gives "#".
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
        title.setText(pmValue);
        ImageView back = (ImageView) rootView.findViewById(R.id.nav_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.finish_slide_in_left,R.anim.finish_slide_out_right);
            }
        });
        final TextView input = (TextView) rootView.findViewById(R.id.nav_input);
        // The nav input appears only when from is 5; it sends "right" through inputResult
        // instead of a selection.
        if(from==5){
            input.setVisibility(View.VISIBLE);
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", "right");
                    ((SelectActivity) getActivity()).inputResult(bundle);
                }
            });

        }
    }

    /** Shows the company list once it arrives. */
    static class LoadCallback extends ApiCallback<Company> {
        private final FragmentZZ fragment;

        LoadCallback(FragmentZZ fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(Company data) {
            // Closed before the isAdded check so the dialog goes away even when the reply arrives
            // after the fragment is detached.
            fragment.dismissProgress();
            if (fragment.isAdded()) {
                fragment.company = data;
                fragment.initViews();
            }
        }

        @Override
        protected void onFail(String msg) {
            // The server message is shown only while the fragment is attached, since the Toast
            // needs its activity.
            fragment.dismissProgress();
            if (fragment.isAdded()) {
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
