/*
 * Calls are seeded into a registered phone data provider, and CallListPrincipal's query must keep
 * only missed and outgoing calls younger than four days, one entry per number, newest first.
 */
package com.vw.mirrorlink.office.manager.principal;

import static org.junit.Assert.assertEquals;

import android.provider.CallLog.Calls;

import com.android.providers.PhoneDataProvider;
import com.vw.mirrorlink.office.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Which calls the call list keeps: missed and outgoing ones of under four days, each number once. */
@RunWith(RobolectricTestRunner.class)
public class CallListPrincipalTest {

    /**
     * Milliseconds in an hour, 3,600,000.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void keepsRecentMissedAndOutgoingCallsOncePerNumber() {
        PhoneDataProvider phone = StartApp.registerPhoneData();
        long now = System.currentTimeMillis();
        // Calls are seeded newest first, an hour apart, each with its number and type.
        phone.addCall("Missed", "1", Calls.MISSED_TYPE, now - HOUR);
        phone.addCall("Outgoing", "2", Calls.OUTGOING_TYPE, now - 2 * HOUR);
        phone.addCall("Incoming", "3", Calls.INCOMING_TYPE, now - 3 * HOUR);
        phone.addCall("Rejected", "4", Calls.REJECTED_TYPE, now - 4 * HOUR);
        // Number 1 again, older: only the newer missed call for that number is kept.
        phone.addCall("Missed again", "1", Calls.MISSED_TYPE, now - 5 * HOUR);
        // 95 hours is under the 96-hour limit of four days and is kept; 97 hours is over it and is
        // dropped.
        phone.addCall("Three days", "5", Calls.OUTGOING_TYPE, now - 95 * HOUR);
        phone.addCall("Four days", "6", Calls.MISSED_TYPE, now - 97 * HOUR);

        List<String> kept = new ArrayList<String>();
        for (CallListPrincipal.CallDealerEntity call : new CallListPrincipal(RuntimeEnvironment.getApplication()).queryData()) {
            kept.add(call.getName() + (call.isOutgoing() ? " out" : " missed"));
        }
        // Incoming and rejected calls are dropped, and the rest keep newest-first order.
        assertEquals(List.of("Missed missed", "Outgoing out", "Three days out"), kept);
    }
}
