package belrilor.download;

/**
 * State shared by the download managers: the last progress reported, whether a download is
 * running, and whether it is paused. A change of the paused state is reported to the subclass.
 */
public abstract class BaseDownloadManager {
    /**
     * -1 means no progress has been reported yet.
     */
    private int progress = -1;
    private boolean downloading;
    private boolean paused;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // 100 or more ends the download. Any lower value, including -1, marks it running.
        downloading = progress < 100;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setPaused(boolean paused) {
        // An unchanged state returns early, so repeated pause or resume calls trigger the callback
        // only once.
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (paused) {
            onDownloadPaused();
        } else {
            onDownloadResumed();
        }
    }

    public abstract void onDownloadPaused();

    public abstract void onDownloadResumed();
}
