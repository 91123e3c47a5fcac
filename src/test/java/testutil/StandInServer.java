package testutil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** What a test asks of the stand-in server, through its state folder. */
public final class StandInServer {

    private static final Path UNSIZED = Paths.get(System.getProperty("stand-in.dir"), "state", "unsized");

    private StandInServer() {
    }

    /** The server answers these paths without their length, chunked, until cleared. */
    public static void answerUnsized(String... paths) throws IOException {
        Files.createDirectories(UNSIZED.getParent());
        // Each call replaces the whole list, with one path per line.
        Files.write(UNSIZED, Arrays.asList(paths));
    }

    public static void answerSized() throws IOException {
        Files.deleteIfExists(UNSIZED);
    }
}
