/*
 * A DragSortListView that installs its own controller subclass and treats null motion events as
 * handled instead of passing them on. When XML attributes are present, the library's styleable
 * configures the controller, unless the use-default-controller flag is false, in which case no
 * controller is installed. Without attributes, the controller is built with its own defaults.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.R;

public class BrandedDragSortListView
    extends DragSortListView
{

    public BrandedDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DragSortListView, 0, 0);
            // Indices into the DragSortListView styleable
            boolean useDefaultController = a.getBoolean(17, true);
            if (useDefaultController) {
                boolean removeEnabled = a.getBoolean(12, false);
                // The fallbacks given to each getter apply when the attribute is absent from the
                // XML.
                int removeMode = a.getInt(4, 1);
                boolean sortEnabled = a.getBoolean(11, true);
                int dragStartMode = a.getInt(13, 0);
                int dragHandleId = a.getResourceId(14, 0);
                int flingHandleId = a.getResourceId(15, 0);
                int clickRemoveId = a.getResourceId(16, 0);
                int backgroundColor = a.getColor(3, Color.BLACK);
                BrandedDragSortListViewController controller = new BrandedDragSortListViewController(this, dragHandleId, dragStartMode, removeMode, clickRemoveId, flingHandleId);

                controller.setRemoveEnabled(removeEnabled);
                controller.setSortEnabled(sortEnabled);
                controller.setBackgroundColor(backgroundColor);
                // The same controller serves as float view manager and as touch listener, so it
                // sees the touches that drive the drags it renders.
                setFloatViewManager(controller);
                setOnTouchListener(controller);
            }
            // Recycled only in this branch, the only place where the TypedArray is obtained.
            a.recycle();
        } else {
            BrandedDragSortListViewController controller = new BrandedDragSortListViewController(this);
            setFloatViewManager(controller);
            setOnTouchListener(controller);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event returns true without reaching the superclass.
        return event == null || super.onTouchEvent(event);
    }

    static private class BrandedDragSortListViewController
        extends DragSortController
    {

        public BrandedDragSortListViewController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode, int clickRemoveId, int floatViewReferenceId) {
            super(dslv, dragHandleId, dragInitMode, removeMode, clickRemoveId, floatViewReferenceId);
        }

        public BrandedDragSortListViewController(DragSortListView dslv) {
            super(dslv);
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Same null guard as onTouchEvent, applied to the controller's touch handling.
            return ev == null || super.onTouch(v, ev);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A missing start or current event is reported as consumed instead of reaching the
            // superclass scroll handling.
            if ((e1 == null) || (e2 == null)) {
                return true;
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

}
