/*
 * Binds a screen built around an ExpandableListView under a FrameLayout root, together with a
 * search strip of text field, progress bar, empty-result text and close button. The screen also
 * has an index popup container and an included toolbar. inflate builds the layout and passes its
 * root to bind. bind casts the root, then finds each child in a fixed order; the toolbar's root is
 * handed on to UniversalToolbarBinding.bind. The first view missing stops the lookups and is named
 * in a NullPointerException. container and the private rootView hold the same FrameLayout.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

public final class HierarchicalListBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the root FrameLayout itself, not a child; bind passes the cast root for both this field
   * and rootView.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * This nested binding wraps the view with the hierarchical_list_universal_toolbar id, and the
   * toolbar's children are reached through it.
   */
  @NonNull
  public final UniversalToolbarBinding hierarchicalListUniversalToolbar;

  @NonNull
  public final RelativeLayout indexEntryPopupContainer;

  @NonNull
  public final LinearLayout layoutHierarchical;

  @NonNull
  public final ExpandableListView listHierarchical;

  @NonNull
  public final TextView noTopicsToDisplay;

  /**
   * searchClose is the ImageView, and searchCloseBtnFrame is the separate FrameLayout with its own
   * id. Both must exist for bind to succeed.
   */
  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchCloseBtnFrame;

  @NonNull
  public final TextView searchEmptyView;

  @NonNull
  public final LinearLayout searchFrame;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final EditText searchText;

  private HierarchicalListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull UniversalToolbarBinding hierarchicalListUniversalToolbar,
      @NonNull RelativeLayout indexEntryPopupContainer, @NonNull LinearLayout layoutHierarchical,
      @NonNull ExpandableListView listHierarchical, @NonNull TextView noTopicsToDisplay,
      @NonNull ImageView searchClose, @NonNull FrameLayout searchCloseBtnFrame,
      @NonNull TextView searchEmptyView, @NonNull LinearLayout searchFrame,
      @NonNull ProgressBar searchProgress, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.container = container;
    this.hierarchicalListUniversalToolbar = hierarchicalListUniversalToolbar;
    this.indexEntryPopupContainer = indexEntryPopupContainer;
    this.layoutHierarchical = layoutHierarchical;
    this.listHierarchical = listHierarchical;
    this.noTopicsToDisplay = noTopicsToDisplay;
    this.searchClose = searchClose;
    this.searchCloseBtnFrame = searchCloseBtnFrame;
    this.searchEmptyView = searchEmptyView;
    this.searchFrame = searchFrame;
    this.searchProgress = searchProgress;
    this.searchText = searchText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HierarchicalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sizes the root from parent's layout params without adding it. The add follows
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_hierarchical_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HierarchicalListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast happens before any lookup. A root that is not a FrameLayout throws
      // ClassCastException even when every child exists.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.hierarchical_list_universal_toolbar;
      // The toolbar is checked first. If it is missing, the error names it, however many other
      // views are also absent.
      View hierarchicalListUniversalToolbar = ViewBindings.findChildViewById(rootView, id);
      if (hierarchicalListUniversalToolbar == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above. Any failure inside it propagates out
      // of this method instead of reaching the missing-view message here.
      UniversalToolbarBinding binding_hierarchicalListUniversalToolbar = UniversalToolbarBinding.bind(hierarchicalListUniversalToolbar);

      id = R.id.index_entry_popup_container;
      RelativeLayout indexEntryPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (indexEntryPopupContainer == null) {
        break missingId;
      }

      id = R.id.layout_hierarchical;
      LinearLayout layoutHierarchical = ViewBindings.findChildViewById(rootView, id);
      if (layoutHierarchical == null) {
        break missingId;
      }

      id = R.id.list_hierarchical;
      ExpandableListView listHierarchical = ViewBindings.findChildViewById(rootView, id);
      if (listHierarchical == null) {
        break missingId;
      }

      // This id is shared in name with the favourites screen's empty-list text, but it is looked
      // up only beneath this root.
      id = R.id.no_topics_to_display;
      TextView noTopicsToDisplay = ViewBindings.findChildViewById(rootView, id);
      if (noTopicsToDisplay == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.search_close_btn_frame;
      FrameLayout searchCloseBtnFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseBtnFrame == null) {
        break missingId;
      }

      id = R.id.search_empty_view;
      TextView searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      id = R.id.search_frame;
      LinearLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      // This is the last required lookup. If the search EditText alone is absent, the message
      // names search_text after the ten earlier checks have passed.
      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      return new HierarchicalListBinding((FrameLayout) rootView, container,
          binding_hierarchicalListUniversalToolbar, indexEntryPopupContainer, layoutHierarchical,
          listHierarchical, noTopicsToDisplay, searchClose, searchCloseBtnFrame, searchEmptyView,
          searchFrame, searchProgress, searchText);
    }
    // id holds the value assigned just before the failing check, so getResourceName reports
    // exactly the view that stopped the sequence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
