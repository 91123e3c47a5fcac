package app.title;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import util.StorageUtils;

/**
 * Keeps each user's receipts in the user's folder "<base>/<user id>" (the folder of a licensed
 * user's content): the receipt check's last answer in receipt.json, and each purchase that the
 * check found valid in Receipts/<event id>.json. Any file in Receipts counts as a licence (the
 * download manager's hasReceipts reads the same folder), so only verified purchases go there.
 */
public class ReceiptStore {
    private static final String TAG = "ReceiptStore";
    private final Context context;

    /**
     * Package-private: created by AnalyticsTracker.getReceiptStore().
     */
    ReceiptStore(Context context) {
        this.context = context;
    }

    /** Keeps the receipt check's answer (JSON); ContentModel.getStoredReceipt reads it back. */
    public void saveReceipt(String userId, String json) {
        write(receiptFile(context, userId), json);
    }

    /** Keeps a purchase (the store's JSON of it) that the receipt check found valid. */
    public void saveReceiptWithUser(String userId, String originalJson, String eventId) {
        // The event id names the file, so saving the same event again overwrites it rather than
        // adding a second purchase.
        write(new File(receiptsDir(context, userId), eventId + ".json"), originalJson);
    }

    static File userDir(Context context, String userId) {
        return new File(StorageUtils.getBaseDirPath(context), userId);
    }

    static File receiptsDir(Context context, String userId) {
        return new File(userDir(context, userId), "Receipts");
    }

    static File receiptFile(Context context, String userId) {
        return new File(userDir(context, userId), "receipt.json");
    }

    private static void write(File file, String text) {
        // Creates the user folder and Receipts on first write. Failures are only logged, so the
        // caller cannot tell that nothing was kept.
        file.getParentFile().mkdirs();
        try {
            // Replaces any existing file's contents. java.nio.file needs Android API 26 or later.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file + ": " + e.getMessage());
        }
    }
}
