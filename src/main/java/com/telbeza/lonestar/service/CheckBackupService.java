/*
 * Asks the backup API whether a backup exists for the user id in the intent and reports the
 * answer. The answer goes out as a broadcast with action backup_availability_checked and boolean
 * extra is_backup_available. checkBackupStatus reads whichever body the response carries, parses
 * it as JSON and treats a status of "success" as available. Every other outcome, including network
 * and parse errors, broadcasts unavailable.
 */
package com.telbeza.lonestar.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.LonestarService;

import retrofit2.converter.gson.GsonConverterFactory;

public class CheckBackupService extends IntentService {

	public CheckBackupService() {
		super(CheckBackupService.class.getSimpleName());
	}

	private void checkBackupStatus(String userId) {
		try {
			Retrofit retrofit = new Retrofit.Builder().baseUrl(
					"https://api.backup.example/api/v1.0/")
					.addConverterFactory(GsonConverterFactory.create()).build();
			LonestarService service = retrofit
					.create(LonestarService.class);
			final Response<ResponseBody> backupFileResponse = service
					.checkBackup(userId).execute();
			BufferedReader bufferedReader = null;
			// A non-200 answer still has its error body read and parsed, so the JSON status field
			// alone decides the result.
			if (backupFileResponse.code() == 200) {
				bufferedReader = new BufferedReader(new InputStreamReader(
						backupFileResponse.body().byteStream()));
			} else {
				bufferedReader = new BufferedReader(new InputStreamReader(
						backupFileResponse.errorBody().byteStream()));
			}

			StringBuilder responseFile = new StringBuilder();
			String row = "";

			while ((row = bufferedReader.readLine()) != null) {
				// Lines are joined with a space instead of their newline. JSON allows that
				// whitespace, so parsing is unaffected.
				responseFile.append(row + " ");
			}

			String response = responseFile.toString();
			JSONObject jsonResponse = new JSONObject(response);
			// getString throws when the key is missing. That lands in the catch and is reported as
			// unavailable.
			String status = jsonResponse.getString("status");
			if (status != null && status.equals("success")) {
				broadcastBackupAvailable();
			} else {
				broadcastBackupUnavailable();
			}
		} catch (Exception e) {
			// Any failure, including a null body or a body that is not JSON, is reported as "no
			// backup" rather than as an error.
			broadcastBackupUnavailable();
		}
	}

	private void broadcastBackupAvailable() {
		Intent backupStatusIntent = new Intent();
		backupStatusIntent.putExtra("is_backup_available", true);
		backupStatusIntent
				.setAction("com.telbeza.lonestar.backup_availability_checked");
		sendBroadcast(backupStatusIntent);
	}

	private void broadcastBackupUnavailable() {
		Intent backupStatusIntent = new Intent();
		backupStatusIntent.putExtra("is_backup_available",
				false);
		backupStatusIntent
				.setAction("com.telbeza.lonestar.backup_availability_checked");
		sendBroadcast(backupStatusIntent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle data = intent.getExtras();
		String userId = data.getString("user_id");
		checkBackupStatus(userId);
	}

}
