package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose height matches its tallest page, with swiping that can be switched off.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Whether the pager handles touch and scrolling.
	 */
	private boolean mScrolling = true;
	
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  	// Find the max size of the children
		
  	int maxHeight = 0;
  	for (int i = 0; i < getChildCount(); i++) {
  		View pagerChild = getChildAt(i);
  		// Measure each child with no size constraints
  		pagerChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
  		int heightChild = pagerChild.getMeasuredHeight();
  		if (heightChild > maxHeight) {
  			maxHeight = heightChild;
  		}
  	}

  	// Forces the pager's height to the tallest child. Pages of 120 and 300 px give 300, and with
  	// no children the height is 0.
  	super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));

  }
  
  @Override
  public boolean onTouchEvent(MotionEvent e) {
  	
  	// With scrolling off the pager neither consumes nor intercepts touches, so pages cannot be
  	// swiped and the events go to the children.
  	return mScrolling && super.onTouchEvent(e);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
  	
  	return mScrolling && super.onInterceptTouchEvent(e);
  }
  
  /**
   * Sets scrolling on/off
   * 
   * @param pValue true to enable scrolling
   */
  public void setScrolling(boolean pValue) {
  	
  	mScrolling = pValue;
  	
  }
  
  /**
   * Get scrolling
   * 
   * @return true if scrolling is enabled
   */
  public boolean isScrolling() {
  	
  	return mScrolling;
  }
}
