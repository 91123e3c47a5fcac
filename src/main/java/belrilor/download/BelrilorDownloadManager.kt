/*
 * Downloads and installs one title edition. downloadTitle fetches the product manifest, then
 * compares the size in the local edition manifest with the server's. If an update is needed, it
 * queues the edition zip with the platform DownloadManager and polls it until progress reaches
 * 100. That triggers a check of the zip, its extraction into the customer's content path, and a
 * fetch of the edition manifest that the next check will read. The stages share the current
 * download entity from AppPreferences: its downloadId links the queued download to every later
 * query, and each stage writes its downloadStatus. Results go out as broadcast intents. All zip
 * and manifest names come from buildZipBaseName, which depends on license state.
 */
package belrilor.download

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.util.Log
import util.FileUtils
import com.telbeza.Lonestar.stedman.R
import com.telbeza.lonestar.StandaloneApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Uses the inherited getProgress, setProgress, setPaused and setDownloading, and overrides the
 * pause and resume callbacks to broadcast them.
 */
class BelrilorDownloadManager : BaseDownloadManager() {

    private val tag = "BelrilorDownloadManager"

    /**
     * Looked up once when the object is built, so the application context must already be
     * available at construction.
     */
    private val downloadManager = StandaloneApplication.getAppContext()
        .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * productUuid names the server directory for every download; productKeyName starts every zip
     * and manifest file name.
     */
    private val productUuid = StandaloneApplication.getAppContext().getString(R.string.productUUID)
    private val productKeyName = StandaloneApplication.getAppContext().getString(R.string.product_key_name)

    /**
     * Streams "<base>.manifest" for the current edition into the content path, under the name
     * findManifestFile later searches for. It returns true once the body is copied. It returns
     * false when the response, body or length is missing, or on any exception, which is printed
     * and swallowed. The directory URL and file name are passed to downloadFile separately.
     */
    private suspend fun downloadEditionManifest(): Boolean = withContext(Dispatchers.IO) {
        val fileUrl = "https://content.example/ota/titles/" + productUuid + File.separator
        val downloadFileName = buildZipBaseName() + ".manifest"
        // This is the same customer and license dependent directory that extractTitleZip unpacks
        // into and readLocalManifestSize scans.
        val downloadedFilePath =
            util.StorageUtils.getContentPath(
                StandaloneApplication.getAppContext(),
                fetchCustomerId(),
                hasLicense()
            ) + File.separator + buildZipBaseName() + ".manifest"
        try {
            val response = app.network.LonestarApi.getInstance().downloadFile(fileUrl, downloadFileName)
            val inputStream = response?.body()?.byteStream()
            val totalByte: Long? = response?.body()?.contentLength()

            val downloadedFile = File(downloadedFilePath)
            // Deleting and recreating the file matters because the stream below opens in append
            // mode; an old copy would otherwise get the new bytes added to its end.
            if (downloadedFile.exists()) {
                downloadedFile.delete()
            }
            downloadedFile.createNewFile()

            val outputStream = FileOutputStream(downloadedFilePath, true)
            // Reads go through a 1024-byte buffer. For a 3000-byte body, the reads return 1024,
            // 1024 and 952, and the loop stops as totalRead reaches 3000.
            val data = ByteArray(1024)
            var totalRead = 0
            var count = 0
            var previousDownloadProgress = 0
            if (totalByte != null && inputStream != null) {
                // Stops at the advertised length or at end of stream; with an unknown length of -1
                // only the end of stream stops it.
                while ((totalByte < 0 || totalRead < totalByte) && count != -1) {
                    count = inputStream.read(data)
                    if (count > -1) {
                        outputStream.write(data, 0, count)
                        totalRead += count

                        // Progress is a whole percentage; 512 of 2048 bytes gives 25.
                        val progress = totalRead * 100 / totalByte
                        if (progress > previousDownloadProgress) {
                            previousDownloadProgress = progress.toInt()
                        }
                    }
                }
                outputStream.flush()
                outputStream.close()
                inputStream.close()
                return@withContext true
            }
            // Reached when the body or its length is null; the newly created file is left empty.
            return@withContext false
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * Queries DownloadManager for the entity's downloadId and turns the bytes so far into a
     * percentage. For example, 2,500,000 of 10,000,000 gives 25. It returns only after the
     * download is reported finished. downloadTitle calls it inline after startDownload;
     * setupProgressPolling runs it in its own coroutine.
     */
    private suspend fun pollDownloadProgress() {
        withContext(Dispatchers.IO) {
            val currentDownloadEntity = app.common.AppPreferences.getCurrentDownloadEntity()
            var downloading = true
            val query = DownloadManager.Query()
            query.setFilterById(currentDownloadEntity.downloadId)
            var totalBytes = 0
            var progress = 0
            // Loops with no delay until downloaded bytes equal the total and the download no longer
            // runs, querying DownloadManager back to back.
            while (downloading) {
                try {
                    val cursor = downloadManager.query(query)
                    // When no row matches the id, progress keeps its last value and is sent again
                    // on this pass.
                    if (cursor.moveToFirst()) {
                        // The total is re-read until it is positive, since DownloadManager can
                        // report an unknown size before the transfer starts; after that it stays
                        // fixed for the loop.
                        if (totalBytes <= 0) {
                            totalBytes =
                                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        }
                        val downloadedBytes =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        // The download is done only once DownloadManager no longer reports it
                        // running; all the bytes fetched while it still runs show as 99.
                        val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        val allBytesIn = downloadedBytes == totalBytes && totalBytes > 0
                        if (allBytesIn && status != DownloadManager.STATUS_RUNNING) {
                            downloading = false
                            progress = 100
                        } else {
                            // With 10,000,000 of 10,000,000 bytes and status still RUNNING, this
                            // gives 99. With 9,950,000 it gives 99 by the division, and 9,900,000
                            // gives 99 as well.
                            progress = if (allBytesIn) 99 else (downloadedBytes * 100.0 / totalBytes).toInt()
                        }
                    }
                    cursor.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any query failure is reported as -1, which updateDownloadProgress treats as
                    // a cancellation, and the loop keeps going.
                    progress = -1
                }
                // Sent on every pass; updateDownloadProgress drops values equal to the last one
                // stored, so only changes are broadcast.
                updateDownloadProgress(progress)
            }
        }
    }

    /**
     * Marks indices unavailable, then queues "<base>.zip" from the server directory for this
     * product. It writes the id DownloadManager returns into the entity's downloadId, which every
     * later Query filters on. The zip lands in the app's external files root.
     */
    private fun startDownload() {
        app.common.AppPreferences.setIndicesAvailable(false)

        val downloadFileName = buildZipBaseName() + ".zip"
        // Must build the same base name as checkDownloadedZip and extractTitleZip use, or the
        // finished file will not be found.
        val uri = Uri.parse("https://content.example/ota/titles/" + productUuid + File.separator + buildZipBaseName() + ".zip")

        val request = DownloadManager.Request(uri)

        // The download may use mobile or Wi-Fi, metered and roaming networks. It needs no charging
        // or idle device; those two setters exist only from Android N, hence the version check.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false)
            request.setRequiresDeviceIdle(false)
        }
        request.setTitle(StandaloneApplication.getAppContext().getString(R.string.longName))
        // A null type puts the file at the root of getExternalFilesDir(null), the directory
        // checkDownloadedZip, isZipComplete and extractTitleZip read from.
        request.setDestinationInExternalFilesDir(
            StandaloneApplication.getAppContext(),
            null,
            downloadFileName
        )
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // enqueue only queues the request; the transfer runs in the system service, and its
        // progress is followed by polling.
        val downloadId = downloadManager.enqueue(request)

        val currentDownloadEntity = app.common.AppPreferences.getCurrentDownloadEntity()
        currentDownloadEntity?.downloadId = downloadId
    }

    /**
     * Broadcasts that extraction is in progress and sets downloadStatus to 3. It unzips the
     * downloaded zip into the content path, then lets notifyExtractComplete set 5 or 2 and
     * broadcast the result. The returned flag decides in extractTitle whether the edition manifest
     * is fetched.
     */
    private suspend fun extractTitleZip(): Boolean = withContext(Dispatchers.IO) {
        Log.d(tag, "extractTitleZip()")

        val intent = Intent()
        intent.putExtra(
            "EXTRACT_STATUS",
            "EXTRACT_STATUS_PROGRESS"
        )
        intent.action = "com.telbeza.lonestar.action.ZIP_PROGRESS"
        StandaloneApplication.getAppContext().sendBroadcast(intent)

        app.common.AppPreferences.getCurrentDownloadEntity().downloadStatus = 3

        val downloadDir = StandaloneApplication.getAppContext().getExternalFilesDir(null)?.path
        val zipPath = downloadDir + File.separator + buildZipBaseName() + ".zip"
        val extractLocPath = util.StorageUtils.getContentPath(
            StandaloneApplication.getAppContext(),
            fetchCustomerId(),
            hasLicense()
        )
        // The target directory is created first, so unzip always has somewhere to write.
        util.FileUtils.ensureDirectory(extractLocPath)

        val extracted = try {
            util.ZipExtractor.unzip(
                StandaloneApplication.getAppContext(),
                zipPath,
                extractLocPath
            )
            // The zip is removed only after unzip returns normally. After a failure the zip stays,
            // so checkDownloadedZip can find it again. A throw from deleteFile also counts as a
            // failed extraction.
            FileUtils.deleteFile(zipPath)
            true
        } catch (ex: Exception) {
            Log.e(tag, "extractTitle()" + ex.message)
            false
        }

        notifyExtractComplete(extracted)

        return@withContext extracted
    }

    /**
     * Its licensed test is the same one hasLicense makes. Because of that, the sample branch is
     * reached only from readLocalManifestSize on unlicensed installs, never through
     * buildZipBaseName.
     */
    private fun resolveEdition(): String? {
        // Purchased edition when licensed, else the sample edition that buildZipBaseName downloads
        return if (hasReceipts(fetchCustomerId()) || isSerialOrVoucher()) {
            app.common.AppPreferences.getPurchasedEdition()
        } else {
            app.common.AppPreferences.getCurrentDownloadEntity().title?.sample
        }
    }

    /**
     * With product key "abc" and edition "full", this gives "abc.full". A null edition is
     * templated as the text "null", giving "abc.null".
     */
    private fun buildZipBaseName(): String {
        // Base name of the title zip and manifest on the server: "<product key>.<edition>"
        val edition = if (hasLicense()) {
            resolveEdition()
        } else {
            app.common.AppPreferences.getCurrentDownloadEntity()?.title?.sample
        }
        return "$productKeyName.$edition"
    }

    /**
     * Returns only the file name, not the full path, of the first regular file whose name contains
     * the edition and ".manifest". listFiles has no defined order, so with several matches any one
     * may win. An empty edition matches every manifest.
     */
    private fun findManifestFile(dirPath: String, edition: String): String? {
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) return null
        dir.listFiles()?.forEach { file ->
            if (file.isFile) {
                val name = file.name
                if (name.contains(edition) && name.contains(".manifest")) return name
            }
        }
        return null
    }

    /**
     * Reads the local edition manifest, which holds a single number, and parses it. Content
     * "10485760\n" gives 10485760. It returns null for a missing directory, no matching file,
     * blank content, an IOException, or text that is not a number. Only "\n" is removed before
     * toLong, so "123\r" or a trailing space fails to parse and gives null.
     */
    private fun readLocalManifestSize(): Long? {
        val staticContentPath = util.StorageUtils.getContentPath(
            StandaloneApplication.getAppContext(),
            fetchCustomerId(),
            hasLicense()
        )
        try {
            val edition = resolveEdition()
            val editionFile = findManifestFile(staticContentPath, edition ?: "") ?: return null
            val extractManifestFilePath = staticContentPath + File.separator + editionFile
            val manifestContent = util.FileUtils.readFile(
                StandaloneApplication.getAppContext(),
                extractManifestFilePath
            )
            val cleanedContent = manifestContent.replace("\n", "")
            Log.i(tag, "manifestContent :: $cleanedContent")
            return if ("" != cleanedContent.trim { it <= ' ' }) cleanedContent.toLong() else null
        } catch (ex: IOException) {
        } catch (numberFormatException: NumberFormatException) {
            Log.e(tag, "Exception :: $numberFormatException")
        }
        return null
    }

    /**
     * URL.readText blocks on the network; this method is only called here inside
     * checkEditionUpdate's IO context.
     */
    private fun fetchRemoteManifestSize(): Long? {
        val urlAddress = "https://content.example/ota/titles/" + productUuid + File.separator + buildZipBaseName() + ".manifest"

        var urlFileSize = ""
        try {
            val serverUrl = URL(urlAddress)

            urlFileSize = serverUrl.readText(Charsets.UTF_8)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An empty body, a failed read or a malformed URL all give null, as does non-numeric text;
        // the line end of the file is not part of the number.
        if (urlFileSize == "") return null
        return urlFileSize.trim().toLongOrNull()
    }

    private fun fetchCustomerId(): String {
        return app.common.AppPreferences.getCustomerId()
    }

    /**
     * Sizes decide the update. No readable local size means download: local null gives true. Local
     * 100 with remote 120 gives true. Remote 100 or 90 gives false, and so does an unreadable
     * remote size with a local one present, so an update of equal or smaller size is not detected.
     */
    private suspend fun checkEditionUpdate(): Boolean = withContext(Dispatchers.IO) {
        val localSize = readLocalManifestSize()
        val remoteSize = fetchRemoteManifestSize()
        return@withContext localSize == null || (remoteSize != null && remoteSize > localSize)
    }

    /**
     * Licensed means a non-empty Receipts folder for the customer, a stored serial number, or a
     * voucher purchase. This decides both the content path and the edition in every file name.
     */
    private fun hasLicense(): Boolean {
        return hasReceipts(fetchCustomerId()) || isSerialOrVoucher()
    }

    /**
     * Looks for "<base dir>/<customerId>/Receipts". Any entry in it counts, whether a file or a
     * folder. A missing folder, an empty one, or an exception while reading gives false.
     */
    private fun hasReceipts(customerId: String): Boolean {
        var hasReceipts = false

        val baseDirPath = util.StorageUtils.getBaseDirPath(StandaloneApplication.getAppContext())
        val receiptsDirectoryPath =
            baseDirPath + File.separator + customerId + File.separator + "Receipts"

        try {
            val receiptsDirectory = File(receiptsDirectoryPath)
            if (receiptsDirectory.exists() && receiptsDirectory.isDirectory) {
                val files = receiptsDirectory.listFiles()
                if (!files.isNullOrEmpty()) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", "Error in reading: " + e.localizedMessage)
        }

        return hasReceipts
    }

    private fun isSerialOrVoucher(): Boolean {
        return app.common.AppPreferences.isSerialNumberAvailable() || app.common.AppPreferences.isVoucherBasedPurchase()
    }

    /**
     * Compares the zip on disk with DownloadManager's total size, both in whole KiB. For example,
     * a total of 10,240,000 bytes is 10000, and a file of 10,239,000 bytes is 9999, giving false.
     * Any exception sets the local size to -1, so the result is false. A total of -1 divides to 0,
     * and then any file passes. A null entity queries id 0.
     */
    fun isZipComplete(): Boolean {
        var localSize: Int
        var remoteSize = 0
        val currentDownloadEntity = app.common.AppPreferences.getCurrentDownloadEntity()

        try {
            val downloadDir = StandaloneApplication.getAppContext().getExternalFilesDir(null)?.path
            val filePath = downloadDir + File.separator + buildZipBaseName() + ".zip"
            val file = File(filePath)

            val query = DownloadManager.Query()
            query.setFilterById(currentDownloadEntity?.downloadId ?: 0L)
            val cursor = downloadManager.query(query)
            cursor.moveToFirst()

            val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

            remoteSize = cursor.getInt(columnIndex) / 1024
            cursor.close()

            localSize = (file.length() / 1024).toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            localSize = -1
        }

        return localSize >= remoteSize
    }

    /**
     * Downloads the product-level "<key>.manifest" into the base directory. Its name and place do
     * not depend on edition or license. It streams the same way as downloadEditionManifest and
     * always broadcasts the outcome before returning it; downloadTitle goes on only when it is
     * true.
     */
    suspend fun downloadTitleManifest(): Boolean = withContext(Dispatchers.IO) {
        val fileUrl = "https://content.example/ota/titles/" + productUuid + File.separator

        val downloadFileName = productKeyName + ".manifest"

        val downloadedFilePath = util.StorageUtils.getBaseDirPath(StandaloneApplication.getAppContext()) + File.separator + productKeyName + ".manifest"

        var isDownloaded = true
        try {
            val response = app.network.LonestarApi.getInstance().downloadFile(fileUrl, downloadFileName)
            val inputStream = response?.body()?.byteStream()
            val totalByte: Long? = response?.body()?.contentLength()

            val downloadedFile = File(downloadedFilePath)
            // As with the edition manifest, the file is recreated empty because the stream below
            // appends.
            if (downloadedFile.exists()) {
                downloadedFile.delete()
            }
            downloadedFile.createNewFile()

            val outputStream = FileOutputStream(downloadedFilePath, true)
            val data = ByteArray(1024)
            var totalRead = 0
            var count = 0
            var previousDownloadProgress = 0
            // As for the edition manifest, a missing body counts as a failed download.
            if (totalByte != null && inputStream != null) {
                while ((totalByte < 0 || totalRead < totalByte) && count != -1) {
                    count = inputStream.read(data)
                    if (count > -1) {
                        outputStream.write(data, 0, count)
                        totalRead += count

                        val progress = (totalRead * 100 / totalByte)
                        if (progress > previousDownloadProgress) {
                            previousDownloadProgress = progress.toInt()
                        }
                    }
                }
                outputStream.flush()
                outputStream.close()
                inputStream.close()
            } else {
                isDownloaded = false
            }
        } catch (e: Exception) {
            isDownloaded = false
            e.printStackTrace()
        }

        notifyManifestDownloadStatus(isDownloaded)

        return@withContext isDownloaded
    }

    /**
     * Success sets status 5 and failure sets 2. Both use the same ZIP_PROGRESS action as the
     * in-progress broadcast in extractTitleZip, so receivers tell the three apart by the
     * EXTRACT_STATUS extra.
     */
    fun notifyExtractComplete(success: Boolean) {
        Log.d(tag, "extractComplete() : $success")
        val intent = Intent()
        if (success) {
            intent.putExtra(
                "EXTRACT_STATUS",
                "EXTRACT_STATUS_COMPLETE"
            )
            app.common.AppPreferences.getCurrentDownloadEntity().downloadStatus = 5
        } else {
            intent.putExtra(
                "EXTRACT_STATUS",
                "EXTRACT_STATUS_FAILED"
            )
            app.common.AppPreferences.getCurrentDownloadEntity().downloadStatus = 2
        }

        intent.action = "com.telbeza.lonestar.action.ZIP_PROGRESS"
        StandaloneApplication.getAppContext().sendBroadcast(intent)
    }

    /**
     * Returns at once; the result is seen only through the broadcasts and the entity's
     * downloadStatus.
     */
    fun extractTitle() {
        Log.d(tag, "extractTitle()")
        GlobalScope.launch {
            // Runs only after a successful extraction, and writes the edition manifest that
            // readLocalManifestSize compares on the next update check.
            if (extractTitleZip()) {
                downloadEditionManifest()
            }
        }
    }

    /**
     * Receivers get the result as a boolean extra under MANIFEST_DOWNLOAD_STATUS.
     */
    fun notifyManifestDownloadStatus(manifestDownloadStatus: Boolean) {
        Log.d(tag, "manifestDownloadStatus() : $manifestDownloadStatus")
        val intent = Intent()
        intent.putExtra(
            "MANIFEST_DOWNLOAD_STATUS",
            manifestDownloadStatus
        )
        intent.action = "com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD"
        StandaloneApplication.getAppContext().sendBroadcast(intent)
    }

    /**
     * Starts a polling loop in its own coroutine and returns at once; the loop stops only as
     * pollDownloadProgress describes.
     */
    fun setupProgressPolling() {
        GlobalScope.launch {
            pollDownloadProgress()
        }
    }

    /**
     * Handles cases in this order. -1 cancels and is not stored, so repeated failures cancel on
     * every pass. A value equal to the stored progress is dropped; for example, 25, 25, 26
     * broadcasts 25 and 26. Otherwise it broadcasts, sets status 4, stores the value, and at 100
     * starts onExtractionCompleted. Storing first means a repeated 100 runs completion only once.
     */
    fun updateDownloadProgress(value: Int) {
        if (value == -1) {
            onDownloadCancelled()
            return
        }

        if (getProgress() == value) {
            return
        }

        val intent = Intent()
        intent.putExtra("DOWNLOAD_PROGRESS", value)
        intent.action = "com.telbeza.lonestar.action.DOWNLOAD_PROGRESS"
        StandaloneApplication.getAppContext().sendBroadcast(intent)

        app.common.AppPreferences.getCurrentDownloadEntity().downloadStatus = 4

        Log.d(tag, "updateDownloadProgress() : $value")
        setProgress(value)
        if (value == 100) {
            onExtractionCompleted()
        }
    }

    /**
     * Returns true and sets status 1 only when the zip exists and isZipComplete agrees. A partial
     * zip or a missing one sets 2. The entity is saved with setCurrentDownloadEntity on every
     * path.
     */
    fun checkDownloadedZip(): Boolean {
        val currentDownloadEntity = app.common.AppPreferences.getCurrentDownloadEntity()

        val downloadDir = StandaloneApplication.getAppContext().getExternalFilesDir(null)?.path
        val downloadedFilePath = downloadDir + File.separator + buildZipBaseName() + ".zip"
        if (util.FileUtils.fileExists(downloadedFilePath)) {
            if (isZipComplete()) {
                currentDownloadEntity?.downloadStatus = 1
                app.common.AppPreferences.setCurrentDownloadEntity(currentDownloadEntity)
                return true
            } else {
                currentDownloadEntity?.downloadStatus = 2
                app.common.AppPreferences.setCurrentDownloadEntity(currentDownloadEntity)
            }
        } else {
            currentDownloadEntity?.downloadStatus = 2
        }

        app.common.AppPreferences.setCurrentDownloadEntity(currentDownloadEntity)
        return false
    }

    /**
     * The paused and resumed broadcasts carry no extras; they only signal the change.
     */
    override fun onDownloadPaused() {
        Log.d(tag, "downloadPaused()")
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.PAUSED"
        StandaloneApplication.getAppContext().sendBroadcast(intent)
    }

    override fun onDownloadResumed() {
        Log.d(tag, "downloadResumed()")
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.RESUMED"
        StandaloneApplication.getAppContext().sendBroadcast(intent)
    }

    /**
     * Returns the DownloadManager STATUS_ value for the entity's downloadId. It returns -1 when
     * the cursor is null or has no row. As a side effect it sets the paused flag from the status;
     * the reason column is only logged.
     */
    fun getDownloadStatus(): Int {
        var downloadStatus = -1

        val currentDownloadEntity = app.common.AppPreferences.getCurrentDownloadEntity()
        val query = DownloadManager.Query()
        query.setFilterById(currentDownloadEntity?.downloadId ?: 0L)
        val cursor: Cursor? = downloadManager.query(query)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                downloadStatus = status
                setPaused(status == DownloadManager.STATUS_PAUSED)
                // Running, successful and pending only record the status. Paused and failed log a
                // reason name, which stays empty for reasons not listed.
                when (status) {
                    DownloadManager.STATUS_RUNNING -> {}
                    DownloadManager.STATUS_SUCCESSFUL -> {}
                    DownloadManager.STATUS_PENDING -> {}
                    DownloadManager.STATUS_PAUSED -> {
                        var reasonString = ""
                        when (reason) {
                            DownloadManager.PAUSED_QUEUED_FOR_WIFI -> reasonString =
                                "PAUSED_QUEUED_FOR_WIFI"

                            DownloadManager.PAUSED_UNKNOWN -> reasonString = "PAUSED_UNKNOWN"

                            DownloadManager.PAUSED_WAITING_FOR_NETWORK ->
                                reasonString = "PAUSED_WAITING_FOR_NETWORK"

                            DownloadManager.PAUSED_WAITING_TO_RETRY ->
                                reasonString = "PAUSED_WAITING_TO_RETRY"
                        }
                        Log.d(tag, "pausedReason : $reasonString")
                    }

                    DownloadManager.STATUS_FAILED -> {
                        var reasonString = ""
                        when (reason) {
                            DownloadManager.ERROR_CANNOT_RESUME -> reasonString =
                                "ERROR_CANNOT_RESUME"

                            DownloadManager.ERROR_DEVICE_NOT_FOUND -> reasonString =
                                "ERROR_DEVICE_NOT_FOUND"

                            DownloadManager.ERROR_FILE_ALREADY_EXISTS -> reasonString =
                                "ERROR_FILE_ALREADY_EXISTS"

                            DownloadManager.ERROR_FILE_ERROR -> reasonString = "ERROR_FILE_ERROR"

                            DownloadManager.ERROR_HTTP_DATA_ERROR -> reasonString =
                                "ERROR_HTTP_DATA_ERROR"

                            DownloadManager.ERROR_INSUFFICIENT_SPACE -> reasonString =
                                "ERROR_INSUFFICIENT_SPACE"

                            DownloadManager.ERROR_TOO_MANY_REDIRECTS -> reasonString =
                                "ERROR_TOO_MANY_REDIRECTS"

                            DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> reasonString =
                                "ERROR_UNHANDLED_HTTP_CODE"

                            DownloadManager.ERROR_UNKNOWN -> reasonString = "ERROR_UNKNOWN"
                        }
                        Log.d(tag, "failedReason : $reasonString")
                    }
                }
            }
            cursor.close()
        }
        return downloadStatus
    }

    /**
     * Clears the downloading flag and broadcasts CANCELLED; the DownloadManager entry itself is
     * left as it is.
     */
    fun onDownloadCancelled() {
        Log.d(tag, "downloadCancelled")
        setDownloading(false)
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.CANCELLED"
        StandaloneApplication.getAppContext().sendBroadcast(intent)
    }

    /**
     * Reached from updateDownloadProgress at 100, before any extraction. It broadcasts DOWNLOADED
     * and sets status 1. If DownloadManager no longer reports the download running, it checks the
     * zip and either extracts or cancels. If it is still running, it only logs, and nothing here
     * retries.
     */
    fun onExtractionCompleted() {
        Log.d(tag, "extractionCompleted()")
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.DOWNLOADED"
        StandaloneApplication.getAppContext().sendBroadcast(intent)

        app.common.AppPreferences.getCurrentDownloadEntity().downloadStatus = 1
        val downloadStatus = getDownloadStatus()
        if (downloadStatus != DownloadManager.STATUS_RUNNING) {
            if (checkDownloadedZip()) {
                extractTitle()
            } else {
                onDownloadCancelled()
            }
        } else {
            Log.i(tag, "DownloadManager.STATUS_RUNNING")
        }
    }

    /**
     * Runs the whole flow in a GlobalScope coroutine. It fetches the product manifest and fills in
     * a missing title. It skips work while a download is running, pending or paused, then checks
     * for an edition update. Then it queues the zip and polls it in the same coroutine.
     */
    fun downloadTitle(): Boolean {

        var isUpdateAvailable = false

        GlobalScope.launch {
            val isManifestDownloaded = downloadTitleManifest()
            if (isManifestDownloaded) {
                // The edition's file names come from the entity's title: one saved before the title was on the device
                // (the first start) gets it from the manifest now, not only when the home screen hears of the manifest.
                val entity = app.common.AppPreferences.getCurrentDownloadEntity()
                if (entity != null && entity.title == null) {
                    entity.title = app.title.ContentModel(StandaloneApplication.getAppContext()).getTitle(productKeyName)
                    app.common.AppPreferences.setCurrentDownloadEntity(entity)
                }
                // Each check calls getDownloadStatus, each opening a fresh DownloadManager query;
                // a download already running, pending or paused is never enqueued twice.
                if (getDownloadStatus() != DownloadManager.STATUS_RUNNING && getDownloadStatus() != DownloadManager.STATUS_PENDING && getDownloadStatus() != DownloadManager.STATUS_PAUSED) {
                    // checkEditionUpdate switches to IO. pollDownloadProgress then holds this
                    // coroutine until progress reaches 100, and the chain goes on through
                    // updateDownloadProgress.
                    if (checkEditionUpdate()) {
                        isUpdateAvailable = true
                        startDownload()
                        pollDownloadProgress()
                    }
                }
            }
        }
        return isUpdateAvailable
    }
}
