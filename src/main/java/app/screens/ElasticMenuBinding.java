package app.screens;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the topic screen's elastic menu (layout elastic_menu), included in the topic
 * layout: the menu button and the card of option buttons it reveals. The root is the
 * ConstraintLayout exposed as searchLayout; there is no inflate, so a view must be passed to bind.
 */
public final class ElasticMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton fontMinusButton;

  @NonNull
  public final ImageButton fontPlusButton;

  @NonNull
  public final CardView menuCard;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageButton notesButton;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ImageButton searchMenuButton;

  @NonNull
  public final ImageButton voiceNotesButton;

  /**
   * Private: instances come only from bind, which has already checked every view.
   */
  private ElasticMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton fontMinusButton, @NonNull ImageButton fontPlusButton,
      @NonNull CardView menuCard, @NonNull ImageButton menuButton,
      @NonNull ImageButton notesButton, @NonNull ConstraintLayout searchLayout,
      @NonNull ImageButton searchMenuButton, @NonNull ImageButton voiceNotesButton) {
    this.rootView = rootView;
    this.fontMinusButton = fontMinusButton;
    this.fontPlusButton = fontPlusButton;
    this.menuCard = menuCard;
    this.menuButton = menuButton;
    this.notesButton = notesButton;
    this.searchLayout = searchLayout;
    this.searchMenuButton = searchMenuButton;
    this.voiceNotesButton = voiceNotesButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById searches only below the root, never the root itself, so
   * searchLayout is taken from the root directly instead of by id.
   */
  @NonNull
  public static ElasticMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Labeled block: each missing view breaks out with id set, so only a complete set reaches the
    // constructor.
    missingId: {
      id = R.id.fontMinusMenuIcon;
      ImageButton fontMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (fontMinusButton == null) {
        break missingId;
      }

      id = R.id.fontPlusMenuIcon;
      ImageButton fontPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (fontPlusButton == null) {
        break missingId;
      }

      id = R.id.elastic_menu_card;
      CardView menuCard = ViewBindings.findChildViewById(rootView, id);
      if (menuCard == null) {
        break missingId;
      }

      id = R.id.elastic_menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.notesMenuIcon;
      ImageButton notesButton = ViewBindings.findChildViewById(rootView, id);
      if (notesButton == null) {
        break missingId;
      }

      // The root is the layout hidden while searching; the cast throws ClassCastException if it
      // is another type.
      ConstraintLayout searchLayout = (ConstraintLayout) rootView;

      id = R.id.searchMenuIcon;
      ImageButton searchMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (searchMenuButton == null) {
        break missingId;
      }

      id = R.id.voiceNotesMenuIcon;
      ImageButton voiceNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceNotesButton == null) {
        break missingId;
      }

      // searchLayout and the root are the same object, so hiding searchLayout hides the whole
      // menu, including menuButton.
      return new ElasticMenuBinding((ConstraintLayout) rootView, fontMinusButton, fontPlusButton,
          menuCard, menuButton, notesButton, searchLayout, searchMenuButton, voiceNotesButton);
    }
    // Reached only by break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource, in the form package:id/notesMenuIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
