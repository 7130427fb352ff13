package com.taltanix.daijia.driver.namaodaijia.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtil {

    public static String readByByte(InputStream is) throws IOException {
        return IoUtils.readInputStream(is);
    }

    /** 追加写入应用外部文件目录下的 dir/fileName */
    public static void write(Context context, String dir, String fileName, String content) throws IOException {
        File folder = new File(context.getExternalFilesDir(null), dir);
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, fileName), true);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
