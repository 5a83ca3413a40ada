/*
 * Tracks the app's color resource values over time and records which ones changed between calls.
 * The constructor uses reflection to find the color id fields on the generated resource class,
 * sorts them by name and stores each one's current value as a baseline. Each call to trace
 * compares the current values with that baseline, logs every difference, and moves the baseline
 * forward to the new values. The result is posted as an event: a plain marker when nothing
 * changed, or a JSON object of the new values otherwise. The method is synchronized so that
 * concurrent traces cannot interleave their baseline updates.
 */
package com.vw.mirrorlink.office.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.util.EventLog;
import com.vw.mirrorlink.util.LogHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Traces color resource values and logs their changes.
 */
public class ResourceTracer {
    private static final LogHelper LOG = new LogHelper(ResourceTracer.class);

    /**
     * Event log.
     */
    private final EventLog mLog;

    /**
     * Color resources.
     */
    private final ColorResource[] mColors;

    /**
     * Color values of last change.
     */
    private final Map<ColorResource, Integer> mLastValues;

    /**
     * Resources.
     */
    private final Resources mResources;

    /**
     * Color resource.
     */
    private static class ColorResource implements Comparable<ColorResource> {
        final String name;
        final int id;

        /**
         * getInt(null) reads a static field; on an instance field it throws NullPointerException,
         * which readColorResources catches and logs as a warning.
         */
        ColorResource(final Field pResourceIdField) throws IllegalArgumentException,
            IllegalAccessException {
            this.name = pResourceIdField.getName();
            this.id = pResourceIdField.getInt(null);
        }

        /**
         * Only the name is compared, so this fixes the order of the sorted array. equals and
         * hashCode are not overridden, so map and set lookups use object identity; this works only
         * because the same instances are reused throughout.
         */
        @Override
        public int compareTo(final ColorResource pO) {
            return name.compareTo(pO.name);
        }
    }

    /**
     * Constructor.
     * @param pContext the context
     */
    public ResourceTracer(final Context pContext) {
        mLog = new EventLog(pContext, ResourceTracer.class);

        mColors = readColorResources(R.class);
        mLastValues = new HashMap<ColorResource, Integer>();

        mResources = pContext.getResources();
        // Every entry of mColors gets a baseline here; trace unboxes mLastValues.get without a
        // null check and relies on this.
        for (ColorResource color : mColors) {
            mLastValues.put(color, mResources.getColor(color.id));
        }

        mLog.post(this, "init");
    }

    /**
     * Reads and returns all values from the color class.
     * @param pRClass class with resources
     * @return list of color resources (may be empty, never <code>null</code>).
     */
    private static ColorResource[] readColorResources(final Class<?> pRClass) {
        // Finds color class in given resources.
        Class<?> colorIdClass = null;
        // getClasses returns public member classes, and the first one whose simple name is "color"
        // is used.
        Class<?>[] innerClasses = pRClass.getClasses();
        int length = innerClasses.length;
        for (int i = 0; i < length; i++) {
            Class<?> innerClass = innerClasses[i];
            if ("color".equals(innerClass.getSimpleName())) {
                colorIdClass = innerClass;
                break;
            }
        }

        // Reads color ids from class.
        final ColorResource[] resultingList;
        if (colorIdClass == null) {
            LOG.e("Color resources could not be read from given class ", pRClass.getCanonicalName());
            // With an empty array, every later trace reports "no changes".
            resultingList = new ColorResource[0];
        } else {
            List<ColorResource> colorList = new LinkedList<ColorResource>();

            // Adds resources
            Field[] fields = colorIdClass.getFields();
            length = fields.length;
            for (int i = 0; i < length; i++) {
                Field colorIdField = fields[i];

                // Each failing field is skipped, so one bad field does not drop the others.
                try {
                    colorList.add(new ColorResource(colorIdField));
                } catch (NullPointerException ex) {
                    LOG.w("Unexpected non-static field of class '" + colorIdClass.getCanonicalName()
                        + "': ", colorIdField.getName());
                } catch (Exception ex) {
                    // e.g. IllegalArgument/AccesExc
                    LOG.e("Caught exception while reading resources: ", ex);
                }
            }

            // Returns final result.
            Collections.sort(colorList);
            resultingList = colorList.toArray(new ColorResource[colorList.size()]);
        }

        return resultingList;
    }

    /**
     * Traces all color resources.
     * @param pLabel label used in log messages
     */
    public synchronized void trace(final String pLabel) {
        // The first pass only detects changes, so the baseline is not touched when nothing
        // differs.
        Set<ColorResource> changedColors = new HashSet<ColorResource>();
        for (ColorResource color : mColors) {
            int value = mResources.getColor(color.id);
            if (value != mLastValues.get(color).intValue()) {
                changedColors.add(color);
            }
        }

        if (changedColors.isEmpty()) {
            LOG.v("Color tracing - ", pLabel, " - ", mColors.length, " colors - no changes!");
            mLog.post(this, "no_color_change_" + pLabel);
        } else {
            String newStr;
            String oldStr;

            LOG.v("Color tracing - ", pLabel, "- ", changedColors.size(), " change(s) out of ",
                    mColors.length, ":");
            JSONObject logContent = new JSONObject();
            for (ColorResource color : changedColors) {
                final int newValue = mResources.getColor(color.id);

                oldStr = colorAsString(mLastValues.get(color));
                // Storing the new value makes the next trace report only changes made after this
                // call.
                mLastValues.put(color, newValue);
                newStr = colorAsString(newValue);
                LOG.v("- ", color.name + ":", oldStr, " -> ", newStr);

                try {
                    logContent.put(color.name, newStr);
                } catch (JSONException ex) {
                    LOG.e("Unexpected JSON exception:", ex);
                }
            } 
            // The JSON maps each changed color name to its new A/R/G/B string.
            mLog.post(this, "color_change_" + pLabel, logContent);
        }
    }


    /**
     * Converts a color into string including alpha channel: A/R/G/B.
     * @param pColorValue the color value
     * @return color as string.
     */
    private String colorAsString(final int pColorValue) {
        int red = Color.red(pColorValue);
        int blue = Color.blue(pColorValue);
        int green = Color.green(pColorValue);
        int alpha = Color.alpha(pColorValue);

        // For example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0, which becomes
        // "128/255/0/0".
        return alpha + "/" + red + "/" + green + "/" + blue;
    }
}
