/*
 * Wraps a bottom-bar view tree whose root must be a CoordinatorLayout, exposing its
 * forward-navigation button, floating search button, toolbar and close button as final fields.
 * Instances come only from bind, which looks up each child beneath the given root in a fixed order
 * and stops at the first one that is absent. The root itself is exposed through the container
 * field, which holds the same object as rootView.
 */
package app.screens;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telbeza.Lonestar.stedman.R;

public final class BottomBarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ImageButton navigationForwardButton;

  @NonNull
  public final FloatingActionButton searchButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound from the toolbar_btn_close id, so the field name and the id differ.
   */
  @NonNull
  public final ImageButton closeButton;

  private BottomBarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull ImageButton navigationForwardButton,
      @NonNull FloatingActionButton searchButton, @NonNull Toolbar toolbar,
      @NonNull ImageButton toolbarBtnClose) {
    this.rootView = rootView;
    this.container = container;
    this.navigationForwardButton = navigationForwardButton;
    this.searchButton = searchButton;
    this.toolbar = toolbar;
    this.closeButton = toolbarBtnClose;
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root of another type fails with
      // ClassCastException rather than with the missing-view error below.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.navigation_forward;
      ImageButton navigationForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationForwardButton == null) {
        // The break skips the return and leaves id holding navigation_forward, so the code after
        // the block names that view and later views go unchecked. For example, if
        // navigation_forward and search are both absent, only navigation_forward appears in the
        // message.
        break missingId;
      }

      id = R.id.search;
      FloatingActionButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_close;
      ImageButton toolbarBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnClose == null) {
        break missingId;
      }

      return new BottomBarBinding((CoordinatorLayout) rootView, container, navigationForwardButton,
          searchButton, toolbar, toolbarBtnClose);
    }
    // This is reached only through a break, because the block otherwise returns. getResourceName
    // turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
