/*
 * Builds the letter index for a contact picker. Contacts are read from a cursor, and each distinct
 * leading character is sorted by append into one of four groups: letters of the default alphabet,
 * other letters, CJK ideographs, or the number tag. One list item per contact is then emitted to a
 * listener. The group lists are shared state that only append fills and only clearAll empties, so
 * a rebuild needs clearAll before createContactsFromQuery. getAlphabet and toString render that
 * state into the label string, and they differ only in whether the number tag is always included.
 */
package com.vw.mirrorlink.office.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.ContactListItem;
import com.vw.mirrorlink.office.util.ContactLoaderHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class that allows to build the a picker for contacts. This contains currently only the string-representation of
 * the alphabet
 */
public class AlphabetBuilder {

    /**
     * Base vowels that decodeLetter folds accented input to; every match is upper-cased, so 'a',
     * 'á' and 'A' all become "A".
     */
    private static final String VOWELS = "AEIOUaeiou";

    /**
     * Every label in order of first appearance, each at most once; isEmpty reads it, and its size
     * decides whether the number tag counts as first.
     */
    private final List<String> items = new ArrayList<String>();

    /**
     * The labels in items plus the default-alphabet letters skipped between consecutive collected
     * letters, filled in by append.
     */
    private final List<String> totalItems = new ArrayList<String>();

    /**
     * Collected letters that occur in the default alphabet, in the order they were appended.
     */
    private final List<String> letters = new ArrayList<String>();

    /**
     * Collected letters that are not part of the default alphabet.
     */
    private final List<String> newLetters = new ArrayList<String>();

    /**
     * Collected characters from the CJK unified ideographs block.
     */
    private final List<String> ideograms = new ArrayList<String>();

    /**
     * Non-letter, non-digit characters already mapped to the number tag; digits are not stored
     * here.
     */
    private final List<String> others = new ArrayList<String>();

    private static final String NUMBER_TAG = "#";

    /**
     * Set once any digit or non-letter is appended; it makes toString include the number tag.
     */
    private boolean mHasDigits;
    /**
     * True when the number tag was the first label added, which makes createAlphabet put it before
     * the letters rather than after.
     */
    private boolean mIsNumberAtFirstPosition;

    private final String mDefaultAlphabet;

    private final Collator mCollator;

    /**
     * Cached length; createAlphabet uses it to choose between the full default alphabet and only
     * the collected letters.
     */
    private final int numDefaultAlphabetLength;
    /**
     * The default alphabet split into single-character strings; its order drives the gap filling
     * in append.
     */
    private final List<String> mDefinedLetters;

    /**
     * Last results of getAlphabet and toString, reset by clearAll.
     */
    private String mAlphabet;


    private String mAlphabetOut;

    /**
     * Creates an objects, initializes market with default alphabet
     */
    public AlphabetBuilder(Context context) {
        mDefaultAlphabet = context
                .getString(R.string.DETAILVIEW_Default_L_AttachContact_ContactChooser_Alphabet);
        mCollator = Collator.getInstance();
        // At PRIMARY strength the collator compares only base letters and ignores accents and
        // case, which decodeLetter depends on.
        mCollator.setStrength(Collator.PRIMARY);
        numDefaultAlphabetLength = mDefaultAlphabet.length();
        mDefinedLetters = new ArrayList<String>();
        if (numDefaultAlphabetLength > 0) {
            for (char letter : mDefaultAlphabet.toCharArray()) {
                mDefinedLetters.add(String.valueOf(letter));
            }
        }
        mAlphabet = null;
        mAlphabetOut = null;
    }

    //returns NUMBER_TAG for digits and other non-letters
    //accented vowels are converted to their base letter
    protected String append(final char letter) {
        // check first if the letter has been added already
        final String strLetter = decodeLetter(letter);
        // Duplicates return early, so each label is recorded in only one group and only once.
        if (letters.contains(strLetter) || newLetters.contains(strLetter)
                || ideograms.contains(strLetter)
                || others.contains(strLetter)) {
            return strLetter;
        }
        // 2) if is an Ideographic character
        if (isIdeographicCharacter(letter)) {
            ideograms.add(strLetter);
            //total letters
            items.add(strLetter);
            totalItems.add(strLetter); // maybe this is not necessary, just for consistence.
            // 3) English Alphabet letter, except numbers
        } else {
            final boolean isLetter = Character.isLetter(letter);
            if (!Character.isDigit(letter) && isLetter) {
                if (mDefinedLetters.contains(strLetter)) {
                    // Adds to totalItems the default-alphabet letters between the last collected
                    // letter and this one. With an A to Z alphabet, collected "B" and new "E" give
                    // fromIndex 2 and toIndex 4, which adds "C" and "D". When letters is empty the
                    // fill starts at index 0, and a letter earlier than the last one gives an
                    // empty range.
                    if (!totalItems.contains(strLetter)) {
                        int fromIndex = 0;
                        if (letters.size() > 0) {
                            fromIndex = mDefinedLetters.indexOf(letters.get(letters.size() - 1)) + 1;
                        }
                        final int toIndex = mDefinedLetters.indexOf(strLetter);
                        for (int index = fromIndex; index < toIndex; index++) {
                            totalItems.add(mDefinedLetters.get(index));
                        }
                    }
                    letters.add(strLetter);
                    items.add(strLetter);
                    totalItems.add(strLetter);
                } else {
                    // Letters outside the default alphabet get no gap filling.
                    newLetters.add(strLetter);
                    items.add(strLetter);
                    totalItems.add(strLetter);
                }
                // 1) Numbers
            } else {
                // The number tag is added only once; it counts as first only if no other label
                // came before the first digit or symbol.
                mHasDigits = true;
                if (!items.contains(NUMBER_TAG)) {
                    mIsNumberAtFirstPosition = items.size() == 0;
                    totalItems.add(NUMBER_TAG);
                    items.add(NUMBER_TAG);
                }
                if (!isLetter) {
                    others.add(strLetter);
                }
                return NUMBER_TAG;
            }
        }
        return strLetter;
    }

    private boolean isIdeographicCharacter(final char letter) {
        // Only the basic CJK unified block counts; characters from extension blocks that are
        // letters fall through to the newLetters branch.
        return Character.UnicodeBlock.of(letter) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    private String toString(final List<String> items) {
        // Concatenates the labels without separators.
        final StringBuilder sb = new StringBuilder();
        for (String item : items) {
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Creates the alphabet as String notation
     * @param isForOutput If the returned alphabet will be shown.
     * @return String of alphabet labels
     */
    private String createAlphabet(final boolean isForOutput) {
        final StringBuilder stringBuilder = new StringBuilder();
        final List<String> alphabet = new ArrayList<String>();
        // getAlphabet passes true, so the tag appears even without digits; toString adds it only
        // after a digit or symbol was appended.
        final boolean add = isForOutput || mHasDigits;
        // The tag goes in front when it was the first label appended, and at the end otherwise.
        if (add && mIsNumberAtFirstPosition) {
            stringBuilder.append(NUMBER_TAG);
            alphabet.add(NUMBER_TAG);
        }
        // With no collected letters or ideographs, the whole default alphabet is used, after a
        // leading tag here or before a trailing one below.
        if (letters.isEmpty() && ideograms.isEmpty() && mIsNumberAtFirstPosition) {
            stringBuilder.append(toString(mDefinedLetters));
        }
        if (!letters.isEmpty()) {
            // A default alphabet longer than six characters is always shown in full, and a shorter
            // one shows only the collected letters. For example, a 26-letter alphabet with "K" and
            // then '3' appended gives the full alphabet followed by "#".
            stringBuilder.append(numDefaultAlphabetLength > 6 ? mDefaultAlphabet : toString(letters));
            alphabet.addAll(letters);
        }
        if (letters.isEmpty() && ideograms.isEmpty() && !mIsNumberAtFirstPosition) {
            stringBuilder.append(toString(mDefinedLetters));
        }
        if (add && !mIsNumberAtFirstPosition) {
            stringBuilder.append(NUMBER_TAG);
            alphabet.add(NUMBER_TAG);
        }
        if (!newLetters.isEmpty()) {
            alphabet.addAll(newLetters);
        }
        if (!ideograms.isEmpty()) {
            alphabet.addAll(ideograms);
        }
        // The returned string holds only the number tag and default-alphabet letters; the contents
        // of newLetters and ideograms do not appear in it.
        return stringBuilder.toString();
    }

    /**
     * @return String of alphabet labels
     */
    public String getAlphabet() {
        mAlphabet = createAlphabet(true);
        return mAlphabet;
    }

    /**
     * @return true if the alphabet list is empty
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * @return the alphabet
     */
    @Override
    public String toString() {
        mAlphabetOut = createAlphabet(false);
        return mAlphabetOut;
    }

    protected String decodeLetter(final char letter) {
        String strLetter = String.valueOf(letter);
        // Map accented vowels to their upper case base vowel.
        for (int i = 0; i < VOWELS.length(); i++) {
            final String targetLetter = Character.toString(VOWELS.charAt(i));
            if (mCollator.compare(strLetter, targetLetter) == 0) {
                strLetter = targetLetter.toUpperCase();
                break;
            }
        }
        return strLetter;
    }

    /**
     * Resets all collected state for a new load; mDefinedLetters and the collator are kept.
     */
    public void clearAll() {
        mHasDigits = false;
        mIsNumberAtFirstPosition = false;
        letters.clear();
        newLetters.clear();
        ideograms.clear();
        others.clear();
        totalItems.clear();
        items.clear();
        mAlphabet = null;
        mAlphabetOut = null;
    }

    /**
     * Create a list of ContactListItems from the contacts of the cursor and register the first letter of each
     * contact in the alphabet.
     *
     * @param cursor  A cursor with all contacts being sorted as displayed.
     * @param mIndexListener A listener that gets called when new items have been created.
     */
    public void createContactsFromQuery(final Cursor cursor,
                                        final ContentResolver contentResolver,
                                        final OnNewContactListener mIndexListener) {
        // Without a listener, nothing is read and nothing is reported.
        if (mIndexListener == null) {
            return;
        }
        int listSize = 0;
        // A null cursor is reported as a list of size 0.
        if (cursor == null) {
            mIndexListener.onContactListChanged(listSize);
            return;
        }
        // Raw first characters seen in this pass, before decoding; this list shadows the field of
        // the same name.
        final List<String> letters = new ArrayList<String>();
        final Locale locale = Locale.getDefault();
        listSize = cursor.getCount();
        if (cursor.moveToFirst()) {
            int pickerPosition = 0;
            ContactListItem previous = null;
            ContactListItem item;
            String lastLetter = null;
            String letter;
            String name;
            long rawContactId;
            String lookupKey;
            Uri lookupUri;
            int position = cursor.getPosition();
            if (position != 0) {
                cursor.moveToPosition(0);
            }
            while (!cursor.isAfterLast()) {
                // Only _ID and the sort column are looked up by name. Position 1 must be the
                // lookup key, 2 the display name and 3 the photo URI, so the query projection has
                // to keep this order.
                rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                lookupKey = cursor.getString(1);
                lookupUri = ContactsContract.Contacts.getLookupUri(rawContactId, lookupKey);
                name = cursor.getString(2);
                final String photoUri = cursor.getString(3);
                cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                final String lastName = cursor.getString(cursor
                        .getColumnIndex(ContactLoaderHelper.ContactsQuery.SORT_ORDER));
                // The first character of the trimmed sort value, upper-cased in the default
                // locale, picks the section; a null or empty value goes to the number tag.
                if (StringUtil.isNullOrEmpty(lastName)) {
                    letter = NUMBER_TAG;
                } else {
                    letter = String.valueOf(lastName.trim().charAt(0));
                    letter = letter.toUpperCase(locale);
                }
                // Only the first occurrence of a raw character goes through append, and later rows
                // reuse the previous row's label. This relies on the cursor being sorted so that
                // equal first characters are adjacent. 'É' and 'E' both pass this check once, but
                // append maps both to "E".
                if (!letters.contains(letter)) {
                    letters.add(letter);
                    letter = append(letter.charAt(0));
                } else {
                    letter = lastLetter;
                }
                // Each item is linked to the one emitted before it; pickerPosition counts emitted
                // items, not cursor rows.
                item = new ContactListItem(name, pickerPosition, letter,
                        previous);
                item.setPhotoUri(photoUri);
                item.setLookupUri(lookupUri);
                mIndexListener.onNewContactCreated(item);
                // An item that reports itself as a header is followed by a second item for the
                // same contact, linked to it. So a header at position 4 yields items at 4 and 5,
                // and the next row starts at 6.
                if (item.isHeader()) {
                    pickerPosition++;
                    item = new ContactListItem(name, pickerPosition,
                            letter, item);
                    item.setPhotoUri(photoUri);
                    item.setLookupUri(lookupUri);
                    mIndexListener.onNewContactCreated(item);
                }
                previous = item;
                lastLetter = letter;
                pickerPosition++;
                cursor.moveToNext();
            }
            // Mark the last created item as the last one of its group.
            if (previous != null) {
                previous.setIsLastItemInGroup(true);
            }
            if (position != 0) {
                cursor.moveToPosition(position);
            }
        }

        // The reported size is the cursor's row count, which does not count the extra items
        // emitted after headers.
        mIndexListener.onContactListChanged(listSize);
    }

    /** Listener interface that will be notified about contact changes */
    public interface OnNewContactListener {
        /**
         * Called once per emitted item, in cursor order.
         */
        public void onNewContactCreated(ContactListItem item);

        /**
         * Called once at the end of each call that has a listener, with the cursor row count, or 0
         * for a null cursor.
         */
        public void onContactListChanged(int size);
    }
}
