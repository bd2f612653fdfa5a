/*
 * Shows a horizontally scrolling row of tab titles that follows a ViewPager. setViewPager clears
 * the strip, attaches an internal page listener and builds one tab per adapter page. Tabs come
 * from a custom layout, if one was set, or else from a default bold TextView. Tab clicks move the
 * pager. Pager scroll and selection events move the indicator in the SlidingTabStrip, scroll the
 * row so the active tab stays in view, and are forwarded to an optional outside listener. Settings
 * for tab layout, even spacing and content descriptions are read only while tabs are built, so
 * they must be set before setViewPager.
 */
package com.elsalix.videoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private boolean mDistributeEvenly;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    ViewPager mViewPager;
    /**
     * Keyed by tab index. Entries are applied only when the strip is populated.
     */
    private SparseArray<String> mContentDescriptions = new SparseArray<>();
    /**
     * Receives every pager event after the internal listener has handled it, because the pager
     * accepts only the one listener set in setViewPager.
     */
    ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private int mTitleOffset;
    final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Converts 24 dp to pixels, for example 48 px at density 2. This much of the previous tab
        // stays visible to the left of the scrolled tab.
        mTitleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        // Fill-viewport lets the strip stretch to the full width when the tabs are narrower than
        // the view.
        addView(mTabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(true);

        // 16 dp of padding on every side, for example 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {

        // Needs mViewPager and its adapter to be non-null. Only setViewPager calls this, and only
        // with a non-null pager.
        final PagerAdapter adapter = this.mViewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (mTabViewLayoutId != 0) {
                // Inflated with the strip as parent but not attached, so it gets the strip's
                // LinearLayout params and is added later.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = tabView.findViewById(mTabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A custom layout must either contain a TextView with mTabViewTextViewId or itself be
            // a TextView, because the title is set on tabTitleView below.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (mDistributeEvenly) {
                // The strip is a LinearLayout: the default tab and a layout inflated into the strip
                // both carry its params, and equal weights share its width evenly.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            // Null is the default, so tabs with no stored description keep whatever they already
            // had.
            String desc = mContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            mTabStrip.addView(tabView);
            // Marks the pager's current page so the colour state list shows it as selected from
            // the start.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
            // Set after the view is created, so it overrides the default 12 sp and any size from a
            // custom layout. The single-argument setTextSize uses sp.
            tabTitleView.setTextSize(14);
            tabTitleView.setTypeface(null, Typeface.BOLD);
            tabTitleView.setTextColor(getResources().getColorStateList(R.color.nav_item_color_state));
        }
    }

    /**
     * Scrolls so the tab starts mTitleOffset from the left edge, plus positionOffset while a swipe
     * is in progress. For example, a tab at left 300 with offset 50 and a title offset of 48
     * scrolls to 302. Invalid indices are ignored.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Now that we've been attached to the window, we may need to update the tab selection
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    public void setContentDescription(int i, String desc) {
        // Must be called before setViewPager, because descriptions are copied only while the tabs
        // are built.
        mContentDescriptions.put(i, desc);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        // Zero, the default, means the default TextView tab is used. The text view id is used only
        // when a layout is set.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Does not register with the pager. The internal listener forwards each event to this one.
        this.mViewPagerPageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    static class TabClickListener implements OnClickListener {
        private SlidingTabLayout tabLayout;

        TabClickListener(SlidingTabLayout layout) {
            tabLayout = layout;
        }

        /**
         * Finds the clicked tab's index by a linear search. Setting the pager item then leads to
         * onPageSelected, which updates the selection and scrolling.
         */
        public void onClick(View v) {
            for (int i = 0; i < tabLayout.mTabStrip.getChildCount(); i++) {
                if (v == tabLayout.mTabStrip.getChildAt(i)) {
                    tabLayout.mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    static class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported by the pager. onPageSelected reads it to decide whether to
         * move the indicator itself.
         */
        private int mScrollState;
        private SlidingTabLayout tabLayout;

        InternalViewPagerListener(SlidingTabLayout layout) {
            tabLayout = layout;
        }

        public void onPageScrollStateChanged(int state) {
            // Stored before forwarding, so the next onPageSelected sees the current state.
            this.mScrollState = state;
            if (tabLayout.mViewPagerPageChangeListener != null) {
                tabLayout.mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * The pager reports positionOffset from 0 up to 1; a 200 px tab at 0.25 adds 50 px to the
         * scroll. Out of range positions are ignored and not passed on.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabLayout.mTabStrip.getChildCount();
            if (tabStripChildCount != 0 && position >= 0 && position < tabStripChildCount) {
                tabLayout.mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View selectedTitle = tabLayout.mTabStrip.getChildAt(position);
                tabLayout.scrollToTab(position, selectedTitle != null ? (int) (selectedTitle.getWidth() * positionOffset) : 0);
                if (tabLayout.mViewPagerPageChangeListener != null) {
                    tabLayout.mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        public void onPageSelected(int position) {
            // While a drag or settle is running, onPageScrolled already moves the indicator. Only
            // a jump while idle, such as a tab click handled without animation, needs it moved
            // here.
            if (this.mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabLayout.mTabStrip.onViewPagerPageChanged(position, 0.0f);
                tabLayout.scrollToTab(position, 0);
            }
            // Every tab's selected state is reset, so exactly one tab is selected when the
            // position matches a tab.
            for (int i = 0; i < tabLayout.mTabStrip.getChildCount(); i++) {
                tabLayout.mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (tabLayout.mViewPagerPageChangeListener != null) {
                tabLayout.mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again or passing null never leaves stale
        // tabs.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener already on the pager. Outside listeners go through
            // setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener(this));
            populateTabStrip();
        }
    }
}
