package com.taltanix.daijia.driver.namaodaijia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流工具
 */
public class IoUtils {

    public static String readInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void close(InputStream is) {
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }
}
