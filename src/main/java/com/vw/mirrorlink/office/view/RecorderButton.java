/*
 * Draws an image button for recording that can show a bitmap spinner turning behind its icon.
 * showSpinner and hideSpinner may be called from any thread: they set the shared angle and ask for
 * a redraw. Each onDraw draws the spinner at the current angle, moves it on by 2 degrees, and
 * posts another invalidate 12 ms later while the view is shown, so the animation drives itself. An
 * angle of -1 means the spinner is hidden.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vw.mirrorlink.office.R;

/**
 * Button while record is in progress.
 *
 */
public class RecorderButton extends ImageView {

  /**
   * Current angle of spinner being shown or <code>-1</code> if not shown.
   */
  private volatile float mSpinnerAngle = -1;

  /**
   * Invalidating runnable.
   */
  private final Invalidater mInvalidater = new Invalidater();

  /**
   * Recorder spinner.
   */
  private final Bitmap mSpinner;

  public RecorderButton(Context pContext) {
    super(pContext);
    // Every constructor repeats the same setup: software layer, record icon, and the spinner
    // bitmap decoded once per instance.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    setImageResource(R.drawable.icon_onboard_record_audionote);
    mSpinner = BitmapFactory.decodeResource(pContext.getResources(),
        R.drawable.spinner_onboard_record_audionote);
  }

  public RecorderButton(Context pContext, AttributeSet pAttrs) {
    super(pContext, pAttrs);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    setImageResource(R.drawable.icon_onboard_record_audionote);
    mSpinner = BitmapFactory.decodeResource(pContext.getResources(),
        R.drawable.spinner_onboard_record_audionote);
  }

  public RecorderButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
    super(pContext, pAttrs, pDefStyle);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    setImageResource(R.drawable.icon_onboard_record_audionote);
    mSpinner = BitmapFactory.decodeResource(pContext.getResources(),
        R.drawable.spinner_onboard_record_audionote);
  }

  /**
   * Show the spinner.
   */
  public synchronized void showSpinner() {
    // Angle 0 both shows the spinner and restarts its turn from upright.
    mSpinnerAngle = 0;
    postInvalidate();
  }

  /**
   * Hide the spinner.
   */
  public synchronized void hideSpinner() {
    // -1 is the value onDraw treats as hidden.
    mSpinnerAngle = -1;
    postInvalidate();
  }

  @Override
  protected void onDraw(final Canvas pCanvas) {
    boolean showSpinner;
    synchronized (this) {
      showSpinner = mSpinnerAngle >= 0;
    }
    if (showSpinner) {
      pCanvas.save();
      // Rotates about the view's centre while the bitmap is drawn from the top-left corner, so the
      // spinner turns about its own centre only when it matches the view's size.
      pCanvas.rotate(mSpinnerAngle, getWidth() / 2.0f, getHeight() / 2.0f);
      pCanvas.drawBitmap(mSpinner, 0.0f, 0.0f, null);
      pCanvas.restore();
      synchronized (this) {
        // Checked again under the lock because hideSpinner may have run since the first check;
        // without this, -1 would become 1 and the spinner would come back.
        if (mSpinnerAngle >= 0) {
          mSpinnerAngle += 2;
          // Keeps the angle in [0, 360): for example, 358 + 2 = 360 wraps to 0. One full turn
          // takes 180 frames.
          if (mSpinnerAngle >= 360) {
            mSpinnerAngle -= 360;
          }
        }
      }
    }

    // Drawn after the spinner, so the icon sits on top of it.
    super.onDraw(pCanvas);

    // The 12 ms redraw loop keeps running even while the spinner is hidden, and stops only when
    // the view is not shown.
    if (isShown()) {
      postDelayed(mInvalidater, 12);
    }
  }

  /**
   * Invalidater runnable.
   */
  private class Invalidater implements Runnable {

    @Override
    public void run() {
      // Triggers the next onDraw, which posts this runnable again.
      postInvalidate();
    }
  }
}
