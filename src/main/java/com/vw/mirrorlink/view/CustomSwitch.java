/*
 * A two-state control built from the switch_content layout that shows the "on" label while
 * selected and the "off" label otherwise. Clicks on either label or on the switch_layout area call
 * toggle, which goes through setSelected. setSelected changes both visibilities and then notifies
 * the registered listener, but only when the state really changes.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.vw.mirrorlink.office.R;

@EViewGroup
public class CustomSwitch extends FrameLayout {
    /**
     * These are assigned only outside edit mode, so the label setters, and setSelected when the
     * state changes, fail if used in the layout editor.
     */
    private TextView mOn, mOff;
    final private View.OnClickListener mClickToggler = new OnClickToggler();
    /**
     * volatile so a listener set on one thread is seen by setSelected on another. The listener
     * runs on whichever thread calls setSelected.
     */
    volatile private OnSelectedChangeListener mListener;

    public CustomSwitch(Context pContext) {
        super(pContext);
        init(pContext);
    }

    public CustomSwitch(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext);
    }

    public CustomSwitch(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pContext);
    }

    public void setOnLabel(int pStringId) {
        mOn.setText(pStringId);
    }

    public void setOffLabel(int pStringId) {
        mOff.setText(pStringId);
    }

    public void setTextSizePixels(float pSize) {
        mOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, pSize);
        mOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, pSize);
    }

    @Override
    public void setSelected(boolean pSelected) {
        // Setting the current state again returns early, so listeners get no duplicate events and
        // the labels keep their layout visibility until the first real change.
        if (pSelected != isSelected()) {
            super.setSelected(pSelected);
            mOn.setVisibility(pSelected ? VISIBLE : INVISIBLE);
            mOff.setVisibility(pSelected ? INVISIBLE : VISIBLE);
            if (mListener != null) mListener.onSelectedChanged(this, isSelected());
        }
    }

    public void toggle() {
        setSelected(!isSelected());
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener pListener) {
        mListener = pListener;
    }

    private void init(Context pContext) {
        LayoutInflater.from(pContext).inflate(R.layout.switch_content, this);

        if (!isInEditMode()) {
            mOn = (TextView) findViewById(R.id.on);
            mOn.setOnClickListener(mClickToggler);
            mOff = (TextView) findViewById(R.id.off);
            mOff.setOnClickListener(mClickToggler);
            findViewById(R.id.switch_layout).setOnClickListener(mClickToggler);
        }
    }

    private class OnClickToggler implements OnClickListener {
        @Override
        public void onClick(View pV) {
            toggle();
        }
    }

    public interface OnSelectedChangeListener {
        void onSelectedChanged(CustomSwitch pSwitch, boolean pSelected);
    }
}
