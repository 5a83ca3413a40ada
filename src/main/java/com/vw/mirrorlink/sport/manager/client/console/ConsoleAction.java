/*
 * Forwards a console command to the SAI client: radioNext asks it for the next radio station, and
 * an IOException from that call is logged here instead of reaching the caller.
 */
package com.vw.mirrorlink.sport.manager.client.console;

import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.client.SAIClient;

import java.io.IOException;

public class ConsoleAction {

    private static final LogHelper LOG = new LogHelper(ConsoleAction.class);
    private final SAIClient mSaiClient;

    public ConsoleAction(SAIClient saiClient) {
        mSaiClient = saiClient;
    }

    public void radioNext() {
        try {
            mSaiClient.radio_StationNext();
        } catch (IOException e) {
            LOG.e("Exception in radioNext: ", e);
        }
    }
}
