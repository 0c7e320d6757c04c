/*
 * Builds a three-wheel province, city and county picker from a JSON asset. The constructor parses
 * the area lists, and onFinishInflate fills the wheels through the AddressDataSource singleton and
 * attaches one listener per wheel. Each listener refills the wheels below its own when its
 * selection changes. Every settled wheel then posts a message that a main-looper handler turns
 * into a call on the CitySelectingListener, if one is set.
 */
package com.lannoren.app.view.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannoren.app.R;
import com.lannoren.app.utils.AssetTextReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityPicker extends LinearLayout {
	private Context context;

	private List<AreaItem> provinces = new ArrayList<AreaItem>();

	HashMap<String, List<AreaItem>> cityMap = new HashMap<String, List<AreaItem>>();
	HashMap<String, List<AreaItem>> countyMap = new HashMap<String, List<AreaItem>>();
	private static ArrayList<String> provinceNames = new ArrayList<String>();
	private static ArrayList<String> cityNames = new ArrayList<String>();
	private static ArrayList<String> countyNames = new ArrayList<String>();
	ScrollerNumberPicker provincePicker, cityPicker, countyPicker;
	CitySelectingListener selectingListener;

	AddressDataSource dataSource;
	/**
	 * All three indexes start at -1 so that the first settled selection, even at position 0,
	 * counts as a change and loads the dependent wheels.
	 */
	int provinceIndex = -1;
	int cityIndex = -1;
	int countyIndex = -1;

	@SuppressLint("HandlerLeak")
	Handler handler = new MessageHandler(this);
	private String cityText;
	String cityCode;

	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		getaddressinfo();
	}

	/**
	 * Runs from both constructors, before inflation, so the province list and the city and county
	 * maps parsed from the area0, area1 and area2 entries exist when onFinishInflate reads them.
	 */
	private void getaddressinfo() {
		AddressDataParser parser = new AddressDataParser();
		String json = AssetTextReader.readAsset(context, "test.json");
		provinces = parser.parseAreaList(json, "area0");

		cityMap = parser.parseAreaMap(json, "area1");

		countyMap = parser.parseAreaMap(json, "area2");

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);

		dataSource = AddressDataSource.getInstance();

		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		countyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);

		provincePicker.setData(dataSource.getProvinceNames(provinces));
		provincePicker.setDefault(1);

		// Uses the province code at position 1 so the city wheel matches the province default of
		// 1, and the county wheel below follows the same rule with the city code at position 1.
		cityPicker.setData(dataSource.getCityNames(cityMap, dataSource.getProvinceCodes().get(1)));
		cityPicker.setDefault(1);

		countyPicker.setData(dataSource.getCountyNames(countyMap, dataSource.getCityCodes().get(1)));
		countyPicker.setDefault(1);

		provincePicker.setOnSelectListener(new ProvinceSelectListener(this));
		cityPicker.setOnSelectListener(new CitySelectListener(this));
		countyPicker.setOnSelectListener(new CountySelectListener(this));
	}

	public void setOnSelectingListener(CitySelectingListener listener) {
		selectingListener = listener;
	}

	/**
	 * Returns null until a turn of the province or city wheel has set cityCode.
	 */
	public String getCity_code_string() {
		return this.cityCode;
	}

	public String getCity_string() {
		// Joins the two visible wheel texts with one space, so a province A and a city B give "A
		// B", and the county wheel is left out.
		cityText = provincePicker.getSelectedText() + " " + cityPicker.getSelectedText();
		return cityText;
	}

	/** Passes a settled wheel on to the picker's CitySelectingListener, on the main thread. */
	static class MessageHandler extends Handler {
		private final CityPicker picker;

		MessageHandler(CityPicker picker) {
			// Binding to the main looper makes selected(true) run on the UI thread, whatever
			// thread sent the message.
			super(Looper.getMainLooper());
			this.picker = picker;
		}

		@Override
		public void handleMessage(Message msg) {
			if (picker.selectingListener != null) {
				picker.selectingListener.selected(true);
			}
		}
	}

	/** A new province refills the city and county wheels with its first city and that city's counties. */
	static class ProvinceSelectListener implements ScrollerNumberPicker.OnSelectListener {
		private final CityPicker picker;

		ProvinceSelectListener(CityPicker picker) {
			this.picker = picker;
		}

		@Override
		public void endSelect(int id, String text) {
			// Settling again on the same province skips the reload of the city and county wheels.
			if (id != picker.provinceIndex) {
				picker.provinceIndex = id;
				picker.cityPicker.setData(picker.dataSource.getCityNames(picker.cityMap,
						picker.dataSource.getProvinceCodes().get(id)));
				picker.cityIndex = 0;
				// Takes the first city code to match cityIndex 0, read after the call above filled
				// the city wheel for this province.
				picker.cityCode = picker.dataSource.getCityCodes().get(0);
				picker.countyPicker.setData(picker.dataSource.getCountyNames(picker.countyMap, picker.cityCode));
				picker.countyIndex = 0;
			}
			// Sent whether or not the province changed, so every settle notifies the listener.
			picker.handler.sendEmptyMessage(0);
		}
	}

	/** A new city sets cityCode and refills the county wheel with its counties. */
	static class CitySelectListener implements ScrollerNumberPicker.OnSelectListener {
		private final CityPicker picker;

		CitySelectListener(CityPicker picker) {
			this.picker = picker;
		}

		@Override
		public void endSelect(int id, String text) {
			if (id != picker.cityIndex) {
				picker.cityIndex = id;
				picker.cityCode = picker.dataSource.getCityCodes().get(id);
				picker.countyPicker.setData(picker.dataSource.getCountyNames(picker.countyMap, picker.cityCode));
				picker.countyIndex = 0;
			}
			picker.handler.sendEmptyMessage(0);
		}
	}

	/** Records the county chosen. */
	static class CountySelectListener implements ScrollerNumberPicker.OnSelectListener {
		private final CityPicker picker;

		CountySelectListener(CityPicker picker) {
			this.picker = picker;
		}

		@Override
		public void endSelect(int id, String text) {
			// Counties have no wheel below them, so nothing is refilled and the index is only
			// stored.
			picker.countyIndex = id;
			picker.handler.sendEmptyMessage(0);
		}
	}
}
