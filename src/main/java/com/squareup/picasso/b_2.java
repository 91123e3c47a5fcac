package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class b_2 extends RequestHandler {
	// Length of the "file:///android_asset/" prefix.
	private static final int d = 22;

	static String getFilePath(Request data) {
		return data.uri.toString().substring(d);
	}

	private final Context a;
    private AssetManager c;
    private final Object b = new Object();

	b_2(Context context) {
		this.a = context;
	}

	@Override
	public boolean canHandleRequest(Request data) {
		Uri uri = data.uri;
		// Matches file URIs whose first path segment is android_asset.
		return ("file".equals(uri.getScheme())
				&& !uri.getPathSegments().isEmpty() && "android_asset".equals(
				uri.getPathSegments().get(0)));
	}

	@Override
	public RequestHandler.Result load(Request data, int networkPolicy)
			throws IOException {
	    // The AssetManager is fetched lazily once, using double-checked locking on b.
	    if (c == null) {
            synchronized (b) {
                if (c == null) {
                    c = a.getAssets();
                }
            }
        }

		okio.Source source = okio.Okio.source(c.open(
				getFilePath(data)));
		return new RequestHandler.Result(source,
				Picasso.LoadedFrom.DISK);
	}
}
