/*
 * Writes each event as its own pretty-printed JSON file in a working directory, or discards events
 * through the DEV_NULL instance. The String overload and the two-argument overload both funnel
 * into the JSONObject variant, which builds a record of class name, object string, event name,
 * optional data and timestamp. Each file name combines timestamp, class name and event, and a
 * synchronized loop reserves a name that does not exist yet, so concurrent posts on one instance
 * never share a file. postInvocation takes its event name from the calling method by walking the
 * current stack trace. Constructors require the directory to exist or be creatable, to be a
 * directory, and to be writable.
 */
package com.vw.mirrorlink.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class EventLog {

    private static final LogHelper LOG = new LogHelper(EventLog.class);

    /**
     * No-op instance: all four public post methods are overridden to do nothing, and its private
     * constructor leaves the working directory null.
     */
    public static final EventLog DEV_NULL = new EventLog() {

        @Override
        public void post(Object pSource, String pEvent) {
        }

        @Override
        public void post(Object pSource, String pEvent, JSONObject pData) {
        }

        @Override
        public void post(Object pSource, String pEvent, String pMsg) {
        }

        @Override
        public void postInvocation(Object pSource) {
        }
    };

    private final File mWorkingDir;

    /**
     * Used only by DEV_NULL; a null working directory also makes the base post skip file writing.
     */
    private EventLog() {
        mWorkingDir = null;
    }

    public EventLog(File pWorkingDir) {
        mWorkingDir = pWorkingDir;
        assertWorkingDirAccessible();
    }

    /**
     * Builds a per-run directory under the app's external files dir, shaped as event-log/<client
     * simple name>/<start time formatted with TimeUtil.TIMESTAMP_FORMAT>.
     */
    public EventLog(Context pContext, Class<?> pClient) {
        mWorkingDir = new File(pContext.getExternalFilesDir(null), "event-log" + File.separator
                        + pClient.getSimpleName() + File.separator + TimeUtil.TIMESTAMP_FORMAT.format(new Date()
                    ));
        assertWorkingDirAccessible();
    }

    /**
     * Logs the given message to the log.
     * @param pSource using "getClass()" makes it possible to categorize the events by instrumented class
     */
    public void post(Object pSource, String pEvent, String pMsg) {
        try {
            // Wraps the text as {"message": pMsg} and delegates, so string messages end up under
            // the data key of the event file.
            final JSONObject data = new JSONObject();
            data.put("message", pMsg);
            post(pSource, pEvent, data);
        } catch (Exception e) {
            LOG.e("Couldn't post event to log: ", e);
        }
    }

    /**
     * Logs the given event and data to the log.
     * @param pSource using "getClass()" makes it possible to categorize the events by instrumentated class
     */
    public void post(Object pSource, String pEvent, JSONObject pData) {
        // A null source is logged and the event dropped, since the class name is taken from it.
        if (pSource == null) LOG.e("Skipping entry '", pEvent, "', source object is null!");
        else try {
            final JSONObject jsonEvent = new JSONObject();
            final String className;
            // A Class argument is named directly, so post(getClass(), ...) and post(this, ...)
            // give the same class name; for a Class, the object field then holds the Class's
            // toString.
            if (pSource instanceof Class) className = ((Class<?>) pSource).getSimpleName();
            else className = pSource.getClass().getSimpleName();
            jsonEvent.put("class", className);
            jsonEvent.put("object", String.valueOf(pSource));
            jsonEvent.put("event", pEvent);
            // Null data leaves the data key out entirely instead of writing a JSON null.
            if (pData != null) jsonEvent.put("data", pData);

            // Without a working directory the JSON is built but never written.
            if (mWorkingDir != null) {
                File eventFile;
                String timestamp;
                // Locking this instance keeps two threads from picking the same name: the loop
                // recomputes the timestamp until no file with that name exists, and createNewFile
                // reserves it before the lock is released. If two events with the same class and
                // event arrive within one timestamp, the loop spins until the formatted time
                // changes.
                synchronized (this) {
                    do {
                        final Date eventDate = new Date();
                        timestamp = TimeUtil.TIMESTAMP_FORMAT.format(eventDate);
                        final String fileName = timestamp + "." + className + "." + pEvent + ".json";
                        eventFile = new File(mWorkingDir, fileName);
                    } while (eventFile.exists());
                    eventFile.createNewFile();
                }
                // The timestamp stored in the JSON is the same one used in the file name.
                jsonEvent.put("timestamp", timestamp);
                final FileWriter fileWriter = new FileWriter(eventFile);
                final PrintWriter writer = new PrintWriter(fileWriter);
                // toString(2) indents nested levels by two spaces.
                writer.print(jsonEvent.toString(2));
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            // JSON and file errors are logged here instead of reaching the caller.
            LOG.e("Couldn't post event to log: ", e);
        }
    }

    /**
     * Logs the given event to the log.
     * @param pSource using "getClass()" makes it possible to categorize the events by instrumentated class
     */
    public void post(Object pSource, String pEvent) {
        // The cast selects the JSONObject overload, since a bare null would be ambiguous with the
        // String overload.
        post(pSource, pEvent, (JSONObject) null);
    }

    /**
     * Intended for arbitrary events where there is no other event name than the
     * method name to visualize what is actually going on at that moment.
     * @param pSource the object that the event is happening on
     */
    public void postInvocation(Object pSource) {
        // Scans the stack from the top. Frames before the first EventLog frame are skipped, the
        // run of EventLog frames is passed, and the first frame after that run is the caller whose
        // method name becomes the event. For example, Thread.getStackTrace, then
        // EventLog.postInvocation, then Foo.onResume yields onResume.
        boolean reachedEventLog = false;
        String methodName = null;

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            final StackTraceElement element = stackTrace[i];

            final boolean isEventLog = EventLog.class.getCanonicalName().equals(
                    element.getClassName());
            if (reachedEventLog && !isEventLog) {
                methodName = element.getMethodName();
                break;
            }
            else if (!reachedEventLog && isEventLog) {
                reachedEventLog = true;
            }
        }

        // If no frame follows an EventLog frame, methodName stays null and the file name then
        // contains the text null.
        post(pSource, methodName);
    }

    /**
     * Called from both public constructors; mkdirs also creates missing parents, and each failed
     * check throws IllegalArgumentException naming the absolute path.
     */
    private void assertWorkingDirAccessible() {
        if (!mWorkingDir.exists() && !mWorkingDir.mkdirs()) {
            throw new IllegalArgumentException("Couldn't create working directory '"
                + mWorkingDir.getAbsolutePath() + "'!");
        }
        if (!mWorkingDir.isDirectory()) {
            throw new IllegalArgumentException("Working directory '" + mWorkingDir.getAbsolutePath()
                    + "' is not a directory!");
        }
        if (!mWorkingDir.canWrite()) {
            throw new IllegalArgumentException("Can't write to working directory '"
                    + mWorkingDir.getAbsolutePath() + "'");
        }
    }
}
