/*
 * Shows a row of tabs inside a horizontal scroll view, building one TextView per adapter page when
 * a ViewPager is attached. A tap on a tab asks the pager for that page. The pager's page-selected
 * event then moves the underline and scrolls the tab into view, so the pager, not the tab, owns
 * the selection. TabStrip draws the underline itself after its children, using the selected index
 * and the colour array set on this view. Page events are forwarded to the optional outside
 * listener.
 */
package com.zalroto.app.android.base.frontend.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: one tab per page title, a tap on a tab shows its page, and the
 * selected tab is underlined. The pager's page events are passed on to the listener set here.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs' natural widths add up to less than this view, the strip is stretched to
        // the view's width and the equal weights share the space out.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tab i is underlined in colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array replaces the default single black colour. An empty array draws no underline,
        // because dispatchDraw checks its length.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // The old tabs are cleared first, so calling this again rebuilds the strip instead of
        // adding to it.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }

        // The pager must already have its adapter, because getAdapter is used without a null
        // check. Tabs are built once, so a later change in the page count shows only after this
        // method is called again.
        pager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = pager.getAdapter();
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            // The loop index is copied into a final local so that each click listener keeps its
            // own page number.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the strip.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // This sets the starting underline directly, because no page-selected event arrives for
        // the page that is already current.
        tabStrip.selected = pager.getCurrentItem();
    }

    private int dp(int value) {
        // For example, dp(12) on a display with density 2.0 gives 24 px. The cast drops fractions,
        // so 3 dp at density 1.5 gives 4 px, not 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.selected = position;
            tabStrip.invalidate();
            // getChildAt returns null for an index with no tab, and then no scrolling happens.
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                // This scrolls so the tab's left edge lines up with the view's left edge.
                // HorizontalScrollView limits the scroll to its range, so tabs at the far end stop
                // at the edge.
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private int[] colors = {0xff000000};
        private int selected;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children are drawn first so the underline lies on top of them.
            super.dispatchDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null && colors.length > 0) {
                // The modulo repeats the colours: with two colours, tab 3 uses colors[1].
                paint.setColor(colors[selected % colors.length]);
                // The bar is 3 dp high along the strip's bottom edge and spans the selected tab
                // from its left edge to its right edge.
                canvas.drawRect(tab.getLeft(), getHeight() - dp(3), tab.getRight(), getHeight(), paint);
            }
        }
    }
}
