/*
 * Tags flow from left to right. setTags rebuilds the view as one single-line TextView child for
 * each string. onMeasure and onLayout apply the same wrap rule: a tag starts a new line only when
 * it is not the first on its line and would pass the inner width, so a tag wider than the line
 * stays alone on its own line. Layout must follow measure, because onLayout places each child at
 * its measured size.
 */
package me.next.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.app.R;

import java.util.List;

/**
 * Stand-in for the kingideayou TagCloudView (the library is not served): shows the tags as
 * TextViews flowing into as many lines as they need, and tells the listener the position of a
 * tapped tag. Layouts may set tcvTextColor, tcvTextSize, tcvBackground (a drawable for each tag),
 * tcvItemBorderHorizontal and tcvItemBorderVertical (the gaps between tags).
 */
public class TagCloudView extends ViewGroup {
    /** Told the position, in the list given to setTags, of a tapped tag. */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final int textColor;
    private final float textSize;
    private final int tagBackground;
    private final int gapHorizontal;
    private final int gapVertical;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, 0);
        textColor = a.getColor(R.styleable.TagCloudView_tcvTextColor, 0xFF666666);
        textSize = a.getDimension(R.styleable.TagCloudView_tcvTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        tagBackground = a.getResourceId(R.styleable.TagCloudView_tcvBackground, 0);
        gapHorizontal = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal, dp(8));
        gapVertical = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical, dp(8));
        a.recycle();
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(textColor);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tag.setSingleLine(true);
            tag.setPadding(dp(10), dp(5), dp(10), dp(5));
            if (tagBackground != 0) {
                tag.setBackgroundResource(tagBackground);
            } else {
                GradientDrawable border = new GradientDrawable();
                border.setCornerRadius(dp(4));
                border.setStroke(1, textColor);
                tag.setBackground(border);
            }
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int lineWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(lineWidth, 0), MeasureSpec.AT_MOST);
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > lineWidth) {
                x = 0;
                y += lineHeight + gapVertical;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gapHorizontal;
            usedWidth = Math.max(usedWidth, x - gapHorizontal);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > lineWidth) {
                x = 0;
                y += lineHeight + gapVertical;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gapHorizontal;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
