/*
 * Reads contact data through the content resolver. The nested query interface holds the
 * projection, selection and sort settings for a contacts list, with index constants that address
 * columns of that projection. The static methods look up one contact's id, name, phone numbers and
 * organization. Each method opens a cursor, reads either its first row or every row, then closes
 * it. The id that getContactID returns is the key the phone and organization lookups filter on.
 */
package com.vw.mirrorlink.office.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.util.LogHelper;

import java.util.List;

public class ContactLoaderHelper {
    private static final LogHelper LOG = new LogHelper(ContactLoaderHelper.class);

    /**
     * Query settings for a contacts list. Where Utils.hasHoneycomb is false, plain DISPLAY_NAME
     * and _ID stand in for the primary-name, sort-key and thumbnail columns.
     */
    public interface ContactsQuery {
        int QUERY_ID = 1;
        Uri CONTENT_URI = Contacts.CONTENT_URI;
        Uri FILTER_URI = Contacts.CONTENT_FILTER_URI;
        /**
         * ID, LOOKUP_KEY, DISPLAY_NAME, PHOTO_THUMBNAIL_DATA and SORT_KEY (0 to 4) are positions
         * in PROJECTION. Reordering PROJECTION requires renumbering them.
         */
        int ID = 0;
        int LOOKUP_KEY = 1;
        @SuppressLint("InlinedApi")
        String SELECTION = initSelection();

        /**
         * Builds "<name column><>'' AND <visible-group column>=1". This keeps only contacts that
         * have a non-empty name and belong to a visible group.
         */
        private static String initSelection() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Utils.hasHoneycomb() ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME)
                    .append("<>''").append(" AND ").append(Contacts.IN_VISIBLE_GROUP).append("=1");
            return stringBuilder.toString();
        }

        @SuppressLint("InlinedApi")
        String SORT_ORDER = Utils.hasHoneycomb() ? Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME;

        int DISPLAY_NAME = 2;

        String KEYNAME = Utils.hasHoneycomb() ? Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME;

        /**
         * SQL expression for the lowercased first character of the sort key. For example, a
         * contact sorted under "Miller" yields "m".
         */
        String SORT_BY_LETTER = "lower(substr(" + KEYNAME + ",1,1))";

        int PHOTO_THUMBNAIL_DATA = 3;

        @SuppressLint("InlinedApi")
        String[] PROJECTION = initProjection();

        private static String[] initProjection() {
            // The order here defines the index constants: _ID 0, LOOKUP_KEY 1, name 2, thumbnail
            // 3, sort column 4. Where hasHoneycomb is false, slot 3 repeats _ID.
            return new String[] {
                    Contacts._ID,
                    Contacts.LOOKUP_KEY,
                    Utils.hasHoneycomb() ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME,
                    Utils.hasHoneycomb() ? Contacts.PHOTO_THUMBNAIL_URI : Contacts._ID,
                    SORT_ORDER
            };
        }

        int SORT_KEY = 4;
    }

    /**
     * Projects only _ID and returns it from the first row for the given URI, or null when the URI
     * matches no row.
     */
    public static String getContactID(Uri uriContact, Activity activity) {
        String contactID = null;

        Cursor cursorID = activity.getContentResolver().query(uriContact,
                new String[] { Contacts._ID }, null,
                null, null);

        if (cursorID.moveToFirst()) {

            contactID = cursorID.getString(cursorID.getColumnIndex(Contacts._ID));
        }
        cursorID.close();
        return contactID;
    }

    /**
     * Appends one typed number per phone row of the contact to the caller's list without clearing
     * it first, so repeated calls accumulate entries.
     */
    public static void retrieveContactNumberAllTypes(String contactID, Activity activity,
            List<ContactDto.TypedPhoneNumber> contactNumbers) {

        LOG.d("letter : click retrieveContactNumberAllTypes coantact id: " + contactID);

        Cursor cursorPhone = activity.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                new String[] { CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE },
                CommonDataKinds.Phone.CONTACT_ID + " = ? ", new String[] { contactID }, null);
        // Loaded once before the loop and handed to PhoneType.create together with each row's type
        // key.
        String customLabel =
                activity.getString(R.string.DETAILVIEW_Default_HL_ContactNoteInfo_PhoneNumberType_CustomType_Title);

        if (cursorPhone.moveToFirst()) {
            int contactNumberColumnIndex = cursorPhone.getColumnIndex(CommonDataKinds.Phone.NUMBER);
            int contactTypeColumnIndex = cursorPhone.getColumnIndex(CommonDataKinds.Phone.TYPE);

            while (!cursorPhone.isAfterLast()) {
                String phoneNumber = cursorPhone.getString(contactNumberColumnIndex);
                int phoneTypeKey = cursorPhone.getInt(contactTypeColumnIndex);
                contactNumbers.add(new ContactDto.TypedPhoneNumber(
                        ContactDto.PhoneType.create(activity.getResources(), phoneTypeKey, customLabel), phoneNumber));
                cursorPhone.moveToNext();
            }
        }
        cursorPhone.close();
    }

    /**
     * Queries all columns of the given URI and reads DISPLAY_NAME from the first row. Returns null
     * if no row matches.
     */
    public static String retrieveContactName(Uri uriContact, Context c) {
        String contactName = null;

        // querying contact data store
        Cursor cursorName = c.getContentResolver().query(uriContact, null, null, null, null);

        if (cursorName.moveToFirst()) {

            contactName = cursorName.getString(cursorName
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursorName.close();
        return contactName;
    }

    public static ContactDto.Organization retrieveOrganizations(String contactID, Context context) {

        // Two placeholders are bound in order, first the contact id and then the organization item
        // type, so only that contact's organization rows match.
        String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] orgWhereParams = new String[] { contactID, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
        Cursor orgCur =
                context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, orgWhere, orgWhereParams,
                        null);
        ContactDto.Organization organization = null;
        // Only the first organization row is used. Further rows are ignored, and null is returned
        // when there are none.
        if (orgCur.moveToFirst()) {
            String orgName =
                    orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
            String title = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
            organization = new ContactDto.Organization(title, orgName);
            LOG.d("letter : click organization data: title: " + title + ",name: " + orgName);

        }
        orgCur.close();
        return organization;
    }
}
