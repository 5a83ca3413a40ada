package com.vw.mirrorlink.office;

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
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Share a task by e-mail: detail's options menu, "Send by e-mail", the chooser's mail read back; offline. */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {

    @Test
    public void sendTaskByEmail() throws Exception {
        OfficeApplication app = (OfficeApplication) RuntimeEnvironment.getApplication();
        PhoneDataProvider phone = StartApp.registerPhoneData();
        long anna = phone.addContact("Anna Berger");
        phone.addOrganization(anna, "Berger Logistics", "Fleet manager");
        phone.addPhone(anna, "+49 30 1234567", Phone.TYPE_WORK);
        phone.addPhone(anna, "+49 30 7777777", Phone.TYPE_OTHER);
        phone.addEmail(anna, "anna@example.org");
        phone.addEmail(anna, "anna.berger@example.org");
        phone.addAddress(anna, "Hauptstraße 12", "10115", "Berlin", null, "Germany", StructuredPostal.TYPE_WORK);
        Uri annaUri = ContactsContract.Contacts.getLookupUri(app.getContentResolver(),
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(anna)));
        StartApp.startWebServer();
        StartApp.registerMirrorLinkService();

        TaskStore store = app.getTaskStore();
        Task task = store.createNote("Meet Anna", "Bring the contract");
        task.setDue(new Date(System.currentTimeMillis() + 86400000L));
        store.saveTask(task);
        store.attachContact(task, annaUri);
        store.attachLocation(task, 52.5075, 13.4150, null);
        File audio = new File(app.getExternalFilesDir(null), "memo.3gp");
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        store.attachAudioNote(task, audio, null);

        MainActivity_ main = StartApp.launch();
        tap(main.findViewById(R.id.task_item_clickable_region));
        tap(main.findViewById(R.id.title_bar_options_button));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send by e-mail"));
        Intent chooser = startedActivity();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share task by e-mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Office: Meet Anna", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        System.out.println(text);
        assertTrue(text, text.startsWith("Status: open\n\nDate: "));
        assertTrue(text, text.endsWith("\n\nBring the contract\n\nhttp://maps.google.com/?q=52.5075,13.415&zoom=14"));

        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, files.size());
        Bitmap map = BitmapFactory.decodeFile(files.get(0).getPath());
        assertEquals(600, map.getWidth());
        assertEquals(300, map.getHeight());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(files.get(1).getPath()).toPath()));
        String vcard = new String(Files.readAllBytes(new File(files.get(2).getPath()).toPath()), "UTF-8");
        System.out.println(vcard);
        assertEquals("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Anna Berger\r\nN:Berger;Anna\r\nORG:Berger Logistics\r\n"
                + "TITLE:Fleet manager\r\nADR;OTHER:;;Hauptstraße 12;Berlin;10115;Germany\r\n"
                + "TEL;WORK;VOICE:+49 30 1234567\r\nTEL;VOICE:+49 30 7777777\r\n"
                + "EMAIL;PREF;INTERNET:anna@example.org\r\nEMAIL;INTERNET:anna.berger@example.org\r\nEND:VCARD\r\n", vcard);

        // offline: the network error, no mail
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(main.findViewById(R.id.title_bar_options_button));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send by e-mail"));
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.MESSAGE_Error_PopUp_LB_Network_Connection)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void tap(View pView) {
        assertTrue(pView.isShown());
        pView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chooser, once the background thread has built the mail. */
    private static Intent startedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** The clickable view that shows pText. */
    private static View withText(View pRoot, String pText) {
        if (pRoot instanceof TextView && pText.equals(((TextView) pRoot).getText().toString())) {
            View view = pRoot;
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (pRoot instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pRoot).getChildCount(); i++) {
                View found = withText(((ViewGroup) pRoot).getChildAt(i), pText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
