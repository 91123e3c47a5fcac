/*
 * Shows a dialog with no title bar whose views come from TextNotesBinding. onCreateView reads the
 * "notes_title" argument, works out the note file's path once into filePath, and preloads the note
 * text if that file exists. The save and delete buttons both act on that stored path, and each
 * closes the dialog after showing its toast, except that a failed save leaves it open. The binding
 * is only valid between onCreateView and onDestroyView.
 */
package app.notification;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.screens.TextNotesBinding;

import com.telbeza.Lonestar.stedman.R;

import util.FileUtils;
import util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * The text note of a topic: shows the note kept as "<notes_title>.txt" in the product's notes
 * folder, where the topic screen looks for it, and saves or deletes it.
 */
public class TextNotesFragment extends DialogFragment {

    private final String tag = TextNotesFragment.class.getSimpleName();
    private TextNotesBinding binding;
    /**
     * Set in onCreateView and read by saveNote and deleteNote, so those handlers rely on the view
     * having been created first.
     */
    private String filePath;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TextNotesBinding.inflate(inflater, container, false);

        // With no arguments the title is null, and the string concatenation below then builds the
        // file name null.txt.
        String notesTitle = getArguments() != null ? getArguments().getString("notes_title") : null;
        binding.titleText.setText(notesTitle);

        String path = StorageUtils.getProductDirectory(requireContext(), getString(R.string.productUUID));
        // The folder must exist before saveNote opens a FileOutputStream in it. For the title
        // "Intro" the note is the file "Intro.txt" directly inside the product directory.
        FileUtils.ensureDirectory(path);
        filePath = path + File.separator + notesTitle + ".txt";
        if (FileUtils.exists(filePath)) {
            try {
                // A read failure is only logged, so the note field stays empty and a later save
                // overwrites the file.
                binding.notesText.setText(FileUtils.readText(requireContext(), filePath));
            } catch (IOException e) {
                Log.e(tag, e.toString());
            }
        }

        binding.saveButton.setOnClickListener(view -> saveNote());
        binding.deleteButton.setOnClickListener(view -> deleteNote());
        binding.closeButton.setOnClickListener(view -> dismiss());
        return binding.getRoot();
    }

    private void saveNote() {
        // Each save replaces the whole file with the field's text, encoded as UTF-8. The
        // try-with-resources block closes the writer before either toast is shown.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8)) {
            writer.write(binding.notesText.getText().toString());
        } catch (IOException e) {
            Log.e(tag, e.toString());
            Toast.makeText(requireContext(), R.string.text_note_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(requireContext(), R.string.text_note_saved, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    private void deleteNote() {
        // The deleted toast and the dismiss follow whatever deleteFile does, because its result is
        // not checked here.
        FileUtils.deleteFile(filePath);
        Toast.makeText(requireContext(), R.string.text_note_deleted, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is cleared here to avoid holding on to
        // the destroyed views.
        binding = null;
    }
}
