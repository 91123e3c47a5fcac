package app.screens;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Holds the toolbar that the list, topic and index screens include (layout universal_toolbar);
 * the root is the Toolbar itself.
 */
public final class UniversalToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private UniversalToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalToolbarBinding bind(@NonNull View rootView) {
    // The root is the toolbar; this cast throws ClassCastException if it is not a Toolbar.
    Toolbar toolbar = (Toolbar) rootView;
    // Both fields hold the same Toolbar. No child lookup is made, so this bind never reports a
    // missing view.
    return new UniversalToolbarBinding(toolbar, toolbar);
  }
}
