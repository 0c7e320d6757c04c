/*
 * Draws a vertical wheel of text items and moves it by drag or fling. position, in pixels, is the
 * one scroll state. A drag changes it directly, and during a fling the Scroller drives it through
 * computeScroll. settle rounds it to an item, stores that item as selected and tells the listener.
 * Item i is drawn at i * itemHeight below the middle line, less position, so position 0 centres
 * the first item.
 */
package com.lannoren.app.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: it shows a few items around the selected one, scrolls by drag and
 * fling, settles on the item nearest the middle line and reports it to its OnSelectListener.
 */
public class ScrollerNumberPicker extends View {
	/**
	 * Only sets the preferred height; drawing shows as many items as fit in the view.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private List<String> data = new ArrayList<String>();
	private int selected;
	/** Scroll position in pixels: the selected item at rest sits at selected * itemHeight. */
	private float position;
	final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float lastY;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		// Row height is two and a half text sizes: a 32px text size gives 80px rows.
		itemHeight = (int) (paint.getTextSize() * 2.5f);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setData(List<String> data) {
		this.data = data;
		// Stops any running fling first, or computeScroll would go on moving the new list and
		// settle it on an old position.
		scroller.forceFinished(true);
		setDefault(0);
	}

	public void setDefault(int index) {
		selected = index;
		position = index * itemHeight;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	public String getSelectedText() {
		// Needs a non-empty list, since selected is then an index into data.
		return data.get(selected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// Shifting by half of ascent plus descent centres the glyphs vertically on y instead of
		// sitting them on it.
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		for (int i = 0; i < data.size(); i++) {
			float y = centerY + i * itemHeight - position;
			// Skips items lying more than one row outside the view.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			// While scrolling, the item nearest the middle line is drawn black, not only the
			// stored selection.
			paint.setColor(i == Math.round(position / itemHeight) ? Color.BLACK : Color.GRAY);
			canvas.drawText(data.get(i), getWidth() / 2f, y + textOffset, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving down by d pixels lowers position by d, so the items follow it;
			// position stays between 0 and the last item's position.
			position = Math.max(0, Math.min(position - (event.getY() - lastY), maxPosition()));
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit of the minimum fling velocity.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				// Velocity is negated because position grows as the finger moves up; the fling
				// keeps to the same range as a drag.
				scroller.fling(0, (int) position, 0, -velocity, 0, 0, 0, maxPosition());
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Called for each frame after invalidate; once the fling's final offset is applied, the
		// wheel snaps and reports instead of redrawing.
		if (scroller.computeScrollOffset()) {
			position = scroller.getCurrY();
			if (scroller.isFinished()) {
				settle();
			} else {
				invalidate();
			}
		}
	}

	private int maxPosition() {
		return (data.size() - 1) * itemHeight;
	}

	/** Snaps to the item nearest the middle line and reports it. */
	private void settle() {
		// Rounds to the nearest item: position 130 with 80px rows gives 1.625, which rounds to
		// index 2.
		setDefault(Math.max(0, Math.min(Math.round(position / itemHeight), data.size() - 1)));
		if (onSelectListener != null) {
			onSelectListener.endSelect(selected, getSelectedText());
		}
	}

	/** Told the item a scroll of the wheel ended on. */
	public interface OnSelectListener {
		void endSelect(int id, String text);
	}
}
