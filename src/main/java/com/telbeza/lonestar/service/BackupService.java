/*
 * Uploads the user's stored backup JSON, tagged with the user id from the intent, to the backup
 * API on the IntentService worker thread. onHandleIntent fills session and userId before calling
 * uploadBackup, which builds the request body through buildBackupJson. The backup-progress flag is
 * raised before the upload and cleared after it, and a start message and a success or failure
 * message are shown around it.
 */
package com.telbeza.lonestar.service;

import app.common.AppPreferences;

import onboarding.OnboardingStore;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telbeza.Lonestar.stedman.R;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.LonestarService;

import retrofit2.converter.gson.GsonConverterFactory;

public class BackupService extends IntentService {
	private String logTag = this.getClass().getSimpleName();

	public BackupService() {
		super(BackupService.class.getSimpleName());
	}

	private String userId;
	private OnboardingStore session;
	private Context appContext;

	/**
	 * Returns true only when a backup JSON exists and the server answers 200. A missing backup, a
	 * non-200 code or any exception, such as a network error, gives false.
	 */
	private boolean uploadBackup() {
		boolean status = false;
		try {
			if (session.getBackupJson() != null) {
				Log.i(logTag, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>" + session.getBackupJson());
				RequestBody backupFile = RequestBody.create(buildBackupJson(),
						MediaType.get("application/json; charset=utf-8"));
				Retrofit retrofit = new Retrofit.Builder().baseUrl(
						"https://api.backup.example/api/v1.0/")
						.addConverterFactory(GsonConverterFactory.create()).build();
				LonestarService service = retrofit
						.create(LonestarService.class);
				Response<ResponseBody> response = service.uploadBackup(backupFile).execute();
				// Only exactly 200 counts, so another 2xx code such as 201 is reported as a
				// failure.
				if (response.code() == 200) {
					status = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Adds the user id as customer_id to the session's backup object and serializes it. If put
	 * throws, the JSON is still returned without the id.
	 */
	private String buildBackupJson() {
		JSONObject backupJson = session.getBackupJson();
		try {
			backupJson.put("customer_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return backupJson.toString();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// These fields must be set before uploadBackup, because it and buildBackupJson read them.
		appContext = getApplicationContext();
		session = OnboardingStore.getInstance(appContext);
		userId = intent.getStringExtra("user_id");
		AppPreferences.setBackupProgress(Boolean.TRUE);
		String msg = appContext.getResources().getString(
				R.string.msg_backup_started);
		session.showMessage(appContext, msg);
		boolean status = uploadBackup();
		// Exceptions from the upload are caught inside uploadBackup, so this line runs after every
		// upload attempt.
		AppPreferences.setBackupProgress(Boolean.FALSE);

		if (status) {
			msg = appContext.getResources().getString(
					R.string.backup_success_msg);
		} else {
			msg = appContext.getResources().getString(
					R.string.backup_failure_msg);
		}
		session.showMessage(appContext, msg);
	}
}
