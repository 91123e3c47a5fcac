/*
 * Binds the index selection layout to its list and to a nested binding for the included toolbar.
 * bind finds the toolbar's root view by its include id, then hands it to
 * UniversalToolbarBinding.bind, so both bindings are ready together. The root is kept as a plain
 * View, so this binding does not require any particular root type.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the index selection screen: its included toolbar and the list of indexes.
 */
public final class SelectIndexBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView indexList;

  @NonNull
  public final UniversalToolbarBinding toolbarLayout;

  private SelectIndexBinding(@NonNull View rootView, @NonNull RecyclerView indexList,
      @NonNull UniversalToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.indexList = indexList;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // container.
    return bind(inflater.inflate(R.layout.select_index, null, false));
  }

  @NonNull
  public static SelectIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.index_list;
      RecyclerView indexList = ViewBindings.findChildViewById(rootView, id);
      if (indexList == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The include's root is fetched as a plain View, because the nested binding does its own
      // typed lookups inside it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Anything UniversalToolbarBinding.bind throws propagates out of this bind unchanged.
      UniversalToolbarBinding binding_toolbarLayout = UniversalToolbarBinding.bind(toolbarLayout);

      // Unlike the other bindings, there is no cast here, so the root is accepted whatever its
      // type.
      return new SelectIndexBinding(rootView, indexList, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
