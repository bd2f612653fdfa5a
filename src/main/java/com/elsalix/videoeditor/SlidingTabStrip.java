package com.elsalix.videoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws a thin border along its bottom and, under the
 * selected tab, an indicator bar that slides toward the next tab as the pager scrolls.
 */
class SlidingTabStrip extends LinearLayout {
    private final int mBorderThickness;
    private final int mIndicatorThickness;
    private final Paint mBorderPaint = new Paint();
    private final Paint mIndicatorPaint = new Paint();
    private SlidingTabLayout.TabColorizer mTabColorizer;
    private int[] mIndicatorColors = {0xFF33B5E5};
    private int mSelectedPosition;
    private float mSelectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mBorderThickness = Math.max(1, (int) density);
        mIndicatorThickness = (int) (3 * density);
        mBorderPaint.setColor(0x26000000);
    }

    /** Takes the indicator colour of each tab from the colorizer. */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    /** Uses these colours in turn, tab i getting colors[i % colors.length]. */
    void setSelectedIndicatorColors(int... colors) {
        mTabColorizer = null;
        mIndicatorColors = colors;
        invalidate();
    }

    /** The pager is at position, moved by offset (0 to 1) toward position + 1. */
    void onViewPagerPageChanged(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        invalidate();
    }

    private int indicatorColor(int position) {
        return mTabColorizer != null ? mTabColorizer.getIndicatorColor(position)
                : mIndicatorColors[position % mIndicatorColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        canvas.drawRect(0, height - mBorderThickness, getWidth(), height, mBorderPaint);
        if (mSelectedPosition >= getChildCount()) {
            return;
        }
        View selected = getChildAt(mSelectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        int color = indicatorColor(mSelectedPosition);
        if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
            // A 200 px tab followed by one at 200..400, at offset 0.25, draws from 50 to 250.
            View next = getChildAt(mSelectedPosition + 1);
            left += mSelectionOffset * (next.getLeft() - left);
            right += mSelectionOffset * (next.getRight() - right);
            color = ColorUtils.blendARGB(color, indicatorColor(mSelectedPosition + 1), mSelectionOffset);
        }
        mIndicatorPaint.setColor(color);
        canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
    }
}
