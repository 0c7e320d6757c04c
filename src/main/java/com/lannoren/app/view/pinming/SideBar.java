/*
 * Draws the 27 index letters stacked top to bottom, each centred in an equal slice of the view's
 * height, and turns touches into letter changes. dispatchTouchEvent maps the touch's y to a slice
 * index. When the index changes it notifies the listener, shows the letter in the attached
 * TextView and redraws with that letter highlighted. On ACTION_UP the selection is cleared and the
 * TextView hidden.
 */
package com.lannoren.app.view.pinming;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannoren.app.R;

public class SideBar extends View {
	private OnTouchingLetterChangedListener listener;
	/**
	 * This order sets both drawing and hit-testing; "#" matches the group the list fragments give
	 * to names whose pinyin does not start with A–Z.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	/**
	 * -1 means no letter is highlighted.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView textView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextView) {
		this.textView = mTextView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获得高宽
		int viewHeight = this.getHeight();
		int viewWidth = this.getWidth();
		// Integer division, e.g. a 540 px view gives 20 px per letter; any leftover pixels at the
		// bottom stay empty.
		int singleHeight = viewHeight / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// 绘制索引字母
		    paint.setColor(Color.rgb(33,65,98));
		    paint.setTypeface(Typeface.DEFAULT_BOLD);
		    paint.setAntiAlias(true);
		    paint.setTextSize(20);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = viewWidth / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of slice i, e.g. y = 20 for the first letter
			// with 20 px slices.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The reset keeps the highlight colour and bold from carrying on to the next letter,
			// which is why every attribute is set again at the top of the loop.
			paint.reset();// 重置画笔
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// Scales y to the letter count, e.g. y = 250 in a 540 px view gives 250 / 540 × 27 = 12.5,
		// truncated to 12, "M".
		final int onTouchChoosePosition = (int) (y / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sortlistview_sidebar_background);
			// Only a change of slice fires the listener, so dragging within one letter reports it
			// once.
			if (oldSelected != onTouchChoosePosition) {
				if (onTouchChoosePosition >= 0
						&& onTouchChoosePosition < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[onTouchChoosePosition]);
					}
					if (textView != null) {
						textView.setText(letters[onTouchChoosePosition]);
						textView.setVisibility(View.VISIBLE);
					}
					selectedIndex = onTouchChoosePosition;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}
}
