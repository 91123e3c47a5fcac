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

import qc.g0_2;

import rd.t_2;
import rd.u_2;

import util.StorageUtils;
import api.LonestarApi;

public class CatalogContentsUpdateService extends JobIntentService {
    private String catalogTimestamp;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        this.catalogTimestamp = intent.getExtras().getString("catalog_timestamp");
        this.checkCatalogUpdate(this.catalogTimestamp);

    }

    private void checkCatalogUpdate(String timestamp){

        try {
            u_2 retrofit = new u_2.b_2()
                    .b("https://catalogapi.example/api/catalog/")
                    .a(sd.a_2.f())
                    .d();

            LonestarApi nbApi = retrofit.b(LonestarApi.class);
            t_2<g0_2> catalogContentsResponse = nbApi.checkCatalogContentsUpdate(timestamp, "and").c();
            BufferedReader in = new BufferedReader(  new InputStreamReader(  catalogContentsResponse.a().a() ));
            String inputLine;
            StringBuilder strResponseBuilder = new StringBuilder();
            while ((inputLine = in.readLine()) != null)
                strResponseBuilder.append(inputLine + " ");
            String strResponse = strResponseBuilder.toString();

            JSONObject responseJson = new JSONObject(strResponse);
            Log.d("RESPONSE",strResponse);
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
            u_2 retrofit = new u_2.b_2()
                    .b("https://catalogapi.example/api/catalog/")
                    .a(sd.a_2.f())
                    .d();

            LonestarApi nbApi = retrofit.b(LonestarApi.class);
            t_2<g0_2> catalogContentsResponse = nbApi.getCatalogContents("and").c();
            BufferedReader in;
            if( catalogContentsResponse.b() == 200){
                in = new BufferedReader(  new InputStreamReader(  catalogContentsResponse.a().a() ));
            }else{
                in = new BufferedReader(  new InputStreamReader(  catalogContentsResponse.d().a()));
            }
            String inputLine;
            StringBuilder strResponseBuilder = new StringBuilder();
            while ((inputLine = in.readLine()) != null)
                strResponseBuilder.append(inputLine + " ");
            String strResponse = strResponseBuilder.toString();

            JSONObject responseJson = new JSONObject(strResponse);

            String status = responseJson.getString("status");

            if (status != null) {
                if (status.equals("success")) {
                    this.saveCatalog(strResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startCatalogUpdate(Context context, Intent inetntData){
        JobIntentService.enqueueWork(context, CatalogContentsUpdateService.class, 1000, inetntData);
    }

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

            FileWriter fileWriter = new FileWriter(strPath);
            fileWriter.write(strCatalog);
            fileWriter.flush();
            fileWriter.close();

            broadcastCatalogUpdated();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
