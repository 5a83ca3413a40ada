package com.vw.mirrorlink.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {

    /**
     * Copies in 1024-byte chunks. Both streams are closed when the copy ends, also if it fails.
     */
    public static final void copy(InputStream pIn, OutputStream pOut) throws IOException {
        final byte[] b = new byte[1024];
        int readBytes;
        try {
            while ((readBytes = pIn.read(b)) != -1) {
                pOut.write(b, 0, readBytes);
            }
            pOut.flush();
        } finally {
            try {
                pIn.close();
            } finally {
                pOut.close();
            }
        }
    }
}
