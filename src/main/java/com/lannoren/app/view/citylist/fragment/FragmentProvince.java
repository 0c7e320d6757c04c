/*
 * Lists the provinces from the static Province.provinces, sorted by pinyin, with a letter side
 * bar, and opens the city list for the province that is tapped. A tap builds the city fragment's
 * arguments (name, id looked up in Province.provinceMap by that name, and start 1) and replaces
 * R.id.id_content under the tag "ONE". FragmentCity's back button puts a fresh FragmentProvince
 * into the same slot. newInstance stores an "argument" string that onCreate reads back.
 */
package com.lannoren.app.view.citylist.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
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
import com.lannoren.app.bean.Province;
import com.lannoren.app.view.pinming.CharacterParser;
import com.lannoren.app.view.pinming.OnTouchingLetterChangedListener;
import com.lannoren.app.view.pinming.PinmingAdapter;
import com.lannoren.app.view.pinming.PinmingItem;
import com.lannoren.app.view.pinming.PinyinComparator;
import com.lannoren.app.view.pinming.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentProvince extends Fragment {
	private View rootView;
	private SideBar sideBar;
	private TextView letterDialog;
	ListView listView;
	private List<PinmingItem> sortModels;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	PinmingAdapter adapter;
	String name,code;
	/**
	 * Set in onCreate from the "argument" key; stays null when the fragment has no arguments.
	 */
	String argument;
	public FragmentProvince() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_one, container, false);
		initNavBar();
		// Both calls need rootView, so they must follow the inflate; the list is filled at once
		// from static data, without any loading step.
		initViews();
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // onCreate runs before onCreateView, so argument is read before any view exists.
	    Bundle args = getArguments();
	    if (args != null) {
	        argument = args.getString("argument");
	    }
	}
	
	/**
	 * Storing the value in the arguments rather than a field lets the framework give it back when
	 * it recreates the fragment.
	 */
	public static FragmentProvince newInstance(String argument) {
		Bundle args = new Bundle();
	    args.putString("argument", argument);

	     FragmentProvince frag = new FragmentProvince();
	     frag.setArguments(args);
	     return frag;
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		letterDialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(letterDialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no province starts with that letter; the list does not move.
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FragmentCity cityFragment = new FragmentCity();
				Bundle bundle = new Bundle();
				// position indexes sortModels, which is in the same order as the adapter.
				bundle.putString("provinceValue", sortModels.get(position).getName());
				// The province's id is passed as "provinceID"; FragmentCity sends it to getCities.
				bundle.putString("provinceID",Province.provinceMap.get(sortModels.get(position).getName()));
				// start 1 makes FragmentCity return the chosen city and makes its back button come
				// back to this list.
				bundle.putInt("start", 1);
				cityFragment.setArguments(bundle);
				FragmentManager fm = getFragmentManager();
				fm.beginTransaction()
						.replace(R.id.id_content, cityFragment, "ONE").commit();

			}
		});

		// Names come from the static Province.provinces; the order is set by the pinyin sort
		// below, not by that list.
		sortModels = buildSortModels(Province.provinces);
		// 根据a-z进行排序源数据
		Collections.sort(sortModels, pinyinComparator);
		adapter = new PinmingAdapter(getActivity(), sortModels);
		listView.setAdapter(adapter);

	}

	private List<PinmingItem> buildSortModels(List<String> data) {

		List<PinmingItem> models = new ArrayList<PinmingItem>();

		for (int i = 0; i < data.size(); i++) {

			PinmingItem model = new PinmingItem();
			model.setName(data.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(data.get(i));
			// Same rule as in FragmentCity: the first pinyin character uppercased, with anything
			// outside A–Z put under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				model.setSortLetters(sortString.toUpperCase());
			} else {
				model.setSortLetters("#");
			}

			models.add(model);
		}
		return models;
	}

	private void initNavBar() {
		TextView title = (TextView) rootView.findViewById(R.id.nav_title);
		title.setText("地区选择");

		ImageView back = (ImageView) rootView.findViewById(R.id.nav_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the province list, back always leaves the picker.
				getActivity().finish();
			}
		});
		
		// The nav bar's input field is hidden on this screen.
		TextView nav_input = (TextView)rootView.findViewById(R.id.nav_input);
		nav_input.setVisibility(View.GONE);
	}
}
