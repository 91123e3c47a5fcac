/*
 * Holds the views of the end-user licence screen under a ConstraintLayout root: accept and decline
 * buttons, a WebView for the licence body and a loading ProgressBar. inflate builds the layout and
 * passes its root to bind. bind finds all four children and builds the holder, or throws naming
 * the first child it cannot find. getRoot hands back the root view that the lookups were made
 * under.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

public final class EndUserLicenseBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final WebView licenseBody;

  @NonNull
  public final ProgressBar loadingLicense;

  private EndUserLicenseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnDecline, @NonNull WebView licenseBody, @NonNull ProgressBar loadingLicense) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.licenseBody = licenseBody;
    this.loadingLicense = loadingLicense;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndUserLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater take layout params from
    // parent without adding the view to it. The add happens on the next line only when asked, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_end_user_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndUserLicenseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are absent, the first one in this
      // sequence is the one reported.
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.license_body;
      WebView licenseBody = ViewBindings.findChildViewById(rootView, id);
      if (licenseBody == null) {
        break missingId;
      }

      id = R.id.loading_license;
      ProgressBar loadingLicense = ViewBindings.findChildViewById(rootView, id);
      if (loadingLicense == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root. It runs only after all four lookups succeed, so a
      // missing child is reported before a wrong root type would be.
      return new EndUserLicenseBinding((ConstraintLayout) rootView, btnAccept, btnDecline,
          licenseBody, loadingLicense);
    }
    // id still holds the value set just before the failing lookup. For example, if license_body is
    // absent, the message names license_body even when loading_license is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
