package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the topic screen's popup (layout topic_popup): a page shown in a WebView over
 * the topic.
 */
public final class PopupBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  private PopupBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes in topic_popup are ignored until the view is
   * added to a container.
   */
  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so parent can still supply layout params, then attached by hand; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.topic_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Labeled block: a missing WebView breaks out with id set, and only a found one reaches the
    // constructor.
    missingId: {
      id = R.id.topic_popup_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type in topic_popup throws
      // ClassCastException.
      return new PopupBinding((FrameLayout) rootView, webView);
    }
    // Reached only by break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource, in the form package:id/topic_popup_web_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
