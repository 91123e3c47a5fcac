/*
 * Binds the voucher splash layout, which must have a FrameLayout root holding one image view. With
 * a single required child, bind checks it directly and needs no labelled block.
 */
package screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the voucher splash layout (voucher_splash): the image shown full screen.
 */
public final class VoucherSplashBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashImage;

  private VoucherSplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashImage) {
    this.rootView = rootView;
    this.splashImage = splashImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent; the caller must attach the root itself.
    return bind(inflater.inflate(R.layout.voucher_splash, null, false));
  }

  @NonNull
  public static VoucherSplashBinding bind(@NonNull View rootView) {
    // A missing splash_image throws NullPointerException with its resource name. A root that is
    // not a FrameLayout gets past this check and fails at the cast, with ClassCastException.
    int id = R.id.splash_image;
    ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
    if (splashImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new VoucherSplashBinding((FrameLayout) rootView, splashImage);
  }
}
