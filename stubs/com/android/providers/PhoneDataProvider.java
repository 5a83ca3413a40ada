// Stand-in for the phone's own contacts, call log and calendar providers (authorities
// com.android.contacts, call_log and com.android.calendar), host programs not available here.
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small contacts / call log / calendar provider over an in-memory database, filled by the run or
 * the test (add... or load). It answers the URIs and columns the real providers give: contacts,
 * contacts/#, contacts/lookup/KEY[/#] (resolved by the key first), .../photo, data, data/phones,
 * data/emails, data/postals, phone_lookup/NUMBER, calls and events; photos are opened as files.
 */
public class PhoneDataProvider extends ContentProvider {

    private static final String CONTACTS = "contacts";
    private static final String DATA_VIEW = "data_view";
    private static final String PHONE_LOOKUP_VIEW = "phone_lookup_view";

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT,"
                + " display_name TEXT, display_name_alt TEXT, sort_key TEXT, sort_key_alt TEXT,"
                + " photo_uri TEXT, photo_thumb_uri TEXT, in_visible_group INTEGER DEFAULT 1,"
                + " has_phone_number INTEGER DEFAULT 0)");
        StringBuilder dataColumns = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            dataColumns.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " raw_contact_id INTEGER, mimetype TEXT" + dataColumns + ")");
        mDb.execSQL("CREATE VIEW " + DATA_VIEW + " AS SELECT data.*, lookup, display_name,"
                + " display_name_alt, sort_key, sort_key_alt, photo_uri, photo_thumb_uri, in_visible_group"
                + " FROM data JOIN contacts ON data.contact_id = contacts._id");
        mDb.execSQL("CREATE VIEW " + PHONE_LOOKUP_VIEW + " AS SELECT contacts._id AS _id, lookup,"
                + " display_name, photo_uri, photo_thumb_uri, data1 AS number, data2 AS type,"
                + " data3 AS label, data4 AS normalized_number FROM data JOIN contacts"
                + " ON data.contact_id = contacts._id WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        mDb.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT,"
                + " type INTEGER, date INTEGER, duration INTEGER DEFAULT 0, new INTEGER DEFAULT 1)");
        mDb.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER"
                + " DEFAULT 1, title TEXT, eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER)");
        return true;
    }

    /** Adds a contact by its display name ("Given Family"); returns its id. */
    public long addContact(String pName) {
        int space = pName.lastIndexOf(' ');
        String given = space < 0 ? pName : pName.substring(0, space);
        String family = space < 0 ? null : pName.substring(space + 1);
        String alt = family == null ? pName : family + ", " + given;
        ContentValues values = new ContentValues();
        values.put("display_name", pName);
        values.put("display_name_alt", alt);
        values.put("sort_key", pName);
        values.put("sort_key_alt", alt);
        long id = mDb.insert(CONTACTS, null, values);
        values.clear();
        values.put("lookup", "0r" + id + "-" + pName.replaceAll("\\W", ""));
        mDb.update(CONTACTS, values, "_id = ?", new String[] { String.valueOf(id) });
        addData(id, StructuredName.CONTENT_ITEM_TYPE, pName, given, family);
        return id;
    }

    /** Adds a number of a Phone.TYPE_... type. */
    public void addPhone(long pContactId, String pNumber, int pType) {
        addData(pContactId, Phone.CONTENT_ITEM_TYPE, pNumber, String.valueOf(pType), null, normalize(pNumber));
        ContentValues values = new ContentValues();
        values.put("has_phone_number", 1);
        mDb.update(CONTACTS, values, "_id = ?", new String[] { String.valueOf(pContactId) });
    }

    public void addEmail(long pContactId, String pAddress) {
        addData(pContactId, Email.CONTENT_ITEM_TYPE, pAddress, String.valueOf(Email.TYPE_WORK));
    }

    public void addOrganization(long pContactId, String pCompany, String pTitle) {
        addData(pContactId, Organization.CONTENT_ITEM_TYPE, pCompany, null, null, pTitle);
    }

    /** Adds a postal address of a StructuredPostal.TYPE_... type. */
    public void addAddress(long pContactId, String pStreet, String pPostcode, String pCity,
            String pRegion, String pCountry, int pType) {
        addData(pContactId, StructuredPostal.CONTENT_ITEM_TYPE, pStreet + ", " + pPostcode + " " + pCity,
                String.valueOf(pType), null, pStreet, null, null, pCity, pRegion, pPostcode, pCountry);
    }

    /** Sets the contact's photo (PNG or JPEG bytes). */
    public void setPhoto(long pContactId, byte[] pImage) {
        ContentValues values = new ContentValues();
        values.put("contact_id", pContactId);
        values.put("raw_contact_id", pContactId);
        values.put("mimetype", Photo.CONTENT_ITEM_TYPE);
        values.put("data15", pImage);
        mDb.insert("data", null, values);
        values.clear();
        values.put("photo_thumb_uri", contactUri(pContactId).buildUpon().appendPath(
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).build().toString());
        values.put("photo_uri", Uri.withAppendedPath(ContactsContract.DisplayPhoto.CONTENT_URI,
                String.valueOf(pContactId)).toString());
        mDb.update(CONTACTS, values, "_id = ?", new String[] { String.valueOf(pContactId) });
    }

    /** Adds a call of a CallLog.Calls.*_TYPE type at the given time (ms). */
    public long addCall(String pName, String pNumber, int pType, long pDate) {
        ContentValues values = new ContentValues();
        values.put("name", pName);
        values.put("number", pNumber);
        values.put("type", pType);
        values.put("date", pDate);
        return mDb.insert("calls", null, values);
    }

    public long addEvent(String pTitle, String pLocation, long pStart) {
        ContentValues values = new ContentValues();
        values.put("title", pTitle);
        values.put("eventLocation", pLocation);
        values.put("dtstart", pStart);
        values.put("dtend", pStart + 3600000L);
        return mDb.insert("events", null, values);
    }

    /**
     * Adds the contacts, calls and events of a data file (JSON: "contacts" with name, organization,
     * title, photo file beside the data file, phones {number, type home/mobile/work/other},
     * emails, addresses {street, postcode, city, region, country}; "calls" with name, number,
     * type incoming/outgoing/missed, hoursAgo; "events" with title, location, hoursFromNow).
     */
    public void load(File pFile) throws IOException, JSONException {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8));
        List<String> phoneTypes = Arrays.asList("", "home", "mobile", "work");
        JSONArray contacts = root.optJSONArray("contacts");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            long id = addContact(contact.getString("name"));
            if (contact.has("organization")) {
                addOrganization(id, contact.getString("organization"), contact.optString("title", null));
            }
            JSONArray phones = contact.optJSONArray("phones");
            for (int j = 0; phones != null && j < phones.length(); j++) {
                int type = phoneTypes.indexOf(phones.getJSONObject(j).optString("type"));
                addPhone(id, phones.getJSONObject(j).getString("number"), type > 0 ? type : Phone.TYPE_OTHER);
            }
            JSONArray emails = contact.optJSONArray("emails");
            for (int j = 0; emails != null && j < emails.length(); j++) {
                addEmail(id, emails.getString(j));
            }
            JSONArray addresses = contact.optJSONArray("addresses");
            for (int j = 0; addresses != null && j < addresses.length(); j++) {
                JSONObject a = addresses.getJSONObject(j);
                addAddress(id, a.optString("street", null), a.optString("postcode", null), a.optString("city", null),
                        a.optString("region", null), a.optString("country", null), StructuredPostal.TYPE_WORK);
            }
            if (contact.has("photo")) {
                setPhoto(id, Files.readAllBytes(new File(pFile.getParentFile(), contact.getString("photo")).toPath()));
            }
        }
        List<String> callTypes = Arrays.asList("", "incoming", "outgoing", "missed");
        JSONArray calls = root.optJSONArray("calls");
        for (int i = 0; calls != null && i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            addCall(call.optString("name", null), call.getString("number"), callTypes.indexOf(call.getString("type")),
                    System.currentTimeMillis() - Math.round(call.getDouble("hoursAgo") * 3600000L));
        }
        JSONArray events = root.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            addEvent(event.getString("title"), event.optString("location", null),
                    System.currentTimeMillis() + Math.round(event.optDouble("hoursFromNow", 0) * 3600000L));
        }
    }

    @Override
    public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pSelectionArgs,
            String pSortOrder) {
        List<String> path = pUri.getPathSegments();
        String table;
        String where = null;
        String arg = null;
        if (CallLog.AUTHORITY.equals(pUri.getAuthority())) {
            table = "calls";
        } else if ("com.android.calendar".equals(pUri.getAuthority())) {
            table = "events";
        } else if (path.get(0).equals("contacts") && path.get(path.size() - 1).equals(
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
            table = DATA_VIEW;
            where = "contact_id = ? AND mimetype = '" + Photo.CONTENT_ITEM_TYPE + "'";
            arg = String.valueOf(contactId(pUri));
        } else if (path.get(0).equals("contacts")) {
            table = CONTACTS;
            if (path.size() > 1) {
                where = "_id = ?";
                arg = String.valueOf(contactId(pUri));
            }
        } else if (path.get(0).equals("phone_lookup")) {
            table = PHONE_LOOKUP_VIEW;
            where = "normalized_number = ?";
            arg = normalize(path.get(1));
        } else {
            // Any other contacts path, raw_contacts included, is read from the data view in this
            // stub. The real contacts provider answers raw_contacts with raw contact rows.
            table = DATA_VIEW;
            if (path.size() > 1) {
                where = "mimetype = ?";
                arg = path.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE
                        : path.get(1).equals("emails") ? Email.CONTENT_ITEM_TYPE : StructuredPostal.CONTENT_ITEM_TYPE;
            }
        }
        List<String> args = new ArrayList<String>();
        if (where != null) {
            args.add(arg);
            where = pSelection == null ? where : where + " AND (" + pSelection + ")";
        } else {
            where = pSelection;
        }
        if (pSelectionArgs != null) {
            args.addAll(Arrays.asList(pSelectionArgs));
        }
        Cursor cursor = mDb.query(table, pProjection, where, args.toArray(new String[0]), null, null, pSortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), pUri);
        return cursor;
    }

    /** Deletes contacts (contacts/#, contacts/lookup/KEY or a selection) with their data. */
    @Override
    public int delete(Uri pUri, String pSelection, String[] pSelectionArgs) {
        int count;
        // Every authority is handled as contacts here, so a delete on a call log or calendar URI
        // removes contacts and their data. The real providers delete calls or events for those
        // URIs.
        if (pUri.getPathSegments().size() > 1) {
            String[] id = new String[] { String.valueOf(contactId(pUri)) };
            mDb.delete("data", "contact_id = ?", id);
            count = mDb.delete(CONTACTS, "_id = ?", id);
        } else {
            count = mDb.delete(CONTACTS, pSelection, pSelectionArgs);
            mDb.delete("data", "contact_id NOT IN (SELECT _id FROM contacts)", null);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    /** The contact's photo as a file: contacts/#/photo, contacts/lookup/KEY/photo, display_photo/#. */
    @Override
    public ParcelFileDescriptor openFile(Uri pUri, String pMode) throws FileNotFoundException {
        long id = pUri.getPathSegments().get(0).equals("display_photo")
                ? Long.parseLong(pUri.getLastPathSegment()) : contactId(pUri);
        Cursor cursor = mDb.query("data", new String[] { "data15" }, "contact_id = ? AND mimetype = ?",
                new String[] { String.valueOf(id), Photo.CONTENT_ITEM_TYPE }, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No photo: " + pUri);
            }
            File file = new File(getContext().getCacheDir(), "contact-photo-" + id);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(cursor.getBlob(0));
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            cursor.close();
        }
    }

    @Override
    public Uri insert(Uri pUri, ContentValues pValues) {
        // Throws for every URI. The real providers accept inserts into raw contacts, data, the
        // call log and calendar events.
        throw new UnsupportedOperationException("Fill the stand-in with add... or load");
    }

    @Override
    public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pSelectionArgs) {
        // Throws for every URI. The real providers update rows of contacts, data, calls and
        // events.
        throw new UnsupportedOperationException("Fill the stand-in with add... or load");
    }

    @Override
    public String getType(Uri pUri) {
        // Gives null for every URI. The real providers return the MIME type of the directory or
        // item, such as ContactsContract.Contacts.CONTENT_TYPE.
        return null;
    }

    /** The contact of contacts/# or contacts/lookup/KEY[/#][/photo], found by the key first; -1 if none. */
    private long contactId(Uri pUri) {
        List<String> path = pUri.getPathSegments();
        if (!path.get(1).equals("lookup")) {
            return Long.parseLong(path.get(1));
        }
        Cursor cursor = mDb.query(CONTACTS, new String[] { "_id" }, "lookup = ?", new String[] { path.get(2) },
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static Uri contactUri(long pContactId) {
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(pContactId));
    }

    private void addData(long pContactId, String pMimeType, String... pData) {
        ContentValues values = new ContentValues();
        values.put("contact_id", pContactId);
        values.put("raw_contact_id", pContactId);
        values.put("mimetype", pMimeType);
        for (int i = 0; i < pData.length; i++) {
            values.put("data" + (i + 1), pData[i]);
        }
        mDb.insert("data", null, values);
    }

    /** The number with only its digits and a leading +, as the lookup by number compares it. */
    private static String normalize(String pNumber) {
        return pNumber.replaceAll("[^0-9+]", "");
    }
}
