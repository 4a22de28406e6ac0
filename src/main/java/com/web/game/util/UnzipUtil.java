/*
 * Extracts every entry of a zip file into a target folder and creates folders as needed. After
 * each entry it reports the share of entries done, from 0 to 100, to an optional listener.
 */
package com.web.game.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压游戏包
 */
public class UnzipUtil {

    public interface onProgressChangeListener {
        /**
         * @param progress 解压进度 0..100
         */
        void onProgressChange(int progress);
    }

    public static void unzipGame(File dir, File zip, onProgressChangeListener listener) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            int total = zipFile.size();
            int done = 0;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // getParentFile is not null here, because out is always built as a child of
                    // dir.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
                done++;
                if (listener != null) {
                    // Progress counts entries, not bytes: with 4 entries the listener hears 25,
                    // 50, 75 and 100. An empty archive never reaches this line, so total is never
                    // zero here.
                    listener.onProgressChange(done * 100 / total);
                }
            }
        }
    }
}
