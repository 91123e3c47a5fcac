package com.telbeza.lonestar.service;

import app.common.AppPreferences;

import store.OnboardingStore;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telbeza.Lonestar.stedman.R;

import org.json.JSONException;
import org.json.JSONObject;

import qc.e0_2;
import qc.g0_2;
import qc.z_2;

import rd.t_2;
import rd.u_2;

import app.network.LonestarService;

import sd.a_2;

/**
 * Uploads the stored backup JSON, tagged with the customer id, and reports the outcome through
 * toast-style messages and the backup-progress preference.
 */
public class BackupService extends IntentService {
	private String logTag = this.getClass().getSimpleName();

	public BackupService() {
		super(BackupService.class.getSimpleName());
	}

	private int userId;
	private OnboardingStore session;
	private Context appContext;

	private boolean uploadBackup() {
		boolean status = false;
		try {
			// When the store holds no backup JSON nothing is sent and the upload counts as failed.
			if (session.getBackupJson() != null) {
				Log.i(logTag, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>" + session.getBackupJson());
				e0_2 backupFile = e0_2.c(buildBackupJson(),
						z_2.g("application/json; charset=utf-8"));
				u_2 retrofit = new u_2.b_2().b(
						"https://api.backup.example/api/v1.0/")
						.a(a_2.f()).d();
				LonestarService service = retrofit
						.b(LonestarService.class);
				t_2<g0_2> response = service.uploadBackup(backupFile).c();
				// Only HTTP 200 counts as success; any other code, and any exception on the way,
				// leaves status false.
				if (response.b() == 200) {
					status = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	private String buildBackupJson() {
		JSONObject jsonBackupString = session.getBackupJson();
		try {
			// The customer id is written into the store's JSON object before it is serialized.
			jsonBackupString.put("customer_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBackupString.toString();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		appContext = getApplicationContext();
		session = OnboardingStore.getInstance(appContext);
		// A missing "user_id" extra yields 0, which is still uploaded as the customer id.
		userId = intent.getIntExtra("user_id", 0);
		AppPreferences.setBackupProgress(Boolean.TRUE);
		String msg = appContext.getResources().getString(
				R.string.msg_backup_started);
		session.showMessage(appContext, msg);
		boolean status = uploadBackup();
		// The progress flag is cleared whether the upload succeeded or not, because uploadBackup
		// never throws.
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
