/*
 * Binds the favourites and notes screen: a bottom navigation bar, a RecyclerView list, four
 * TextViews with no_topics_to_display ids, and an included toolbar. inflate builds the layout and
 * passes its root to bind. bind checks each view in a fixed order and throws at the first one
 * absent, naming its resource. The included toolbar is a nested binding: bind finds the toolbar's
 * root view here and hands it to UniversalToolbarBinding.bind, so that class resolves the
 * toolbar's own children.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbeza.Lonestar.stedman.R;

public final class FavouritesNotesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RecyclerView favouritesNotesList;

  @NonNull
  public final TextView noTopicsToDisplay;

  @NonNull
  public final TextView noTopicsToDisplayEnd;

  @NonNull
  public final TextView noTopicsToDisplayMiddle;

  @NonNull
  public final TextView noTopicsToDisplayStart;

  /**
   * This field is a nested binding rather than a view, so the included toolbar's children are
   * reached through it.
   */
  @NonNull
  public final UniversalToolbarBinding universalToolbar;

  private FavouritesNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull RecyclerView favouritesNotesList,
      @NonNull TextView noTopicsToDisplay, @NonNull TextView noTopicsToDisplayEnd,
      @NonNull TextView noTopicsToDisplayMiddle, @NonNull TextView noTopicsToDisplayStart,
      @NonNull UniversalToolbarBinding universalToolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.favouritesNotesList = favouritesNotesList;
    this.noTopicsToDisplay = noTopicsToDisplay;
    this.noTopicsToDisplayEnd = noTopicsToDisplayEnd;
    this.noTopicsToDisplayMiddle = noTopicsToDisplayMiddle;
    this.noTopicsToDisplayStart = noTopicsToDisplayStart;
    this.universalToolbar = universalToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching, then added only when attachToParent
    // is true. In that case parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.fragment_favourites_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      // The checks run in this order. When several views are absent, the error names whichever
      // comes first here, such as bottom_navigation ahead of favourites_notes_list.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.favourites_notes_list;
      RecyclerView favouritesNotesList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesNotesList == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display;
      TextView noTopicsToDisplay = ViewBindings.findChildViewById(rootView, id);
      if (noTopicsToDisplay == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display_end;
      TextView noTopicsToDisplayEnd = ViewBindings.findChildViewById(rootView, id);
      if (noTopicsToDisplayEnd == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display_middle;
      TextView noTopicsToDisplayMiddle = ViewBindings.findChildViewById(rootView, id);
      if (noTopicsToDisplayMiddle == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display_start;
      TextView noTopicsToDisplayStart = ViewBindings.findChildViewById(rootView, id);
      if (noTopicsToDisplayStart == null) {
        break missingId;
      }

      id = R.id.universal_toolbar;
      // Only the presence of the included root is checked here, so it is kept as a plain View. Its
      // typed children are reached through the nested binding built on the next step.
      View universalToolbar = ViewBindings.findChildViewById(rootView, id);
      if (universalToolbar == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives null. Any exception
      // it throws is not caught here and leaves this method unchanged.
      UniversalToolbarBinding binding_universalToolbar = UniversalToolbarBinding.bind(universalToolbar);

      // The ConstraintLayout cast comes last, after all seven lookups. A root of another type
      // therefore throws ClassCastException only when every child was found.
      return new FavouritesNotesBinding((ConstraintLayout) rootView, bottomNavigation,
          favouritesNotesList, noTopicsToDisplay, noTopicsToDisplayEnd, noTopicsToDisplayMiddle,
          noTopicsToDisplayStart, binding_universalToolbar);
    }
    // id holds the last id assigned before the break. For example, it holds
    // no_topics_to_display_middle when that TextView is the first one absent, even if
    // no_topics_to_display_start is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
