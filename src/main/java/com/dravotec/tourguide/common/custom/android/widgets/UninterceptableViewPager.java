package com.dravotec.tourguide.common.custom.android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that keeps its swipes from the scrolling view it sits in.
 */
public class UninterceptableViewPager extends ViewPager {

	public UninterceptableViewPager(Context context) {
		super(context);
	}

	public UninterceptableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once the pager has the touch, the parent may not take it for its own scrolling.
		getParent().requestDisallowInterceptTouchEvent(true);
		// The parent resets the flag when a gesture ends, so each new gesture sets it here again.
		return super.onInterceptTouchEvent(event);
	}
}
