/*
 * Static string helpers with no shared state: truncation with an ellipsis, blank checks,
 * slash-prefixed path building, concatenation that pretty-prints a lone JSONObject, reading a
 * whole stream into a string, and edit distance between two character sequences.
 */
package com.vw.mirrorlink.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringUtil {

    /**
     * Null is treated as the empty string. Longer input is cut so the result, ellipsis included,
     * is exactly pMaxLen characters: "abcdefgh" with 6 gives "abc...". When truncation happens,
     * pMaxLen must be at least 3, or substring gets a negative end.
     */
    public static String ellipsize(String pStr, int pMaxLen) {
        pStr = pStr != null ? pStr : "";
        if (pStr.length() > pMaxLen) {
            pStr = pStr.substring(0, pMaxLen - 3) + "...";
        }
        return pStr;
    }

    /**
     * Whitespace-only text counts as empty, so "  " returns true.
     */
    public static boolean isNullOrEmpty(CharSequence pStr) {
        return pStr == null || pStr.toString().trim().length() == 0;
    }

    /**
     * Each segment is prefixed with a slash, so ["a", "b"] gives "/a/b". Null or empty input gives
     * the root "/".
     */
    public static String joinPath(Collection<String> pSegments) {
        String res;
        if (pSegments == null || pSegments.isEmpty()) {
            res = "/";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String segment : pSegments) {
                builder.append("/").append(segment);
            }
            res = builder.toString();
        }
        return res;
    }

    public static String joinPath(String[] pSegments) {
        String res;
        if (pSegments == null || pSegments.length == 0) {
            res = "/";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String segment : pSegments) {
                builder.append("/").append(segment);
            }
            res = builder.toString();
        }
        return res;
    }

    /**
     * A single JSONObject is printed with an indent of 1, and falls back to String.valueOf if that
     * throws. Several arguments are concatenated with no separator and nulls become "null", so
     * join("id=", 7, null) gives "id=7null".
     */
    public static String join(Object... pArgs) {
        String res;
        if (pArgs == null || pArgs.length == 0) {
            res = "";
        } else if (pArgs.length == 1) {
            if (pArgs[0] instanceof JSONObject) try {
                res = ((JSONObject) pArgs[0]).toString(1);
            } catch (JSONException e) {
                res = String.valueOf(pArgs[0]);
            }
            else {
                res = String.valueOf(pArgs[0]);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            for (Object o : pArgs) {
                builder.append(String.valueOf(o));
            }
            res = builder.toString();
        }
        return res;
    }

    /**
     * Uses the platform default charset. Every line gets "\n", so "\r\n" endings become "\n" and a
     * non-empty result ends in a newline. Closing in finally releases the stream even when reading
     * fails.
     */
    public static String readAsString(InputStream pStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(pStream));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = in.readLine()) != null) {
                builder.append(line + "\n");
            }
        } finally {
            in.close();
        }
        return builder.toString();
    }

    /**
     * distance[i][j] is the cost of turning the first i chars of str1 into the first j of str2.
     * The first column and first row count pure deletions and insertions. Each inner cell passes
     * the deletion, insertion and substitution costs to MathUtil.min, where substitution is free
     * when the chars match.
     */
    public static int computeLevenshteinDistance(CharSequence str1, CharSequence str2) {
        int[][] distance = new int[str1.length() + 1][str2.length() + 1];

        for (int i = 0; i <= str1.length(); i++) distance[i][0] = i;
        for (int j = 1; j <= str2.length(); j++) distance[0][j] = j;

        for (int i = 1; i <= str1.length(); i++)
            for (int j = 1; j <= str2.length(); j++)
                distance[i][j] = MathUtil.min(
                        distance[i - 1][j] + 1,
                        distance[i][j - 1] + 1,
                        distance[i - 1][j - 1] + ((str1.charAt(i - 1) == str2.charAt(j - 1)) ? 0 : 1));

        return distance[str1.length()][str2.length()];
    }

    private StringUtil() {
    }
}
