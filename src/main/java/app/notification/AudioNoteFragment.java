/*
 * Records, plays back and deletes one AAC audio note in a dialog that cannot be cancelled by back
 * press or outside touch. The note is stored as an .m4a file under the product directory and named
 * after the title and optional section passed in the arguments. When the view is created the file
 * path is worked out, and if the file already exists a MediaPlayer is prepared so its length is
 * shown and play and delete are enabled. The record and play buttons toggle the isRecording,
 * isPlaying and isPaused flags and share one Timer field, whose task posts the elapsed mm:ss to
 * the UI thread each second. stopRecording and stopPlayback cancel that timer and restore the
 * buttons. Closing or finishing while recording stops the recorder first and then asks whether to
 * delete or save the new note.
 */
package app.notification;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.common.DialogHelper;
import app.screens.AudioNoteBinding;

import com.telbeza.Lonestar.stedman.R;

import util.FileUtils;
import util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AudioNoteFragment extends DialogFragment {

    private AudioNoteBinding binding;
    private final String tag = (AudioNoteFragment.this).getClass().getSimpleName();
    /**
     * Application context, set in onCreateView and used for toasts and StorageUtils calls, so it
     * is null until the view has been created.
     */
    private Context appContext;
    /**
     * Non-null only from a successful start in the record handler until stopRecording, which
     * releases it and sets it back to null.
     */
    private MediaRecorder recorder;
    /**
     * Created in prepareAudio even when no note file exists yet, replaced by a fresh instance on
     * each play that is not a resume, and kept as is while paused.
     */
    private MediaPlayer player;
    /**
     * One field serves both the recording clock and the playback clock; each session assigns a new
     * Timer, and pause, completion and the stop methods cancel it.
     */
    private Timer timer;
    /**
     * Read from the "notes_title" argument; it is shown in the header, used in the file name and
     * put into the delete prompt.
     */
    private String notesTitle;
    /**
     * Read from the "section_text" argument; when null the note is one file per title, otherwise
     * the title becomes a folder holding one file per section.
     */
    private String sectionText;
    /**
     * The same path is the recorder's output and the player's source, so a new recording replaces
     * what the play button plays.
     */
    private String filePath;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    /**
     * True only after a pause and until the next play; it decides whether play resumes the
     * existing player or reopens the file from the start.
     */
    private boolean isPaused = false;
    /**
     * Wall-clock start of the current recording in milliseconds; each tick computes elapsed time
     * from it instead of counting ticks.
     */
    private long recordStartTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE is requested here, before the dialog gets its content view, because
        // Android accepts window features only before content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Check and Request for permission to record audio
        requestRecordPermission();
        // The dialog closes only through the close, done or delete-prompt paths, or when
        // microphone permission is denied.
        setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment attaches the returned root view itself.
        binding = AudioNoteBinding.inflate(inflater, container, false);
        appContext = getActivity().getApplicationContext();

        Bundle args = getArguments();
        // Without arguments both notesTitle and sectionText stay null.
        if (args != null) {
            notesTitle = args.getString("notes_title");
            sectionText = args.getString("section_text");
        }

        binding.titleText.setText(notesTitle);
        //Disable play and delete controls for audio note
        disablePlaybackControls();
        //Load an existing audio note, if there is one
        prepareAudio();
        // Listeners read recorder, player, filePath and the flags at click time, so they always
        // act on the current instances.
        setupListeners();
        return binding.getRoot();
    }


    /**
     * Request code 8 links this request to onRequestPermissionsResult, which closes the dialog
     * when the user denies access.
     */
    private void requestRecordPermission() {
        int recordPermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.RECORD_AUDIO);

        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{ Manifest.permission.RECORD_AUDIO}, 8);
        }
    }
    private void prepareAudio() {
        try {
            // The directory key comes from the productUUID string resource rather than the
            // arguments, so every note for this product shares one base directory.
            String sectionId = getActivity().getResources().getString(R.string.productUUID);
            String path = StorageUtils.getProductDirectory(appContext, sectionId);
            File  fd = new File(path);
            // The product directory is created on first use, before any note path inside it is
            // built.
            if (!fd.exists()) {
                StorageUtils.createProductDirectory(appContext, sectionId);
            }

            // One file per title, or per section of the title in the title's folder: recording
            // again overwrites it.
            filePath = path + File.separator + notesTitle + (sectionText != null ? File.separator + sectionText : "") + ".m4a";
            // With a section, the title becomes a subfolder that may not exist yet; without one,
            // the parent is the product directory, which the code above has already ensured
            // exists.
            new File(filePath).getParentFile().mkdirs();
            fd = new File(filePath);

            // An existing note hides the record button and enables play and delete, so recording
            // again first requires deleting the note, which shows the record button again.
            if(fd.exists())
            {
                binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
                binding.recordButton.setVisibility(View.GONE);
                isPlaying = false;
                enablePlaybackControls();
                enableRecordControls();
            }

            // When no note file exists, the FileInputStream below throws FileNotFoundException, an
            // IOException, so the player stays unprepared and the timer text keeps its layout
            // value.
            player = new MediaPlayer();
            FileInputStream fis = new FileInputStream(filePath);
            player.setDataSource(fis.getFD());
            // The player keeps its own copy of the descriptor.
            fis.close();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous, so getDuration below already returns the file's length.
            player.prepare();

            if(getActivity() != null && !isPlaying){
                // Duration is in milliseconds; for example 125000 ms gives 125 s, that is 2
                // minutes and 5 seconds, shown as 02:05. Minutes are not capped, so 3725 s shows
                // 62:05.
                int duration = player.getDuration();
                int minutes = (duration/1000) / 60;
                int seconds = (duration/1000) % 60;
                binding.timerText.setText(String.format(Locale.getDefault(),"%02d:%02d", minutes,seconds));
            }
        }  catch (IOException e) {
            // Any read or prepare failure is only logged, and the screen keeps whatever control
            // state was set before the failure.
            Log.e(tag, e.toString());
        }
    }

    private void deleteAudioFile() {
        // Removes the note at the shared path used by both the recorder and the player.
        FileUtils.deleteFile(filePath);
    }


    /**
     * Greys out and disables play and delete and resets the play icon; the done button's
     * visibility is left as it is.
     */
    private void disablePlaybackControls()
    {
        binding.playButton.setEnabled(false);
        binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
        binding.playButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
        binding.deleteButton.setEnabled(false);
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
    }

    /**
     * Used while playback runs; it disables delete as well as record, so the file being played
     * cannot be removed or overwritten.
     */
    private void disableRecordControls()
    {
        binding.recordButton.setEnabled(false);
        binding.recordButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_mic_off_24px));
        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
        binding.deleteButton.setEnabled(false);
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
    }

    /**
     * Both enable methods also enable delete and show the done button, so either one makes the
     * current note removable and the dialog finishable.
     */
    private void enablePlaybackControls()
    {
        binding.playButton.setEnabled(true);
        binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
        binding.playButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.deleteButton.setEnabled(true);
        binding.deleteButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_delete_24px));
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.doneButton.setVisibility(View.VISIBLE);
    }

    private void enableRecordControls()
    {
        binding.recordButton.setEnabled(true);
        binding.recordButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_mic_24px));
        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.deleteButton.setEnabled(true);
        binding.deleteButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_delete_24px));
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.doneButton.setVisibility(View.VISIBLE);
    }


    /**
     * "Yes" in the prompt shown after closing during a recording: the note just captured is
     * deleted and the whole audio dialog closes.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int i)
    {
        deleteAudioFile();
        dismiss();
    }
    /**
     * "No" closes only the alert; the audio dialog stays open with the recording already stopped
     * and kept.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
    /**
     * Save keeps the file that stopRecording finalised and closes the audio dialog.
     */
    private void onSaveConfirmed(DialogInterface dialogInterface, int i)
    {
        dismiss();
    }
    /**
     * Discard removes the file just recorded before closing the audio dialog.
     */
    private void onDiscardConfirmed(DialogInterface dialogInterface, int i)
    {
        deleteAudioFile();
        dismiss();
    }
    /**
     * Resets the clock to 00:00 and shows the record button again, so a new note can be recorded
     * at the same path.
     */
    private void onDeleteRecording(View view)
    {
        deleteAudioFile();
        disablePlaybackControls();
        binding.timerText.setText(String.format(Locale.getDefault(),"%02d:%02d", 0,0));
        Toast.makeText(appContext,getActivity().getResources().getString(R.string.delete_audio_record),Toast.LENGTH_SHORT).show();
        binding.recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Playback is stopped first, and a running recording is stopped and finalised before the
     * delete prompt appears. The return keeps the dialog open until the prompt is answered.
     */
    private void onCloseClicked(View view)
    {
        if(isPlaying)
            stopPlayback();
        if(isRecording)
        {
            stopRecording();
            showDeleteDialog();
            return;
        }
        dismiss();
    }

    /**
     * Same order as close, but a running recording leads to the save or discard prompt instead of
     * delete.
     */
    private void onDoneClicked(View view)
    {
        if(isPlaying)
            stopPlayback();

        if(isRecording)
        {
            stopRecording();
            showSaveDialog();
            return;
        }

        dismiss();
    }
    private void showDeleteDialog()
    {
        // Built through DialogHelper with the app name as title and the note title formatted into
        // the message; the button labels are fixed English strings.
        DialogHelper.createAlertDialog(getActivity(),
                getActivity().getResources().getString(R.string.app_name),
                String.format(getActivity().getResources().getString(R.string.delete_notes_description), notesTitle),
                "Yes",
                (dialogInterface, i) -> {
                    onDeleteConfirmed(dialogInterface, i);
                },
                "No",
                (dialogInterface, i) -> {
                    dismissDialog(dialogInterface, i);
                }
        ).show();
    }

    private void showSaveDialog()
    {
        DialogHelper.createAlertDialog(getActivity(),
                getActivity().getResources().getString(R.string.app_name),
                getActivity().getResources().getString(R.string.save_notes_description),
                "Save",
                (dialogInterface, i) -> {
                    onSaveConfirmed(dialogInterface, i);
                },
                "Discard",
                (dialogInterface, i) -> {
                    onDiscardConfirmed(dialogInterface, i);
                }
        ).show();
    }

    private void setupListeners()
    {
        // Permission is checked on every click, because it may have been denied or revoked since
        // the check in onCreate.
        binding.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int recordPermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.RECORD_AUDIO);

                if(recordPermission == PackageManager.PERMISSION_GRANTED )
                {
                    if(!isRecording)
                    {
                        // MediaRecorder needs the audio source set before the output format, and
                        // the format before the encoder; the output file must be set before
                        // prepare.
                        recorder =  new MediaRecorder();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setOutputFile(filePath);
                        try {
                            // If prepare or start fails, the recorder is released and the screen
                            // does not enter recording state.
                            recorder.prepare();
                            recorder.start();
                        } catch (IllegalStateException | IOException e) {
                            Log.e(tag, e.toString());
                            recorder.release();
                            recorder = null;
                            return;
                        }
                        // A new Timer is made for each recording, because a cancelled Timer cannot
                        // schedule again.
                        timer = new Timer();
                        // Play and delete are disabled while the file is being written.
                        disablePlaybackControls();
                        // The red tint marks the recording state until stopRecording restores the
                        // grey tint.
                        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.Red));
                        isRecording = true;
                        recordStartTime = System.currentTimeMillis();
                        // run executes on the Timer's background thread and hands the text update
                        // to the UI thread, where isRecording is checked again so a tick queued
                        // just before a stop leaves the final time alone.
                        class RecordTimerTask extends TimerTask {

                            void updateTimerText()
                            {
                                if(isRecording)
                                {
                                    long millis = System.currentTimeMillis() - recordStartTime;
                                    // For example 65400 ms elapsed gives 65 whole seconds, that is
                                    // 1 minute and 5 seconds, shown as 01:05.
                                    int minutes = (int) (millis/1000) / 60;
                                    int seconds = (int) (millis/1000) % 60;
                                    binding.timerText.setText(String.format(Locale.getDefault(),"%02d:%02d", minutes,seconds));
                                }
                            }
                            @Override
                            public void run() {
                                // Once the fragment is detached getActivity returns null and the
                                // tick is skipped.
                                if(getActivity() != null)
                                {
                                    getActivity().runOnUiThread(() -> updateTimerText());
                                }
                            }
                        }

                        // An initial delay of 0 shows 00:00 at once; after that the clock updates
                        // every 1000 ms.
                        timer.schedule(new RecordTimerTask(), 0, 1000);
                        Toast.makeText(appContext,getActivity().getResources().getString(R.string.start_audio_record),Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        stopRecording();
                        // After a recording the record button is hidden, so the only way to record
                        // again is to delete this note.
                        binding.recordButton.setVisibility(View.GONE);
                        Toast.makeText(appContext,getActivity().getResources().getString(R.string.stop_audio_record),Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Asks again; a denial reaches onRequestPermissionsResult with code 8 and
                    // closes the dialog.
                    requestRecordPermission();
                }
            }
        });

        binding.deleteButton.setOnClickListener(view -> onDeleteRecording(view));

        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPlaying)
                {
                    // Resuming after pause reuses the paused player so playback continues from its
                    // position; otherwise the old player is released and the file is opened again
                    // from the start. A file that cannot be opened or prepared is not played.
                    if(!isPaused)
                    {
                        // Releases the player from prepareAudio or from the last playback before
                        // opening the file again from its start.
                        player.release();
                        player = new MediaPlayer();
                        FileInputStream fis;
                        try {
                            fis = new FileInputStream(filePath);
                            player.setDataSource(fis.getFD());
                            fis.close();

                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.prepare();
                        } catch (IOException e) {
                            Log.e(tag, e.toString());
                            // Returning here, before the flags or timer change, leaves the screen
                            // in its stopped state.
                            return;
                        }
                    }
                    // A new Timer is needed because pause, completion and stop cancel the previous
                    // one.
                    timer = new Timer();
                    isPlaying = true;
                    binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_pause_24px));
                    player.start();
                    // Record and delete stay disabled until pause, completion or stopPlayback
                    // enables them again.
                    disableRecordControls();
                    class PlaybackTimerTask extends TimerTask {

                        void updatePlaybackTimerText() {
                            if(isPlaying)
                            {
                                // Position is in milliseconds; for example 90500 ms gives 90 s,
                                // shown as 01:30.
                                int position = player.getCurrentPosition();
                                int minutes = (position/1000) / 60;
                                int seconds = (position/1000) % 60;
                                binding.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                            }
                        }

                        @Override
                        public void run() {
                            if(getActivity() != null)
                            {
                                getActivity().runOnUiThread(() -> updatePlaybackTimerText());
                            }
                        }
                    }

                    timer.schedule(new PlaybackTimerTask(), 0, 1000);
                    // Cleared after start, so a later play after completion or stop reopens the
                    // file, while a play after pause sets isPaused again first.
                    isPaused = false;
                    Toast.makeText(appContext,getActivity().getResources().getString(R.string.play_audio_record),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
                    // The paused player keeps its position, and the next play resumes it because
                    // isPaused is now true; the cancelled timer freezes the clock at the paused
                    // time.
                    player.pause();
                    isPlaying = false;
                    isPaused = true;
                    enableRecordControls();
                    timer.cancel();
                    timer.purge();
                    Toast.makeText(appContext,getActivity().getResources().getString(R.string.pause_audio_record),Toast.LENGTH_SHORT).show();
                }

                // Set on every click because each new playback uses a new MediaPlayer instance. On
                // completion the icon, isPlaying and record controls are reset, and isPaused stays
                // false, so the next play starts from the beginning.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(getActivity() != null) {
                            binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
                            isPlaying = false;
                            enableRecordControls();
                            timer.cancel();
                            timer.purge();
                        }
                    }
                });
            }
        });

        binding.closeButton.setOnClickListener(view -> onCloseClicked(view));

        binding.doneButton.setOnClickListener(view -> onDoneClicked(view));
    }


    /**
     * MediaRecorder.stop throws when no valid audio was captured, for example when stop follows
     * start too quickly; the unusable file is then deleted and only the error is logged.
     */
    private void stopRecording()
    {
        try {
            recorder.stop();
        } catch (Exception stopException) {
            deleteAudioFile();
            Log.e(tag, stopException.toString());
        }
        // release runs after stop whether or not stop succeeded, and recorder is set to null so no
        // later call reuses it.
        recorder.release();
        recorder = null;
        enablePlaybackControls();
        binding.recordButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_mic_24px));
        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        isRecording = false;
        // Stops the recording clock; the timer text keeps the final elapsed time.
        timer.cancel();
        timer.purge();
    }

    /**
     * Called only while audio is playing, when isPaused is already false, so the next play builds
     * and prepares a new player, which a stopped MediaPlayer needs before it can start again.
     */
    public void stopPlayback(){
        binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
        player.stop();
        isPlaying = false;
        enableRecordControls();
        timer.cancel();
        timer.purge();
        // Unlike pause, a stop resets the clock to 00:00.
        binding.timerText.setText("00:00");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view binding is dropped with the view hierarchy; no view may be touched through it
        // after this point.
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog by any path silences audio that is still playing.
        if(player.isPlaying())
        {
            stopPlayback();
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped before the fragment's own pause handling runs.
        if(player.isPlaying())
        {
            stopPlayback();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 8:
            {
                // Only an explicit denial closes the dialog; an empty result, as when the request
                // is interrupted, leaves it open, and a new request follows on the next record
                // click.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    dismiss();
                }
                break;
            }
        }
    }
}
