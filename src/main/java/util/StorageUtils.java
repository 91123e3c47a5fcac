package util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files. Everything lives under one base folder (the app's external files
 * folder): the title manifests, the data files the services write (purchase information, modules,
 * the licence page, user data, the catalog), the voucher splash and catalog image folders, the
 * notes of each product and the extracted title content.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The base folder; the other folders are in it. */
    public static String getBaseDirPath(Context context) {
        // This is null when shared storage is not available. The internal files folder is used
        // then, so the base path can change between calls.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Made up front so callers can write into it directly.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * This and the next three are other names for the base folder.
     */
    public static String getStorageRoot(Context context) {
        return getBaseDirPath(context);
    }

    public static String getRootDir(Context context) {
        return getBaseDirPath(context);
    }

    public static String getStoragePath(Context context) {
        return getBaseDirPath(context);
    }

    public static String getDataDirectory(Context context) {
        return getBaseDirPath(context);
    }

    /** Voucher splash zips unpack here, each into a folder named by its voucher code. */
    public static String getVoucherSplashDirectory(Context context) {
        return getBaseDirPath(context);
    }

    /** The catalog (catalog.json); the catalog images zip unpacks here into its own folder. */
    public static String getCatalogDirectory(Context context) {
        return getBaseDirPath(context);
    }

    /**
     * The extracted title: a licensed user's content is kept under the customer id, the sample
     * under "sample". Each edition is a folder "<product key>.<edition>" in it.
     */
    public static String getContentPath(Context context, String customerId, boolean hasLicense) {
        // For example, with base "/b": customer "42" with a licence gives "/b/42", and without one
        // gives "/b/sample".
        return getBaseDirPath(context) + File.separator + (hasLicense ? customerId : "sample");
    }

    /** The user's notes (text and audio) of one product. */
    public static String getProductDirectory(Context context, String productId) {
        return getBaseDirPath(context) + File.separator + productId;
    }

    public static boolean createProductDirectory(Context context, String productId) {
        // Also false when the folder already exists, since mkdirs makes nothing then.
        return new File(getProductDirectory(context, productId)).mkdirs();
    }
}
