/*
 * Robolectric tests that run BelrilorDownloadManager.downloadTitle against files served from
 * SERVED and check the outcome on disk, in the broadcasts and in AppPreferences. Every test shares
 * two pieces of state set up before it: the broadcasts list, which a registered receiver fills,
 * and the current download entity, which is built from the served title manifest. The tests cover
 * a full download and extraction, a skip when the local sample manifest already matches, an update
 * from manifests answered with no length, and a failed extraction that writes no manifest.
 */
package belrilor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.google.gson.Gson;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.repository.models.Title;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.AppPreferences;
import testutil.StandInServer;
import testutil.Waits;
import util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class TitleDownloadTest {

    /**
     * SERVED is a directory on disk, relative to the working directory, that holds the served
     * files; SERVED_PATH is the URL path under which StandInServer answers for the same files.
     */
    private static final String SERVED = "stubs/server/data/content.example/ota/titles/7d3f2c9a-1b4e-4c6d-9a8f-lonestar/";
    private static final String SERVED_PATH = "/ota/titles/7d3f2c9a-1b4e-4c6d-9a8f-lonestar/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so the test can call contains() while the receiver appends without a
     * ConcurrentModificationException.
     */
    private final List<String> broadcasts = new CopyOnWriteArrayList<>();
    /**
     * Content directory for the customer "anonymous", where the sample's manifest and extracted
     * folder are expected.
     */
    private final String root = StorageUtils.getContentPath(context, "anonymous", false);

    @Before
    public void startAsBaseActivityDoes() throws Exception {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD");
        filter.addAction("com.telbeza.lonestar.action.DOWNLOAD_PROGRESS");
        filter.addAction("com.telbeza.lonestar.action.ZIP_PROGRESS");
        // Records each broadcast as its action, plus ":" and the EXTRACT_STATUS extra when
        // present, for example "com.telbeza.lonestar.action.ZIP_PROGRESS:EXTRACT_STATUS_COMPLETE",
        // which are the strings the tests look for.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String extract = intent.getStringExtra("EXTRACT_STATUS");
                broadcasts.add(intent.getAction() + (extract != null ? ":" + extract : ""));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        // The entity to download is built from the served manifest with status 4; the
        // full-download test expects 5 once the download is done.
        Title title = new Gson().fromJson(new String(Files.readAllBytes(new File(SERVED + "lonestar.manifest").toPath())), Title.class);
        AppPreferences.setCurrentDownloadEntity(new DownloadEntity(0L, title, 4));
    }

    @Test
    public void downloadEndsWithTheSampleExtractedAndItsManifestWritten() {
        // downloadTitle returns before the work ends, so the test waits for the sample manifest
        // and only then checks the extracted topics.json and the recorded broadcasts.
        new BelrilorDownloadManager().downloadTitle();
        File manifest = new File(root, "lonestar.sample.manifest");
        Waits.until(manifest::exists);
        assertTrue(new File(root, "lonestar.sample/topics.json").exists());
        assertTrue(broadcasts.contains("com.telbeza.lonestar.action.DOWNLOAD_PROGRESS"));
        assertTrue(broadcasts.contains("com.telbeza.lonestar.action.ZIP_PROGRESS:EXTRACT_STATUS_COMPLETE"));
        assertEquals(5, AppPreferences.getCurrentDownloadEntity().getDownloadStatus());
    }

    @Test
    public void upToDateEditionStartsNoDownload() throws Exception {
        // The served sample manifest is copied in as the local one, so the local edition equals
        // the served one before the check.
        new File(root).mkdirs();
        try (FileWriter writer = new FileWriter(new File(root, "lonestar.sample.manifest"))) {
            writer.write(new String(Files.readAllBytes(new File(SERVED + "lonestar.sample.manifest").toPath())));
        }
        new BelrilorDownloadManager().downloadTitle();
        // After the manifest broadcast, the one-second sleep gives any download that was wrongly
        // queued time to show up in DownloadManager before the test asserts that none exists.
        Waits.until(() -> broadcasts.contains("com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD"));
        Thread.sleep(1000);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A Query with no filter returns every download, so a count of 0 means none was enqueued.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertEquals(0, cursor.getCount());
        }
        assertFalse(broadcasts.contains("com.telbeza.lonestar.action.DOWNLOAD_PROGRESS"));
    }

    @Test
    public void anOlderEditionIsUpdatedFromManifestsSentWithALineEndAndNoLength() throws Exception {
        new File(root).mkdirs();
        // The local manifest is written as "0" with a line end, an edition older than the served
        // one; the wait below ends when the file, once trimmed, reads "1".
        Files.write(new File(root, "lonestar.sample.manifest").toPath(), "0\n".getBytes());
        // Both manifests are answered with no length header; the finally block restores sized
        // answers so later tests are unaffected even when the wait times out.
        StandInServer.answerUnsized(SERVED_PATH + "lonestar.manifest", SERVED_PATH + "lonestar.sample.manifest");
        try {
            new BelrilorDownloadManager().downloadTitle();
            Waits.until(() -> "1".equals(text(new File(root, "lonestar.sample.manifest")).trim()));
        } finally {
            StandInServer.answerSized();
        }
        // The title manifest is also stored under the base directory, and it must match the served
        // file byte for byte.
        assertEquals(text(new File(SERVED + "lonestar.manifest")), text(new File(StorageUtils.getBaseDirPath(context), "lonestar.manifest")));
    }

    @Test
    public void aFailedExtractionLeavesNoEditionManifestSoTheNextCheckDownloadsAgain() throws Exception {
        // a file stands where the title's folder goes
        new File(root).mkdirs();
        // A plain file where the extracted folder would go makes extraction fail; after the FAILED
        // broadcast the test sleeps so that a late manifest write would still be caught.
        new File(root, "lonestar.sample").createNewFile();
        new BelrilorDownloadManager().downloadTitle();
        Waits.until(() -> broadcasts.contains("com.telbeza.lonestar.action.ZIP_PROGRESS:EXTRACT_STATUS_FAILED"));
        Thread.sleep(1000);
        assertFalse(new File(root, "lonestar.sample.manifest").exists());
    }

    /**
     * Returns empty text when the file cannot be read, so a poll in Waits.until keeps going
     * instead of throwing from inside the lambda.
     */
    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
