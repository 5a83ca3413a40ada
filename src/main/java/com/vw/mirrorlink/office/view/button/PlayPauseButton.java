/*
 * Defines a clickable image button that toggles between a play icon and a pause icon, and leaves
 * the actual playback to subclasses through five lifecycle hooks. Each constructor runs init,
 * which calls onCreate, shows the play icon and routes taps to playPause. Detaching from the
 * window first stops and then destroys the subclass's resources.
 */
package com.vw.mirrorlink.office.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vw.mirrorlink.office.R;

/**
 *
 * Media Player UI element, that can be used to start and stop media file
 * playback.
 *
 */
public abstract class PlayPauseButton<T> extends ImageView {

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract void setContent(T content);

    public PlayPauseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayPauseButton(Context context) {
        super(context);
        init();
    }

    public final void playPause() {
        // Chooses only by isPlaying, so a paused subclass is resumed through play.
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public final void pause() {
        onPause();
        togglePlayPauseButton(true);
    }

    public final void play() {
        // The pause icon is shown before onPlay runs, even if the subclass then cannot start.
        togglePlayPauseButton(false);
        onPlay();
    }

    public final void stop() {
        // Does nothing when the button is neither playing nor paused, so onStop is never called on
        // an idle button.
        if (isPlaying() || isPaused()) {
            onStop();
            togglePlayPauseButton(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        onDestroy();
    }

    protected void togglePlayPauseButton(boolean showPlay) {
        // true shows the playback icon, which offers to start; false shows the pause icon.
        setImageResource(showPlay ? R.drawable.btn_detail_audionote_playback : R.drawable.btn_detail_audionote_pause);
    }

    protected abstract void onCreate();

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onDestroy();

    private void init() {
        // Called from the constructors, so onCreate runs before any subclass field initializers
        // and constructor bodies.
        onCreate();
        togglePlayPauseButton(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPause();
            }
        });
    }

}
