/*
 * Home-screen tile that fills itself with a colour chosen by a style index and draws one of nine
 * icons. With a label, the text sits under the icon; without one, a fixed caption picked by icon
 * type sits beside it. Its size is computed once from the screen width in the constructor.
 * Touching it shrinks it, draws a fingerprint overlay, and on release calls the registered
 * listener.
 */
package com.lannoren.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.lannoren.app.R;
import com.lannoren.app.image.BitmapUtils;
import com.lannoren.app.view.listener.HomeClickListener;

public class HomeButton extends ImageView{
	
	/**
	 * 1 while a finger is down and 0 otherwise; onDraw draws the fingerprint overlay only when it
	 * is 1.
	 */
	private int pressed = 0;
	private int styleIndex;
	private HomeClickListener clickListener = null;
	/**
	 * Nine colours indexed by styleIndex in onDraw, so the style attribute must be 0 to 8, or
	 * drawing throws.
	 */
	private int[] colors = {getResources().getColor(R.color.red),getResources().getColor(R.color.green), getResources().getColor(R.color.yellow),
			getResources().getColor(R.color.jingdian),getResources().getColor(R.color.red),getResources().getColor(R.color.purple),
			getResources().getColor(R.color.blue),getResources().getColor(R.color.blue_cgby),getResources().getColor(R.color.jingdian),};
	
	
	/**
	 * Nine bitmaps are decoded for every instance at construction and indexed by iconType, so the
	 * icon type must be 0 to 8.
	 */
	private Bitmap[] icons = {BitmapFactory.decodeResource(getResources(),R.drawable.new_main_provider),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_slzj),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_kuaibo),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_hyzx),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_jczx),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_gxsl),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_zssl),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_cgby),
			BitmapFactory.decodeResource(getResources(), R.drawable.new_main_storage)
			};
	
	
	private float textSize;
	private boolean showLabel;
	private int iconType;
	private Bitmap currentIcon;
	private Bitmap fingerprint;
	private Bitmap labelIcon;
	private int buttonWidth;
	private int buttonHeight;
	private String labelText;
	
	public HomeButton(Context context) {
		this(context, null);
	}
	
	public HomeButton(Context context, AttributeSet attrs){
		super(context , attrs);
		
		// The fingerprint overlay and the new-label badge are decoded once here and reused on
		// every draw.
		fingerprint = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint), 127.0, 122.0);
		labelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.label_new);
		// Attributes are read by index in styleable order: style, text size (default 14), show
		// label (default true), icon type, label text (default none).
		TypedArray tpArray = context.obtainStyledAttributes(attrs, R.styleable.HomeButton);
		styleIndex = tpArray.getInt(0, 0);
		textSize = tpArray.getDimension(1, 14);
		showLabel = tpArray.getBoolean(2, true);
		iconType = tpArray.getInt(3, 0);
		labelText = tpArray.hasValue(4) ? tpArray.getString(4) : "";
		// An out-of-range icon type fails here in the constructor rather than later in onDraw.
		currentIcon = icons[iconType];
		// For example, a 1080-pixel-wide screen on SDK 19 or higher gives 540 - 18 = 522 wide,
		// 522/2 + 18 = 279 tall with a label, or 522/4 + 4 = 134 tall without one.
		int offset = Build.VERSION.SDK_INT < 19 ? 12 : 18;
		buttonWidth = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth() / 2 - offset;
		if(showLabel){
			buttonHeight = (buttonWidth / 2) + 18;
		}else {
			buttonHeight = (buttonWidth / 4) + 4;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The precomputed size is always used, and the parent's measure specs are ignored.
		setMeasuredDimension(buttonWidth, buttonHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(colors[styleIndex]);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		Rect rect = new Rect();
		String text = "原料报价";
		// Bounds come from this fixed four-character string, not from labelText, and its width and
		// height serve as the text offsets in every layout below.
		paint.getTextBounds(text, 0, text.length(), rect);
		int textW = rect.width();
		int textH = rect.height();
		
		if(showLabel){
			Matrix matrix = new Matrix();
			// The icon is centred horizontally and raised by half the text height plus 8, leaving
			// room for the label beneath it.
			matrix.postTranslate(getWidth()/2 - currentIcon.getWidth()/2, getHeight() / 2 - currentIcon.getHeight() / 2 - textH / 2 - 8);
			canvas.drawText(labelText, getWidth() / 2 - textW / 2, getHeight() / 2 + currentIcon.getHeight() - textH / 2 + 16, paint);
			canvas.drawBitmap(currentIcon, matrix, paint);
		}else {
			Matrix matrix = new Matrix();
			// The icon is shifted left by half the text width plus 8 so the caption fits to its
			// right.
			matrix.postTranslate(getWidth()/2 - currentIcon.getWidth()/2 - textW / 2 - 8, getHeight() / 2 - currentIcon.getHeight() / 2);
			canvas.drawBitmap(currentIcon, matrix, new Paint());
			paint.setTextSize(textSize);
			// Only icon types 3, 4, 7 and 8 get a caption; other types draw the icon alone.
			if(iconType == 3){
				canvas.drawText("企业资讯", getWidth() / 2 + currentIcon.getWidth() / 2 - textW / 2 + 16, getHeight() / 2 + textH / 2 , paint);
			}else if(iconType == 4){
				canvas.drawText("集采中心", getWidth() / 2 + currentIcon.getWidth() / 2 - textW / 2 + 16, getHeight() / 2 + textH / 2, paint);
			}else if(iconType == 7){
				canvas.drawText("采购百应", getWidth() / 2 + currentIcon.getWidth() / 2 - textW / 2 + 16, getHeight() / 2 + textH / 2, paint);
			}else if(iconType == 8){
				canvas.drawText("仓储物流", getWidth() / 2 + currentIcon.getWidth() / 2 - textW / 2 + 16, getHeight() / 2 + textH / 2, paint);
			}
			if(iconType == 1){	// 设置有新项目的标签图标
				Matrix matrix2 = new Matrix();
				// The badge's right edge is aligned to buttonWidth at the top, which puts it in
				// the top-right corner.
				matrix2.postTranslate(buttonWidth - labelIcon.getWidth(), 0);
				 canvas.drawBitmap(labelIcon, matrix2, new Paint());	
			}
		}
		
		if(pressed == 1){	// 按下时绘制指纹图
			Matrix mMatrix = new Matrix();
			mMatrix.postTranslate(getWidth()/2 - fingerprint.getWidth()/2, getHeight() / 2 - fingerprint.getHeight() / 2);
			canvas.drawBitmap(fingerprint, mMatrix, new Paint());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both animations are rebuilt on every event. setFillAfter keeps the shrunken or restored
		// scale after the 200 ms run ends.
		Animation scaleSmaller = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation scaleNormal = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
		scaleSmaller.setDuration(200);
		scaleSmaller.setFillAfter(true);
		scaleNormal.setDuration(200);
		scaleNormal.setFillAfter(true);
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN :
			startAnimation(scaleSmaller);
			pressed = 1;
			invalidate();
			break;
		// The listener fires on each ACTION_UP, while ACTION_CANCEL restores the tile without a
		// click.
		case MotionEvent.ACTION_UP :
			startAnimation(scaleNormal);
			pressed = 0;
			invalidate();
			if(clickListener != null){
				clickListener.onClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			startAnimation(scaleNormal);
			pressed = 0;
			invalidate();
			break;
		}
		// Returning true for every event, including moves, keeps this view receiving the whole
		// gesture up to UP or CANCEL.
		return true;
	}
	
	public void setOnHomeClick(HomeClickListener listener){
		this.clickListener = listener;
	}
}
