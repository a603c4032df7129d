/*
 * Records every setCurrentItem request before the pager acts on it.
 */
package com.ixlerel.dev17309.app622091;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager. pendingSelection holds the page asked for with setCurrentItem until the
 * pager reports that page selected.
 */
public class PhotoViewPager extends ViewPager {

    Integer pendingSelection;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Set before the super call, so listeners the pager notifies during that call already see
        // the requested page.
        pendingSelection = item;
        super.setCurrentItem(item, smoothScroll);
    }
}
