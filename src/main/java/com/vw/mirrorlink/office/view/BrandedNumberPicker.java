/*
 * A NumberPicker that restyles itself as children are added. Every addView and addViewInLayout
 * overload forwards to updateChildView, which writes the private selection divider by reflection
 * and restyles TextView children: light font, not focusable, no input type and 20dip text.
 * Descendants are blocked from focus, and the view is left out of its parent's state saving.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.ViewUtil;

import java.lang.reflect.Field;

/**
 * Branded number picker.
 * 
 * 
 */
public class BrandedNumberPicker
    extends NumberPicker
{

    public enum FontType
    {
        LIGHT,
        REGULAR,
        BOLD
    }

    public BrandedNumberPicker(Context context) {
        super(context);
        initComponents();
    }

    public BrandedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents();
    }

    public BrandedNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponents();
    }

    @Override
    public Drawable getDividerDrawable() {
        // Returns a new green ColorDrawable on each call.
        return new ColorDrawable(getResources().getColor(R.color.bright_green));
    }

    private void initComponents() {
        // remove focus from the entire child group of this Layout
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // don't let the parent save this view's state
        setSaveFromParentEnabled(false);
        // Own saving stays enabled, so the state is still saved when a save is made directly on
        // this view.
        setSaveEnabled(true);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        // Each add path is overridden so a child is restyled whichever route the framework uses to
        // attach it.
        updateChildView(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        updateChildView(child);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        boolean result = super.addViewInLayout(child, index, params);
        updateChildView(child);
        return result;
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        boolean result = super.addViewInLayout(child, index, params, preventRequestLayout);
        updateChildView(child);
        return result;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateChildView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateChildView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateChildView(child);
    }

    private void updateChildView(View view) {
        // Runs on every child addition, so the divider is reset each time.
        setDividerDrawable(R.color.bright_green);
        if (view instanceof TextView) {
            setTextViewStyle((EditText) view, FontType.LIGHT);
        }
    }

    private void setDividerDrawable(int pDrawable) {
        // NumberPicker has no public setter for the selection divider
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Looks the field up by name. If no field matches, the loop ends with no change; a
            // failure while setting it is printed and skipped.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The color resource id is resolved through getDrawable.
                    pf.set(BrandedNumberPicker.this, getResources().getDrawable(pDrawable));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void setTextViewStyle(EditText pEditText, FontType pFontType) {
        // LIGHT maps to the light font, BOLD to the regular font, and REGULAR or any other value
        // to the semibold font.
        switch (pFontType) {
            case LIGHT:
                ViewUtil.setThesisLightFont(pEditText);
                break;
            case BOLD:
                ViewUtil.setThesisRegularFont(pEditText);
                break;
            case REGULAR:
            default:
                ViewUtil.setThesisSemiboldFont(pEditText);
        }
        pEditText.setFocusable(false);
        // Input type 0 opens no soft keyboard; together with setFocusable(false), the value
        // changes only through the picker's own scrolling.
        pEditText.setInputType(0);
        pEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    @Override
    public void setFormatter(Formatter formatter) {
        // Passes the formatter straight to NumberPicker with no extra handling.
        super.setFormatter(formatter);
    }
}
