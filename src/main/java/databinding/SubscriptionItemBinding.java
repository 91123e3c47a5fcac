/*
 * Binds a purchase option card. inflate builds the item layout, and bind finds its container,
 * title, price and special-offer text, in that order. The card is the root itself, so rootView and
 * card refer to the same MaterialCardView. If any of the four views is missing, bind throws with
 * that view's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of a purchase option card (layout item_subscription): the root is the card.
 */
public final class SubscriptionItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as the root, so no lookup is made for it.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView specialOffer;

  private SubscriptionItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull LinearLayout container, @NonNull TextView title, @NonNull TextView price, @NonNull TextView specialOffer) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.title = title;
    this.price = price;
    this.specialOffer = specialOffer;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. For
    // example, a card with no special_offer view reports that id.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.special_offer;
      TextView specialOffer = ViewBindings.findChildViewById(rootView, id);
      if (specialOffer == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for card; a root that is not a
      // MaterialCardView fails here.
      return new SubscriptionItemBinding((MaterialCardView) rootView, (MaterialCardView) rootView, container, title, price, specialOffer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
