/*
 * A contact is written to a vCard 2.1 file through FileUtil, and the text must match exactly, with
 * CRLF line endings. A full contact covers the name parts, organisation, typed addresses, each
 * phone kind, several e-mails and a photo; a contact with a first name alone shows which lines
 * drop out.
 */
package com.vw.mirrorlink.office.util;

import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.vw.mirrorlink.office.manager.principal.ContactPrincipal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The vCard 2.1 the share writes: name parts, organisation, addresses, phone kinds, preferred e-mail, photo. */
@RunWith(RobolectricTestRunner.class)
public class VCardWriterTest {

    /**
     * The file name must equal the contact's VCF name; the content is decoded as UTF-8 for
     * comparison.
     */
    private static String write(ContactPrincipal.ContactDealerEntity pContact) throws Exception {
        File file = FileUtil.createContactVCFUriFile(RuntimeEnvironment.getApplication(), null, pContact);
        assertEquals(pContact.getVCFName(), file.getName());
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void vCardRules() throws Exception {
        ContactPrincipal.ContactDealerEntity full = new ContactPrincipal.ContactDealerEntity("7", "Ann Lee");
        full.setFirstName("Ann");
        full.setSurname("Lee");
        full.setCompanyName("Lee & Co");
        full.setTitle("Driver");
        // The custom address is empty and gives no ADR line; home and work addresses get ;;
        // prefixes before their text.
        full.setAddresses(List.of(new ContactPrincipal.TypedAddress(StructuredPostal.TYPE_HOME, "Main St 1;Town"),
                new ContactPrincipal.TypedAddress(StructuredPostal.TYPE_WORK, "Dock 2;Port"),
                new ContactPrincipal.TypedAddress(StructuredPostal.TYPE_CUSTOM, "")));
        full.setHomePhones(List.of("1"));
        full.setWorkPhones(List.of("2"));
        full.setMobilePhones(List.of("3"));
        // Other phones carry no kind: each one becomes a plain TEL;VOICE line.
        full.setOtherPhones(List.of("4", "5"));
        // Only the first e-mail gets PREF.
        full.setEmails(List.of("a@x.org", "b@x.org", "c@x.org"));
        // The photo string goes out unchanged in the PHOTO line as base64.
        full.setPhotoStream("QUJD");
        // N is surname then first name.
        assertEquals("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Ann Lee\r\nN:Lee;Ann\r\nORG:Lee & Co\r\nTITLE:Driver\r\n"
                + "ADR;HOME:;;Main St 1;Town\r\nADR;WORK:;;Dock 2;Port\r\n"
                + "TEL;HOME;VOICE:1\r\nTEL;WORK;VOICE:2\r\nTEL;CELL;VOICE:3\r\nTEL;VOICE:4\r\nTEL;VOICE:5\r\n"
                + "EMAIL;PREF;INTERNET:a@x.org\r\nEMAIL;INTERNET:b@x.org\r\nEMAIL;INTERNET:c@x.org\r\n"
                + "PHOTO;JPEG;ENCODING=BASE64:QUJD\r\nEND:VCARD\r\n", write(full));

        // a first name alone, one e-mail (preferred), nothing else
        ContactPrincipal.ContactDealerEntity single = new ContactPrincipal.ContactDealerEntity("8", "Bo");
        single.setFirstName("Bo");
        single.setEmails(List.of("bo@x.org"));
        // With no surname, N starts with an empty field: N:;Bo.
        assertEquals("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Bo\r\nN:;Bo\r\nEMAIL;PREF;INTERNET:bo@x.org\r\nEND:VCARD\r\n",
                write(single));
    }
}
