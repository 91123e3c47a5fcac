/*
 * Checks the content model obtained by connecting the AnalyticsTracker client. It covers reading
 * the sample title's lists, topics and cover, keeping editions apart, reading a stored receipt,
 * and moving a purchase from the anonymous user to a customer on linking. Each test first installs
 * editions with SampleTitle, then connects. The listener fires only once the main looper is idled,
 * and the returned ContentModel is used from then on.
 */
package app.title;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.common.AppPreferences;
import testutil.SampleTitle;
import title.TitleServiceListener;
import util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class TitleServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test method, so each test starts with an unconnected
     * client.
     */
    private final AnalyticsTracker client = new AnalyticsTracker(context);

    @Test
    public void theSampleTitleGivesItsListsTopicsAndCover() throws IOException {
        extract("sample", "anonymous", false);
        ContentModel model = connect();

        Title title = model.getTitle("lonestar");
        // Round-trips the title through the stored download entity, checking that the sample name
        // and the first edition's first in-app product survive saving and reading back.
        AppPreferences.setCurrentDownloadEntity(new DownloadEntity(0L, title, 4));
        Title stored = AppPreferences.getCurrentDownloadEntity().getTitle();
        assertEquals("sample", stored.getSample());
        assertEquals("lonestar.2025.full", stored.getEditions().get(0).getInAppProducts().get(0).getProductId());

        List<HierarchicalList> lists = model.getHierarchicalLists("anonymous", "lonestar.sample", false);
        // Two lists come back, in this order and named by their files. Index 1, the toc, is used
        // below.
        assertEquals("[Main Index.json, toc.json]", lists.stream().map(HierarchicalList::getFileName).collect(Collectors.toList()).toString());
        // The toc is written to a Parcel and rebuilt through CREATOR, with the position reset to 0
        // before reading, so its nested items must survive parceling.
        Parcel parcel = Parcel.obtain();
        lists.get(1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HierarchicalList toc = HierarchicalList.CREATOR.createFromParcel(parcel);
        HierarchicalList cardiovascular = toc.getItems().get(0);
        assertEquals("Cardiovascular", cardiovascular.getDisplayName());
        assertEquals("T002", cardiovascular.getItems().get(1).getTargetId());

        Topic topic = model.getTopic("anonymous", "lonestar.sample", "T002", false);
        assertTrue(new File(topic.getTopicUrl().replace("file://", "")).isFile());
        assertEquals("T002", model.loadTopicByName("anonymous", "lonestar.sample", "/topics/Hypertension.html", false).getTargetId());
        // The sample's cover decodes to a bitmap 60 pixels wide.
        assertEquals(60, model.getCoverBitmap("anonymous", "lonestar.sample", false).getWidth());
    }

    @Test
    public void theSampleEditionDoesNotGiveTheFullEditionTopic() throws IOException {
        extract("sample", "anonymous", false);
        extract("2025", "C-42", true);
        ContentModel model = connect();

        // T004 is found in the licensed 2025 edition installed for C-42, while the sample edition
        // for anonymous returns null for it.
        assertNull(model.getTopic("anonymous", "lonestar.sample", "T004", false));
        assertNotNull(model.getTopic("C-42", "lonestar.2025", "T004", true));
    }

    @Test
    public void aReceiptSavedForTheUserIsTheStoredReceiptOfTheCustomer() {
        AppPreferences.setCustomerId("C-42");
        ContentModel model = connect();
        String answer = "{\"status\":\"success\",\"Data\":[{\"ProductId\":\"lonestar.2025.full\",\"StatusCode\":2}]}";

        // Saved under getUserId() and read under getCustomerId(). Both give C-42 after
        // setCustomerId, as AppPreferencesTest also shows.
        client.getReceiptStore().saveReceipt(AppPreferences.getUserId(), answer);

        assertEquals(answer, model.getStoredReceipt(AppPreferences.getCustomerId()));
        // The stored answer lists the product with StatusCode 2, and isPurchased must still report
        // false for it.
        assertFalse(model.isPurchased(AppPreferences.getCustomerId()));
    }

    @Test
    public void linkingMovesAPurchaseFromAnonymousToTheCustomer() throws IOException {
        extract("sample", "anonymous", false);
        ContentModel model = connect();
        client.getReceiptStore().saveReceiptWithUser("anonymous",
                "{\"orderId\":\"GPA.1234\",\"productId\":\"lonestar.2025.full\",\"purchaseTime\":1760000000000}", "GPA.1234");
        assertTrue(model.isPurchased("anonymous"));

        model.linkUser("anonymous", "C-42", true);

        assertFalse(model.isPurchased("anonymous"));
        assertTrue(model.isPurchased("C-42"));
        // getPurchase gives the product id and then the edition, and getFinishedPurchase begins
        // with the order id.
        assertArrayEquals(new String[]{"lonestar.2025.full", "2025"}, model.getPurchase("C-42"));
        assertEquals("GPA.1234", model.getFinishedPurchase("C-42")[0]);
        model.clearPurchase("C-42");
        assertFalse(model.isPurchased("C-42"));
    }

    /** Connects as the screens do; the listener is told only once the main thread runs on. */
    private ContentModel connect() {
        List<String> calls = new ArrayList<>();
        client.connect(new TitleServiceListener() {
            @Override
            public void onConnected() {
                calls.add("connected");
            }
        });
        // Nothing has run yet, because onConnected is delivered through the main looper and runs
        // only when it is idled.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[connected]", calls.toString());
        assertTrue(client.isConnected());
        return client.getContentModel();
    }

    private void extract(String edition, String customerId, boolean licensed) throws IOException {
        SampleTitle.install(context, edition, customerId, licensed);
    }
}
