/*
 * Static path helpers: read a whole file as UTF-8 text, check whether a file exists, delete a
 * file, and make sure a folder exists. readFileContent, readText and fileExists simply delegate to
 * readFile and exists.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers over paths.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String readFile(Context context, String path) throws IOException {
        // Reads the whole file into memory. A missing or unreadable file throws IOException, and
        // malformed UTF-8 bytes are replaced rather than rejected.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static String readFileContent(Context context, String path) throws IOException {
        return readFile(context, path);
    }

    public static String readText(Context context, String path) throws IOException {
        return readFile(context, path);
    }

    public static boolean exists(String path) {
        // A null path returns false instead of letting the File constructor throw.
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        // Returns true if the folder already exists or is created together with its parents.
        // Returns false when a plain file sits at that path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
