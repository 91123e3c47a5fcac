/*
 * Maps the activity_purchase_options layout to eleven typed child views and a FrameLayout root.
 * Both inflate overloads inflate without attaching and then call bind. bind looks up each id in
 * turn and throws a NullPointerException naming the first one it cannot find. A successful bind
 * therefore guarantees that every field is set. Callers use the fields directly, such as the two
 * RecyclerViews and the progress bar, instead of calling findViewById.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the purchase options screen (layout activity_purchase_options); bind fails
 * if any is missing.
 */
public final class PurchaseOptionsBinding {
  /**
   * The root's type is set by the cast in bind, so the layout's root element must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnUpgradeNow;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This list and rvPurchaseOptions are both plain RecyclerViews. No adapter or layout manager is
   * set here, so the screen using the binding has to supply them.
   */
  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvPurchaseOptions;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvLicenseAgreement;

  @NonNull
  public final TextView tvLicenseAgreementLink;

  @NonNull
  public final TextView tvSubHeader;

  @NonNull
  public final TextView tvSubscriptionInfo;

  @NonNull
  public final TextView tvTermsAndConditions;

  private PurchaseOptionsBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose, @NonNull Button btnUpgradeNow, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvFeatures, @NonNull RecyclerView rvPurchaseOptions, @NonNull TextView tvHeader, @NonNull TextView tvLicenseAgreement, @NonNull TextView tvLicenseAgreementLink, @NonNull TextView tvSubHeader, @NonNull TextView tvSubscriptionInfo, @NonNull TextView tvTermsAndConditions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUpgradeNow = btnUpgradeNow;
    this.progressBar = progressBar;
    this.rvFeatures = rvFeatures;
    this.rvPurchaseOptions = rvPurchaseOptions;
    this.tvHeader = tvHeader;
    this.tvLicenseAgreement = tvLicenseAgreement;
    this.tvLicenseAgreementLink = tvLicenseAgreementLink;
    this.tvSubHeader = tvSubHeader;
    this.tvSubscriptionInfo = tvSubscriptionInfo;
    this.tvTermsAndConditions = tvTermsAndConditions;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is created without a container's layout
    // params and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards with addView rather than passed to inflate. With a null
    // parent and attachToParent true, addView throws.
    View root = inflater.inflate(R.layout.activity_purchase_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOptionsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow alphabetical field order, from btnClose to tvTermsAndConditions. If both
    // progress_bar and tv_header are missing, only progress_bar is reported, because the block
    // stops at the first break.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_upgrade_now;
      Button btnUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeNow == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both RecyclerViews are looked up with the same generic call. A view found under the id but
      // of another type would fail on assignment with a ClassCastException, not with the
      // missing-view error.
      id = R.id.rv_features;
      RecyclerView rvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.rv_purchase_options;
      RecyclerView rvPurchaseOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchaseOptions == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_license_agreement;
      TextView tvLicenseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseAgreement == null) {
        break missingId;
      }

      id = R.id.tv_license_agreement_link;
      TextView tvLicenseAgreementLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseAgreementLink == null) {
        break missingId;
      }

      id = R.id.tv_sub_header;
      TextView tvSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeader == null) {
        break missingId;
      }

      id = R.id.tv_subscription_info;
      TextView tvSubscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionInfo == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions;
      TextView tvTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditions == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups succeed. The root cast here is the last
      // check and throws if the root is not a FrameLayout.
      return new PurchaseOptionsBinding((FrameLayout) rootView, btnClose, btnUpgradeNow, progressBar, rvFeatures, rvPurchaseOptions, tvHeader, tvLicenseAgreement, tvLicenseAgreementLink, tvSubHeader, tvSubscriptionInfo, tvTermsAndConditions);
    }
    // id still holds the failed lookup, so for example a missing tv_sub_header gives a message
    // ending in "id/tv_sub_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
