/*
 * Plays one audio file through an Android MediaPlayer as the file-backed play/pause button.
 * setContent turns the file into a Uri and builds a prepared player at once. The base class's
 * play, pause and stop hooks then drive that player. Both stop and reaching the end of playback
 * replace the player, so the next play starts from the beginning.
 */
package com.vw.mirrorlink.office.view.button;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import com.vw.mirrorlink.util.LogHelper;

import java.io.File;

/**
 *
 * Media Player UI element, that can be used to start and stop media file
 * playback.
 *
 */
public class AudioFilePlayerButton extends PlayPauseButton<File> {

    private static final LogHelper LOG = new LogHelper(AudioFilePlayerButton.class);

    private Uri mediaUri;

    private volatile MediaPlayer mPlayer;

    private long mStartedAtTime;

    private boolean mPaused;

    private long mPausedAtDuration;

    private CompletionListener mPlayerCompletionListener;

    public AudioFilePlayerButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AudioFilePlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioFilePlayerButton(Context context) {
        super(context);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mPlayer != null && mPaused;
    }

    public void setContent(File file) {
        mediaUri = Uri.fromFile(file);

        initPlayer();
    }

    /**
     * Runs from the superclass constructor, before this class's constructor body. These fields
     * have no initializers, so the values set here survive; adding an initializer would overwrite
     * them.
     */
    protected void onCreate() {
        mPaused = false;
        mPlayerCompletionListener = new CompletionListener();
    }

    protected void onPlay() {
        mStartedAtTime = System.currentTimeMillis();
        mPaused = false;
        // Rebuilds a player released by onDestroy, as long as content was set; without content the
        // method returns and nothing plays.
        if (mPlayer == null && mediaUri != null) {
            initPlayer();
        }
        if (mPlayer == null) {
            return;
        }
        mPlayer.start();
    }

    protected void onPause() {
        mPlayer.pause();
        mPausedAtDuration += System.currentTimeMillis() - mStartedAtTime;
        mPaused = true;
    }

    protected void onStop() {
        if (mPlayer != null) {
            mPlayer.stop();
            // A stopped MediaPlayer must be prepared again before start, so it is rebuilt.
            initPlayer();
        }
        mPaused = false;
        mPausedAtDuration = 0;
    }

    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void initPlayer() {
        mPausedAtDuration = 0;
        if (mPlayer != null) {
            mPlayer.release();
        }
        // MediaPlayer.create returns an already prepared player or null, so start can follow
        // directly. The old player is released just above, so only one player is held.
        mPlayer = MediaPlayer.create(getContext(), mediaUri);
        if (mPlayer == null) {
            LOG.e("media player initialization failed");
        } else {
            mPlayer.setOnCompletionListener(mPlayerCompletionListener);
        }
    }

    /**
     * Listens for audio playback event completion.
     *
     */
    private class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Ignores completions from a player that has since been replaced. On a match it shows
            // the play icon again, then releases and recreates the player.
            if (mp == mPlayer) {
                mPlayer.stop();
                togglePlayPauseButton(true);
                onDestroy();
                initPlayer();
            }
        }
    }
}
