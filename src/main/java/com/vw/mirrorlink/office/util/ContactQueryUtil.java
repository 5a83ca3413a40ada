/*
 * Static queries against the contacts data tables for one contact id: phone numbers (optionally
 * restricted to one type, or with some types excluded), postal addresses flattened to one string
 * each, and email addresses. Every method builds a selection with '?' placeholders, runs one
 * query, copies the rows into a new list in cursor order and closes the cursor. Callers therefore
 * get a list that is empty when nothing matches. Both public phone methods funnel into one private
 * method, which applies the type filter in the selection and the exclusion list while reading
 * rows.
 */
package com.vw.mirrorlink.office.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.vw.mirrorlink.office.manager.principal.ContactPrincipal;
import com.vw.mirrorlink.office.util.ContactLoaderHelper.ContactsQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class for query to the {@link ContactsContract}.
 */
public class ContactQueryUtil {

    /** sort contacts so that person with displayName starting with non Latin (non a-Z)
     * isn't interleaved via UNICODE ASC
     */
    public static final String ORDER_BY_DISPLAY_NAME =
            "UPPER(TRIM(" + ContactsQuery.SORT_ORDER + ")) COLLATE UNICODE ASC";
    private static final String SELECTION = "2 NOT LIKE ? ";
    /** All phone number projections which will be read.*/
    static final String[] CONTACT_PHONE_PROJECTION = new String[] {
            CommonDataKinds.Phone.NUMBER,
            CommonDataKinds.Phone.TYPE
    };
    /** All email projections which will be read.*/
    static final String[] CONTACT_EMAIL_PROJECTION = new String[] {
            CommonDataKinds.Email.DATA,
            CommonDataKinds.Email.TYPE
    };

    /**
     * Queries the phone numbers of a contact, leaving out the given
     * {@link ContactsContract.CommonDataKinds.Phone} phone types.
     *
     * @param contentResolver
     * @param contactId
     * @param excludingPhoneTypes Which phone types should be left out.
     * @return
     */
    public static List<String> queryPhoneNumbersExcluding(final ContentResolver contentResolver,
            final String contactId, final Integer[] excludingPhoneTypes) {
        // Passes -1 so that no type condition enters the selection. Every number of the contact is
        // read, and those whose type is in the array are dropped. The array must be non-null,
        // because Arrays.asList is applied to it directly.
        return ContactQueryUtil.queryPhoneNumbers(contentResolver, contactId,
                -1, Arrays.asList(excludingPhoneTypes));
    }

    /**
     * @param contentResolver
     * @param contactId
     * @param filteringPhoneType  Which phone types should be filtered.
     * @return
     */
    public static List<String> queryPhoneNumbers(final ContentResolver contentResolver,
            final String contactId, final int filteringPhoneType) {
        // A null exclusion list keeps every row the query returns. A type of 0 or more narrows the
        // selection to that type, while -1 returns all of the contact's numbers.
        return queryPhoneNumbers(contentResolver, contactId, filteringPhoneType, null);
    }

    /**
     * Queries the addresses for a contact.
     *
     * @param contentResolver
     * @param contactId
     * @return the typed addresses with their parts joined by ';'
     */
    public static List<ContactPrincipal.TypedAddress> queryAddresses(final ContentResolver contentResolver, final String contactId) {
        // Selects the contact's structured-postal rows from the shared Data table. The MIME
        // condition is what keeps phone and email rows out.
        final Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    StructuredPostal.STREET,
                    StructuredPostal.POSTCODE,
                    StructuredPostal.CITY,
                    StructuredPostal.REGION,
                    StructuredPostal.COUNTRY,
                    CommonDataKinds.StructuredPostal.TYPE },
                ContactsContract.Data.CONTACT_ID + "=? AND "
                + CommonDataKinds.StructuredPostal.MIMETYPE + "=?", new String[] {
                        String.valueOf(contactId),
                        CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, null);
        final List<ContactPrincipal.TypedAddress> contactAddresses = new ArrayList<ContactPrincipal.TypedAddress>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final String contactAddressStreet =
                        cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
                final String contactAddressPostCode =
                        cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
                final String contactAddressCity =
                        cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
                final String contactAddressState =
                        cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
                final String contactAddressCountry =
                        cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
                final int contactAddressTypeKey =
                        cursor.getInt(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE));

                // Parts are joined in the order street, city, region, postcode, country, and null
                // parts are skipped. A ';' is added only when the builder already holds text. For
                // example, street "Main St", null city and region, postcode "12345" and country
                // "DE" give "Main St;12345;DE".
                StringBuilder addressStringBuilder = new StringBuilder();
                if (contactAddressStreet != null) {
                    addressStringBuilder.append(contactAddressStreet);
                }
                // An empty-string street leaves the builder empty, so the city then follows
                // without a leading ';'.
                if (contactAddressCity != null) {
                    if (addressStringBuilder.length() > 0) {
                        addressStringBuilder.append(";");
                    }
                    addressStringBuilder.append(contactAddressCity);
                }
                if (contactAddressState != null) {
                    if (addressStringBuilder.length() > 0) {
                        addressStringBuilder.append(";");
                    }
                    addressStringBuilder.append(contactAddressState);
                }
                if (contactAddressPostCode != null) {
                    if (addressStringBuilder.length() > 0) {
                        addressStringBuilder.append(";");
                    }
                    addressStringBuilder.append(contactAddressPostCode);
                }
                if (contactAddressCountry != null) {
                    if (addressStringBuilder.length() > 0) {
                        addressStringBuilder.append(";");
                    }
                    addressStringBuilder.append(contactAddressCountry);
                }

                // A row with every part null still produces an entry, with an empty address
                // string.
                contactAddresses.add(new ContactPrincipal.TypedAddress(contactAddressTypeKey,
                        addressStringBuilder.toString()));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return contactAddresses;
    }

    /**
     * @param contentResolver
     * @param contactId
     * @param filterPhoneType
     * @param excludingTypes
     * @return
     */
    private static List<String> queryPhoneNumbers(final ContentResolver contentResolver,
            final String contactId, final int filterPhoneType, final List<Integer> excludingTypes) {
        String whereClause = ContactsContract.Data.CONTACT_ID + "=?";
        // The type condition and its bound value are added under the same test, so the placeholder
        // count always matches the value array. For example, contact "7" with type 2 binds {"7",
        // "2"}.
        if (filterPhoneType > -1) {
            whereClause += " AND " + CommonDataKinds.Phone.TYPE + "=?";
        }
        String[] valueClause;
        if (filterPhoneType > -1) {
            valueClause = new String[] { String.valueOf(contactId),
                            String.valueOf(filterPhoneType) };
        } else {
            valueClause = new String[] { String.valueOf(contactId) };
        }

        final Cursor phone = contentResolver.query(CommonDataKinds.Phone.CONTENT_URI,
                CONTACT_PHONE_PROJECTION, whereClause, valueClause, null);

        final List<String> contactNumbers = new ArrayList<String>();
        if (phone.moveToFirst()) {
            // Column indexes are looked up once, before the loop, because they are the same for
            // every row.
            final int contactNumberColumnIndex = phone.getColumnIndex(CommonDataKinds.Phone.NUMBER);
            final int contactTypeColumnIndex = phone.getColumnIndex(CommonDataKinds.Phone.TYPE);
            while (!phone.isAfterLast()) {
                final String phoneNumber = phone.getString(contactNumberColumnIndex);
                final int phoneTypeKey = phone.getInt(contactTypeColumnIndex);
                // A row is kept when it matches the requested type, when there is no exclusion
                // list, or when its type is not excluded. For example, with filter -1 and
                // exclusions [4, 5], a type 4 row is dropped and a type 1 row is kept. The int key
                // is boxed for contains, so the Integer list compares by value.
                if ((filterPhoneType > -1 && filterPhoneType == phoneTypeKey)
                        || excludingTypes == null
                        || !excludingTypes.contains(phoneTypeKey)) {
                    contactNumbers.add(phoneNumber);
                }
                phone.moveToNext();
            }
        }
        phone.close();
        return contactNumbers;
    }

    public static List<String> queryMails(final ContentResolver contentResolver, final String contactId) {
        // Only the DATA column is read back, giving one address per email row of the contact in
        // cursor order.
        final Cursor email = contentResolver.query(CommonDataKinds.Email.CONTENT_URI,
                CONTACT_EMAIL_PROJECTION, ContactsContract.Data.CONTACT_ID + "=?",
                new String[] { String.valueOf(contactId) }, null);

        final List<String> contactEmails = new ArrayList<String>();

        if (email.moveToFirst()) {
            final int contactEmailColumnIndex = email.getColumnIndex(CommonDataKinds.Email.DATA);
            while (!email.isAfterLast()) {
                final String emailAddress = email.getString(contactEmailColumnIndex);
                contactEmails.add(emailAddress);
                email.moveToNext();
            }
        }
        email.close();
        return contactEmails;
    }
}
