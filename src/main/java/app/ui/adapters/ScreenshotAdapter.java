package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telbeza.Lonestar.stedman.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows screenshot thumbnails, each with a button that removes it from the list.
 */
public class ScreenshotAdapter extends ArrayAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<Uri> uris;

    public ScreenshotAdapter(Context context, int resource, ArrayList<Uri> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.uris = objects;
    }

    /**
     * Decodes the image shrunk by a power of two, so that both sides stay at or above reqSize. The
     * stream is opened twice, and closed each time: once to read the size, once to decode. For
     * example, 1200x800 with reqSize 150 gives halvings 600x400, 300x200, then a stop at 150x100,
     * so inSampleSize is 4.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqSize) throws IOException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }

        // Calculate inSampleSize
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        // Both sides are halved before the check. The loop ends when either side would drop below
        // reqSize, so an image already smaller than reqSize gets inSampleSize 1.
        while (true) {
            if ((width /= 2) < reqSize) break;
            if ((height /= 2) < reqSize) break;
            inSampleSize *= 2;
        }

        // Decode bitmap with inSampleSize set
        final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = inSampleSize;

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, sampledOptions);
        }
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScreenshotViewHolder holder = null;

        try {
            if(convertView == null) {
                // Requires the context to be an Activity. Any other Context fails this cast.
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                convertView = inflater.inflate(layoutResourceId, parent, false);

                holder = new ScreenshotViewHolder();
                holder.screenshotView = convertView.findViewById(R.id.screenshot);
                holder.screenshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.screenshotView.setPadding(8, 8, 8, 8);

                holder.removeButton = convertView.findViewById(R.id.screenshot_remove);
                holder.removeButton.setColorFilter(context.getResources().getColor(R.color.Red));

                // Tagged before any decode, so a row whose image is missing still recycles.
                convertView.setTag(holder);
                holder.screenshotView.setImageBitmap(decodeSampledBitmap(context, uris.get(position), 150));
            } else {
                holder = (ScreenshotViewHolder) convertView.getTag();
            }

            // Runs for new and recycled rows alike, so a reused row never shows the image of its
            // old position.
            holder.screenshotView.setImageBitmap(decodeSampledBitmap(context, uris.get(position), 150));

            holder.removeButton.setImageResource(R.drawable.ic_round_remove_circle_24px);
            // A new listener on every bind, so the position it removes matches the current row.
            // Removing from uris also changes the ArrayAdapter's contents, since both use the same
            // list.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uris.remove(position);
                    notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds a row's views so that a recycled row can be reused.
     */
    static class ScreenshotViewHolder {
        ImageView screenshotView;
        ImageView removeButton;
    }
}
