/*
 * Binds the topic screen under a RelativeLayout root: a WebView for topic content, search
 * controls, an add image, a popup container, and two included parts, an elastic menu and a
 * toolbar. inflate builds the layout and passes its root to bind. bind finds each child in a fixed
 * order and wraps the included roots with ElasticMenuBinding.bind and
 * UniversalToolbarBinding.bind. The root is cast partway through the sequence. The first missing
 * view throws a NullPointerException naming its resource.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telbeza.Lonestar.stedman.R;

public final class TopicBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three button fields come from btn_cancel_search, btn_clear_search and btn_search, so their
   * names differ from their ids.
   */
  @NonNull
  public final Button cancelSearchButton;

  @NonNull
  public final Button clearSearchButton;

  @NonNull
  public final Button searchButton;

  /**
   * This nested binding is built from the elastic_menu view, and the menu's children are reached
   * through it.
   */
  @NonNull
  public final ElasticMenuBinding elasticMenu;

  @NonNull
  public final RelativeLayout homeView;

  @NonNull
  public final ImageView imgPlus;

  /**
   * popupContainer is bound from index_entry_popup_container, the same id name that
   * HierarchicalListBinding stores under indexEntryPopupContainer.
   */
  @NonNull
  public final RelativeLayout popupContainer;

  /**
   * layoutSearchQuery and searchView are kept as plain View. bind only checks that they exist and
   * does not cast them to a narrower type.
   */
  @NonNull
  public final View layoutSearchQuery;

  /**
   * Holds the root itself, which bind casts to RelativeLayout and also stores as rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final View searchView;

  @NonNull
  public final UniversalToolbarBinding topicToolbar;

  /**
   * This field is bound from the topicView id.
   */
  @NonNull
  public final WebView topicWebView;

  @NonNull
  public final TextView txtSearchDescription;

  @NonNull
  public final TextView txtSearchHeader;

  @NonNull
  public final AutoCompleteTextView txtSearchQuery;

  private TopicBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancelSearch,
      @NonNull Button btnClearSearch, @NonNull Button btnSearch,
      @NonNull ElasticMenuBinding elasticMenu, @NonNull RelativeLayout homeview,
      @NonNull ImageView imgPlus, @NonNull RelativeLayout indexEntryPopupContainer,
      @NonNull View layoutSearchQuery, @NonNull RelativeLayout relativeLayout,
      @NonNull View searchView, @NonNull UniversalToolbarBinding topicToolbar,
      @NonNull WebView topicView, @NonNull TextView txtSearchDescription,
      @NonNull TextView txtSearchHeader, @NonNull AutoCompleteTextView txtSearchQuery) {
    this.rootView = rootView;
    this.cancelSearchButton = btnCancelSearch;
    this.clearSearchButton = btnClearSearch;
    this.searchButton = btnSearch;
    this.elasticMenu = elasticMenu;
    this.homeView = homeview;
    this.imgPlus = imgPlus;
    this.popupContainer = indexEntryPopupContainer;
    this.layoutSearchQuery = layoutSearchQuery;
    this.relativeLayout = relativeLayout;
    this.searchView = searchView;
    this.topicToolbar = topicToolbar;
    this.topicWebView = topicView;
    this.txtSearchDescription = txtSearchDescription;
    this.txtSearchHeader = txtSearchHeader;
    this.txtSearchQuery = txtSearchQuery;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params during inflation. It is used to add the view only when
    // attachToParent is true, and then it must not be null.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_cancel_search;
      Button btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.btn_clear_search;
      Button btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.elastic_menu;
      // This lookup only confirms that the included menu root exists, so it stays an untyped View.
      View elasticMenu = ViewBindings.findChildViewById(rootView, id);
      if (elasticMenu == null) {
        break missingId;
      }
      // The nested bind runs after the null check, so it never receives null. Exceptions from it
      // are not caught here.
      ElasticMenuBinding binding_elasticMenu = ElasticMenuBinding.bind(elasticMenu);

      id = R.id.homeview;
      RelativeLayout homeview = ViewBindings.findChildViewById(rootView, id);
      if (homeview == null) {
        break missingId;
      }

      id = R.id.img_plus;
      ImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgPlus == null) {
        break missingId;
      }

      id = R.id.index_entry_popup_container;
      // This lookup and the one for layout_search_query are the last two checks before the root
      // cast.
      RelativeLayout indexEntryPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (indexEntryPopupContainer == null) {
        break missingId;
      }

      id = R.id.layout_search_query;
      View layoutSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchQuery == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence. If any of the eight lookups above fails, the
      // missing-view error comes first. Otherwise a non-RelativeLayout root throws
      // ClassCastException before searchView is checked.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.searchView;
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.topic_toolbar;
      View topicToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topicToolbar == null) {
        break missingId;
      }
      // The toolbar's own children are resolved inside UniversalToolbarBinding.bind, not by the
      // lookups in this method.
      UniversalToolbarBinding binding_topicToolbar = UniversalToolbarBinding.bind(topicToolbar);

      id = R.id.topicView;
      WebView topicView = ViewBindings.findChildViewById(rootView, id);
      if (topicView == null) {
        break missingId;
      }

      id = R.id.txt_search_description;
      TextView txtSearchDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchDescription == null) {
        break missingId;
      }

      id = R.id.txt_search_header;
      TextView txtSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchHeader == null) {
        break missingId;
      }

      id = R.id.txt_search_query;
      AutoCompleteTextView txtSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchQuery == null) {
        break missingId;
      }

      // The root is cast again here. This holds because the earlier cast already succeeded, and
      // the same object also goes in as relativeLayout.
      return new TopicBinding((RelativeLayout) rootView, btnCancelSearch, btnClearSearch, btnSearch,
          binding_elasticMenu, homeview, imgPlus, indexEntryPopupContainer, layoutSearchQuery,
          relativeLayout, searchView, binding_topicToolbar, topicView, txtSearchDescription,
          txtSearchHeader, txtSearchQuery);
    }
    // id holds the id of the check that failed. For example, it holds txt_search_header when that
    // TextView is missing even though txt_search_query is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
