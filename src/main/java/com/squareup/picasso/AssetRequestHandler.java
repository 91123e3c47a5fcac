package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class AssetRequestHandler extends RequestHandler {
	// Length of the "file:///android_asset/" prefix.
	private static final int ASSET_PREFIX_LENGTH = 22;

	static String getFilePath(Request data) {
		return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
	}

	private final Context context;
    private AssetManager assetManager;
    private final Object lock = new Object();

	AssetRequestHandler(Context context) {
		this.context = context;
	}

	@Override
	public boolean canHandleRequest(Request data) {
		Uri uri = data.uri;
		// The isEmpty check comes first so that get(0) is never called on a URI with no path
		// segments.
		return ("file".equals(uri.getScheme())
				&& !uri.getPathSegments().isEmpty() && "android_asset".equals(
				uri.getPathSegments().get(0)));
	}

	@Override
	public RequestHandler.Result load(Request data, int networkPolicy)
			throws IOException {
	    // The AssetManager is fetched lazily once, using double-checked locking.
	    if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }

		okio.Source source = okio.Okio.source(assetManager.open(
				getFilePath(data)));
		return new RequestHandler.Result(source,
				Picasso.LoadedFrom.DISK);
	}
}
