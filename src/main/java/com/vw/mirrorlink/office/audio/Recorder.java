/*
 * Records microphone audio into one file per instance and plays it back. The constructor creates
 * an empty .3gp file and stores its length as a baseline, so hasRecording can later tell whether
 * data was written. The recorder and player live in volatile fields, and whether each is null is
 * the recording or playback state. Every state change calls notifyListeners, which walks the
 * listener set while holding its lock.
 */
package com.vw.mirrorlink.office.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Recorder {

  private static final LogHelper LOG = new LogHelper(Recorder.class);
  private static final String AUDIO_FILES_FOLDER = "audio-capture";
  private static final String FORMAT_3GP = "3gp";
  private final MediaPlayer.OnCompletionListener mCompletionListener;
  private final File mTargetFile;
  private final long mEmptyLength;
  private final Set<RecorderStateChangeListener> mListeners;
  private volatile MediaRecorder mMediaRecorder;
  private volatile MediaPlayer mMediaPlayer;

  /**
   * The external files directory of type "3gp", with AUDIO_FILES_FOLDER appended.
   */
  public static File getFolder(Context pContext) {
    return new File(pContext.getExternalFilesDir(FORMAT_3GP), AUDIO_FILES_FOLDER);
  }

  /**
   * A UUID contains no "/", so it passes the name check; a clash with an existing file would still
   * throw IOException.
   */
  public static Recorder withRandomFileName(Context pContext) throws IOException {
    return new Recorder(pContext, UUID.randomUUID().toString());
  }

  public Recorder(Context pContext, String pFileName) throws IOException {
    super();
    // The name must place the file directly inside the folder; for example "a/b" is rejected with
    // IllegalArgumentException.
    if (StringUtil.isNullOrEmpty(pFileName) || pFileName.contains("/")) {
      throw new IllegalArgumentException("File name must be a simple, non-empty file name, '"
          + pFileName + "' is not acceptable.");
    }
    File folder = getFolder(pContext);
    if (!folder.exists() && !folder.mkdirs()) {
      throw new IOException("Creating file structure failed!");
    }
    mTargetFile = new File(folder, pFileName + "." + FORMAT_3GP);
    // Refusing existing files keeps an instance from overwriting an earlier recording.
    if (mTargetFile.exists()) {
      throw new IOException("Target file '" + mTargetFile.getAbsolutePath() + "' already exists!");
    }
    if (!mTargetFile.createNewFile()) {
      throw new IOException("Creating target file '" + mTargetFile.getAbsolutePath() + "' failed!");
    }
    if (!mTargetFile.canWrite()) {
      throw new IOException("Can't write to target file at '" + mTargetFile.getAbsolutePath()
          + "'!");
    }
    // Length just after creation, normally 0, used as the baseline in hasRecording.
    mEmptyLength = mTargetFile.length();
    mListeners = new HashSet<RecorderStateChangeListener>();
    mCompletionListener = new MediaPlayerCompletionListener();
  }

  public void addListener(RecorderStateChangeListener pListener) {
    synchronized (mListeners) {
      mListeners.add(pListener);
    }
  }

  public void removeListener(RecorderStateChangeListener pListener) {
    synchronized (mListeners) {
      mListeners.remove(pListener);
    }
  }

  /**
   * The file - in any case - exists, and you can use File#length() to determine
   * whether this object has recorded data
   *
   * @see Recorder#hasRecording()
   */
  public File getTargetFile() {
    return mTargetFile;
  }

  /**
   * Whether there is anything recorded at all, e.g. whether the target file is
   * longer than it was right after its creation
   */
  public boolean hasRecording() {
    // For example, a baseline of 0 and 1024 bytes after recording gives true.
    return mTargetFile.length() > mEmptyLength;
  }

  /**
   * Start capture audio data, e.g. record a new track. This method must 'never'
   * be called more than once on the same instance.
   *
   * @see Recorder#stopRecording()
   *
   */
  public void record() {
    LOG.invocation();
    // A second call while recording stops the current take instead of starting a new one.
    if (mMediaRecorder != null) {
      LOG.w("Call <stopRecording> first.");
      stopRecording();
    } else {
      // MediaRecorder needs the source set before the format, and the format before the output
      // file and encoder.
      mMediaRecorder = new MediaRecorder();
      mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
      mMediaRecorder.setOutputFile(mTargetFile.getAbsolutePath());
      mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      try {
        // If prepare fails, the recorder is released, so isRecording reports false.
        mMediaRecorder.prepare();
      } catch (IOException e) {
        LOG.e("Cannot capture audio.", e);
        mMediaRecorder.release();
        mMediaRecorder = null;
        return;
      }
      LOG.v("recording to ", mTargetFile.getAbsolutePath());
      mMediaRecorder.start();
      notifyListeners();
    }
  }

  /**
   * @see Recorder#record()
   */
  public void stopRecording() {
    LOG.invocation();
    if (mMediaRecorder == null) {
      stopPlaying();
      LOG.w("Call <startRecording> first.");
    } else {
      LOG.v("stopping recording & releasing MediaRecorder");
      try {
        // stop throws RuntimeException when no valid data was captured; catching it lets release
        // and the null reset still run.
        mMediaRecorder.stop();
      } catch (RuntimeException e) {
        LOG.e("Stopping MediaRecorder failed.", e);
      }
      mMediaRecorder.release();
      mMediaRecorder = null;
      notifyListeners();
    }
  }

  public boolean isRecording() {
    return mMediaRecorder != null;
  }

  public void play() {
    LOG.invocation();
    // If a player already exists, initPlayer keeps it and it is started again; on a prepare
    // failure the field stays null.
    initPlayer();
    if (mMediaPlayer == null) {
      return;
    }
    LOG.v("playing");
    mMediaPlayer.start();
    notifyListeners();
  }

  public void pausePlaying() {
    LOG.invocation();
    // isPlaying is false for a paused player, so a second pause only logs.
    if (!isPlaying()) {
      LOG.w("Can't pause because I'm not playing.");
    } else {
      LOG.v("pausing");
      mMediaPlayer.pause();
      notifyListeners();
    }
  }

  public void resumePlaying() {
    LOG.invocation();
    // Only checks that a player exists; after completion, start plays from the beginning.
    if (mMediaPlayer == null) {
      LOG.w("Can't resume because I wasn't playing.");
    } else {
      LOG.v("resuming");
      mMediaPlayer.start();
      notifyListeners();
    }
  }

  public void stopPlaying() {
    LOG.invocation();
    if (mMediaPlayer == null) {
      LOG.w("Can't stop because I'm not playing.");
    } else {
      LOG.v("stopping playing and releasing MediaPlayer");
      // Resetting to null makes the next play build and prepare a fresh player.
      mMediaPlayer.release();
      mMediaPlayer = null;
      notifyListeners();
    }
  }

  public void stop() {
    LOG.invocation();
    if (isRecording()) {
      stopRecording();
    }
    // A paused player reports isPlaying false, so it is not released here.
    if (isPlaying()) {
      stopPlaying();
    }
  }

  public int getDuration() {
    // Requires a player prepared by play.
    return mMediaPlayer.getDuration();
  }

  public boolean isPlaying() {
    return mMediaPlayer != null && mMediaPlayer.isPlaying();
  }

  public void release() {
    LOG.invocation();
    // Only the recorder is released; an existing player remains until stopPlaying.
    if (mMediaRecorder != null) {
      LOG.v("releasing MediaRecorder");
      mMediaRecorder.release();
      mMediaRecorder = null;
      notifyListeners();
    }
  }

  private void initPlayer() {
    LOG.invocation();
    if (mMediaPlayer != null) {
      LOG.w("Call <stopPlaying> first.");
    } else {
      mMediaPlayer = new MediaPlayer();
      mMediaPlayer.setOnCompletionListener(mCompletionListener);
      try {
        mMediaPlayer.setDataSource(mTargetFile.getAbsolutePath());
        mMediaPlayer.prepare();
      } catch (IOException e) {
        LOG.e("Exception while preparing media player: ", e);
        mMediaPlayer.release();
        mMediaPlayer = null;
      }
    }
  }

  private void notifyListeners() {
    LOG.invocation();
    // Holding the lock makes addListener and removeListener wait during callbacks; an exception
    // from one listener is logged and the rest are still called.
    synchronized (mListeners) {
      for (RecorderStateChangeListener listener : mListeners) {
        try {
          listener.onRecorderStateChanged(Recorder.this);
        } catch (Exception e) {
          LOG.e("Exception in listener: ", e);
        }
      }
    }
  }

  public interface RecorderStateChangeListener {

    void onRecorderStateChanged(Recorder pRecorder);
  }

  private class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer pPlayer) {
      // Completion from a player that has since been released or replaced is ignored.
      if (pPlayer == mMediaPlayer) {
        notifyListeners();
      }
    }
  }

}
