/*
 * Fetches each enqueued URL on its own thread into the destination file, tracks status and byte
 * counts by id for query, and broadcasts completion.
 */
package stubs;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the system download service under Robolectric (whose own shadow downloads
 * nothing): each enqueued request's URL is really fetched, on its own thread, into the request's
 * destination file; queries report its status and the bytes fetched so far, and the end is
 * broadcast as ACTION_DOWNLOAD_COMPLETE, as the system does. As there, the last bytes are counted
 * a moment before the download is reported successful, once its file is finalized.
 */
@Implements(DownloadManager.class)
public class DownloadManagerShadow {

    private static final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();

    private static final class Download {
        final long id;
        final Uri uri;
        final Uri destination;
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile int reason;
        volatile long total = -1;
        volatile long fetched;

        Download(long id, Uri uri, Uri destination) {
            this.id = id;
            this.uri = uri;
            this.destination = destination;
        }

        void fetch() {
            try {
                URLConnection connection = new URL(uri.toString()).openConnection();
                total = connection.getContentLengthLong();
                status = DownloadManager.STATUS_RUNNING;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination.getPath())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        fetched += read;
                    }
                }
                Thread.sleep(50); // the file is finalized
                status = DownloadManager.STATUS_SUCCESSFUL;
            } catch (Exception e) {
                // Every failure, file errors included, gets this one reason, whereas the platform
                // reports a reason matched to the cause.
                reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
                status = DownloadManager.STATUS_FAILED;
            }
            Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
            RuntimeEnvironment.getApplication().sendBroadcast(complete);
        }
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        Uri uri = ReflectionHelpers.getField(request, "mUri");
        Uri destination = ReflectionHelpers.getField(request, "mDestinationUri");
        Download download = new Download(nextId.getAndIncrement(), uri, destination);
        downloads.put(download.id, download);
        new Thread(download::fetch, "download-" + download.id).start();
        return download.id;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only the id filter is read; a status filter set on the query is ignored, unlike the
        // platform.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI});
        for (Download d : downloads.values()) {
            if (ids == null || contains(ids, d.id)) {
                cursor.addRow(new Object[]{d.id, d.status, d.reason, d.total, d.fetched,
                        d.uri.toString(), d.destination.toString()});
            }
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        // Only forgets the entries: the fetch runs on and its file stays, whereas the platform
        // cancels and deletes it.
        int removed = 0;
        for (long id : ids) {
            if (downloads.remove(id) != null) {
                removed++;
            }
        }
        return removed;
    }

    private static boolean contains(long[] ids, long id) {
        for (long each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }
}
