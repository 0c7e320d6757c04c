/*
 * Fetches the cities of one province and shows them sorted by pinyin, with a letter side bar for
 * jumping. onCreateView reads the province name, id and start flag from the arguments, sets up the
 * nav bar, then starts the request. The response handler parses the body into city and only then
 * calls initViews, so the list, side bar and click handlers exist only after a successful
 * response. buildSortModels tags each city name with the first letter of its pinyin, and after
 * sorting, the adapter's section positions drive the side bar jumps.
 */
package com.lannoren.app.view.citylist.fragment;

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

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.City;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.pinming.CharacterParser;
import com.lannoren.app.view.pinming.OnTouchingLetterChangedListener;
import com.lannoren.app.view.pinming.PinmingAdapter;
import com.lannoren.app.view.pinming.PinmingItem;
import com.lannoren.app.view.pinming.PinyinComparator;
import com.lannoren.app.view.citylist.SelectPlace;
import com.lannoren.app.view.pinming.SideBar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the cities of one province as a pinyin-indexed list; a city tap returns the province and
 * city to the host only when opened from the province list (start == 1).
 */
public class FragmentCity extends Fragment {
	private View rootView;
	private SideBar sideBar;
	private TextView letterDialog;
	ListView listView;
	/**
	 * Sorted list backing the adapter; click positions index into it, so it must keep the order
	 * the adapter was given.
	 */
	private List<PinmingItem> sortModels;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	PinmingAdapter adapter;
	String provinceName,provinceId;
	/**
	 * Parsed response; cities and ids are parallel lists, so a city's id sits at the same index as
	 * its name.
	 */
	City city;
	private LoadingDialog loadingDialog;
	/**
	 * 1 when opened from FragmentProvince; any other value, including the 0 getInt returns for a
	 * missing key, makes city taps do nothing and the back button finish the activity.
	 */
	int start=0;
	public FragmentCity() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_one, container, false);
		// Arguments must be set before the fragment is shown; FragmentProvince supplies all three
		// keys.
		provinceName = this.getArguments().getString("provinceValue");
		provinceId = this.getArguments().getString("provinceID");
		start = this.getArguments().getInt("start");
		initNavBar();
		loadData();
		return rootView;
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
		// The dialog is created before the request starts, so dismissLoading in the handler finds
		// it on both branches.
		loadingDialog = LoadingDialog.createDialog(getActivity());
		showLoading();
		ApiClient.getInstance().getCities(provinceId, new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				// The status code is turned into text for the comparisons below, e.g. 200 becomes
				// "200".
				String responseCode = response.getStatusLine()
						.getStatusCode()
						+ "";
				String result = "";
				// Only 200, 201 and 204 count as success; any other status closes the loading
				// dialog, returns null and leaves the list empty.
				if ("200".equals(responseCode)
						|| "201".equals(responseCode)
						|| "204".equals(responseCode)) {
					HttpEntity entity = response.getEntity();
					result = EntityUtils.toString(entity, "UTF-8");
					
					// Parsing must come before initViews, which reads city.cities to build the
					// list and city.ids on a tap.
					city = City.build(result);
					dismissLoading();
					
					initViews();
					
					return result;
				} else {
					dismissLoading();
					return null;
				}
			}

		});
	}
	
	
	final void initViews() {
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
				// -1 means no city starts with that letter, so the list stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only a picker opened from the province list returns a choice; otherwise taps are
				// ignored.
				if(start == 1){
					String name = sortModels.get(position).getName();
					Bundle bundle = new Bundle();
					bundle.putString("provinceValue", provinceName);
					bundle.putString("provinceID", provinceId);
					bundle.putString("cityValue", name);
					// indexOf finds the first matching name, so if two cities share a name, the id
					// of the first is sent. The host activity must be a SelectPlace.
					bundle.putString("cityID", city.ids.get(city.cities.indexOf(name)));
					((SelectPlace) getActivity()).Result(bundle);
				}
			}
		});

		// The models are built and sorted before the adapter gets them, so adapter positions match
		// sortModels positions.
		sortModels = buildSortModels(city.cities);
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
			// Only the first pinyin character counts, uppercased; e.g. pinyin "beijing" gives "B".
			// Anything other than A–Z goes into "#", the side bar's last entry.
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
		title.setText(provinceName);

		ImageView back = (ImageView) rootView.findViewById(R.id.nav_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(start == 1){
					// A new province list goes back into the same container under the same "ONE"
					// tag that FragmentProvince used to open this one.
					FragmentProvince provinceFragment = FragmentProvince.newInstance("ProvinceAndCity");
					android.app.FragmentManager fm = getFragmentManager();
					fm.beginTransaction()
							.replace(R.id.id_content, provinceFragment, "ONE")
							.commit();
				}else{
					getActivity().finish();
				}
			}
		});
		
	}
}
