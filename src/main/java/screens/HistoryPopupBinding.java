/*
 * Binds the history popup layout, which must contain a title text view and a list view. The root
 * is kept as a plain View without a cast, so any root type is accepted. bind checks the two
 * children in order and throws, naming the first one it does not find.
 */
package screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the home screen's history popup: its title and the list of topics.
 */
public final class HistoryPopupBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ListView historyList;

  private HistoryPopupBinding(@NonNull View rootView, @NonNull TextView titleView,
      @NonNull ListView historyList) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.historyList = historyList;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the caller must place the root in a popup or container itself.
    return bind(inflater.inflate(R.layout.history_popup, null, false));
  }

  @NonNull
  public static HistoryPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.history_list;
      ListView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // Both lookups succeeded; the binding keeps the root exactly as it was passed in.
      return new HistoryPopupBinding(rootView, titleView, historyList);
    }
    // Reached only through a break. If both views are missing, only title_view is named, because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
