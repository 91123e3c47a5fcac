package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from its assets, each file once.
 */
public final class FontLoader {

    private static final Map<String, Typeface> fonts = new HashMap<>();

    private FontLoader() {
    }

    /** The font in the asset file of this name; null when the assets do not hold it. */
    public static synchronized Typeface load(Context context, String fileName) {
        // containsKey rather than a null check, because a failed load is stored as null.
        if (!fonts.containsKey(fileName)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fileName);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A failed load is cached too, so a missing asset is tried once. Later calls return
            // null without retrying.
            fonts.put(fileName, typeface);
        }
        return fonts.get(fileName);
    }
}
