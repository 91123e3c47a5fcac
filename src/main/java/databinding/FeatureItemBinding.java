/*
 * Wraps a row layout whose root is a single TextView. inflate creates the view, and bind casts
 * that root and keeps it as both rootView and featureText.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the one view of a feature row (layout item_feature): the root is the text itself.
 */
public final class FeatureItemBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView featureText;

  private FeatureItemBinding(@NonNull TextView rootView, @NonNull TextView featureText) {
    this.rootView = rootView;
    this.featureText = featureText;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches the root afterwards when
    // asked.
    View root = inflater.inflate(R.layout.item_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureItemBinding bind(@NonNull View rootView) {
    // No lookup is made, so there is no missing-view error; a root that is not a TextView fails
    // with a ClassCastException instead.
    return new FeatureItemBinding((TextView) rootView, (TextView) rootView);
  }
}
