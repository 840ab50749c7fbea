/*
 * Collects an input stream into UTF-8 text.
 */
package com.app.baseframework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String streamToString(InputStream is) throws IOException {
        if (is == null) {
            // A null stream gives an empty string rather than an exception.
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream even when a read fails, so callers must not
            // reuse it afterwards.
            is.close();
        }
    }
}
