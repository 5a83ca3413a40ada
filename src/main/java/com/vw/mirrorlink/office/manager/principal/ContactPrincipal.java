/*
 * Turns Android contacts into DealerEntity results for a Spectator. queryData() walks the rows of
 * the URI given through setUri, builds a ContactDealerEntity for each named row, and has
 * setPersonalInfo fill it with names, organization, addresses, phones grouped by type, emails and
 * a photo thumbnail stream. queryData(entity) instead searches postal-address data rows whose
 * display name contains the entity's name, and returns plain DealerEntity objects that carry a
 * one-line address. When either form runs a query, it closes its cursor and passes the same list
 * it returns to the spectator. TypedAddress formats postal entries as vCard ADR lines.
 */
package com.vw.mirrorlink.office.manager.principal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.office.util.ContactLoaderHelper;
import com.vw.mirrorlink.office.util.ContactQueryUtil;
import com.vw.mirrorlink.office.util.ContactUtil;
import com.vw.mirrorlink.util.DebugUtil;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactPrincipal extends Principal {


    private static final LogHelper LOG = new LogHelper(ContactPrincipal.class);

    public static class TypedAddress {
        /**
         * The Type constructors fill this map as each constant is created, so it maps an Android
         * postal type id to its constant once Type is initialized. Lookups go through
         * Type.getFromDbId, which itself triggers that initialization.
         */
        private static SparseArray<Type> sTypesByDbId = new SparseArray<Type>();

        public static enum Type {
            HOME(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME, "HOME"),
            WORK(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK, "WORK"),
            OTHER(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER, "OTHER");


            /**
             * Registers the constant under its Android postal type id. The second argument is the
             * type name written after "ADR;" in vCard output.
             */
            private Type(final int pDbId, final String pVcardTypeStr) {
                sTypesByDbId.put(pDbId, this);
                mVcardTypeStr = pVcardTypeStr;
            }

            /**
             * Any id without a constant, such as TYPE_CUSTOM, falls back to OTHER, so the result
             * is never null.
             */
            private static Type getFromDbId(final int pDbId) {
                final Type type = sTypesByDbId.get(pDbId);
                return type == null ? OTHER : type;
            }

            private String mVcardTypeStr;


            public String getVcardTypeString() {
                return mVcardTypeStr;
            }
        }

        public final Type type;
        public final String label;

        public TypedAddress(final int pDbTypeId, final String pLabel) {
            this.type = Type.getFromDbId(pDbTypeId);
            this.label = pLabel;
        }


        /**
         * Writes the whole label into the street field of ADR, after empty PO box and extended
         * fields. For example, HOME with "Main St 1" gives "ADR;HOME:;;Main St 1\r\n". The line
         * ends in CRLF as vCard lines do.
         */
        public String toVcardLine() {
            return StringUtil.isNullOrEmpty(label)
                    ? "" // if label is null, no line at all
                    : "ADR;" + type.getVcardTypeString() + ":;;" + label + "\r\n";
        }
    }


    /**
     * Full contact record built by setPersonalInfo. The phone and email lists stay null when their
     * query finds nothing, so callers must check for null rather than for empty lists.
     */
    public static class ContactDealerEntity extends DealerEntity {

        private String firstName;
        private String surname;

        private String companyName;

        private String title;

        private List<String> homePhones;

        private List<String> workPhones;

        private List<String> mobilePhones;

        private List<String> otherPhones;

        private List<String> emails;

        private List<TypedAddress> addresses;

        private String photoUri;

        private String photoStream;

        public ContactDealerEntity(final String mId, final String mName) {
            super(mId, mName);
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(final String companyName) {
            this.companyName = companyName;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public List<String> getHomePhones() {
            return homePhones;
        }

        public void setHomePhones(final List<String> homePhones) {
            this.homePhones = homePhones;
        }

        public List<String> getWorkPhones() {
            return workPhones;
        }

        public void setWorkPhones(final List<String> workPhones) {
            this.workPhones = workPhones;
        }

        public List<String> getMobilePhones() {
            return mobilePhones;
        }

        public void setMobilePhones(final List<String> mobilePhones) {
            this.mobilePhones = mobilePhones;
        }

        public List<String> getOtherPhones() {
            return otherPhones;
        }

        public void setOtherPhones(final List<String> otherPhones) {
            this.otherPhones = otherPhones;
        }

        public List<String> getEmails() {
            return emails;
        }

        public void setEmails(final List<String> emails) {
            this.emails = emails;
        }

        public List<TypedAddress> getAddresses() {
            return addresses;
        }

        public void setAddresses(final List<TypedAddress> addresses) {
            this.addresses = addresses;
        }

        public String getPhotoUri() {
            return photoUri;
        }

        public void setPhotoUri(final String photoUri) {
            this.photoUri = photoUri;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(final String firstName) {
            this.firstName = firstName;
        }

        public String getSurname() {
            return surname;
        }

        public void setSurname(final String surname) {
            this.surname = surname;
        }

        /**
         * Inserts pConcatString only when both parts are non-null. First "Anna", surname "Berg"
         * and " " give "Anna Berg". The surname alone gives "Berg", and neither part gives null
         * rather than an empty string.
         */
        public String getFullName(final String pConcatString) {
            final StringBuilder sb = new StringBuilder();
            if (firstName != null) {
                sb.append(firstName);
            }

            if (surname != null) {
                if (firstName != null) {
                    sb.append(pConcatString);
                }

                sb.append(surname);
            }

            return sb.length() > 0 ? sb.toString() : null;
        }

        public String getPhotoStream() {
            return photoStream;
        }

        public void setPhotoStream(final String pPhotoStream) {
            this.photoStream = pPhotoStream;
        }

        /**
         * Derives a file name from the display name: "Anna Berg" becomes "anna_berg.vcf". Only
         * spaces are replaced; other characters pass through, lowercased with the default locale.
         */
        public String getVCFName() {
            return this.getName().toLowerCase().replace(" ", "_") + ".vcf";
        }
    }


    private String getStringFromCursorOrNull(final Cursor pCursor, final String pColumnName) {
        // A null cursor and a column absent from the cursor both yield null instead of throwing.
        // This lets setPersonalInfo read name and photo columns that mUri's table may lack.
        final int summaryColIndex = (pCursor != null) ? pCursor.getColumnIndex(pColumnName) : -1;
        final String value = (summaryColIndex > -1) ? pCursor.getString(summaryColIndex) : null;
        return value;
    }

    /**
     * Fills pContactDealerEntity from the current row of pCursor plus several per-contact queries
     * keyed by pContactId. The cursor is only read, never moved, so queryData's loop position is
     * unaffected.
     */
    private void setPersonalInfo(final ContentResolver pContentResolver, final Cursor pCursor, final String pContactId, final ContactDealerEntity pContactDealerEntity) {
        LOG.invocation();

        final String firstName = getStringFromCursorOrNull(pCursor, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
        pContactDealerEntity.setFirstName(firstName);

        final String surname = getStringFromCursorOrNull(pCursor, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
        pContactDealerEntity.setSurname(surname);

        // Fallback when both structured name columns are empty: the alternative sort key, in
        // "Surname, First Middle" form, is split instead. "Berg, Anna Maria" has its comma at 4,
        // giving surname "Berg" and first name "Anna"; the middle name is dropped.
        if (StringUtil.isNullOrEmpty(firstName) && StringUtil.isNullOrEmpty(surname)) {
            final String sortKey = getStringFromCursorOrNull(pCursor, ContactsContract.CommonDataKinds.StructuredName.SORT_KEY_ALTERNATIVE);
            LOG.v("- sort key alt: ", sortKey);

            if (!StringUtil.isNullOrEmpty(sortKey)) {
                final int commaPos = sortKey.indexOf(',');
                // The comma must be neither the first nor the last character, so both halves are
                // non-empty before trimming. Otherwise the names stay as read from the cursor.
                if (commaPos > 0 && commaPos < sortKey.length() - 1) {
                    pContactDealerEntity.setSurname(sortKey.substring(0, commaPos).trim());

                    final String firstAndMiddle = sortKey.substring(commaPos + 1).trim();
                    final int spacePos = firstAndMiddle.indexOf(' ');

                    if (spacePos == -1) {
                        pContactDealerEntity.setFirstName(firstAndMiddle);
                    } else {
                        pContactDealerEntity.setFirstName(firstAndMiddle.substring(0, spacePos));
                    }
                }
            }

            LOG.v("- first name: ", pContactDealerEntity.getFirstName());
            LOG.v("- last name: ", pContactDealerEntity.getSurname());
        }

        // The organization comes from the helper using the context rather than pContentResolver. A
        // null result means none, which leaves company and title unset.
        final ContactDto.Organization organization = ContactLoaderHelper.retrieveOrganizations(pContactId, getContext());

        if (organization != null) {
            pContactDealerEntity.setCompanyName(organization.mName);
            pContactDealerEntity.setTitle(organization.mTitle);
        }

        final List<TypedAddress> addresses = ContactQueryUtil.queryAddresses(pContentResolver, pContactId);
        // Addresses are stored as returned, unlike the lists below, which are set only when
        // non-empty.
        pContactDealerEntity.setAddresses(addresses);

        final List<String> homePhones = ContactQueryUtil.queryPhoneNumbers(pContentResolver, pContactId, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        if (!homePhones.isEmpty()) {
            pContactDealerEntity.setHomePhones(homePhones);
        }

        final List<String> workPhones = ContactQueryUtil.queryPhoneNumbers(pContentResolver, pContactId, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        if (!workPhones.isEmpty()) {
            pContactDealerEntity.setWorkPhones(workPhones);
        }

        final List<String> mobilePhones = ContactQueryUtil.queryPhoneNumbers(pContentResolver, pContactId, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        if (!mobilePhones.isEmpty()) {
            pContactDealerEntity.setMobilePhones(mobilePhones);
        }

        // Collects numbers of every type other than the three queried above.
        final List<String> otherPhones = ContactQueryUtil.queryPhoneNumbersExcluding(pContentResolver, pContactId,
                new Integer[]{ContactsContract.CommonDataKinds.Phone.TYPE_HOME, ContactsContract.CommonDataKinds.Phone.TYPE_WORK, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});

        if (!otherPhones.isEmpty()) {
            pContactDealerEntity.setOtherPhones(otherPhones);
        }

        final List<String> mails = ContactQueryUtil.queryMails(pContentResolver, pContactId);
        if (!mails.isEmpty()) {
            pContactDealerEntity.setEmails(mails);
        }

        // The thumbnail is loaded only when the row carries a non-empty photo URI. The URI itself
        // is not stored on the entity.
        final String photoUri = getStringFromCursorOrNull(pCursor, ContactsContract.Data.PHOTO_URI);
        if (!TextUtils.isEmpty(photoUri)) {
            final String photoStream = ContactUtil.loadContactPhotoThumbnailStream(photoUri, getContext());
            pContactDealerEntity.setPhotoStream(photoStream);
        }
    }

    public ContactPrincipal(final Context pContext) {
        super(pContext);
    }

    /**
     * Table queried by queryData(). While it is null, that method returns an empty list without
     * notifying the spectator.
     */
    private Uri mUri;

    /**
     * Loads every row of mUri in ContactQueryUtil.ORDER_BY_DISPLAY_NAME order, skipping rows whose
     * display name is null.
     */
    @Override
    public List<DealerEntity> queryData() {
        List<DealerEntity> contacts;
        if (mUri == null) {
            contacts = new ArrayList<DealerEntity>();// empty!
        } else {

            contacts = new ArrayList<DealerEntity>();
            final ContentResolver resolver = getContext().getContentResolver();

            final String selection = null;
            // All columns are requested because setPersonalInfo reads name, sort key and photo
            // columns from this same cursor by name. The table must provide Contacts._ID and
            // DISPLAY_NAME for the loop below.
            final Cursor setPersonalCursor = resolver.query(mUri, null, selection, null, ContactQueryUtil.ORDER_BY_DISPLAY_NAME);

            while (setPersonalCursor.moveToNext()) {
                final String contactId = setPersonalCursor.getString(setPersonalCursor.getColumnIndex(ContactsContract.Contacts._ID));
                final String name = setPersonalCursor.getString(setPersonalCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                if (name != null) {
                    final ContactDealerEntity contactDealerEntity = new ContactDealerEntity(contactId, name);
                    setPersonalInfo(getContext().getContentResolver(), setPersonalCursor, contactId, contactDealerEntity);

                    contacts.add(contactDealerEntity);
                }
            }
            // The cursor is closed before the spectator runs, and the spectator receives the very
            // list this method returns.
            setPersonalCursor.close();
            triggerSpectator(contacts);
        }

        return contacts;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(final Uri pUri) {
        this.mUri = pUri;
    }

    /**
     * Builds "street, zip city" from generic data columns of a postal row. For example, "Main St
     * 1", "12345" and "Springfield" give "Main St 1, 12345 Springfield". If any of the three is
     * null, it returns false and leaves the entity untouched.
     */
    private boolean setAddress(final Cursor pCursor, final DealerEntity pDealerEntity) {
        boolean isAddedOnce = false;
        final String street = pCursor.getString(pCursor.getColumnIndex("data4"));
        final String zip = pCursor.getString(pCursor.getColumnIndex("data9"));
        final String city = pCursor.getString(pCursor.getColumnIndex("data7"));

        if (street != null && zip != null && city != null) {
            final String endAddress = street + ", " + zip + " " + city;
            pDealerEntity.setAddress(endAddress);
            DebugUtil.logError("END address: " + endAddress);
            isAddedOnce = true;
        }

        return isAddedOnce;
    }

    /**
     * Searches postal-address data rows whose display name contains the entity's name anywhere; %
     * and _ in that name act as LIKE wildcards. Each address row is a separate result ordered by
     * display name, so a contact with two addresses appears twice.
     */
    @Override
    public List<DealerEntity> queryData(final DealerEntity pDealerEntity) {
        final ContentResolver cr = getContext().getContentResolver();
        final Uri tableUri = ContactsContract.Data.CONTENT_URI;
        final String selection = ContactsContract.Data.DISPLAY_NAME + " like ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        final String[] selectionArgs = {"%" + pDealerEntity.getName() + "%", ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
        final String sortOrder = ContactsContract.Data.DISPLAY_NAME + " ASC";
        final Cursor cursor = cr.query(tableUri, null, selection, selectionArgs, sortOrder);
        final List<Principal.DealerEntity> locations = allLocations(cursor);
        return locations;
    }

    /**
     * Each result gets the data row's _ID, not the contact id, and type CONTACT. Rows with a null
     * name or an incomplete address are dropped. Consumes and closes pCursor, then reports the
     * list to the spectator before returning it.
     */
    private List<DealerEntity> allLocations(final Cursor pCursor) {
        final List<DealerEntity> locations = new ArrayList<DealerEntity>();

        while (pCursor.moveToNext()) {
            final String id = pCursor.getString(pCursor.getColumnIndex(ContactsContract.Data._ID));
            final String name = pCursor.getString(pCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

            if (name != null) {
                final DealerEntity dealerEntity;
                dealerEntity = new DealerEntity(id, name);
                dealerEntity.setTypeParam(DealerEntity.TypeParam.CONTACT);

                final boolean isAdded = setAddress(pCursor, dealerEntity);

                if (isAdded) {
                    locations.add(dealerEntity);
                }
            }
        }
        pCursor.close();
        triggerSpectator(locations);
        return locations;
    }
}
