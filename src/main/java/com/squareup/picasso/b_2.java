package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class b_2 extends y_2 {
	// Length of the "file:///android_asset/" prefix.
	private static final int d = 22;

	static String j(w_2 data) {
		return data.d.toString().substring(d);
	}

	private final Context a;
    private AssetManager c;
    private final Object b = new Object();

	b_2(Context context) {
		this.a = context;
	}

	@Override
	public boolean c(w_2 data) {
		Uri uri = data.d;
		// Matches file URIs whose first path segment is android_asset.
		return ("file".equals(uri.getScheme())
				&& !uri.getPathSegments().isEmpty() && "android_asset".equals(
				uri.getPathSegments().get(0)));
	}

	@Override
	public y_2.a_2 f(w_2 data, int networkPolicy)
			throws IOException {
	    // The AssetManager is fetched lazily once, using double-checked locking on b.
	    if (c == null) {
            synchronized (b) {
                if (c == null) {
                    c = a.getAssets();
                }
            }
        }

		fd.c0_2 source = fd.q_2.k(c.open(
				j(data)));
		return new y_2.a_2(source,
				t_2.e_2.DISK);
	}
}
