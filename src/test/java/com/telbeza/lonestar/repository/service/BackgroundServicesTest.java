/*
 * Drives the app's background work through AnalyticsTracker's static calls under Robolectric, then
 * checks what each call leaves on disk or reports to a listener. Each test starts a listener task
 * (CatalogUpdatedTask, PurchaseTask or PropertiesSyncTask) before the call that sets the work off.
 * It then polls with Waits.until, which also runs the main looper so callbacks posted there get
 * through. The File fields name where the catalog-image and voucher-splash checks write, and the
 * tests that follow overwrite, block or read those places. StandInServer switches chosen paths to
 * answers without a length, so each test resets it in a finally.
 */
package com.telbeza.lonestar.repository.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.title.AnalyticsTracker;
import app.title.UserStore;
import tasks.PropertiesSyncTask;
import tasks.PurchaseTask;
import tasks.CatalogUpdatedTask;
import testutil.StandInServer;
import testutil.Waits;
import util.FileUtils;
import util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The catalog image and voucher splash files that the checks unpack. The later tests poll for
     * both to learn that a check fetched again.
     */
    private final File catalogImage = new File(StorageUtils.getCatalogDirectory(context) + "/Lonestar_catalog_images/lonestar.png");
    private final File voucherSplash = new File(StorageUtils.getStorageRoot(context) + "/VOUCHER1/splash.json");
    /**
     * Saved manifests. One test writes "0" with a CRLF end into them, and another reads them back
     * as "1" once an unsized fetch has finished.
     */
    private final File imagesManifest = new File(StorageUtils.getCatalogDirectory(context), "Lonestar_catalog_images.manifest");
    private final File splashManifest = new File(StorageUtils.getVoucherSplashDirectory(context), "VOUCHER1.manifest");

    @Test
    public void catalogUpdateWritesTheCatalogAndIsHeard() throws Exception {
        // The listener is started before updateCatalog, so a quick update cannot finish before
        // anything listens. If it did, the wait would run to its 20 s timeout.
        AtomicReference<Boolean> heard = new AtomicReference<>(false);
        new CatalogUpdatedTask() {
            @Override
            public void onCatalogUpdated() {
                heard.set(true);
            }
        }.start(context);
        AnalyticsTracker.updateCatalog(context, "0");
        Waits.until(heard::get);
        String catalog = FileUtils.readFile(context, StorageUtils.getCatalogDirectory(context) + "/catalog.json");
        assertEquals("lonestar", new JSONObject(catalog).getJSONArray("data").getJSONObject(0).getString("productKey"));
    }

    @Test
    public void catalogImagesAreUnzippedWhereTheProductScreenReadsThem() {
        AnalyticsTracker.updateCatalogImages(context);
        File image = new File(StorageUtils.getCatalogDirectory(context) + "/Lonestar_catalog_images/lonestar.png");
        Waits.until(image::exists);
        assertTrue(image.length() > 0);
    }

    @Test
    public void userInfoIsSavedAndHeard() {
        // The listener is registered before syncUser for the same reason as in the catalog test.
        AtomicReference<Boolean> heard = listenForUserInfo();
        AnalyticsTracker.syncUser(context, "1001", "reader@example.com", "anonymous");
        Waits.until(heard::get);
        assertEquals("Riley", UserStore.getUser(context).getFirstName());
        assertEquals("1001", UserStore.getUser(context).getUserId());
    }

    @Test
    public void availabilityAnswerIsStoredAndHeardAndAMissingVoucherCodeSendsNothing() throws Exception {
        AtomicReference<String> response = new AtomicReference<>();
        new PurchaseTask() {
            @Override
            public void onResponse(String answer) {
                response.set(answer);
            }
        }.start(context);
        File answer = new File(StorageUtils.getRootDir(context), "purchaseInformation.json");

        // With a null voucher code, no answer is heard and no purchaseInformation.json is written.
        AnalyticsTracker.reportEdition(context, "lonestar", "", "anonymous", "device", "", new ArrayList<>(),
                null, "Phone", "model", "maker");
        // This waits on isCheckPending and not on the response, because no response comes here and
        // a wait on it would only time out.
        Waits.until(() -> !SNOrVoucherAvailabilityService.isCheckPending(context));
        assertNull(response.get());
        assertFalse(answer.exists());

        // With an empty voucher code, unlike null, an answer does come. This one carries an
        // ErrorCode, and it is both heard and saved, compared after trimming line ends.
        AnalyticsTracker.reportEdition(context, "lonestar", "", "anonymous", "device", "", new ArrayList<>(),
                "", "Phone", "model", "maker");
        Waits.until(() -> response.get() != null);
        assertNotNull(new JSONObject(response.get()).get("ErrorCode"));
        assertEquals(response.get().trim(), FileUtils.readFile(context, answer.getPath()).trim());
    }

    @Test
    public void voucherSplashIsUnpackedWhereTheSplashIsRead() {
        AnalyticsTracker.fetchVoucherSplash(context, "VOUCHER1", "https://cdn.example/vouchers/VOUCHER1.manifest",
                "https://cdn.example/vouchers/VOUCHER1.zip");
        File splash = new File(StorageUtils.getStorageRoot(context) + "/VOUCHER1/splash.json");
        Waits.until(splash::exists);
        assertTrue(new File(splash.getParent(), "splash.png").exists());
    }

    @Test
    public void imagesWhoseArchiveCannotBeSavedAreFetchedAgainAtTheNextCheck() throws IOException {
        // a folder stands where each archive is saved
        File[] inTheWay = {new File(StorageUtils.getCatalogDirectory(context), "Lonestar_catalog_images.zip/file"),
                new File(StorageUtils.getVoucherSplashDirectory(context), "VOUCHER1.zip/file")};
        for (File file : inTheWay) {
            // The file made inside each archive path turns that path into a directory.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        checkImagesAndSplash();
        // the job scheduler stand-in starts each job's work thread from the main looper
        ShadowLooper.idleMainLooper();
        // This waits until no thread whose name starts with "job-" is left, so the failed first
        // round has ended before the blockers are removed. Removing them earlier could let the
        // first round succeed and hide whether a later check fetches again.
        Waits.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("job-")));
        for (File file : inTheWay) {
            // The file goes before its folder, since File.delete removes a directory only when it
            // is empty.
            file.delete();
            file.getParentFile().delete();
        }
        // The second round must fetch and unpack again after the first round failed, or the wait
        // below times out.
        checkImagesAndSplash();
        Waits.until(() -> catalogImage.exists() && voucherSplash.exists());
    }

    @Test
    public void savedManifestsWithAWindowsLineEndAreReadAsTheirVersion() throws IOException {
        // A saved version "0" with a CRLF ending. Both checks must still go on to unpack, as the
        // wait below shows.
        Files.write(imagesManifest.toPath(), "0\r\n".getBytes());
        Files.write(splashManifest.toPath(), "0\r\n".getBytes());
        checkImagesAndSplash();
        Waits.until(() -> catalogImage.exists() && voucherSplash.exists());
    }

    @Test
    public void archivesAndManifestsSentWithoutTheirLengthAreSavedWhole() throws IOException {
        String images = "/cdn.example/images/LoneStar/LoneStar_Catalog_Images/Lonestar_catalog_images";
        StandInServer.answerUnsized(images + ".manifest", images + ".zip", "/vouchers/VOUCHER1.manifest", "/vouchers/VOUCHER1.zip");
        try {
            checkImagesAndSplash();
            // This waits for both manifests to read "1", and the unpacked files are asserted only
            // after the server has been reset.
            Waits.until(() -> "1".equals(text(imagesManifest)) && "1".equals(text(splashManifest)));
        } finally {
            // The reset runs in finally, so a timeout does not leave later tests getting unsized
            // answers.
            StandInServer.answerSized();
        }
        assertTrue(catalogImage.exists() && voucherSplash.exists());
    }

    @Test
    public void userInfoSentWithoutItsLengthAndWithABlankFieldIsSaved() throws IOException {
        AtomicReference<Boolean> heard = listenForUserInfo();
        StandInServer.answerUnsized("/api/publishedData");
        try {
            AnalyticsTracker.syncUser(context, "1003", "sam@example.com", "anonymous");
            Waits.until(heard::get);
        } finally {
            // Reset in finally, as in the archive test.
            StandInServer.answerSized();
        }
        assertEquals("Sam", UserStore.getUser(context).getFirstName());
        // The blank field in the answer is expected to be stored as a null specialty.
        assertNull(UserStore.getUser(context).getSpecialty());
    }

    /** Listens, as the home screen does, for the user info's arrival. */
    private AtomicReference<Boolean> listenForUserInfo() {
        AtomicReference<Boolean> heard = new AtomicReference<>(false);
        new PropertiesSyncTask() {
            @Override
            public void onSyncProperties() {
                heard.set(true);
            }
        }.start(context);
        return heard;
    }

    /** The catalog images' and the voucher's splash checks, as the app's start and voucher start them. */
    private void checkImagesAndSplash() {
        AnalyticsTracker.updateCatalogImages(context);
        AnalyticsTracker.fetchVoucherSplash(context, "VOUCHER1", "https://cdn.example/vouchers/VOUCHER1.manifest",
                "https://cdn.example/vouchers/VOUCHER1.zip");
    }

    /**
     * Gives "" for a missing or unreadable file, so the polling in the unsized test keeps waiting
     * instead of throwing.
     */
    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath())).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
