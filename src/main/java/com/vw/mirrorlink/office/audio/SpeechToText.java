package com.vw.mirrorlink.office.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.List;

/**
 * <code>SpeechToText</code> lets the user dictate instead of typing.
 */
public class SpeechToText implements RecognitionListener {

  private StringBuilder mSpeechBuilder;
  private String mSpeechText;
  private SpeechRecognizer mSpeechRecognizer;
  private Context mContext;
  private SpeechTrunk mSpeechTrunk;
  private Callback mCallback;

  public SpeechToText(Context pContext, Callback pCallback) {
	this.mContext = pContext;
	this.mCallback = pCallback;
	
	// The recognizer reports back to this object; text from onResults accumulates in
	// mSpeechBuilder across every restart.
	mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(pContext);
	mSpeechRecognizer.setRecognitionListener(this);

	mSpeechBuilder = new StringBuilder();
	mSpeechTrunk = new SpeechTrunk();
  }

  public void start() {
	Intent intentSpeech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	intentSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	intentSpeech.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
		mContext.getPackageName());
	mSpeechRecognizer.startListening(intentSpeech);
  }

  /**
   * Pending results are dropped by cancel before listening stops.
   */
  public void stop() {
	mSpeechRecognizer.cancel();
	mSpeechRecognizer.stopListening();
  }

  public void destroy() {
	if (mSpeechRecognizer != null)
	  mSpeechRecognizer.destroy();
  }

  /**
   * Snapshots the accumulated text; until release runs, getSpeechText returns null. A second call
   * does nothing because the recognizer is then null.
   */
  public void release() {
	if (mSpeechRecognizer != null) {
	  destroy();
	  mSpeechText = mSpeechBuilder.toString();
	  mSpeechRecognizer = null;
	}
  }

  public String getSpeechText() {
	return mSpeechText;
  }

  // ------------------------------------------------------------------------------
  // Recognition Listener & Callback
  // ------------------------------------------------------------------------------

  /**
   * A listener for user interface events from the recognizer.
   * 
   * 
   */
  public interface Callback {

	void onRecording(SpeechTrunk pSpeechTrunk);

  }

  @Override
  public void onReadyForSpeech(Bundle params) {
	// The same trunk object is passed on every callback, so its state is whatever the last result
	// or error left.
	mCallback.onRecording(mSpeechTrunk);
  }

  @Override
  public void onBeginningOfSpeech() {
  }

  @Override
  public void onRmsChanged(float pRmsdB) {
  }

  @Override
  public void onBufferReceived(byte[] pBuffer) {
  }

  @Override
  public void onEndOfSpeech() {
  }

  /**
   * Timeouts, missing matches and a busy recognizer restart listening;
   * any other error is reported as a failure.
   *
   * @see SpeechRecognizer
   */
  @Override
  public void onError(int pErrorCode) {
	// Reset to true first so that only the default branch reports a failure.
	mSpeechTrunk.setSuccess(true);

	switch (pErrorCode) {

	case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
	case SpeechRecognizer.ERROR_NO_MATCH:
	  // Listening restarts after a timeout or no match, so dictation continues until the caller
	  // stops it.
	  stop();
	  start();
	  break;

	case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
	  destroy();
	  mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
	  mSpeechRecognizer.setRecognitionListener(this);
	  start();
	  break;

	default:

	  mSpeechTrunk.setSuccess(false);
	  mSpeechTrunk.setErrorMessage(pErrorCode);
	  break;
	}

	if (mCallback != null) {
	  mCallback.onRecording(mSpeechTrunk);
	}

  }

  /**
   * Fired when the recognizer produces the final, best result it could recognize from the spoken
   * input. The results parameter should contain this result. It should contain the same data as the
   * partial results, only the Recognizer is now certain about the result
   */
  @Override
  public void onResults(Bundle pBundle) {
	// A null bundle adds no text, but listening still restarts below.
	if (pBundle != null) {
	  final List<String> stringArrayList = pBundle
		  .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
	  final int size = stringArrayList.size();

	  if (size > 0) {
		final String speech = stringArrayList.get(0);

		mSpeechBuilder.append(speech).append(" ");
	  }
	}

	// Restarting after every result keeps dictation going until stop or release.
	stop();
	start();

	// Success reflects all text gathered so far: an empty result after earlier text still reports
	// success.
	mSpeechTrunk
		.setSuccess(mSpeechBuilder.toString().trim().length() > 0);
	mCallback.onRecording(mSpeechTrunk);
  }

  /**
   * Partial results are returned while the user is still speaking as soon as they're available, and
   * are not final. Partial results may be sent very frequently, or infrequently, depending on the
   * recognizer's implementation. Furthermore, the amount of change between successive partial
   * recognition results may vary arbitrarily; the recognizer may suddenly start recognizing speech
   * that has already been spoken, or the user might make a correction, or their word may suddenly be
   * misheard. Partial results may even arrive before the user utters the alleged first word; the
   * recognizer may send a "null" ("") partial result (which should normally be ignored!) to indicate
   * that it considers something to have been spoken even though it does not yet think it is
   * identifiable speech. this event is mostly not documented
   */
  @Override
  public void onPartialResults(Bundle partialResults) {
  }

  /**
   * Represents result from speech recognizer
   * 
   * @see Callback
   */
  public class SpeechTrunk {

    /**
     * Holds the SpeechRecognizer error code passed to onError; it only has meaning when isError()
     * is true.
     */
    private int mErrorMessage;
    private boolean mSuccess = true;

    /**
     * When isError() you may request a hint on what category your error was of
     * by.. well: read the API docs
     */
    public int getErrorMessage() {
      return mErrorMessage;
    }

    void setErrorMessage(int pErrorMessage) {
      this.mErrorMessage = pErrorMessage;
    }

    void setSuccess(boolean pSuccess) {
      this.mSuccess = pSuccess;
    }

    public boolean isSuccess() {
      return mSuccess;
    }

    /** You can either query this or .isSuccess */
    public boolean isError() {
      return !mSuccess;
    }

  }

  /**
   * Reserved for future use by adding a mechanism for firing user-defined
   * events.
   */
  @Override
  public void onEvent(int eventType, Bundle params) {
  }

}
