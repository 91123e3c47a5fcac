/*
 * Downloads the license agreement HTML page from a fixed URL into the app's data directory as
 * lonestar_licenseagreement.htm, replacing any earlier copy. onHandleWork builds the source URL,
 * the destination directory and the file name and passes them to downloadFile, which streams the
 * body to disk in 1024-byte chunks. Any exception is printed and the run ends without telling the
 * caller.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import util.StorageUtils;

public class DownloadLicenseService extends JobIntentService {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String licenseUrl = "https://s3.amazonaws.com/cdn.example/images/LoneStar/license_agreement/lonestar_licenseagreement.htm";
        // Ends with a separator because downloadFile joins the destination and the file name by
        // plain concatenation.
        String downloadPath = StorageUtils.getDataDirectory(getApplicationContext()) + File.separator;
        String fileName = "lonestar_licenseagreement.htm";

        this.downloadFile(licenseUrl, downloadPath, fileName);
    }

    private void downloadFile(String sourceUrl, String destination, String fileName){
        try{
            URL url = new URL(sourceUrl);
            URLConnection conn = url.openConnection();
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            int length = conn.getContentLength();

            File downloadedFile = new File(destination + fileName);

            // Deleting first and then opening in append mode overwrites the old copy.
            if(downloadedFile.exists())
                downloadedFile.delete();

            downloadedFile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(destination + fileName, true);

            byte buffer[] = new byte[1024];
            int total = 0;
            int count = 0;

            int currentProgress = 0;

            // Runs only while total is below the reported content length, so writing ends after
            // that many bytes or at the end of the stream, whichever comes first.
            while (total < length && count != -1) {
                count = inputStream.read(buffer);
                if (count > -1) {
                    outputStream.write(buffer, 0, count);
                    total += count;

                    // e.g. 512 of 1024 bytes gives 50; currentProgress only ever rises.
                    int progressPercentage = (total * 100 / length);
                    if (progressPercentage > currentProgress) {
                        currentProgress = progressPercentage;
                    }
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
