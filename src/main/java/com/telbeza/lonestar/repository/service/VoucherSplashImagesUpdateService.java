/*
 * Keeps the splash images for one voucher current, using a per-voucher manifest holding a single
 * number as the version and a zip archive, both at URLs passed in the intent. onHandleWork stores
 * the voucher code and both URLs in fields, then compares the local manifest, named after the
 * voucher code, with the remote one. When the local version is missing or unreadable, or the
 * remote one is larger, it downloads the voucher's zip into the voucher splash directory, unzips
 * it there, deletes the zip and only then saves the manifest. Because file names are built from
 * the voucher code, ensureInsideDirectory checks that each such path resolves inside the splash
 * directory before it is read or written.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import util.FileUtils;
import util.StorageUtils;
import util.ZipExtractor;

public class VoucherSplashImagesUpdateService extends JobIntentService {

    private String voucherCode;
    private String manifestUrl;
    private String zipUrl;
    /**
     * Set by downloadSplashArchive and read by extractSplash to find the zip, unzip it next to
     * itself and delete it.
     */
    private String splashDirectory;
    private String splashZipName;

    public static void startSplashUpdate(Context context, Intent intent){
        // Queues the intent under job id 1006; it must carry the voucher code and both URLs.
        JobIntentService.enqueueWork(context, VoucherSplashImagesUpdateService.class, 1006, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Bundle bundleFromSplashServiceCaller = intent.getExtras();

        // String concatenation turns a null code into file names "null.manifest" and "null.zip".
        this.voucherCode = bundleFromSplashServiceCaller.getString("voucher_code");
        // Both extras are full URLs; a null or malformed one makes the remote read return null and
        // the archive download return false.
        this.manifestUrl = bundleFromSplashServiceCaller.getString("voucher_manifest_file_path");
        this.zipUrl = bundleFromSplashServiceCaller.getString("voucher_zip_file_path");

        this.checkSplashUpdate();
    }

    private void checkSplashUpdate() {
        Long localImagesVersion = this.readLocalSplashVersion();
        Long remoteImagesversion = this.readRemoteSplashVersion();

        boolean isNewImagesAvailable;

        // A null local version always downloads; e.g. local 3 with remote 4 downloads, while local
        // 4 with remote 4, or with remote null, does not.
        if(localImagesVersion == null)
            isNewImagesAvailable = true;
        else if (remoteImagesversion != null && remoteImagesversion > localImagesVersion)
            isNewImagesAvailable = true;
        else
            isNewImagesAvailable = false;

        if(isNewImagesAvailable){
            this.downloadSplash();
        }
    }

    private void downloadSplash(){

        // The manifest, which marks the splash as current, is saved only once it is in place.
        if (this.downloadSplashArchive() && this.extractSplash())
            this.downloadSplashManifest();

    }

    private void downloadSplashManifest() {
        try {
            // The manifest is fetched anew here, separately from the read in
            // readRemoteSplashVersion.
            URL urlToManifest = new URL(this.manifestUrl);
            URLConnection conn = urlToManifest.openConnection();
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            int length = conn.getContentLength();

            byte[] buffer;

            int total = 0;
            int count = 0;
            int currentProgress = 0;

            String strPath = StorageUtils.getVoucherSplashDirectory(getApplicationContext());

            File file = new File(strPath);
            if (!file.exists())
                file.mkdir();

            strPath = StorageUtils.getVoucherSplashDirectory(getApplicationContext())+ File.separator +this.voucherCode+".manifest";
            // Throws before any file is touched when the voucher code leads out of the directory,
            // e.g. a code of "../x" resolves above it.
            ensureInsideDirectory(StorageUtils.getVoucherSplashDirectory(getApplicationContext()), strPath);
            File manifestFile = new File(strPath);
            // Deleting first and then opening in append mode gives the same result as overwriting.
            if (manifestFile.exists())
                manifestFile.delete();

            manifestFile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(strPath, true);

            buffer = new byte[1024];

            // Stops once the reported length is written or read returns -1; a length of -1 means
            // unknown, and the loop then reads until the end of the stream.
            while ((length < 0 || total < length) && count != -1) {
                count = inputStream.read(buffer);
                if (count > -1) {
                    outputStream.write(buffer, 0, count);
                    total += count;

                    // e.g. 1024 of 4096 bytes gives 25; with a length of -1 the value is negative
                    // and currentProgress stays 0.
                    int progressPercentage = (total * 100 / length);
                    if (progressPercentage > currentProgress) {
                        currentProgress = progressPercentage;
                    }
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    private boolean downloadSplashArchive(){

        String fileUrl = this.zipUrl;

        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            int length = conn.getContentLength();

            String splashDir = StorageUtils.getVoucherSplashDirectory(getApplicationContext());
            String zipName = this.voucherCode+".zip";
            // Checked before the fields are set, so a rejected name leaves them unchanged and the
            // method returns false.
            ensureInsideDirectory(splashDir, splashDir + File.separator + zipName);

            this.splashDirectory = splashDir;
            this.splashZipName = zipName;

            String fileName = this.splashDirectory + File.separator + this.splashZipName;
            File out = new File(fileName);
            if (out.exists())
                out.delete();
            out.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(fileName, true);
            byte buffer[] = new byte[1024];
            int total = 0;
            int count = 0;
            int currentProgress = 0;

            while ((length < 0 || total < length) && count != -1) {
                count = inputStream.read(buffer);
                if (count > -1) {
                    outputStream.write(buffer, 0, count);
                    total += count;

                    int progressPercentage = (total * 100 / length);
                    if (progressPercentage > currentProgress) {
                        currentProgress= progressPercentage;
                    }
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // True only when the whole stream was written; any exception returns false and so
            // skips extraction and the manifest.
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean extractSplash(){

        try {
            // Unzips into the directory that holds the zip; the zip is deleted only if unzipping
            // threw nothing.
            ZipExtractor.unzip(this, this.splashDirectory + File.separator + this.splashZipName, this.splashDirectory);

            FileUtils.deleteFile(this.splashDirectory + File.separator +this.splashZipName);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Long readLocalSplashVersion() {
        String strSplashVersion = null;
        String strPath = StorageUtils.getVoucherSplashDirectory(getApplicationContext());

        try {

            String fileName = this.voucherCode+".manifest";

            if(fileName != null) {

                // A path outside the directory throws IOException, which is caught below and
                // returns null; the archive download then fails the same check.
                ensureInsideDirectory(strPath, strPath + File.separator + fileName);
                // Newlines are removed and the ends trimmed before parsing, e.g. "7\n" becomes 7;
                // an empty file gives null.
                strSplashVersion = FileUtils.readFile(getApplicationContext(), strPath + File.separator + fileName).replace("\n", "").trim();
                if ("".equals(strSplashVersion)) {
                    return null;
                }
                return Long.valueOf(strSplashVersion);
            } else{
                return null;
            }
        }catch (FileNotFoundException ioex){
            ioex.printStackTrace();
            return null;
        }catch (IOException | NumberFormatException ioex){
            // A manifest that can't be read as a number counts as none, so the splash comes again.
            ioex.printStackTrace();
            return null;
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links, and requires the
     * target to start with the directory plus a separator; e.g. base /d with target /d/v.zip
     * passes, /d/../e.zip becomes /e.zip and throws, and /dx/v.zip throws because it does not
     * start with /d/. The directory itself never passes.
     */
    private static void ensureInsideDirectory(String directory, String filePath) throws IOException {
        String basePath = new File(directory).getCanonicalPath();
        String targetPath = new File(filePath).getCanonicalPath();
        // The separator is appended only when missing, so a root base "/" stays "/" rather than
        // becoming "//".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.startsWith(prefix)) {
            throw new IOException("File path outside of directory: " + filePath);
        }
    }

    private Long readRemoteSplashVersion(){
        StringBuilder strSplashVersionBuilder = new StringBuilder();
        try{
            URL url = new URL(manifestUrl);

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    url.openStream()));

            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                // Lines are joined without separators, so a manifest with the lines "1" and "2"
                // reads as 12.
                strSplashVersionBuilder.append(inputLine);
            }
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed read leaves the builder empty or partly filled; empty text gives null below.
        String strImagesVersion = strSplashVersionBuilder.toString().trim();

        if(strImagesVersion.equals("")) {

            return null;
        }

        try {
            return Long.valueOf(strImagesVersion);
        } catch (NumberFormatException e) {
            // Text that is not a version, such as an error page, tells of no update.
            return null;
        }
    }
}
