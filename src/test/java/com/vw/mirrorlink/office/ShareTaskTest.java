/*
 * Runs the e-mail share of a task end to end under Robolectric. It fills the phone's contacts,
 * starts the local web server and the MirrorLink service, and saves a task with a contact, a
 * location and an audio note attached. It then launches the main screen, opens the task and picks
 * "Send by e-mail" from the detail's options menu. The share does its work on a background thread,
 * so await polls the main looper until the chooser intent or a dialog appears, and the mail inside
 * the chooser is checked for subject, body and attachments. A 7 MB memo must be confirmed in a
 * dialog first, and with no active network an error dialog appears and no mail is started.
 */
package com.vw.mirrorlink.office;

import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;

import com.android.providers.PhoneDataProvider;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

/** Share a task by e-mail: detail's options menu, "Send by e-mail", the chooser's mail read back; offline. */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {

    /**
     * Held in a field so that sendByEmail can reach the detail's options button.
     */
    private MainActivity_ mMain;

    @Test
    public void sendTaskByEmail() throws Exception {
        OfficeApplication app = (OfficeApplication) RuntimeEnvironment.getApplication();
        // The contact gets two phones and two e-mails; the vCard below expects the first e-mail to
        // be marked PREF.
        PhoneDataProvider phone = StartApp.registerPhoneData();
        long anna = phone.addContact("Anna Berger");
        phone.addOrganization(anna, "Berger Logistics", "Fleet manager");
        phone.addPhone(anna, "+49 30 1234567", Phone.TYPE_WORK);
        phone.addPhone(anna, "+49 30 7777777", Phone.TYPE_OTHER);
        phone.addEmail(anna, "anna@example.org");
        phone.addEmail(anna, "anna.berger@example.org");
        phone.addAddress(anna, "Hauptstraße 12", "10115", "Berlin", null, "Germany", StructuredPostal.TYPE_WORK);
        // The contact's lookup URI is the form attachContact is given.
        Uri annaUri = ContactsContract.Contacts.getLookupUri(app.getContentResolver(),
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(anna)));
        // The map attachment comes from the local static-map API, whose URI StartApp sets to
        // size=600x300.
        StartApp.startWebServer();
        StartApp.registerMirrorLinkService();

        TaskStore store = app.getTaskStore();
        Task task = store.createNote("Meet Anna", "Bring the contract");
        // Due one day ahead: 86400000 ms is 24 hours.
        task.setDue(new Date(System.currentTimeMillis() + 86400000L));
        store.saveTask(task);
        store.attachContact(task, annaUri);
        // The double 13.4150 prints as 13.415, which is the form the map link in the body is
        // checked against.
        store.attachLocation(task, 52.5075, 13.4150, null); // a place known without its address
        File audio = new File(app.getExternalFilesDir(null), "memo.3gp");
        // Four known bytes that must come back unchanged in the first attachment.
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        store.attachAudioNote(task, audio, null);

        MainActivity_ main = mMain = StartApp.launch();
        // Tapping the task row opens its detail, which has the options button.
        tap(main.findViewById(R.id.task_item_clickable_region));
        sendByEmail();
        // Waits until the share starts the chooser.
        Intent chooser = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share task by e-mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Office: Meet Anna", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body holds the status, a date line whose text is not checked, the note, and a maps
        // link built from the coordinates with zoom 14; the question mark is escaped for the
        // regex.
        assertTrue(text, text.matches("Status: OPEN\n\nDate: .+\n\nBring the contract\n\n"
                + "http://maps.google.com/\\?q=52.5075,13.415&zoom=14"));

        // the voice memo, the map of the place, the contact's card
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachments come in this order: voice memo, map, contact card.
        assertEquals(3, files.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, read(files.get(0)));
        // The map file is decoded, and its 600x300 size matches the size set in the static-map
        // URI.
        Bitmap map = BitmapFactory.decodeByteArray(read(files.get(1)), 0, read(files.get(1)).length);
        assertEquals(600, map.getWidth());
        assertEquals(300, map.getHeight());
        // A vCard 2.1 with CRLF line ends: the work phone is tagged WORK;VOICE, the other phone
        // only VOICE, and the first e-mail PREF.
        assertEquals("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Anna Berger\r\nN:Berger;Anna\r\nORG:Berger Logistics\r\n"
                + "TITLE:Fleet manager\r\nADR;WORK:;;Hauptstraße 12;Berlin;10115;Germany\r\n"
                + "TEL;WORK;VOICE:+49 30 1234567\r\nTEL;VOICE:+49 30 7777777\r\n"
                + "EMAIL;PREF;INTERNET:anna@example.org\r\nEMAIL;INTERNET:anna.berger@example.org\r\nEND:VCARD\r\n",
                new String(read(files.get(2)), "UTF-8"));

        // a voice memo of 7 MB is attached only when the user says so
        Files.write(audio.toPath(), new byte[7 * 1024 * 1024]);
        sendByEmail();
        // Instead of the chooser, a dialog asks first, and await waits until its "Continue" text
        // can be found.
        View ask = await(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue"));
        assertTrue(StartApp.texts(ask.getRootView()).contains(
                "The voice memo is 7 MB, which may be too large for an e-mail. Attach it anyway?"));
        // Confirming attaches the memo anyway and starts the chooser.
        tap(ask);
        mail = await(() -> shadowOf(main).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        // All 7 * 1024 * 1024 = 7340032 bytes arrive in the first attachment.
        assertEquals(7 * 1024 * 1024, read(mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).length);

        // offline: the network error, no mail
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sendByEmail();
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.MESSAGE_Error_PopUp_LB_Network_Connection)));
        // No chooser was started for this attempt.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The detail's options menu, "Send by e-mail". */
    private void sendByEmail() {
        // Opens the detail's options dialog, then taps its "Send by e-mail" entry in the latest
        // dialog.
        tap(mMain.findViewById(R.id.title_bar_options_button));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send by e-mail"));
    }

    private static byte[] read(Uri pFile) throws IOException {
        // Treats the URI's path as a local file path.
        return Files.readAllBytes(new File(pFile.getPath()).toPath());
    }

    /** What pWhat gives once the share's background thread has done its part. */
    private static <T> T await(Supplier<T> pWhat) throws InterruptedException {
        // Allows up to 200 rounds of 50 ms, about 10 s, before failing.
        for (int i = 0; i < 200; i++) {
            // Runs the work the background thread posted to the main looper before asking pWhat
            // again.
            shadowOf(Looper.getMainLooper()).idle();
            T result = pWhat.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
