/*
 * Binds the title popup layout: one image view and three text views, looked up in the order image,
 * edition, authors, version. bind returns a binding only when all four are found; otherwise it
 * throws a NullPointerException naming the first missing id. The root is kept as a plain View, so
 * any root type is accepted.
 */
package screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the home screen's title popup: the cover, the edition, the authors and the
 * app's version.
 */
public final class TopPopupBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView popupImage;

  @NonNull
  public final TextView editionView;

  @NonNull
  public final TextView authorsView;

  @NonNull
  public final TextView versionView;

  private TopPopupBinding(@NonNull View rootView, @NonNull ImageView popupImage,
      @NonNull TextView editionView, @NonNull TextView authorsView, @NonNull TextView versionView) {
    this.rootView = rootView;
    this.popupImage = popupImage;
    this.editionView = editionView;
    this.authorsView = authorsView;
    this.versionView = versionView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated unattached, with a null parent, so the caller must put the root into its popup
    // window or container.
    return bind(inflater.inflate(R.layout.top_popup, null, false));
  }

  @NonNull
  public static TopPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.popup_image;
      ImageView popupImage = ViewBindings.findChildViewById(rootView, id);
      if (popupImage == null) {
        break missingId;
      }

      id = R.id.edition_view;
      TextView editionView = ViewBindings.findChildViewById(rootView, id);
      if (editionView == null) {
        break missingId;
      }

      id = R.id.authors_view;
      TextView authorsView = ViewBindings.findChildViewById(rootView, id);
      if (authorsView == null) {
        break missingId;
      }

      id = R.id.version_view;
      TextView versionView = ViewBindings.findChildViewById(rootView, id);
      if (versionView == null) {
        break missingId;
      }

      // All four lookups succeeded. The fields are final, so the binding cannot later lose or swap
      // a view.
      return new TopPopupBinding(rootView, popupImage, editionView, authorsView, versionView);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, when
    // only version_view is absent, the first three lookups pass and the message names
    // version_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
