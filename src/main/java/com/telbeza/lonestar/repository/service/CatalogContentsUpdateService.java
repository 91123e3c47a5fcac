/*
 * Checks the catalog server for a catalog newer than the timestamp given in the intent and, when
 * the server answers that there is one, downloads the full catalog, writes it to catalog.json in
 * the catalog directory and broadcasts that the catalog was updated. Work queued through
 * startCatalogUpdate runs on JobIntentService's background thread in onHandleWork, which reads the
 * timestamp and calls checkCatalogUpdate; that calls downloadCatalog, which calls saveCatalog,
 * which sends the broadcast. Each step runs only when the one before it succeeded. An exception
 * prints its stack trace and ends the chain, so no broadcast goes out.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import util.StorageUtils;
import api.LonestarApi;

public class CatalogContentsUpdateService extends JobIntentService {
    /**
     * Set from the intent on each run and only passed on to checkCatalogUpdate.
     */
    private String catalogTimestamp;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The intent must carry extras, or getExtras() returns null and this call throws; a
        // missing timestamp extra just yields null.
        this.catalogTimestamp = intent.getExtras().getString("catalog_timestamp");
        this.checkCatalogUpdate(this.catalogTimestamp);

    }

    private void checkCatalogUpdate(String timestamp){

        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalogapi.example/api/catalog/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            LonestarApi nbApi = retrofit.create(LonestarApi.class);
            // execute() runs the request synchronously, which is allowed because onHandleWork runs
            // off the main thread.
            Response<ResponseBody> catalogContentsResponse = nbApi.checkCatalogContentsUpdate(timestamp, "and").execute();
            BufferedReader in = new BufferedReader(  new InputStreamReader(  catalogContentsResponse.body().byteStream() ));
            String inputLine;
            StringBuilder strResponseBuilder = new StringBuilder();
            // readLine strips line breaks, so each line is followed by a space instead; for JSON
            // the extra spaces are only whitespace.
            while ((inputLine = in.readLine()) != null)
                strResponseBuilder.append(inputLine + " ");
            in.close();
            String strResponse = strResponseBuilder.toString();

            JSONObject responseJson = new JSONObject(strResponse);
            Log.d("RESPONSE",strResponse);
            // The "data" field must be exactly the string "True"; any other value means no
            // download, and a missing field makes getString throw into the catch below.
            if (responseJson.getString("data").equals("True")) {
                // Update catalog

                this.downloadCatalog();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void downloadCatalog(){

        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalogapi.example/api/catalog/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            LonestarApi nbApi = retrofit.create(LonestarApi.class);
            Response<ResponseBody> catalogContentsResponse = nbApi.getCatalogContents("and").execute();
            BufferedReader in;
            // A non-200 reply is still read, from errorBody, so the JSON status inside it decides;
            // only status "success" leads to saving.
            if( catalogContentsResponse.code() == 200){
                in = new BufferedReader(  new InputStreamReader(  catalogContentsResponse.body().byteStream() ));
            }else{
                in = new BufferedReader(  new InputStreamReader(  catalogContentsResponse.errorBody().byteStream()));
            }
            String inputLine;
            StringBuilder strResponseBuilder = new StringBuilder();
            while ((inputLine = in.readLine()) != null)
                strResponseBuilder.append(inputLine + " ");
            in.close();
            String strResponse = strResponseBuilder.toString();

            JSONObject responseJson = new JSONObject(strResponse);

            String status = responseJson.getString("status");

            if (status != null) {
                if (status.equals("success")) {
                    // The whole raw reply text, status field included, is what gets written to the
                    // file.
                    this.saveCatalog(strResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues the intent under job id 1000; the intent must carry "catalog_timestamp" for
     * onHandleWork.
     */
    public static void startCatalogUpdate(Context context, Intent intent){
        JobIntentService.enqueueWork(context, CatalogContentsUpdateService.class, 1000, intent);
    }

    /**
     * The broadcast carries only an action and no data, so a receiver learns only that
     * catalog.json was rewritten.
     */
    private void broadcastCatalogUpdated(){
        Intent intent = new Intent();
        intent.setAction("com.telbeza.lonestar.catalog_updated");
        sendBroadcast(intent);
    }

    private void saveCatalog(String strCatalog) {


        try {
            String strPath = StorageUtils.getCatalogDirectory(getApplicationContext());

            File file = new File(strPath);
            if (!file.exists())
                file.mkdir();

            strPath = strPath+ File.separator +"catalog.json";
            File catalogFile = new File(strPath);
            if (!catalogFile.exists())
                catalogFile.createNewFile();

            // FileWriter without append truncates the file, so the old catalog is fully replaced.
            FileWriter fileWriter = new FileWriter(strPath);
            fileWriter.write(strCatalog);
            fileWriter.flush();
            fileWriter.close();

            // Sent only after the writer is closed, so a receiver reading the file sees the full
            // content.
            broadcastCatalogUpdated();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
