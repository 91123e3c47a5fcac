package data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telbeza.lonestar.repository.models.Product;

import java.io.File;
import java.io.IOException;

import util.FileUtils;
import util.StorageUtils;

/**
 * The catalog of the maker's titles as CatalogContentsUpdateService keeps it, catalog.json in the
 * catalog folder: {"status": "success", "data": [products]}. The purchase screen's carousel shows
 * its products.
 */
public class ProductCatalog {
    private static ProductCatalog instance;
    private final Context context;

    private ProductCatalog(Context context) {
        // Keeps only the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ProductCatalog getInstance(Context context) {
        // A call with a different application context replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ProductCatalog(context);
        }
        return instance;
    }

    /** The catalog's products, read afresh; null while no catalog has been downloaded. */
    public Product[] getProducts() {
        File catalog = new File(StorageUtils.getCatalogDirectory(context), "catalog.json");
        try {
            String json = FileUtils.readFile(context, catalog.getPath());
            // Only the data array is read and status is ignored. A missing data key gives null;
            // read errors and malformed JSON fall to the catch, which also returns null.
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), Product[].class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
