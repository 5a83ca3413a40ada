/*
 * Speaks a text string with Android TextToSpeech behind the play/pause button. The engine is
 * created in onCreate and reports readiness asynchronously; until then play and stop do nothing.
 * There is no paused state, so pause acts as stop.
 */
package com.vw.mirrorlink.office.view.button;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;

/**
 *
 * Text to Speech UI element, button
 *
 */
public class TextToSpeechPlayerButton extends PlayPauseButton<String> {

    private volatile TextToSpeech mTts;

    /**
     * Set by the engine's init callback, possibly after the button is already shown; it stays
     * false for any init status other than SUCCESS.
     */
    private volatile boolean mTtsReady;

    private volatile String mText;

    public TextToSpeechPlayerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextToSpeechPlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextToSpeechPlayerButton(Context context) {
        super(context);
    }

    public boolean isPlaying() {
        return mTts != null && mTts.isSpeaking();
    }

    public boolean isPaused() {
        return false;
    }

    public void setContent(String text) {
        setText(text);
    }

    public void setText(String text) {
        mText = text;
    }

    protected void onCreate() {
        mTtsReady = false;
        mTts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                mTtsReady = status == TextToSpeech.SUCCESS;
            }
        });
    }

    protected void onPlay() {
        if (mTtsReady) {
            // QUEUE_FLUSH drops anything still queued, so each tap restarts the current text.
            mTts.speak(mText, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    protected void onPause() {
        // Calls the base stop, which runs onStop and shows the play icon only while speaking,
        // because isPaused is always false.
        stop();
    }

    protected void onStop() {
        if (mTtsReady) {
            mTts.stop();
        }
    }

    protected void onDestroy() {
        mTts.shutdown();
    }

}
