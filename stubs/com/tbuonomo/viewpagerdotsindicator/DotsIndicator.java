/*
 * Stand-in for the dots indicator library, which no package registry serves: a row of one dot
 * per page of a ViewPager, the current page's dot larger and dark, the others light.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DotsIndicator extends LinearLayout {

    private ViewPager viewPager;

    public DotsIndicator(Context context) {
        super(context);
    }

    /**
     * The attribute set only reaches LinearLayout here: this stub reads none of the library's own
     * XML attributes such as dotsColor or dotsSize, which the real DotsIndicator applies.
     */
    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            addView(new View(getContext()));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCurrent();
            }
        });
        markCurrent();
    }

    private void markCurrent() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            boolean current = i == viewPager.getCurrentItem();
            int size = (int) ((current ? 10 : 7) * density);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            params.gravity = android.view.Gravity.CENTER_VERTICAL;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(current ? Color.DKGRAY : Color.LTGRAY);
            View child = getChildAt(i);
            child.setLayoutParams(params);
            child.setBackground(dot);
            child.setSelected(current);
        }
    }
}
