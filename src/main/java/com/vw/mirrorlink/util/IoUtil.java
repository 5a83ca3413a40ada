package com.vw.mirrorlink.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {

    /**
     * Copies in 1024-byte chunks. Both streams are closed only after the copy completes.
     */
    public static final void copy(InputStream pIn, OutputStream pOut) throws IOException {
        final byte[] b = new byte[1024];
        int readBytes;
        while ((readBytes = pIn.read(b)) != -1) {
            pOut.write(b, 0, readBytes);
        }
        pIn.close();
        pOut.flush();
        pOut.close();
    }
}
