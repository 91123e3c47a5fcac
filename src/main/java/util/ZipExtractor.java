/*
 * Unpacks every entry of a zip file under a destination folder, recreating each entry's path as
 * sub-folders and copying the file's bytes through a buffer. The zip and each entry's streams are
 * closed whatever happens. The first IOException stops extraction and leaves the files written so
 * far in place.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file into a folder, keeping the folders inside it.
 */
public final class ZipExtractor {

    private ZipExtractor() {
    }

    public static void unzip(Context context, String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // A directory entry only creates its folders and has no bytes to copy.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created for each file, because a zip may omit folder entries
                // or list a file before its folder.
                out.getParentFile().mkdirs();
                // FileOutputStream overwrites a file that already exists at the same path. Both
                // streams are closed after each entry.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the
                    // entry, writing only the bytes actually read.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
