/*
 * Finds the welcome screen's four buttons and its progress overlay once and keeps them as fields,
 * so callers never search the view tree. Both inflate paths end in bind, which looks the views up
 * in a fixed order and stops at the first one missing. The root must be a FrameLayout, or the cast
 * in bind fails.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the welcome screen (layout activity_welcome); bind fails if any is missing.
 */
public final class ActivityWelcomeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final FrameLayout progressOverlay;

  private ActivityWelcomeBinding(@NonNull FrameLayout rootView, @NonNull Button btnContinue, @NonNull Button btnLogin, @NonNull Button btnPurchase, @NonNull Button btnRestore, @NonNull FrameLayout progressOverlay) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnLogin = btnLogin;
    this.btnPurchase = btnPurchase;
    this.btnRestore = btnRestore;
    this.progressOverlay = progressOverlay;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens separately through
    // addView below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null at this point.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error while id still names the view
    // that was not found. For example, a missing btn_login leaves id at R.id.btn_login.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.progress_overlay;
      FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((FrameLayout) rootView, btnContinue, btnLogin, btnPurchase, btnRestore, progressOverlay);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
