package app.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import util.FileUtils;
import util.StorageUtils;

/**
 * The model of the downloaded title, read from its files (see the README, "The title's files"):
 * the title manifest, the catalog, and per edition its lists, topics and cover. An edition is
 * named "<product key>.<edition id>" and is looked up in the content folder of the customer
 * (licensed) or of the sample. Per user it also reads the purchases and the stored receipt that
 * ReceiptStore keeps.
 */
public class ContentModel {
    private final Context context;

    public ContentModel(Context context) {
        this.context = context;
    }

    /** The title manifest "<base>/<product key>.manifest"; null until it is downloaded. */
    public Title getTitle(String productKey) {
        // readJson gives null for a file that is missing, unreadable or not valid JSON, so every
        // getter here returns null rather than throwing.
        return readJson(new File(StorageUtils.getBaseDirPath(context), productKey + ".manifest"), Title.class);
    }

    /** catalog.json as the catalog update service wrote it; null until then. */
    public Catalog getCatalog() {
        return readJson(new File(StorageUtils.getCatalogDirectory(context), "catalog.json"), Catalog.class);
    }

    /** Whether the folder that downloads are saved to (the app's external files) is there. */
    public boolean isDownloadDirAvailable() {
        return context.getExternalFilesDir(null) != null;
    }

    /** The edition's lists, each with its entries, in the order of their file names. */
    public ArrayList<HierarchicalList> getHierarchicalLists(String customerId, String productId, boolean purchased) {
        ArrayList<HierarchicalList> lists = new ArrayList<>();
        // listFiles() returns null when the lists folder is missing or not a folder; the result is
        // then an empty list.
        File[] files = new File(editionDir(customerId, productId, purchased), "lists").listFiles();
        if (files != null) {
            // File sorts by path name, so the list order is the file-name order, e.g.
            // "01_toc.json" before "02_index.json".
            Arrays.sort(files);
            for (File file : files) {
                HierarchicalList list = readJson(file, HierarchicalList.class);
                // A list file that cannot be read or parsed is skipped; the other lists are still
                // returned.
                if (list != null) {
                    list.setFileName(file.getName());
                    lists.add(list);
                }
            }
        }
        return lists;
    }

    /** The topic with this target id in the edition; null when the edition does not have it. */
    public Topic getTopic(String customerId, String productId, String targetId, boolean purchased) {
        // topics.json is parsed again on every call, and the first topic with a matching id wins.
        for (Topic topic : getTopics(customerId, productId, purchased)) {
            if (topic.getTargetId().equals(targetId)) {
                return topic;
            }
        }
        return null;
    }

    /** The topic whose page is at this path in the content folder, e.g. "/topics/Asthma.html". */
    public Topic loadTopicByName(String customerId, String productId, String pagePath, boolean purchased) {
        String url = contentUrl(customerId, productId, purchased) + pagePath;
        for (Topic topic : getTopics(customerId, productId, purchased)) {
            if (url.equals(topic.getTopicUrl())) {
                return topic;
            }
        }
        return null;
    }

    /** The edition's cover.png; null when it has none. */
    public Bitmap getCoverBitmap(String customerId, String productId, boolean purchased) {
        File cover = new File(editionDir(customerId, productId, purchased), "cover.png");
        // decodeFile also returns null for a cover that exists but cannot be decoded.
        return cover.isFile() ? BitmapFactory.decodeFile(cover.getPath()) : null;
    }

    /** Whether the customer has a verified purchase kept (the licence). */
    public Boolean isPurchased(String customerId) {
        // list() is null when the Receipts folder is missing. Any file in it counts as a purchase.
        String[] purchases = ReceiptStore.receiptsDir(context, customerId).list();
        return purchases != null && purchases.length > 0;
    }

    /** The latest purchase's product id and the edition it buys; null without a purchase. */
    public String[] getPurchase(String customerId) {
        JSONObject purchase = latestPurchase(customerId);
        if (purchase == null) {
            return null;
        }
        String productId = purchase.optString("productId");
        // The edition is null when the title manifest is not there.
        return new String[]{productId, editionOf(productId)};
    }

    /** The latest purchase's order (transaction) id and date; null without a purchase. */
    public String[] getFinishedPurchase(String customerId) {
        JSONObject purchase = latestPurchase(customerId);
        if (purchase == null) {
            return null;
        }
        // Uses the device's locale and time zone. A missing purchaseTime reads as 0 and formats as
        // the epoch.
        String date = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
                .format(new Date(purchase.optLong("purchaseTime")));
        return new String[]{purchase.optString("orderId"), date};
    }

    /** Forgets the customer's purchases and stored receipt. */
    public void clearPurchase(String customerId) {
        // Only the files go; the Receipts folder stays, empty, so isPurchased() turns false.
        File[] purchases = ReceiptStore.receiptsDir(context, customerId).listFiles();
        if (purchases != null) {
            for (File purchase : purchases) {
                purchase.delete();
            }
        }
        // receipt.json goes too, so getStoredReceipt() then returns null.
        ReceiptStore.receiptFile(context, customerId).delete();
    }

    /**
     * Moves one user's folder (stored receipt, purchases and, when licensed, the content) to
     * another user id: from "anonymous" to the customer when an account is linked, back on unlink.
     */
    public void linkUser(String fromUserId, String toUserId, Boolean purchased) {
        // Same id: nothing to move. Otherwise the whole user folder is merged into the target's.
        if (!fromUserId.equals(toUserId)) {
            move(ReceiptStore.userDir(context, fromUserId), ReceiptStore.userDir(context, toUserId));
        }
    }

    /** The receipt check's answer last kept for the customer; null when none is. */
    public String getStoredReceipt(String customerId) {
        File receipt = ReceiptStore.receiptFile(context, customerId);
        try {
            return receipt.isFile() ? FileUtils.readFile(context, receipt.getPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Merges: when both are folders, each child is moved in turn, and target files absent from the
     * source stay. When the target folder is missing, the source is renamed whole. The emptied
     * source folder is deleted last.
     */
    private static void move(File from, File to) {
        if (from.isDirectory() && to.isDirectory()) {
            for (File child : from.listFiles()) {
                move(child, new File(to, child.getName()));
            }
            from.delete();
        } else if (from.exists()) {
            // The target is deleted first so that the source takes its place.
            to.delete();
            from.renameTo(to);
        }
    }

    private File editionDir(String customerId, String productId, boolean purchased) {
        // "<content path>/<product id>", where the content path is the customer's folder when
        // purchased is true and the sample's when it is false.
        return new File(StorageUtils.getContentPath(context, customerId, purchased), productId);
    }

    private String contentUrl(String customerId, String productId, boolean purchased) {
        return "file://" + new File(editionDir(customerId, productId, purchased), "content").getPath();
    }

    /** The edition's topics.json, each topic's page path made a file:// URL. */
    private Topic[] getTopics(String customerId, String productId, boolean purchased) {
        // topics.json holds page paths relative to the content folder.
        Topic[] topics = readJson(new File(editionDir(customerId, productId, purchased), "topics.json"), Topic[].class);
        if (topics == null) {
            return new Topic[0];
        }
        String contentUrl = contentUrl(customerId, productId, purchased);
        for (Topic topic : topics) {
            // The prefix is applied once, because these objects are freshly parsed. Prefixing
            // objects that are kept and reused would prefix them twice.
            topic.setTopicUrl(contentUrl + topic.getTopicUrl());
        }
        return topics;
    }

    private JSONObject latestPurchase(String customerId) {
        JSONObject latest = null;
        File[] files = ReceiptStore.receiptsDir(context, customerId).listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    JSONObject purchase = new JSONObject(FileUtils.readFile(context, file.getPath()));
                    // The highest purchaseTime wins. On a tie the first file read stays, and
                    // listFiles() order is not fixed. Unreadable files are skipped.
                    if (latest == null || purchase.optLong("purchaseTime") > latest.optLong("purchaseTime")) {
                        latest = purchase;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return latest;
    }

    /** The edition whose in-app product this is; a subscription buys the title's current edition. */
    private String editionOf(String productId) {
        // The title is found by the product key in the product_key_name string resource.
        Title title = getTitle(context.getString(R.string.product_key_name));
        if (title == null) {
            return null;
        }
        ArrayList<Edition> editions = title.getEditions() != null ? title.getEditions() : new ArrayList<>();
        for (Edition edition : editions) {
            ArrayList<InAppProduct> products = edition.getInAppProducts() != null ? edition.getInAppProducts() : new ArrayList<>();
            for (InAppProduct product : products) {
                if (productId.equals(product.getProductId())) {
                    return edition.getEditionId();
                }
            }
        }
        // A product id that no edition lists (a subscription) buys the title's current edition.
        return title.getCurrentEdition();
    }

    private <T> T readJson(File file, Class<T> type) {
        try {
            // JsonParseException also covers malformed JSON (JsonSyntaxException), so bad files
            // read as null.
            return new Gson().fromJson(FileUtils.readFile(context, file.getPath()), type);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}
