/*
 * Sends a purchase-availability request built from intent extras (product, customer, device and
 * optional voucher data) to the v2 API, saves the raw reply text to purchaseInformation.json in
 * the data directory and broadcasts that text. startAvailabilityCheck enqueues work only when no
 * job with id 1003 is already pending in JobScheduler. onHandleWork copies the extras into fields,
 * and buildRequestJson reads them to form the JSON body that fetchPurchaseInformation sends. The
 * reply is saved and broadcast whether the HTTP status is 200 or not, so the broadcast text may be
 * an error body.
 */
package com.telbeza.lonestar.repository.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Response;
import retrofit2.Retrofit;

import util.StorageUtils;
import api.LonestarApi;

public class SNOrVoucherAvailabilityService extends JobIntentService {

    /**
     * Filled on each run by onHandleWork and read only by buildRequestJson.
     */
    private String appProductKey;
    private ArrayList<String> inAppPurchaseIds;
    private String appProductId;
    private String customerId;
    private String emailId;
    private String deviceCode;
    private String voucherCode;
    private String deviceType;
    private String deviceModel;
    private String deviceManufacturer;


    public static void startAvailabilityCheck(Context context, Intent intent) {

        // JobIntentService schedules its work under the job id given to enqueueWork, which is the
        // id isCheckPending looks for, so repeated calls don't stack up checks.
        if(isCheckPending(context))
            return;

        JobIntentService.enqueueWork(context, SNOrVoucherAvailabilityService.class, 1003, intent);

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The intent must carry extras, and voucher_code must be present as well, because
        // buildRequestJson calls equals on it.
        this.appProductKey = intent.getExtras().getString("product_key");
        this.customerId = intent.getExtras().getString("customer_id");
        this.emailId = intent.getExtras().getString("email");
        this.deviceCode = intent.getExtras().getString("device_id");
        this.appProductId = intent.getExtras().getString("app_product_id");
        this.inAppPurchaseIds = intent.getExtras().getStringArrayList("in_app_product_list");
        this.voucherCode = intent.getExtras().getString("voucher_code");
        this.deviceType = intent.getExtras().getString("device_type");
        this.deviceModel = intent.getExtras().getString("device_model");
        this.deviceManufacturer = intent.getExtras().getString("device_manufacturer");

        this.fetchPurchaseInformation();
    }

    private void fetchPurchaseInformation(){
        String strPath = StorageUtils.getDataDirectory(getApplicationContext()) + File.separator;

        try{
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalogapi.example/api/v2/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            LonestarApi nbApi = retrofit.create(LonestarApi.class);

            // The JSON object is sent as text with a UTF-8 JSON media type.
            RequestBody requestJson = RequestBody.create(this.buildRequestJson().toString(), MediaType.get("application/json; charset=utf-8"));

            retrofit2.Call<ResponseBody> purchaseRequest = nbApi.getPurchaseInformation(requestJson);

            Response<ResponseBody> purchaseResponse = null;

            try {
                Log.d("CALL", purchaseRequest.toString());
                // A failure here is printed and leaves purchaseResponse null; the code() call
                // below then throws into the outer catch, so nothing is saved or broadcast.
                purchaseResponse = purchaseRequest.execute();
            }catch (Exception e){
                e.printStackTrace();
            }



            BufferedReader in;
            // A non-200 reply is read from errorBody, so in that case the saved and broadcast text
            // is the error body.
            if( purchaseResponse.code() == 200){
                in = new BufferedReader(  new InputStreamReader(  purchaseResponse.body().byteStream() ));
            }else{
                in = new BufferedReader(  new InputStreamReader(  purchaseResponse.errorBody().byteStream()));
            }
            String inputLine;
            StringBuilder strResponseBuilder = new StringBuilder();
            while ((inputLine = in.readLine()) != null)
                strResponseBuilder.append(inputLine + " ");
            String strResponse = strResponseBuilder.toString();

            Log.d("RESPONSE STRING",strResponse);


            // FileWriter truncates, so each run replaces the previous reply.
            FileWriter modulesWriter = new FileWriter(strPath + "purchaseInformation.json");
            modulesWriter.write(strResponse);
            modulesWriter.flush();
            modulesWriter.close();

            // The whole reply text goes out in the "response_string" extra.
            broadcastAvailability(strResponse);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private JSONObject buildRequestJson(){
        JSONObject requestJson = new JSONObject();

        try{
            requestJson.put("AppProductKey", this.appProductKey);
            requestJson.put("CustomerId", this.customerId);
            requestJson.put("EmailId", this.emailId);
            // RequestType is 1 when the voucher code is empty and 2 otherwise; e.g. voucher ""
            // gives 1, and "AB12" gives 2.
            requestJson.put("RequestType", this.voucherCode.equals("")? 1: 2);
            requestJson.put("Os", "and");
            requestJson.put("DeviceCode", this.deviceCode);
            requestJson.put("Voucher", this.voucherCode);
            requestJson.put("Location", "");
            requestJson.put("Country", "");
            requestJson.put("DeviceType", this.deviceType);
            requestJson.put("DeviceModel", this.deviceModel);
            requestJson.put("DeviceManufacturer", this.deviceManufacturer);
            requestJson.put("AppProductId", this.appProductId);
            requestJson.put("AppCode", "LS");
            requestJson.put("InAppPurchaseIds", new JSONArray(this.inAppPurchaseIds));

        }catch (JSONException e){
            e.printStackTrace();
        }

        return requestJson;
    }

    public static boolean isCheckPending(Context context){
        boolean isJobPending = false;

        // getAllPendingJobs lists only the jobs this app has scheduled that have not run yet.
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();

        for (JobInfo jinfo : allPendingJobs){
            if(jinfo.getId() == 1003){
                isJobPending = true;
                break;
            }
        }

        return isJobPending;
    }

    private void broadcastAvailability(String strResponse){
        Intent intent = new Intent();
        intent.setAction("com.telbeza.lonestar.SNOrVoucherAvailability_check");
        intent.putExtra("response_string", strResponse);
        sendBroadcast(intent);
    }
}
