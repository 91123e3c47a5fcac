/*
 * Binds dialog_splash to its two buttons and its WebView. inflate builds the tree without
 * attaching it and then defers to bind. bind checks close_button, do_not_show_again_button and
 * web_view in that order and throws at the first one that is missing. A LinearLayout root is
 * required by the cast when the binding is built.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the splash dialog layout (dialog_splash); every field is required.
 */
public final class SplashDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button doNotShowAgainButton;

  @NonNull
  public final WebView webView;

  private SplashDialogBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull Button doNotShowAgainButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.doNotShowAgainButton = doNotShowAgainButton;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by inflate itself. addView attaches it only when asked, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw below, with id still set to the lookup that
    // failed. If both buttons are missing, close_button is the one reported.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.do_not_show_again_button;
      Button doNotShowAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgainButton == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This is built only when all three lookups succeed. The root cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new SplashDialogBinding((LinearLayout) rootView, closeButton, doNotShowAgainButton, webView);
    }
    // The message uses the full resource name, for example ending in "id/web_view", so the missing
    // view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
