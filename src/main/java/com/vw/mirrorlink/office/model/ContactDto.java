/*
 * Builds a read-only snapshot of one device contact and sorts its phone numbers by kind. The
 * static load parses the stored Contact's URI and asks ContactLoaderHelper for the id, name, every
 * phone number and the organization. It then builds the object through the private constructor,
 * groups the numbers with setPhoneNumbers and hands the result to the Observer on the calling
 * thread. PhoneType maps Android phone type codes to a small enum and back, and carries the label
 * shown for a number. Organization and TypedPhoneNumber hold final fields and are filled by the
 * helper.
 */
package com.vw.mirrorlink.office.model;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.vw.mirrorlink.office.util.ContactLoaderHelper;
import com.vw.mirrorlink.office.util.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain DTO class to provide a Contact
 *
 */
public class ContactDto {
    /**
     * Holds the contact's lookup URI as passed in by load, and getPhotoUri returns it unchanged.
     */
    private final Uri mPhototUri;
    private final String mOrganization;
    private final String mDisplayName;
    /**
     * The empty list from the constructor is replaced in setPhoneNumbers by an unmodifiable view
     * of the caller's list.
     */
    private List<TypedPhoneNumber> mPhoneNumbers;
    /**
     * Groups numbers by PhoneType, each list keeping the order the numbers were delivered in; a
     * type with no numbers has no key.
     */
    private Map<PhoneType, List< TypedPhoneNumber>> mPhoneNumbersMap;
    /**
     * Types other than HOME, MOBILE and WORK that occur at least once, each listed once in order
     * of first appearance.
     */
    private List<PhoneType> mOtherTypes;

    public static enum PhoneType {
        HOME,
        MOBILE,
        WORK,
        WORK_MOBILE,
        WORK_FAX,
        WORK_PAGER,
        HOME_FAX,
        PAGER,
        OTHER,
        CUSTOM;

        /**
         * Enum constants are single shared instances, so originalType and label set through create
         * belong to the constant itself and every holder sees them. A later create for another
         * code that maps to the same constant, such as TYPE_ASSISTANT and then TYPE_OTHER both
         * mapping to OTHER, overwrites them.
         */
        public int originalType;
        public String label;

        PhoneType() {
            // -1 marks a constant that create has not touched yet; createLabel passes it on
            // unchanged in that case.
            originalType = -1;
        }

        /**
         * Maps the given contacts phone type to a PhoneType and stores the original type and its label.
         */
        public static PhoneType create(Resources res, int type, String customLabel) {
            // Codes not listed in createPhoneType fall back to OTHER, so originalType is what
            // keeps the exact Android code.
            PhoneType pt = createPhoneType(type);
            pt.originalType = type;
            // Android uses customLabel only when type is TYPE_CUSTOM; otherwise the label comes
            // from the resources for the code.
            pt.label = (String)Phone.getTypeLabel(res, type, customLabel);
            return pt;
        }

        public static int getPhoneType(PhoneType phoneType) {
            int type;
            switch(phoneType) {
                case HOME:
                    type = Phone.TYPE_HOME;
                    break;
                case WORK:
                    type = Phone.TYPE_WORK;
                    break;
                case MOBILE:
                    type = Phone.TYPE_MOBILE;
                    break;
                case WORK_MOBILE:
                    type = Phone.TYPE_WORK_MOBILE;
                    break;
                case WORK_FAX:
                    type = Phone.TYPE_FAX_WORK;
                    break;
                case HOME_FAX:
                    type = Phone.TYPE_FAX_HOME;
                    break;
                case WORK_PAGER:
                    type = Phone.TYPE_WORK_PAGER;
                    break;
                case PAGER:
                    type = Phone.TYPE_PAGER;
                    break;
                case CUSTOM:
                    type = Phone.TYPE_CUSTOM;
                    break;
                default:
                    type = Phone.TYPE_OTHER;
                    break;
            }
            return type;
        }

        /**
         * Pure code-to-constant lookup; originalType and label are set by create afterwards.
         */
        private static PhoneType createPhoneType(int type) {
            PhoneType pt;
            switch(type) {
            case Phone.TYPE_HOME:
                pt = PhoneType.HOME;
                break;

            case Phone.TYPE_MOBILE:
                pt = PhoneType.MOBILE;
                break;

            case Phone.TYPE_WORK:
                pt = PhoneType.WORK;
                break;

            case Phone.TYPE_WORK_MOBILE:
                pt = PhoneType.WORK_MOBILE;
                break;

            case Phone.TYPE_WORK_PAGER:
                pt = PhoneType.WORK_PAGER;
                break;

            case Phone.TYPE_FAX_WORK:
                pt = PhoneType.WORK_FAX;
                break;

            case Phone.TYPE_FAX_HOME:
                pt = PhoneType.HOME_FAX;
                break;

            case Phone.TYPE_PAGER:
                pt = PhoneType.PAGER;
                break;

            // The default sits before the TYPE_CUSTOM case, but case order does not affect
            // matching, so TYPE_CUSTOM still yields CUSTOM and only unlisted codes reach OTHER.
            default:
                pt = PhoneType.OTHER;
                break;

            case Phone.TYPE_CUSTOM:
                pt = PhoneType.CUSTOM;
                break;
            }
            return pt;
        }

        @Override
        public String toString() {
            // Falls back to the lower-cased constant name, e.g. WORK_MOBILE gives "work_mobile",
            // when no label is stored.
            String st = this.name().toLowerCase();
            if (!TextUtils.isEmpty(label)) {
                st = label;
            }
            return st;
        }

        public static String createLabel(Resources res, PhoneType type, String custom) {
            // Relabels from the stored originalType rather than from the constant, so for a
            // constant never passed through create the code given is -1.
            return (String)Phone.getTypeLabel(res, type.originalType,custom);
        }
    }

    public static class Organization {
        public final String mTitle;
        public final String mName;

        public Organization(String pTitle, String pName) {
            mTitle = pTitle;
            mName = pName;
        }
    }

    /**
     * Pairs a number with its PhoneType plus a text form of that type.
     */
    public static class TypedPhoneNumber {
        public final String number;
        public final String type;
        public final PhoneType phoneType;

        public TypedPhoneNumber(PhoneType pPhoneType, String pNumber) {
            number = pNumber;
            phoneType = pPhoneType;
            // Computed once here, so a later create that changes the shared constant's label does
            // not change this string.
            type = pPhoneType.toString();
        }
    }

    /**
     * Private Constructor. Load the DTO via the static load() method.
     *
     * @param pDisplayName
     * @param pPhotoUri
     * @param organization
     */
    private ContactDto(String pDisplayName, Uri pPhotoUri, String organization) {
        mOrganization = organization;
        mDisplayName = pDisplayName;
        mPhototUri = pPhotoUri;
        // All three collections start empty so the getters never meet null, even before
        // setPhoneNumbers runs.
        mPhoneNumbers = new ArrayList<ContactDto.TypedPhoneNumber>();
        mPhoneNumbersMap = new HashMap<PhoneType, List<TypedPhoneNumber>>();
        mOtherTypes = new ArrayList<PhoneType>();
    }

    /**
     * Loads the given contact and passes it to the callback. Please note that only contacts
     * stored via the device contact book should be provided as uri. Currently
     * provides photo uri, phone numbers, organization and display name.
     *
     * @param pContact
     * @param pActivity
     * @param pCallback
     */
    public static void load(Contact pContact, Activity pActivity, Observer<ContactDto> pCallback) {
        // Parse the Contact uri
        Uri lookupUri = Uri.parse(pContact.getUri());
        // Read Id
        String id = ContactLoaderHelper.getContactID(lookupUri, pActivity);

        String displayName = ContactLoaderHelper.retrieveContactName(lookupUri, pActivity);
        List<TypedPhoneNumber> numbers = new ArrayList<TypedPhoneNumber>();
        // The helper fills the list in place, keyed by the id read above, as is the organization
        // query.
        ContactLoaderHelper.retrieveContactNumberAllTypes(id, pActivity, numbers);
        Organization organization = ContactLoaderHelper.retrieveOrganizations(id, pActivity);


        // Only the organization's name is kept and its title dropped; no organization leaves
        // getOrganization returning null.
        ContactDto dto = new ContactDto(displayName, lookupUri, organization == null ? null : organization.mName);
        dto.setPhoneNumbers(numbers);
        // The callback runs before load returns, with the numbers already grouped.
        pCallback.onUpdate(dto);
    }

    public static boolean isContactDeleted(Contact contact, Activity activity) {
        boolean isContactDeleted = false;
        // A null contact is reported as not deleted.
        if (contact != null) {
            // Parse the Contact uri
            Uri lookupUri = Uri.parse(contact.getUri());
            // Read Id
            String id = ContactLoaderHelper.getContactID(lookupUri, activity);
            // A contact counts as deleted exactly when its lookup URI no longer yields an id.
            isContactDeleted = (id == null);
        }
        return isContactDeleted;
    }

    /**
     * @return the display name of this contact.
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUri() {
        return mPhototUri;
    }

    /**
     * Sets the phone numbers of this contact and groups them by type.
     */
    private void setPhoneNumbers(List<TypedPhoneNumber> pPhoneNumbers) {
        // unmodifiableList wraps the caller's list without copying, so this view reflects later
        // changes to that list while the grouping below does not.
        mPhoneNumbers = Collections.unmodifiableList(pPhoneNumbers);

        // Both groupings are cleared first so a repeated call rebuilds them rather than appending.
        mOtherTypes.clear();
        mPhoneNumbersMap.clear();
        // Example: numbers MOBILE, PAGER, PAGER, WORK_FAX leave three keys, PAGER holding two
        // entries, and mOtherTypes as [PAGER, WORK_FAX].
        for (TypedPhoneNumber phoneNumber : mPhoneNumbers) {
            List<TypedPhoneNumber> pnList = mPhoneNumbersMap.get(phoneNumber.phoneType);
            if (pnList == null) {
                pnList = new ArrayList<ContactDto.TypedPhoneNumber>();
                // Reached only the first time a type is seen, which keeps each other type in
                // mOtherTypes once.
                switch (phoneNumber.phoneType) {
                case HOME:
                case MOBILE:
                case WORK:
                    break;
                default: {
                    mOtherTypes.add(phoneNumber.phoneType);
                    break;
                }
                }
            }
            pnList.add(phoneNumber);
            // Needed for a newly created list; for an existing key it stores the same list again.
            mPhoneNumbersMap.put(phoneNumber.phoneType, pnList);
        }

    }

    public List<TypedPhoneNumber> getPhonesOfType(PhoneType pType) {
        List<TypedPhoneNumber> numbers = mPhoneNumbersMap.get(pType);
        // A missing type yields a new empty list; a present one yields the stored list itself, so
        // changes by the caller affect this object.
        return numbers == null ? new ArrayList<ContactDto.TypedPhoneNumber>() : numbers;
    }

    public List<PhoneType> getOtherTypes() {
        // Returns the internal list, not a copy.
        return mOtherTypes;
    }

    public String getOrganization() {
        return mOrganization;
    }
}
