/*
 * Shows the warehousing and logistics screen, where four bottom tabs switch between a delivery
 * price panel, a storage price panel, a warehouse picture gallery and a contact panel. The two
 * spinners pick a city and a zone, and any change reloads three tonnage prices from the bundled
 * psfw.xml asset through loadPrices. The listeners are static nested classes that hold the
 * activity and read its package-private view fields directly. Those fields are filled in onCreate,
 * and the listeners use them only when a click or selection arrives.
 */
package com.lannoren.app.ui;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.common.PsjgXmlParser;
import com.lannoren.app.bean.PsjgData;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

public class CangChuWuLiu extends ToolBarActivity {
	
	private TextView fiveTonText;
	private TextView tenTonText;
	private TextView fifteenTonText;
	/**
	 * Read together with zoneSpinner on each lookup, so both spinners must have an adapter with a
	 * selected item before loadPrices runs.
	 */
	Spinner citySpinner;
	Spinner zoneSpinner;

	/**
	 * Large preview that shows whichever of the six thumbnails was last clicked.
	 */
	ImageView sjtImage;
	
	ImageView sjtImage1;
	ImageView sjtImage2;
	ImageView sjtImage3;
	ImageView sjtImage4;
	ImageView sjtImage5;
	ImageView sjtImage6;

	
	ScrollView lxfsScroll;
	ScrollView ccjgScroll;
	LinearLayout psfwLayout;
	LinearLayout sjtLayout;
	
	/**
	 * Both listeners only keep a reference to the activity here; they touch its views when a click
	 * arrives, after onCreate has looked them up.
	 */
	View.OnClickListener footClickListener = new FootTabClickListener(this);
	View.OnClickListener imageClickListener = new ImageClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cangchuwuliu);
		
		// The three price views must be found before loadPrices below, because it writes into them
		// straight away.
		fiveTonText=(TextView) findViewById(R.id.psfw_5ton);
		tenTonText=(TextView) findViewById(R.id.psfw_10ton);
		fifteenTonText=(TextView) findViewById(R.id.psfw_15ton);
		citySpinner = (Spinner)findViewById(R.id.psfw_city);
		zoneSpinner = (Spinner)findViewById(R.id.psfw_zone);
		citySpinner.setOnItemSelectedListener(new CityItemSelectListener(this));
		zoneSpinner.setOnItemSelectedListener(new ZoneItemSelectListener(this));
		// Fills the prices for the spinners' starting selection, so the panel is not blank before
		// the user picks anything.
		loadPrices(citySpinner.getSelectedItem().toString(), zoneSpinner.getSelectedItem().toString());
	
		
		sjtImage=(ImageView) findViewById(R.id.sjt_image);
		sjtImage1=(ImageView) findViewById(R.id.sjt_image1);
		sjtImage2=(ImageView) findViewById(R.id.sjt_image2);
		sjtImage3=(ImageView) findViewById(R.id.sjt_image3);
		sjtImage4=(ImageView) findViewById(R.id.sjt_image4);
		sjtImage5=(ImageView) findViewById(R.id.sjt_image5);
		sjtImage6=(ImageView) findViewById(R.id.sjt_image6);
		sjtImage1.setOnClickListener(imageClickListener);
		sjtImage2.setOnClickListener(imageClickListener);
		sjtImage3.setOnClickListener(imageClickListener);
		sjtImage4.setOnClickListener(imageClickListener);
		sjtImage5.setOnClickListener(imageClickListener);
		sjtImage6.setOnClickListener(imageClickListener);
		
		
		RadioButton tabs1=(RadioButton) findViewById(R.id.chwl_foot1);
		RadioButton tabs2=(RadioButton) findViewById(R.id.chwl_foot2);
		RadioButton tabs3=(RadioButton) findViewById(R.id.chwl_foot3);
		RadioButton tabs4=(RadioButton) findViewById(R.id.chwl_foot4);
		tabs1.setOnClickListener(footClickListener);
		tabs2.setOnClickListener(footClickListener);
		tabs3.setOnClickListener(footClickListener);
		tabs4.setOnClickListener(footClickListener);
		
		// Starts the highlight on the first thumbnail; ImageClickListener later moves the gray
		// background to whichever thumbnail is clicked.
		sjtImage1.setBackgroundResource(R.color.gray);
		
	
		
		
		lxfsScroll=(ScrollView) findViewById(R.id.lxfs);
		ccjgScroll=(ScrollView) findViewById(R.id.ccjg);
		psfwLayout=(LinearLayout) findViewById(R.id.psfw);
		sjtLayout=(LinearLayout) findViewById(R.id.sjt);
		
		
		
	}
	
	
	
	/**
	 * Parses psfw.xml from the assets for the given city and zone and shows the 5, 10 and 15 ton
	 * values. On any exception the stack trace is printed and the three texts keep their previous
	 * values.
	 */
	void loadPrices(String city,String zone)
	{
		try {
			PsjgData data=PsjgXmlParser.parse(getResources().getAssets().open("psfw.xml"),city,zone);
			fiveTonText.setText(data.five_ton);
			tenTonText.setText(data.ten_ton);
			fifteenTonText.setText(data.fifteen_ton); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
		title.setText(getResources().getString(R.string.cangchuwuliu_title));
	}

	/** The four bottom tabs: delivery prices, storage prices, warehouse pictures, contacts. */
	static class FootTabClickListener implements View.OnClickListener {
		private final CangChuWuLiu activity;

		FootTabClickListener(CangChuWuLiu activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Each line compares the clicked tab against one panel, so exactly one of the four
			// panels is visible after a click; for example, tapping chwl_foot3 shows only
			// sjtLayout.
			activity.psfwLayout.setVisibility(id == R.id.chwl_foot1 ? View.VISIBLE : View.GONE);
			activity.ccjgScroll.setVisibility(id == R.id.chwl_foot2 ? View.VISIBLE : View.GONE);
			activity.sjtLayout.setVisibility(id == R.id.chwl_foot3 ? View.VISIBLE : View.GONE);
			activity.lxfsScroll.setVisibility(id == R.id.chwl_foot4 ? View.VISIBLE : View.GONE);
		}
	}

	/** A thumbnail shows its picture large and takes the highlight. */
	static class ImageClickListener implements View.OnClickListener {
		private final CangChuWuLiu activity;

		ImageClickListener(CangChuWuLiu activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clears the background of every thumbnail except the clicked one, which turns gray;
			// passing 0 to setBackgroundResource removes the background.
			for (ImageView thumb : new ImageView[]{activity.sjtImage1, activity.sjtImage2, activity.sjtImage3,
					activity.sjtImage4, activity.sjtImage5, activity.sjtImage6}) {
				thumb.setBackgroundResource(thumb == v ? R.color.gray : 0);
			}
			// Shows the clicked thumbnail's drawable in the large preview instead of loading a
			// separate image.
			activity.sjtImage.setImageDrawable(((ImageView) v).getDrawable());
		}
	}

	/** A new city or zone shows its prices. */
	static class CityItemSelectListener implements AdapterView.OnItemSelectedListener {
		private final CangChuWuLiu activity;

		CityItemSelectListener(CangChuWuLiu activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Reads both spinners rather than only the one that changed, so a city change keeps
			// the current zone and the reverse.
			activity.loadPrices(activity.citySpinner.getSelectedItem().toString(),
					activity.zoneSpinner.getSelectedItem().toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Adds nothing of its own; the zone spinner reuses the same reload through the parent class.
	 */
	static class ZoneItemSelectListener extends CityItemSelectListener {
		ZoneItemSelectListener(CangChuWuLiu activity) {
			super(activity);
		}
	}
}
