/*
 * Wraps a toolbar view tree whose root must itself be a Toolbar. It exposes the galaxy and
 * img_cart image buttons and an ImageView. Instances come only from bind, which HomeScreenBinding
 * calls on its home_toolbar view. bind checks the three children in order and throws at the first
 * one absent. homeToolbar holds the same object as the private rootView.
 */
package app.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

public final class HomeToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * galaxyButton is bound from the galaxy id, and cartButton from img_cart.
   */
  @NonNull
  public final ImageButton galaxyButton;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton cartButton;

  private HomeToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton galaxy,
      @NonNull Toolbar homeToolbar, @NonNull ImageView imageView, @NonNull ImageButton imgCart) {
    this.rootView = rootView;
    this.galaxyButton = galaxy;
    this.homeToolbar = homeToolbar;
    this.imageView = imageView;
    this.cartButton = imgCart;
  }

  @NonNull
  public static HomeToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.galaxy;
      ImageButton galaxy = ViewBindings.findChildViewById(rootView, id);
      if (galaxy == null) {
        break missingId;
      }

      // The cast runs after the galaxy check. A root without galaxy therefore reports a missing
      // view even if it is not a Toolbar. After the cast, homeToolbar and rootView refer to one
      // object.
      Toolbar homeToolbar = (Toolbar) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_cart;
      ImageButton imgCart = ViewBindings.findChildViewById(rootView, id);
      if (imgCart == null) {
        break missingId;
      }

      // The root is cast a second time here. This call is reached only when all three children
      // were found.
      return new HomeToolbarBinding((Toolbar) rootView, galaxy, homeToolbar, imageView, imgCart);
    }
    // A failure here is what HomeScreenBinding.bind sees from its nested call, so the message
    // names galaxy, imageView or img_cart rather than home_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
