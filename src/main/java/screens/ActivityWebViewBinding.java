/*
 * Binds the web page screen's layout. bind looks up each required child by id in a fixed order,
 * and either returns a binding holding all nine views or throws, naming the first id it could not
 * find. inflate does the same on a freshly inflated, unattached layout. The root must be a
 * LinearLayout, because bind casts it. All fields are final and set once, so a binding, once
 * built, always holds a complete set of views.
 */
package screens;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the web page screen's layout (activity_web_view); every field is required.
 */
public final class ActivityWebViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button doNotShowButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button forwardButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final WebView webView;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
      @NonNull LinearLayout bottomToolbar, @NonNull Button closeButton,
      @NonNull Button doNotShowButton, @NonNull Button doneButton, @NonNull Button forwardButton,
      @NonNull ProgressBar progressBar, @NonNull Button reloadButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomToolbar = bottomToolbar;
    this.closeButton = closeButton;
    this.doNotShowButton = doNotShowButton;
    this.doneButton = doneButton;
    this.forwardButton = forwardButton;
    this.progressBar = progressBar;
    this.reloadButton = reloadButton;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller must attach getRoot() to the screen, for example
    // with setContentView.
    return bind(inflater.inflate(R.layout.activity_web_view, null, false));
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress. A failed lookup breaks out of the labelled block
    // with id still set, so the code after the block can name that view. When every lookup
    // succeeds, the block returns and the throw is never reached.
    int id;
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.do_not_show_button;
      Button doNotShowButton = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.forward_button;
      Button forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reload_button;
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The root is cast here, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view error.
      return new ActivityWebViewBinding((LinearLayout) rootView, backButton, bottomToolbar,
          closeButton, doNotShowButton, doneButton, forwardButton, progressBar, reloadButton,
          webView);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, if
    // a layout lacks only the reload button, the first seven lookups pass, the eighth breaks out,
    // and the error names reload_button. If an earlier view is also missing, that earlier one is
    // reported instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
