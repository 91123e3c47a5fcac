/*
 * Runs the notes backup, backup check and restore services through IntentServices and watches
 * their results through toasts and broadcast receivers. The notes are one JSON file under the
 * app's files directory. The first test backs it up for a customer, confirms a backup exists,
 * deletes the file and restores it. The second checks a customer with no backup. The third blocks
 * the restore by putting a file where the notes folder goes.
 */
package backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.service.BackupService;
import com.telbeza.lonestar.service.CheckBackupService;
import com.telbeza.lonestar.service.RestoreService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.common.AppPreferences;
import onboarding.OnboardingStore;
import receiver.BackupAvailableReceiver;
import receiver.RestoreResultReceiver;
import testutil.IntentServices;
import testutil.Waits;

@RunWith(RobolectricTestRunner.class)
public class NotesBackupTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the file the tests fill before a backup and read back after a restore.
     */
    private final File notes = new File(context.getFilesDir(), "Notes/latest_common.json");

    @Test
    public void notesBackedUpAreFoundAndRestoredForTheSameCustomer() throws Exception {
        String subTopics = "[{\"subTopicName\":\"Asthma\",\"note1\":\"check peak flow\"}]";
        notes.getParentFile().mkdirs();
        // The subTopics array written here is the value compared after the restore.
        Files.write(notes.toPath(), ("{\"subTopics\":" + subTopics + "}").getBytes(StandardCharsets.UTF_8));
        AppPreferences.setCustomerId("4004");

        // BackupRunner starts BackupService. The test takes that intent from Robolectric's record,
        // checks its target and its user_id, then runs the service itself.
        new BackupRunner(context, OnboardingStore.getInstance(context).getBackupJson()).start();
        Intent backup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackupService.class.getName(), backup.getComponent().getClassName());
        assertEquals("4004", backup.getStringExtra("user_id"));
        IntentServices.run(BackupService.class, backup);
        String backedUp = context.getString(R.string.backup_success_msg);
        // Backup completion shows only as the success toast, so the test waits for its text.
        Waits.until(() -> backedUp.equals(ShadowToast.getTextOfLatestToast()));

        AtomicReference<Boolean> available = new AtomicReference<>();
        BackupAvailableReceiver check = new BackupAvailableReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                available.set(intent.getBooleanExtra("is_backup_available", false));
            }
        };
        // Registering the receiver lets CheckBackupService's broadcast reach it. A missing extra
        // reads as false, meaning no backup.
        check.register(context);
        IntentServices.run(CheckBackupService.class, new Intent(context, CheckBackupService.class).putExtra("user_id", "4004"));
        Waits.until(() -> available.get() != null);
        assertTrue(available.get());

        // Deleting the notes file before the restore shows that the file read afterwards came from
        // the backup.
        notes.delete();
        AtomicReference<Boolean> restored = new AtomicReference<>();
        RestoreResultReceiver result = new RestoreResultReceiver() {
            @Override
            protected void onRestoreResult(Intent intent) {
                restored.set(intent.getBooleanExtra("is_restore_success", false));
            }
        };
        result.register(context);
        IntentServices.run(RestoreService.class, new Intent(context, RestoreService.class).putExtra("user_id", "4004"));
        Waits.until(() -> restored.get() != null);
        assertTrue(restored.get());
        String restoredNotes = new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8);
        // Compares the subTopics array after parsing, so spacing in the written file does not
        // matter.
        assertEquals(subTopics, new JSONObject(restoredNotes).getJSONArray("subTopics").toString());
    }

    @Test
    public void restoreForACustomerWithoutBackupReportsFailureAndWritesNothing() {
        AtomicReference<Boolean> available = new AtomicReference<>();
        new BackupAvailableReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to true, so only an explicit false in the broadcast passes the
                // assertFalse below.
                available.set(intent.getBooleanExtra("is_backup_available", true));
            }
        }.register(context);
        IntentServices.run(CheckBackupService.class, new Intent(context, CheckBackupService.class).putExtra("user_id", "5005"));
        Waits.until(() -> available.get() != null);
        assertFalse(available.get());

        // The restore for 5005 must end with the failure toast and leave no notes file.
        IntentServices.run(RestoreService.class, new Intent(context, RestoreService.class).putExtra("user_id", "5005"));
        String failed = context.getString(R.string.backup_failure_msg);
        Waits.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notes.exists());
    }

    @Test
    public void aRestoreWhoseNotesCannotBeWrittenReportsFailure() throws Exception {
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "{\"subTopics\":[]}".getBytes(StandardCharsets.UTF_8));
        AppPreferences.setCustomerId("6006");
        new BackupRunner(context, OnboardingStore.getInstance(context).getBackupJson()).start();
        IntentServices.run(BackupService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        String backedUp = context.getString(R.string.backup_success_msg);
        Waits.until(() -> backedUp.equals(ShadowToast.getTextOfLatestToast()));

        // a file stands where the notes' folder goes
        notes.delete();
        // The folder can be deleted only once it is empty, hence the file delete first. A plain
        // file with the folder's name then makes writing the notes fail.
        notes.getParentFile().delete();
        notes.getParentFile().createNewFile();
        AtomicReference<Boolean> restored = new AtomicReference<>();
        new RestoreResultReceiver() {
            @Override
            protected void onRestoreResult(Intent intent) {
                // Defaults to true, so the test passes only if the broadcast carries false.
                restored.set(intent.getBooleanExtra("is_restore_success", true));
            }
        }.register(context);
        IntentServices.run(RestoreService.class, new Intent(context, RestoreService.class).putExtra("user_id", "6006"));
        Waits.until(() -> restored.get() != null);
        assertFalse(restored.get());
        // The restore-in-progress flag must be cleared even when the restore fails.
        assertFalse(AppPreferences.isRestoreProgress());
    }
}
