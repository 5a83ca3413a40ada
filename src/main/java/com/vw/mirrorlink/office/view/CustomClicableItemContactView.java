/*
 * Relative layout that turns red while a finger is pressed on it and goes transparent again when
 * the touch ends or is cancelled. It does this by listening to its own touch events. Every
 * constructor registers the view as its own touch listener, so the highlight works whether the
 * view is inflated from XML or created in code.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vw.mirrorlink.util.LogHelper;

public class CustomClicableItemContactView extends RelativeLayout implements View.OnTouchListener {
	
	private static final LogHelper LOG = new LogHelper(CustomClicableItemContactView.class);
	
	public CustomClicableItemContactView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}
	
	public CustomClicableItemContactView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setOnTouchListener(this);
	}
	
	public CustomClicableItemContactView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
        boolean mRes = false;
        
        switch (event.getAction()) {
        // The system sends cancel when a parent such as a scrolling list takes over the gesture.
        // Clearing the colour here keeps the row from staying red.
        case MotionEvent.ACTION_CANCEL: 
        	LOG.d("ACTION_CANCEL");
        	this.setBackgroundColor(Color.TRANSPARENT);
        	break;
        case MotionEvent.ACTION_DOWN: 
        	LOG.d("ACTION_DOWN ");
        	this.setBackgroundColor(Color.RED);
        	// pass the down event on so the press is tracked, and consume it so the up follows
        	super.onTouchEvent(event);
        	return true;
        case MotionEvent.ACTION_UP: 
        	LOG.d("ACTION_UP ");
        	this.setBackgroundColor(Color.TRANSPARENT);
        	break;
        // Moving does not clear the highlight, even when the finger leaves the view. Only up or
        // cancel resets it.
        case MotionEvent.ACTION_MOVE: 
        	LOG.d("ACTION_MOVE ");
        	break;
        default: 
        	break;
	    }// END SWITCH
	    // Every other action reaches the default RelativeLayout handling, and its result is
	    // returned.
	    mRes = super.onTouchEvent(event);
	    return mRes;
	}

}
