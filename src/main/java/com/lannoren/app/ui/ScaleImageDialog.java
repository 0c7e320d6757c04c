/*
 * Shows one image full screen in a zoomable PhotoView, with Glide loading it from the URL passed
 * in the imageURL intent extra. The toolbar is given the shared button layout with the photo view
 * title.
 */
package com.lannoren.app.ui;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.utils.StringUtils;

import uk.co.senab.photoview.PhotoView;

public class ScaleImageDialog extends ToolBarActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.scale_image);
		loadImage();

	}
	/**
	 * Reads imageURL from the launching intent and logs it. When it is empty the view is left
	 * without an image; otherwise Glide loads it scaled with fitCenter into the iv_photo view.
	 */
	private void loadImage()
	{
		String imageURL=this.getIntent().getStringExtra("imageURL");
		PhotoView image=(PhotoView) this.findViewById(R.id.iv_photo);
		Log.i("http", String.valueOf(imageURL));
		if(!StringUtils.isEmpty(imageURL))
		{
			Glide.with(this)
			.load(imageURL)
			.fitCenter()
			.into(image);
		}
	}
	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
		title.setText(getResources().getString(R.string.photoView));
	}
}
