/*
 * Builds a sorted, letter-indexed list from the static Pinming.pinmings names and returns a tapped
 * name and its id from Pinming.pinmingMap to the hosting SelectActivity. newInstance stores a
 * caller tag under "argument", and onCreate reads it back. onCreateView then sets up the nav bar,
 * whose extra button depends on that tag, and after it the list. Each name gets a sort letter in
 * buildItems, is ordered by PinyinComparator and is shown by PinmingAdapter, whose sections the
 * side bar uses for scrolling.
 */
package com.lannoren.app.view.pinming.fragment;

import android.app.Fragment;
import android.content.Intent;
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

import com.lannoren.app.R;
import com.lannoren.app.provider.XhRequestActivity;
import com.lannoren.app.bean.Pinming;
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
 * Lists the fixed product names from Pinming.pinmings in alphabetical order, with a side letter
 * bar to jump between sections; a tap hands the chosen name back to the host activity.
 */
public class FragmentPingming extends Fragment {
	private View rootView;
	ListView listView;
	PinmingAdapter adapter;
	private SideBar sideBar;
	private TextView dialogText;
	private PinyinComparator comparator;
	private CharacterParser pinyinHelper;
	private List<PinmingItem> items;
	/**
	 * Caller tag from newInstance; initNavBar compares it to fixed screen names to decide what the
	 * nav input does.
	 */
	String argument;

    String extraJ, extraI;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // Both steps look up views in rootView, so the inflate has to come first.
        initNavBar();
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so argument is already set when initNavBar reads it.
        Bundle args = getArguments();
        if (args != null) {
            argument = args.getString("argument");

        }

    }
    /**
     * The tag goes into the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static FragmentPingming newInstance(String argument){
        Bundle args = new Bundle();
        args.putString("argument",argument);
        FragmentPingming fragment = new FragmentPingming();
        fragment.setArguments(args);
        return fragment;
    }
	private void initViews() {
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
				// The adapter is assigned at the end of initViews, before any touch can arrive; -1
				// means no entry has that letter, and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the sorted adapter items, so the id is looked up by name in
				// Pinming.pinmingMap rather than by position; the host must be a SelectActivity or
				// the cast fails.
				PinmingItem item = (PinmingItem)adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("pmValue", item.getName());
				intent.putExtra("pmID", Pinming.pinmingMap.get(item.getName()));
				((SelectActivity)getActivity()).Result(intent);
			}
		});
		// Sorting happens before the adapter is built so the adapter and its sections see the
		// final order.
		items = buildItems(Pinming.pinmings);
		Collections.sort(items, comparator);
		adapter = new PinmingAdapter(getActivity(), items);
		listView.setAdapter(adapter);
	}

	/**
	 * Gives each name a sort letter: the uppercased first character of getSelling's result if it
	 * is A to Z, otherwise "#"; for example "m" gives "M" and "3" gives "#".
	 */
	private List<PinmingItem> buildItems(List<String> all) {
		List<PinmingItem> items = new ArrayList<>();
		for (int i = 0; i < all.size(); i++) {
			PinmingItem item = new PinmingItem();
			item.setName(all.get(i));
			String pinyin = pinyinHelper.getSelling(all.get(i));
			// Only the first character is kept, so getSelling must return a non-empty string for
			// every name.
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
		title.setText("品名");
		title.setTextColor(getResources().getColor(R.color.white));
		ImageView back = (ImageView) rootView.findViewById(R.id.nav_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Going back uses the same slide animation pair as the other pinming screens' back
				// arrows.
				getActivity().onBackPressed();
		        getActivity().overridePendingTransition(R.anim.finish_slide_in_left,R.anim.finish_slide_out_right);
				
			}
		});
		final TextView input = (TextView) rootView.findViewById(R.id.nav_input);
        // Only these two tags wire the nav input; any other tag leaves its click unset and its
        // visibility as the layout defines it.
        if(argument.equals("InquiryFragment")){
            input.setVisibility(View.VISIBLE);
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                    // Same back step as the arrow, but with the opposite animation pair.
                    getActivity().overridePendingTransition(R.anim.finish_slide_in_right, R.anim.finish_slide_out_left);
                }
            });
            
        }else if(argument.equals("ProviderSupplyAddFragment")){
            input.setVisibility(View.VISIBLE);
            input.setText("申请新型号");
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The screen goes back first, and then the request screen is started from this
                    // fragment.
                    getActivity().onBackPressed();
                    getActivity().overridePendingTransition(R.anim.finish_slide_in_left, R.anim.finish_slide_out_right);
                    // The new-model request form is the provider's model request screen.
                    startActivity(new Intent(getActivity(), XhRequestActivity.class));
                }
            });
        }
	}
}
