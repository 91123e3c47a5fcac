/*
 * Turns an inflated activity_product_detail tree into six typed view fields plus the root. Both
 * inflate overloads go through bind. bind checks the views in the order the fields are declared
 * and throws at the first id it cannot find. Because the root is cast to LinearLayout, a layout
 * whose root has a different type fails even when all six children are present.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the product details screen (layout activity_product_detail); bind fails if
 * any is missing.
 */
public final class ProductDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final WebView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  private ProductDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull Button downloadButton, @NonNull WebView productDescription, @NonNull ImageView productImage, @NonNull TextView productName, @NonNull TextView productPrice) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.downloadButton = downloadButton;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container, which fits a
    // screen set with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so the root is only added to the parent by
    // addView, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, and any break leaves the block with that id. For example, a
    // missing product_image is reported even if product_name is also missing, because it is
    // checked earlier.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.product_description;
      WebView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      // The constructor gets every view only after all six lookups have succeeded, so no field is
      // ever null.
      return new ProductDetailBinding((LinearLayout) rootView, backButton, downloadButton, productDescription, productImage, productName, productPrice);
    }
    // The resource name makes the exception message readable, for example ending in
    // "id/download_button" instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
