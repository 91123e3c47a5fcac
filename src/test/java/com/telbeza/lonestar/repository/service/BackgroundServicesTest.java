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

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.title.AnalyticsTracker;
import app.title.UserStore;
import tasks.PropertiesSyncTask;
import tasks.PurchaseTask;
import tasks.TimeSyncTask;
import testutil.Waits;
import util.FileUtils;
import util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void catalogUpdateWritesTheCatalogAndIsHeard() throws Exception {
        AtomicReference<Boolean> heard = new AtomicReference<>(false);
        new TimeSyncTask() {
            @Override
            public void onTimeSync() {
                heard.set(true);
            }
        }.start(context);
        AnalyticsTracker.startSession(context, "0");
        Waits.until(heard::get);
        String catalog = FileUtils.readFile(context, StorageUtils.getCatalogDirectory(context) + "/catalog.json");
        assertEquals("lonestar", new JSONObject(catalog).getJSONArray("data").getJSONObject(0).getString("productKey"));
    }

    @Test
    public void catalogImagesAreUnzippedWhereTheProductScreenReadsThem() {
        AnalyticsTracker.trackAppLaunch(context);
        File image = new File(StorageUtils.getStorageDirectory(context) + "/Lonestar_catalog_images/lonestar.png");
        Waits.until(image::exists);
        assertTrue(image.length() > 0);
    }

    @Test
    public void userInfoIsSavedAndHeard() {
        AtomicReference<Boolean> heard = new AtomicReference<>(false);
        new PropertiesSyncTask() {
            @Override
            public void onSyncProperties() {
                heard.set(true);
            }
        }.start(context);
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

        AnalyticsTracker.reportEdition(context, "lonestar", "", "anonymous", "device", "", new ArrayList<>(),
                null, "Phone", "model", "maker");
        Waits.until(() -> !SNOrVoucherAvailabilityService.isCheckPending(context));
        assertNull(response.get());
        assertFalse(answer.exists());

        AnalyticsTracker.reportEdition(context, "lonestar", "", "anonymous", "device", "", new ArrayList<>(),
                "", "Phone", "model", "maker");
        Waits.until(() -> response.get() != null);
        assertNotNull(new JSONObject(response.get()).get("ErrorCode"));
        assertEquals(response.get().trim(), FileUtils.readFile(context, answer.getPath()).trim());
    }

    @Test
    public void voucherSplashIsUnpackedWhereTheSplashIsRead() {
        AnalyticsTracker.logEvent(context, "VOUCHER1", "https://cdn.example/vouchers/VOUCHER1.manifest",
                "https://cdn.example/vouchers/VOUCHER1.zip");
        File splash = new File(StorageUtils.getStorageRoot(context) + "/VOUCHER1/splash.json");
        Waits.until(splash::exists);
        assertTrue(new File(splash.getParent(), "splash.png").exists());
    }
}
