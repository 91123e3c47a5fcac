/*
 * Fetches a user's profile data from the group API by email and customer id, stores the reply as
 * modules.json in the data directory, copies selected fields into the stored User and broadcasts
 * that the user info was fetched. onHandleWork reads user_name and user_id from the intent and
 * calls fetchUserInfo, which calls downloadModules. That method records the written file's path in
 * userInfoPath and sets userInfoFetched only after the whole body was written. fetchUserInfo reads
 * both fields right after the call, so they carry the download's result back to it. saveUserInfo
 * then parses the file and updates the User from UserStore before the broadcast.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.title.UserStore;

import com.telbeza.lonestar.repository.models.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Response;
import retrofit2.Retrofit;

import util.FileUtils;
import util.StorageUtils;
import api.LonestarApi;

public class UserInfoFetcherService extends JobIntentService {

    /**
     * Result flag of the latest downloadModules call, read by fetchUserInfo to decide whether to
     * save and broadcast.
     */
    private boolean userInfoFetched = false;
    /**
     * Path of the file downloadModules writes, read back by saveUserInfo.
     */
    private String userInfoPath;

    private void downloadModules(String modulesUrl, String strPath, String fileName, String userName, String userId){

        // Each fetch reports only its own result.
        this.userInfoFetched = false;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://groupapi.example" + "/" + "api"+ "/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            LonestarApi nbApi = retrofit.create(LonestarApi.class);

            // The body is the JSON text from buildUserInfoRequest, sent with a UTF-8 JSON media
            // type.
            RequestBody requestJson = RequestBody.create(this.buildUserInfoRequest(userName, userId), MediaType.get("application/json; charset=utf-8"));

            retrofit2.Call<ResponseBody> modulesInfoCall = nbApi.getModulesInformation(requestJson);
            Response<ResponseBody> modulesInfoResponse = modulesInfoCall.execute();

            // Get Input Stream from the response body
            InputStream inputStream = modulesInfoResponse.body().byteStream();
            // -1 when the length is unknown, which makes the loop read until the end of the
            // stream.
            int length = (int) modulesInfoResponse.body().contentLength();
            File modulesFile = new File(strPath + fileName);

            // Deleting first and then opening in append mode replaces the previous modules.json.
            if (modulesFile.exists())
                modulesFile.delete();

            modulesFile.createNewFile();

            // The path is recorded before writing, so it is set even if the write later fails;
            // userInfoFetched is what tells fetchUserInfo whether to use it.
            setUserInfoPath(modulesFile.getPath());

            // The file is streamed to the filesystem
            FileOutputStream outputStream = new FileOutputStream(strPath + fileName, true);

            byte[] buffer = new byte[1024];
            int total = 0;
            int count = 0;

            int currentProgress = 0;

            // Stops once the reported length is written or read returns -1; e.g. length 3000, with
            // full reads, takes reads of 1024, 1024 and 952 bytes.
            while ((length < 0 || total < length) && count != -1) {
                count = inputStream.read(buffer);
                if (count > -1) {
                    outputStream.write(buffer, 0, count);
                    total += count;

                    int progressPercentage = (total * 100 / length);
                    if (progressPercentage > currentProgress) {
                        currentProgress = progressPercentage;
                    }
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // Reached only when nothing threw, and this is what gates saving and broadcasting.
            this.userInfoFetched = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fetchUserInfo(String userName, String userId){
        String strPath = StorageUtils.getDataDirectory(getApplicationContext()) + File.separator;
        String fileName = "modules.json";
        String userInfoUrl = "https://groupapi.example" + "/" + "api"+ "/"+ "publishedData";

        this.downloadModules(userInfoUrl,strPath, fileName, userName, userId);

        // Saving and broadcasting happen only after a complete download in this run.
        if(this.userInfoFetched){
            this.saveUserInfo(this.userInfoPath, userId, userName);
            this.broadcastUserInfoFetched();
        }
    }

    public static void startUserInfoFetch(Context context, Intent intent){
        JobIntentService.enqueueWork(context, UserInfoFetcherService.class, 1005, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String userName = intent.getExtras().getString("user_name");
        // A missing extra yields null, which saveUserInfo stores as given.
        String userId = intent.getExtras().getString("user_id");

        this.fetchUserInfo(userName, userId);
    }

    private void setUserInfoPath(String userInfoPath){
        this.userInfoPath = userInfoPath;
    }

    private String buildUserInfoRequest(String userName, String userId){
        JSONObject requestJson = new JSONObject();

        try{
            requestJson.put("EmailId", userName);
            requestJson.put("CustomerId", userId);
            requestJson.put("AppCode", "SH");

        }catch(JSONException ex){
            ex.printStackTrace();
        }

        return requestJson.toString();
    }

    private void saveUserInfo(String userInfoFilePath, String userId, String userName){
        try {
            // The file written by downloadModules is parsed as one JSON object; text that is not
            // an object throws JSONException, and nothing is saved.
            JSONObject userInfoJson = new JSONObject(FileUtils.readFile(getApplicationContext(), userInfoFilePath));
            User user = UserStore.getUser(this.getApplicationContext());

            // A user id of "0" is stored as "anonymous" for both id and name; e.g. id "0" with
            // name "x" saves "anonymous" and "anonymous".
            if (userId!= null && userId.equals("0")) {
                user.setUserId("anonymous");
                user.setUserName("anonymous");
            } else {
                user.setUserId(userId);
                user.setUserName(userName);
            }

            Iterator<String> keys = userInfoJson.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // A null value is kept as null and any other value as its text.
                String value = userInfoJson.isNull(key) ? null : userInfoJson.getString(key);

                // Only these five keys are copied; other keys are ignored, and a key absent from
                // the reply leaves that User field as it was.
                if (key.equals("FirstName")) {
                    user.setFirstName(value);
                }
                if (key.equals("LastName")) {
                    user.setLastName(value);
                }
                if (key.equals("Profession")) {
                    user.setProfession(value);
                }
                if (key.equals("Speciality")) {
                    user.setSpecialty(value);
                }
                if (key.equals("AccountCreatedOn")) {
                    user.setAccCreationDate(value);
                }

            }

            // Saved once, after all keys have been applied.
            UserStore.saveUser(user);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void broadcastUserInfoFetched(){
        Intent intent  = new Intent();
        intent.setAction("com.telbeza.lonestar.USER_INFO_FETCHED");
        sendBroadcast(intent);
    }
}
