/*
 * Wraps the activity_splash root without looking up any child views, so the cast of the root to
 * FrameLayout is bind's only check.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the splash screen's layout (activity_splash); it has no child views to look up.
 */
public final class SplashActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  private SplashActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_splash, null, false));
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // If the layout's root is not a FrameLayout, this throws a ClassCastException rather than the
    // missing-view error the other bindings use.
    return new SplashActivityBinding((FrameLayout) rootView);
  }
}
