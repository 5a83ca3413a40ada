package com.vw.mirrorlink.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * Log Helper for enabling/adding additional logging functions and settings.
 * </p>
 *
 */
public class LogHelper {

    /**
     * <p>
     * Fully qualified class name of this class (used for filter out own stack trace lines for debugging)
     * </p>
     */
    private static final String FQCN = LogHelper.class.getCanonicalName();

    /**
     * <p>
     * Prefix that is added to all tags.
     * </p>
     */
    public static final String TAG_PREFIX = "ML-";

    /**
     * <p>
     * Max capacity of {@link #LOG_LINES}
     * </p>
     */
    private static final int LOG_LINES_LIMIT = 250;

    /**
     * <p>
     * Stores the most recent log lines statically for later access.
     * </p>
     */
    private static final LinkedList<String> LOG_LINES = new LinkedList<String>();

    /**
     * Prefixes of class names that are regarded as from the system/Java platform for stack trace inspection methods.
     */
    private static final String[] SYSTEM_PACKAGE_PREFIXES = new String[]{
            "android.", "dalvik.", "java.", "javax.", "junit.", "org.apache.http.", "org.json.", "org.w3c.dom.",
            "org.xml.sax.", "org.xmlpull."
    };

    /**
     * The single thread executor for handling of remote logging.
     */
    private static final ExecutorService REMOTE_LOG_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Remote logging is on only while this is non-null; any failed request sets it back to null,
     * which stops remote logging until a new URL is set.
     */
    private static volatile URL sRemoteLoggingUrl = null;

    /**
     * File logging is on only while this is non-null; setLogFile and resetLogFile close the
     * previous writer before replacing it.
     */
    private static volatile PrintWriter sLogFileWriter = null;

    /**
     * Messages with a priority below this android.util.Log level are dropped; the default VERBOSE
     * lets every level through.
     */
    private static volatile int sLogLevel = android.util.Log.VERBOSE;

    /**
     * Formats system time (milliseconds since 1970) to properly human readable form.
     */
    private static final SimpleDateFormat SYSTEM_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss.SSS");

    /**
     * Takes an android.util.Log priority constant; for example, WARN drops v, d and i calls but
     * keeps w and e.
     */
    public static void setLogLevel(final int pLogLevel) {
        sLogLevel = pLogLevel;
    }

    /**
     * A malformed URL is only logged, and the previously set URL stays in effect.
     */
    public static void setRemoteLoggingUrl(final String pUrl) {
        android.util.Log.v(FQCN, "setRemoteLoggingBase, url=" + pUrl);
        try {
            sRemoteLoggingUrl = new URL(pUrl);
        }
        catch (MalformedURLException e) {
            android.util.Log.e(FQCN, "Exception: ", e);
        }
    }

    /**
     * Returns null while remote logging is off, including after a failed request has turned it
     * off.
     */
    public static String getRemoteLoggingUrl() {
        return sRemoteLoggingUrl == null ? null : sRemoteLoggingUrl.toString();
    }

    /**
     * Resets/Stops logging to file.
     */
    public static void resetLogFile() {
        if (sLogFileWriter != null) {
            sLogFileWriter.flush();
            sLogFileWriter.close();
        }
        sLogFileWriter = null;
    }

    /**
     * <p>
     * Activates logging to a timestamped file in the external files directory of the given context.
     * </p>
     *
     * @param pContext The context providing the external files directory.
     */
    public static void activateFileLogging(final Context pContext) {
        // Each call starts a new file in the "log-helper" subfolder, named by the current
        // timestamp, so earlier runs are not overwritten.
        setLogFile(new File(pContext.getExternalFilesDir(null), "log-helper" + File.separator +
                TimeUtil.TIMESTAMP_FORMAT.format(new Date()) + ".txt"));
    }

    /**
     * Creates missing parent folders and the file itself; if any step fails, the error is logged
     * and the current writer stays in use. FileWriter without append truncates an existing file.
     */
    public static void setLogFile(final File pFile) {
        try {
            if (pFile == null) {
                android.util.Log.e(FQCN, "Can't use null as log file");
            }
            else {
                File parentDir = pFile.getParentFile();
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    android.util.Log.e(FQCN, "Couldn't create directory '" + parentDir.getAbsolutePath() +
                            "' for log file.");
                }
                else {
                    if (!pFile.exists() && !pFile.createNewFile()) {
                        android.util.Log.e(FQCN, "Can't create log file '" + pFile + "'.");
                    }
                    else {
                        if (!pFile.canWrite()) {
                            android.util.Log.e(FQCN, "Can't write to log file '" + pFile + "'.");
                        }
                        else {
                            // The old writer is closed only after the new file has passed every
                            // check, so a bad path never leaves logging without a target.
                            if (sLogFileWriter != null) {
                                sLogFileWriter.flush();
                                sLogFileWriter.close();
                            }

                            android.util.Log.v(FQCN, "Setting log file to '" + pFile.getAbsolutePath() + "'.");
                            sLogFileWriter = new PrintWriter(new FileWriter(pFile));
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            android.util.Log.e(FQCN, "Caught exception while trying to use log file '" +
                    pFile.getAbsolutePath() + "':", e);
        }
    }

    /**
     * Every level method stores the line in the in-memory buffer, writes it to logcat and forwards
     * it to the file or remote target. The tag gets the prefix, so "Foo" becomes "ML-Foo".
     */
    public static void _v(final String pLogTag, final Object... pArgs) {
        if (sLogLevel <= android.util.Log.VERBOSE) {
            String line = StringUtil.join(pArgs);
            String tag = TAG_PREFIX + pLogTag;

            appendLogLine(tag, line);
            Log.v(tag, line);
            forwardLog("V", tag, line);
        }
    }

    public static void _d(final String pLogTag, final Object... pArgs) {
        if (sLogLevel <= android.util.Log.DEBUG) {
            String line = StringUtil.join(pArgs);
            String tag = TAG_PREFIX + pLogTag;

            appendLogLine(tag, line);
            Log.d(tag, line);
            forwardLog("D", tag, line);
        }
    }

    public static void _i(final String pLogTag, final Object... pArgs) {
        if (sLogLevel <= android.util.Log.INFO) {
            String line = StringUtil.join(pArgs);
            String tag = TAG_PREFIX + pLogTag;

            appendLogLine(tag, line);
            Log.i(tag, line);
            forwardLog("I", tag, line);
        }
    }

    public static void _w(final String pLogTag, final Object... pArgs) {
        if (sLogLevel <= android.util.Log.WARN) {
            String line = StringUtil.join(pArgs);
            String tag = TAG_PREFIX + pLogTag;

            appendLogLine(tag, line);
            Log.w(tag, line);
            forwardLog("W", tag, line);
        }
    }

    public static void _e(final String pLogTag, final Object... pArgs) {
        if (sLogLevel <= android.util.Log.ERROR) {
            String line = StringUtil.join(pArgs);
            String tag = TAG_PREFIX + pLogTag;

            appendLogLine(tag, line);
            Log.e(tag, line);
            forwardLog("E", tag, line);
        }
    }

    /**
     * The buffer, file and remote targets get the message, the throwable and its stack trace as
     * one text, while logcat receives the throwable itself.
     */
    public static void _e(final String pLogTag, final String pMsg, final Throwable pError) {
        if (sLogLevel <= android.util.Log.ERROR) {
            String line = pMsg + ": " + pError + "\n" + getStackTrace(pError);
            String tag = TAG_PREFIX + pLogTag;

            appendLogLine(tag, line);
            Log.e(tag, pMsg, pError);
            forwardLog("E", tag, line);
        }
    }

    /**
     * Forwards the log line to the remote logging URL and the log file, if set.
     */
    private static void forwardLog(final String pLevel, final String pTag, final String pLine) {
        if (sRemoteLoggingUrl != null) {
            logRemote(pLevel, pTag, pLine);
        }

        if (sLogFileWriter != null) {
            logToFile(pLevel, pTag, pLine);
        }
    }

    /**
     * The single worker thread sends requests one at a time in call order, and the logging thread
     * never waits for the network.
     */
    private static void logRemote(final String pLevel, final String pTag, final String pLine) {
        REMOTE_LOG_EXECUTOR.execute(new RemoteLogRequest(pLevel, pTag, pLine));
    }

    private static void logToFile(final String pLevel, final String pTag, final String pLine) {
        // Locking on the writer keeps lines from different threads from interleaving, and flushing
        // each line keeps the file complete if the process dies.
        PrintWriter writer = sLogFileWriter;
        if (writer != null) {
            synchronized (writer) {
                writer.println(pLevel + "/" + pTag + ": " + pLine);
                writer.flush();
            }
        }
    }

    /**
     * Returns a copy, oldest line first, so callers can read it while logging continues.
     */
    public static String[] getLogLines() {
        synchronized (LOG_LINES) {
            return LOG_LINES.toArray(new String[LOG_LINES.size()]);
        }
    }

    /**
     * <p>
     * Saves log message in a static log line queue for later access.
     * </p>
     *
     * @param pTag  Log tag
     * @param pLine Log line to be added
     */
    private static void appendLogLine(final String pTag, final String pLine) {
        // Holds at most 250 entries; adding the 251st drops the oldest. Each entry is the tag and
        // the line separated by a newline.
        synchronized (LOG_LINES) {
            LOG_LINES.add(pTag + "\n" + pLine);
            if (LOG_LINES.size() > LOG_LINES_LIMIT) {
                LOG_LINES.removeFirst();
            }
        }
    }

    public static String getStackTrace(final Throwable pThrowable) {
        return toString(pThrowable.getStackTrace());
    }

    public static String getStackTraceDump() {
        return toString(Thread.currentThread().getStackTrace());
    }

    /**
     * Skips only the leading frames of LogHelper. Once another class is seen, all remaining frames
     * are kept, including later LogHelper frames.
     */
    public static String toString(final StackTraceElement[] pElements) {
        StringBuilder builder = new StringBuilder();
        boolean leftLogHelper = false;
        for (int i = 0; i < pElements.length; i++) {
            StackTraceElement element = pElements[i];
            if (leftLogHelper || !element.getClassName().equals(LogHelper.class.getCanonicalName())) {
                leftLogHelper = true;

                builder.append(" - ");
                builder.append(element.getClassName());
                builder.append(".");
                builder.append(element.getMethodName());
                builder.append(" at line ");
                builder.append(element.getLineNumber());
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Tries to extract all attributes from a bean and lists them as readable string.
     *
     * @param pObject Bean object to list values for.
     * @return Attributes as String.
     */
    public static String beanToString(final Object pObject) {
        return beanToString(pObject, false);
    }

    /**
     * Lists only public no-argument methods whose names start with "get", except getClass. The
     * attribute name drops "get" and lowercases the next letter, and a getter that throws shows
     * "?". Example: "[Point, x=1, y=2]".
     */
    public static String beanToString(final Object pObject, final boolean pSkipNullAttributeValues) {
        String result = "null";
        if (pObject != null) {
            StringBuilder builder = new StringBuilder();
            Class<?> clazz = pObject.getClass();
            builder.append("[").append(clazz.getSimpleName());
            for (Method method : clazz.getMethods()) {
                String name = method.getName();
                Class<?>[] paramTypes = method.getParameterTypes();
                if (paramTypes.length == 0 && (method.getReturnType() != void.class) && name.length() > 3 && name.startsWith("get") &&
                        !name.equals("getClass")) {
                    try {
                        Object value = method.invoke(pObject);

                        if (value != null || !pSkipNullAttributeValues) {
                            builder.append(", ");
                            builder.append(name.substring(3, 4).toLowerCase(Locale.ENGLISH)).append(
                                    name.substring(4));
                            builder.append("=");
                            builder.append(String.valueOf(value));
                        }
                    }
                    catch (Exception e) {
                        builder.append(", ");
                        builder.append(name.substring(3, 4).toLowerCase(Locale.ENGLISH)).append(
                                name.substring(4));
                        builder.append("=");
                        builder.append("?");
                    }
                }
            }
            builder.append("]");
            result = builder.toString();
        }

        return result;
    }

    /**
     * <p>
     * Returns the stack trace element of the context from which this method is called.
     * </p>
     *
     * @return The stack trace element or null if it could not be inferred.
     */
    public static StackTraceElement getInvokingStackTraceElement() {
        // Returns the first frame that belongs neither to LogHelper nor to a system package
        // prefix. Returns null if every frame is filtered out.
        StackTraceElement result = null;

        StackTraceElement[] stackTrace = (Thread.currentThread().getStackTrace());
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            String className = element.getClassName();
            if (!className.equals(FQCN)) {
                boolean ignore = false;
                for (String forbidden : SYSTEM_PACKAGE_PREFIXES) {
                    if (className.startsWith(forbidden)) {
                        ignore = true;
                        break;
                    }
                }

                if (!ignore) {
                    result = element;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * <p>
     * Returns the method name of the context from which this method is called.
     * </p>
     *
     * @return The name of the method if it could be inferred, otherwise "&lt;unknown&gt;"
     */
    public static String getInvokingMethodName() {
        StackTraceElement invocation = getInvokingStackTraceElement();
        return invocation == null ? "<unknown>" : invocation.getMethodName();
    }

    /**
     * @return Human readable system time (milliseconds since 1970).
     */
    public static String readableSystemTime() {
        synchronized (SYSTEM_TIME_FORMAT) {
            return SYSTEM_TIME_FORMAT.format(new Date());
        }
    }

    /**
     * Converts specification of layout params, like {@link android.view.ViewGroup.LayoutParams#width}
     * to human readable Strings with 'match_parent' and 'wrap_content' keyword for specific values.
     *
     * @param pSpec The layout spec value.
     * @return The readable form of the spec.
     */
    public static String layoutSpecToString(final int pSpec) {

        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) get their keywords; any other value, such as
        // 120, is printed as a number.
        String result;
        switch (pSpec) {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                result = "match_parent";
                break;

            case ViewGroup.LayoutParams.WRAP_CONTENT:
                result = "wrap_content";
                break;

            default:
                result = String.valueOf(pSpec);
        }
        return result;
    }

    /**
     * The log tag relevant for this instance.
     */
    private final String mLogTag;

    /**
     * <p>
     * Creates a LogHelper for the given tag.
     * </p>
     *
     * @param pLogTag The tag for this instance
     */
    public LogHelper(final String pLogTag) {
        mLogTag = pLogTag;
    }

    /**
     * <p>
     * Creates a LogHelper for the given class which uses the simple name as tag (like common practice).
     * </p>
     *
     * @param pClass the class for which a tag is expected.
     */
    public LogHelper(final Class<?> pClass) {
        // The tag is the simple class name, so MathUtil logs under "ML-MathUtil".
        this(pClass.getSimpleName());
    }

    public String getTag() {
        return mLogTag;
    }

    /**
     * Prints name of calling method and invocation context.
     */
    public void invocation() {
        // Checking the level first skips the stack walk and string building when VERBOSE is
        // filtered out.
        if (sLogLevel <= android.util.Log.VERBOSE) {
            v(getInvokingMethodName(), " on ", Thread.currentThread(), " at ",
                    readableSystemTime());
        }
    }

    /**
     * Prints name of calling method and invocation context together with the current stack trace.
     */
    public void invocationWithStackTrace() {
        if (sLogLevel <= android.util.Log.VERBOSE) {
            v(getInvokingMethodName(), " on ", Thread.currentThread(), " at ",
                    readableSystemTime(), ", stack trace: " + "\n", getStackTraceDump());
        }
    }

    /**
     * Logs hierarchy of a View as VERBOSE message with {@link #v(Object...)}.
     *
     * @param pView The root view of the hierarchy.
     */
    public void logHierarchy(final View pView) {
        v("View hierarchy of ", pView, ":");
        // Writes one VERBOSE line per view in pre-order and reuses one builder for the whole tree.
        logHierarchy(pView, 0, new StringBuilder());
    }

    public void v(final Object... pArgs) {
        _v(mLogTag, pArgs);
    }

    public void d(final Object... pArgs) {
        _d(mLogTag, pArgs);
    }

    public void i(final Object... pArgs) {
        _i(mLogTag, pArgs);
    }

    public void w(final Object... pArgs) {
        _w(mLogTag, pArgs);
    }

    public void e(final Object... pArgs) {
        _e(mLogTag, pArgs);
    }

    public void e(final String pMsg, final Throwable pError) {
        _e(mLogTag, pMsg, pError);
    }

    /**
     * Indents two spaces per depth level. Resource names of the form "package:type/entry" are cut
     * to the entry part.
     */
    private void logHierarchy(final View pView, final int pLevel, final StringBuilder pReuseBuilder) {
        for (int level = 0; level < pLevel; level++) {
            pReuseBuilder.append("  ");
        }
        pReuseBuilder.append("+ ");
        int viewId = pView.getId();
        String viewIdStr = "<no-id>";
        // An id of 0 is treated like NO_ID, and an id that cannot be resolved also shows
        // "<no-id>".
        if (viewId != View.NO_ID && viewId != 0) {
            try {
                String completeIdStr = pView.getResources().getResourceName(pView.getId());
                viewIdStr = completeIdStr.substring(completeIdStr.indexOf('/') + 1);
            }
            catch (Resources.NotFoundException e) {
                // Stay with 'no id'
            }
        }
        pReuseBuilder.append(viewIdStr);
        pReuseBuilder.append(" - ");
        pReuseBuilder.append(pView.getClass().getSimpleName());
        pReuseBuilder.append(", layout=");
        ViewGroup.LayoutParams params = pView.getLayoutParams();
        pReuseBuilder.append(layoutSpecToString(params.width)).append("/").append(
                layoutSpecToString(params.height));

        v(pReuseBuilder.toString());
        // The builder must be empty before recursing, because children append their indent to it.
        pReuseBuilder.delete(0, pReuseBuilder.length());

        if (pView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) pView;
            for (int childIndex = 0; childIndex < group.getChildCount(); childIndex++) {
                View child = group.getChildAt(childIndex);
                logHierarchy(child, pLevel + 1, pReuseBuilder);
            }
        }
    }

    /**
     * Runnable for asynchronously doing a remote log request.
     *
     */
    private static class RemoteLogRequest implements Runnable {

        private final String mLevel;
        private final String mTag;
        private final String mLine;

        public RemoteLogRequest(final String pLevel, final String pTag, final String pLine) {
            mLevel = pLevel;
            mTag = pTag;
            mLine = pLine;
        }

        @Override
        public void run() {
            // Checked again because an earlier queued request may have failed and turned remote
            // logging off while this one waited.
            if (sRemoteLoggingUrl != null) {
                HttpURLConnection urlConnection = null;
                // A local copy keeps the request and its error message on the same URL even if the
                // field changes meanwhile.
                URL baseUrl = sRemoteLoggingUrl;
                try {
                    String level = URLEncoder.encode(mLevel, "UTF-8");
                    String tag = URLEncoder.encode(mTag, "UTF-8");
                    String line = URLEncoder.encode(mLine, "UTF-8");
                    String query = String.format("level=%s&tag=%s&line=%s", level, tag, line);
                    // The query is appended with "?", so the base URL is expected to carry no
                    // query of its own. Values are UTF-8 URL-encoded.
                    URL url = new URL(baseUrl + "?" + query);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // The 1 s connect and 2 s read timeouts limit how long one request can hold up
                    // the single worker and the requests queued behind it.
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(2000);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestMethod("GET");

                    urlConnection.connect();

                    // Reads the response content so the request is completed.
                    urlConnection.getContent();
                }
                catch (Exception e) {
                    android.util.Log.e(FQCN, "Remote logging with base URL " + baseUrl + " failed: ", e);
                    // Any failure turns remote logging off; requests already queued then see null
                    // and do nothing.
                    sRemoteLoggingUrl = null;
                }
                finally {
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        }
                        catch (Exception ignore) {
                        }
                    }
                }
            }
        }
    }

}
