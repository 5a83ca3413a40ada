package com.vw.mirrorlink.office.util;

import android.os.Build;

import com.vw.mirrorlink.office.model.AudioNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic utility methods.
 */
public class Utils {

    private Utils() {

    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Returns "label n" for the lowest n from 1 to the list size that no existing label matches,
     * compared case-insensitively; an empty list gives "label 1".
     */
    public static String countSpeechNote(List<AudioNote> audioNoteList, String label) {
        // Default name is {label x}, where 'x' is the first number not used by an existing label, or the count + 1
        String parsedDefaultAudioLabel = label + " " + (audioNoteList.size() + 1);
        String parsedLabelAudioList;
        List<String> audioListList = new ArrayList<>();
        // add all the existing audio files' names in the list
        for (AudioNote audioNote : audioNoteList) {
            parsedLabelAudioList = audioNote.getTask().getLabel().replace("\\s","").trim().toLowerCase();
            audioListList.add(parsedLabelAudioList);
        }

        if (audioNoteList.size() > 0) {
            // Only numbers 1 to size are checked. For example, with "Note 1" and "Note 3" this
            // returns "Note 2"; with "Note 1" and "Note 2" it keeps "Note 3".
            for (int i = 0; i < audioListList.size(); i++) {
                String pastLabel = label + " " + (i + 1);
                Boolean labelExists = audioListList.contains(
                        pastLabel.replace("\\s","").trim().toLowerCase());
                if (labelExists){
                    continue;
                } else {
                    parsedDefaultAudioLabel = label + " " + (i + 1);
                    break;
                }
            }
        }
        return parsedDefaultAudioLabel;
    }
}
