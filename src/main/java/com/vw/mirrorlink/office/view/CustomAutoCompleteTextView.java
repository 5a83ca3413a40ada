package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that reports a tap on its end (right) compound drawable to a TouchListener,
 * with the x of the tap. Taps on the text itself are handled as usual.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public interface TouchListener {
        void onTouch(int pX);
    }

    private TouchListener mTouchListener;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchListener(TouchListener pTouchListener) {
        mTouchListener = pTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        int x = (int) event.getX();
        if (mTouchListener != null && end != null && x >= getWidth() - getTotalPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mTouchListener.onTouch(x);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
