/*
 * Image view sized to the width its parent offers and to a height read once from the display at
 * construction, so later screen changes don't update it.
 */
package com.lannoren.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 宽度取测量宽度、高度固定为屏幕高度的图片控件。
 */
public class FixedImageView extends ImageView {
	private int fixedHeight;

	public FixedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeight(context, attrs);
	}

	/**
	 * The context must be an Activity, or the cast throws. A null context returns {0, 0}, which
	 * would give the view a height of 0.
	 */
	public static int[] getScreenSize(Context mContext)
	{
	    int[] size = new int[2];
	    if( mContext != null){
	    	DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			Activity activity = (Activity)mContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			
			size[0] = localDisplayMetrics.widthPixels;
			size[1] = localDisplayMetrics.heightPixels;
	    }
	
	    return size;
	}
	
	private void initHeight(Context context, AttributeSet attrs) {
		fixedHeight = getScreenSize(context)[1];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width spec of 720 on a 1280-pixel-tall screen measures 720 by 1280.
		// super.onMeasure is not called, so the image's own size never affects the layout.
		setMeasuredDimension(widthSize, fixedHeight);
	}
}
