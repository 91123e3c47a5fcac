/*
 * Keeps a local copy of the catalog images in step with a remote zip archive, using a manifest
 * file that holds a single number as the version. onHandleWork compares the local manifest with
 * the remote one. When there is no usable local version, or the remote one is larger, it downloads
 * the zip into the catalog directory, unzips it there, deletes the zip and only then stores the
 * remote manifest locally. The fields imagesDirectory and imagesZipName are set by
 * downloadImagesArchive and read by extractImages, so extraction must follow a download within the
 * same run. A failed download or extraction stops before the manifest is saved.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import util.FileUtils;
import util.StorageUtils;
import util.ZipExtractor;
import api.LonestarApi;

public class CatalogImagesUpdateService extends JobIntentService {

    /**
     * Set by downloadImagesArchive and used by extractImages to find the zip, unzip it next to
     * itself and delete it.
     */
    private String imagesZipName;
    private String imagesDirectory;

    public static void startImagesUpdate(Context context, Intent intent){
        // Queues work under job id 1001; no extras are read from the intent.
        JobIntentService.enqueueWork(context, CatalogImagesUpdateService.class, 1001, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        this.checkImagesUpdate();

    }

    private void checkImagesUpdate() {
        Long localImagesVersion = this.readLocalImagesVersion();
        Long remoteImagesversion = this.readRemoteImagesVersion();

        boolean isNewImagesAvailable;

        // A null local version (no manifest, an empty one, or one that is not a number) always
        // downloads; e.g. local 5 with remote 7 downloads, while local 7 with remote 7, or with
        // remote null, does not.
        if(localImagesVersion == null)
            isNewImagesAvailable = true;
        else if (remoteImagesversion != null && remoteImagesversion > localImagesVersion)
            isNewImagesAvailable = true;
        else
            isNewImagesAvailable = false;

        if(isNewImagesAvailable){
            this.downloadImages();
        }
    }

    private void downloadImages(){

        // The manifest, which marks the images as current, is saved only once they are in place.
        if (this.downloadImagesArchive() && this.extractImages())
            this.downloadImagesManifest();

    }

    private void downloadImagesManifest() {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://s3.amazonaws.com/cdn.example/images/LoneStar/LoneStar_Catalog_Images" + File.separator)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            LonestarApi nbApi = retrofit.create(LonestarApi.class);
            // The manifest is fetched anew here, separately from the read in
            // readRemoteImagesVersion.
            Response<ResponseBody> imagesManifestResponse = nbApi.getCatalogImagesManifest("Lonestar_catalog_images.manifest").execute();

            InputStream inputStream = null;
            byte[] buffer;
            // OkHttp reports -1 when the server sends no length; the loop below then reads until
            // the end of the stream.
            int length = (int) imagesManifestResponse.body().contentLength();

            inputStream = imagesManifestResponse.body().byteStream();

            int total = 0;
            int count = 0;
            int currentProgress = 0;

            String strPath = StorageUtils.getCatalogDirectory(getApplicationContext());

            File file = new File(strPath);
            if (!file.exists())
                file.mkdir();

            strPath = StorageUtils.getCatalogDirectory(getApplicationContext())+ File.separator +"Lonestar_catalog_images.manifest";
            File manifestFile = new File(strPath);
            // Deleting first and then opening in append mode gives the same result as overwriting.
            if (manifestFile.exists())
                manifestFile.delete();

            manifestFile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(strPath, true);

            buffer = new byte[1024];

            // Stops once the reported length has been written or read returns -1; e.g. length
            // 2500, with full reads, takes reads of 1024, 1024 and 452 bytes.
            while ((length < 0 || total < length) && count != -1) {
                count = inputStream.read(buffer);
                if (count > -1) {
                    outputStream.write(buffer, 0, count);
                    total += count;

                    // e.g. 1024 of 2048 bytes gives 50; with an unknown length of -1 the value is
                    // negative and currentProgress stays 0.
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

    private boolean downloadImagesArchive(){
        String fileUrl = "https://s3.amazonaws.com/cdn.example/images/LoneStar/LoneStar_Catalog_Images" + File.separator + "Lonestar_catalog_images.zip";
        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            int length = conn.getContentLength();

            // Stored in fields so that extractImages, called next, finds the zip written here.
            this.imagesDirectory = StorageUtils.getCatalogDirectory(getApplicationContext());
            this.imagesZipName = "Lonestar_catalog_images.zip";
            String fileName = imagesDirectory + File.separator + imagesZipName;
            File out = new File(fileName);
            // Delete plus append mode replaces any zip left from an earlier run.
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
            // True only when the whole stream was written; any exception, a failed connection
            // included, returns false and so skips extraction and the manifest.
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean extractImages(){

        try {
            // Unzips into the directory that holds the zip; the zip is deleted only if unzipping
            // threw nothing.
            ZipExtractor.unzip(this, this.imagesDirectory + File.separator + this.imagesZipName, this.imagesDirectory);

            FileUtils.deleteFile(this.imagesDirectory + File.separator +this.imagesZipName);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Long readLocalImagesVersion(){
        String strImagesVersion = null;
        String strPath = StorageUtils.getCatalogDirectory(getApplicationContext());

        try {
            // Newlines are removed and the ends trimmed before parsing, e.g. "12\n" becomes 12; an
            // empty file gives null.
            strImagesVersion = FileUtils.readFile(getApplicationContext(), strPath + File.separator + "Lonestar_catalog_images.manifest").replace("\n","").trim();
            if("".equals(strImagesVersion)){
                return null;
            }
            return Long.valueOf(strImagesVersion);
        }catch (IOException | NumberFormatException ioex){
            // A manifest that can't be read as a number counts as none, so the images come again.
            return null;
        }
    }

    private Long readRemoteImagesVersion(){
        StringBuilder strImagesVersionBuilder = new StringBuilder();
        try{
            URL manifestUrl = null;

            // Read with URL.openStream rather than Retrofit; lines are joined without separators,
            // so a manifest with the lines "1" and "2" reads as 12.
            manifestUrl = new URL("https://s3.amazonaws.com/cdn.example/images/LoneStar/LoneStar_Catalog_Images" + File.separator + "Lonestar_catalog_images.manifest");

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    manifestUrl.openStream()));

            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                strImagesVersionBuilder.append(inputLine);
            }
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String strImagesVersion = strImagesVersionBuilder.toString().trim();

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
