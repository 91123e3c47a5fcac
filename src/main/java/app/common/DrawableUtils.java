package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Makes drawables out of images.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** A background that stretches the bitmap over the view. */
    public static Drawable createBackground(Context context, Bitmap bitmap) {
        // Passing the resources sets the drawable's density from the device, so the bitmap is
        // scaled for the screen.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
