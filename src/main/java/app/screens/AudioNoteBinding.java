/*
 * Looks up the dialog's seven child views by id once and keeps them as final fields, so callers
 * get typed references. inflate builds the view tree from fragment_audio_note and passes it to
 * bind. bind checks the views in a fixed order and stops at the first one that is missing,
 * throwing an error that names that id's resource. The root must be a LinearLayout, because bind
 * casts it.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the audio note dialog (layout fragment_audio_note): the note's title, the
 * elapsed time, the record, play and delete buttons, and Done and Close.
 */
public final class AudioNoteBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView titleText;

  private AudioNoteBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull ImageButton deleteButton, @NonNull Button doneButton,
      @NonNull ImageButton playButton, @NonNull ImageButton recordButton,
      @NonNull TextView timerText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.playButton = playButton;
    this.recordButton = recordButton;
    this.timerText = timerText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated without attaching it, and is added by hand only when the caller
    // asks. With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_audio_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Any break skips the return and falls through to the throw below, where id still holds the
    // lookup that failed.
    missingId: {
      id = R.id.audio_note_close;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.audio_note_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.audio_note_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.audio_note_play;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.audio_note_record;
      ImageButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.audio_note_timer;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.audio_note_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // every child view was found.
      return new AudioNoteBinding((LinearLayout) rootView, closeButton, deleteButton, doneButton,
          playButton, recordButton, timerText, titleText);
    }
    // getResourceName returns the "package:type/entry" form. If only the timer is missing, the
    // message ends in "id/audio_note_timer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
