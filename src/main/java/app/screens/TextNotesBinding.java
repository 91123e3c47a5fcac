/*
 * Wraps the views of the fragment_text_notes layout in typed fields so callers never look them up
 * by id. inflate builds the layout and, only when asked, adds it to the parent, then hands the
 * root to bind. bind finds each child by id and returns a binding only when all five are present.
 * Otherwise it throws a NullPointerException that names the missing view's resource.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the text note dialog (layout fragment_text_notes): the note's title, its
 * text, and Save, Delete and Close.
 */
public final class TextNotesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final EditText notesText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleText;

  private TextNotesBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull Button deleteButton, @NonNull EditText notesText, @NonNull Button saveButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.notesText = notesText;
    this.saveButton = saveButton;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs. The root is added to the parent separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_text_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this labelled block with id still holding the id just tried.
    // A complete set returns from inside the block, so the code after it runs only when a view is
    // missing.
    missingId: {
      id = R.id.text_notes_close;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.text_notes_delete;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.text_notes_text;
      EditText notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.text_notes_save;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.text_notes_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TextNotesBinding((LinearLayout) rootView, closeButton, deleteButton, notesText,
          saveButton, titleText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads as a
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
