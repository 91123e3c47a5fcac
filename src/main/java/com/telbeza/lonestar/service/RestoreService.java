/*
 * Restores a user's backup. It confirms with the backup API that one exists, downloads it as JSON
 * and writes it to Notes/latest_common.json under the app's files directory. onHandleIntent sets
 * appContext and session first, because the later steps use them. The restore-progress flag is set
 * to true only after a 200 download parses as JSON. Both broadcast helpers clear the flag and send
 * action restore_status with the extra is_restore_success.
 */
package com.telbeza.lonestar.service;

import onboarding.OnboardingStore;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telbeza.Lonestar.stedman.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import app.common.AppPreferences;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.LonestarService;

import retrofit2.converter.gson.GsonConverterFactory;

import util.FileUtils;

public class RestoreService extends IntentService {

	public RestoreService() {
		super(RestoreService.class.getSimpleName());
	}

	private Context appContext;
	private OnboardingStore session;

	/**
	 * Uses the same rule as the check service: a JSON status of "success" in either the body or
	 * the error body means available. Any exception gives false.
	 */
	private synchronized boolean isBackupAvailable(String userId) {
		boolean isAvailable = false;
		try {
			Retrofit retrofit = new Retrofit.Builder().baseUrl(
					"https://api.backup.example/api/v1.0/")
					.addConverterFactory(GsonConverterFactory.create()).build();
			LonestarService service = retrofit
					.create(LonestarService.class);
			final Response<ResponseBody> backupFileResponse = service
					.checkBackup(userId).execute();
			BufferedReader bufferedReader = null;
			// A non-200 answer is still read through its error body, since that body may carry the
			// status.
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
				responseFile.append(row + " ");
			}

			String response = responseFile.toString();
			JSONObject jsonResponse = new JSONObject(response);
			String status = jsonResponse.getString("status");
			if (status != null && status.equals("success")) {
				isAvailable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}

	private void downloadBackup(String userId) {
		try {
			Retrofit retrofit = new Retrofit.Builder().baseUrl(
					"https://api.backup.example/api/v1.0/")
					.addConverterFactory(GsonConverterFactory.create()).build();
			LonestarService service = retrofit
					.create(LonestarService.class);
			final Response<ResponseBody> backupFileResponse = service
					.downloadBackup(userId).execute();

			// Unlike the availability check, a non-200 answer here fails at once, without reading
			// the error body.
			if (backupFileResponse.code() == 200) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(
								backupFileResponse.body().byteStream()));
				StringBuilder responseFile = new StringBuilder();
				String row = "";

				while ((row = bufferedReader.readLine()) != null) {
					responseFile.append(row + " ");
				}

				String response = responseFile.toString();
				JSONObject jsonResponse = new JSONObject(response);
				// The flag goes up just before writing. saveBackupToFile's success or failure
				// broadcast clears it again.
				AppPreferences.setRestoreProgress(Boolean.TRUE);
				saveBackupToFile(jsonResponse);
			} else {
				broadcastRestoreFailed();
			}
		} catch (Exception e) {
			// A failed download or a body that is not JSON is a failed restore too.
			e.printStackTrace();
			broadcastRestoreFailed();
		}
	}

	/**
	 * The file receives jsonResponse.toString(), which is the re-serialized parsed object, not the
	 * raw downloaded text.
	 */
	private void saveBackupToFile(JSONObject jsonResponse) {
		try {
			String filePath = appContext.getFilesDir()
					+ "/Notes/latest_common.json";
			// Any earlier restore file is removed first, so the new backup replaces it.
			if (FileUtils.exists(filePath)) {
				new File(filePath).delete();
			}

			String directoryPath = appContext.getFilesDir()
					+ "/Notes";
			File directory = new File(directoryPath);
			if (!directory.exists()) {
				// mkdirs also creates any missing parent directories. The directory must exist
				// before the file can be created in it.
				directory.mkdirs();
			}

			File file = new File(directory, "latest_common.json");

			try {
				file.createNewFile();

				// writer.close also closes fostream. The later flush and close act on an already
				// closed stream.
				FileOutputStream fostream = new FileOutputStream(file);
				OutputStreamWriter writer = new OutputStreamWriter(fostream);
				writer.append(jsonResponse.toString());
				writer.close();
				fostream.flush();
				fostream.close();

				// Success is broadcast only after the whole write has finished without an
				// IOException.
				broadcastRestoreSucceeded();
			} catch (IOException e) {
				Log.e("Exception", "File write failed: " + e.toString());
				// A failure to create or write the file is reported as a failed restore, which
				// also clears the progress flag.
				broadcastRestoreFailed();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The progress flag is cleared before the broadcast is sent.
	 */
	private void broadcastRestoreFailed() {
		AppPreferences.setRestoreProgress(Boolean.FALSE);
		Intent backupStatusIntent = new Intent();
		backupStatusIntent.putExtra("is_restore_success", false);
		backupStatusIntent.setAction("com.telbeza.lonestar.restore_status");
		sendBroadcast(backupStatusIntent);
	}

	private void broadcastRestoreSucceeded() {
		AppPreferences.setRestoreProgress(Boolean.FALSE);
		Intent backupStatusIntent = new Intent();
		backupStatusIntent.putExtra("is_restore_success", true);
		backupStatusIntent.setAction("com.telbeza.lonestar.restore_status");
		sendBroadcast(backupStatusIntent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// These fields must be set before isBackupAvailable and downloadBackup run, since the
		// download and save steps use appContext.
		appContext = getApplicationContext();
		session = OnboardingStore.getInstance(appContext);
		Bundle data = intent.getExtras();
		String userId = data.getString("user_id");
		boolean isAvailable = isBackupAvailable(userId);
		// When no backup is found, only the failure message is shown. No restore_status broadcast
		// is sent and the progress flag is left unchanged.
		if (isAvailable) {
			downloadBackup(userId);
		} else {
			session.showMessage(appContext,
					appContext.getResources()
							.getString(R.string.backup_failure_msg));
		}
	}
}
