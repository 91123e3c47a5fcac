/*
 * Collects every view of the home screen into one holder under a ConstraintLayout root: cards, a
 * download area with two ProgressBars and status texts, an index list with its label, a logo, and
 * a popup container. It also holds two nested bindings, BottomBarBinding for the included bottom
 * bar and HomeToolbarBinding for the included toolbar. inflate builds the layout and passes its
 * root to bind. bind finds each required view in a fixed order and calls the nested bind methods
 * on the included roots. It throws at the first missing view, naming it. One lookup,
 * landscape_view, is optional and may yield null.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.telbeza.Lonestar.stedman.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of the home screen layout, including nested toolbar and bottom bar bindings;
 * only landscapeScrollView may be null.
 */
public final class HomeScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout downloadingArea;

  @NonNull
  public final MaterialCardView favouritesCard;

  @NonNull
  public final MaterialCardView historyCard;

  /**
   * This field is bound from the home_bottombar id and holds the nested BottomBarBinding built
   * from that view.
   */
  @NonNull
  public final BottomBarBinding bottomBar;

  /**
   * This field is bound from home_toolbar and holds HomeToolbarBinding, not a Toolbar. It is
   * distinct from the toolbar field inside bottomBar.
   */
  @NonNull
  public final HomeToolbarBinding toolbar;

  @NonNull
  public final CircleImageView titleLogo;

  @NonNull
  public final LinearLayout indexes;

  @NonNull
  public final RecyclerView indicesList;

  /**
   * This field is bound from the indiceslistlabel id.
   */
  @NonNull
  public final TextView indicesLabel;

  /**
   * Code using this field must test it for null before touching it.
   */
  @Nullable
  public final ScrollView landscapeScrollView;

  @NonNull
  public final RelativeLayout popupContainer;

  /**
   * Bound from progressBar_download. progressBarDownloadBackground is a second, separate
   * ProgressBar that bind also requires.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ProgressBar progressBarDownloadBackground;

  @NonNull
  public final TextView txtAppName;

  /**
   * downloadedText is bound from txt_downloaded, and progressText from txt_progress_bar_text.
   */
  @NonNull
  public final TextView downloadedText;

  @NonNull
  public final TextView txtEditor;

  @NonNull
  public final TextView progressText;

  private HomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull LinearLayout downloadingArea,
      @NonNull MaterialCardView favouritesCard, @NonNull MaterialCardView historyCard,
      @NonNull BottomBarBinding homeBottombar, @NonNull HomeToolbarBinding homeToolbar,
      @NonNull CircleImageView imgTitleLogo, @NonNull LinearLayout indexes,
      @NonNull RecyclerView indicesList, @NonNull TextView indiceslistlabel,
      @Nullable ScrollView landscapeView, @NonNull RelativeLayout popupContainer,
      @NonNull ProgressBar progressBarDownload, @NonNull ProgressBar progressBarDownloadBackground,
      @NonNull TextView txtAppName, @NonNull TextView txtDownloaded, @NonNull TextView txtEditor,
      @NonNull TextView txtProgressBarText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.downloadingArea = downloadingArea;
    this.favouritesCard = favouritesCard;
    this.historyCard = historyCard;
    this.bottomBar = homeBottombar;
    this.toolbar = homeToolbar;
    this.titleLogo = imgTitleLogo;
    this.indexes = indexes;
    this.indicesList = indicesList;
    this.indicesLabel = indiceslistlabel;
    this.landscapeScrollView = landscapeView;
    this.popupContainer = popupContainer;
    this.downloadProgress = progressBarDownload;
    this.progressBarDownloadBackground = progressBarDownloadBackground;
    this.txtAppName = txtAppName;
    this.downloadedText = txtDownloaded;
    this.txtEditor = txtEditor;
    this.progressText = txtProgressBarText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView gives the same result as attaching
    // directly, but parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      // The order of these checks decides the report. For example, if cardView and history_card
      // are both absent, only cardView is named.
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.downloading_area;
      LinearLayout downloadingArea = ViewBindings.findChildViewById(rootView, id);
      if (downloadingArea == null) {
        break missingId;
      }

      id = R.id.favourites_notes_card;
      MaterialCardView favouritesCard = ViewBindings.findChildViewById(rootView, id);
      if (favouritesCard == null) {
        break missingId;
      }

      id = R.id.history_card;
      MaterialCardView historyCard = ViewBindings.findChildViewById(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.home_bottombar;
      // Only presence is checked here, so the view stays untyped until it is wrapped next.
      View homeBottombar = ViewBindings.findChildViewById(rootView, id);
      if (homeBottombar == null) {
        break missingId;
      }
      // BottomBarBinding.bind casts this view to CoordinatorLayout and needs navigation_forward,
      // search, toolbar and toolbar_btn_close beneath it. Its own failure throws from inside it,
      // naming one of those ids rather than home_bottombar.
      BottomBarBinding binding_homeBottombar = BottomBarBinding.bind(homeBottombar);

      id = R.id.home_toolbar;
      View homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }
      // HomeToolbarBinding.bind needs galaxy, imageView and img_cart beneath this view and casts
      // it to Toolbar. A failure there leaves this method before any later home-screen view is
      // checked.
      HomeToolbarBinding binding_homeToolbar = HomeToolbarBinding.bind(homeToolbar);

      id = R.id.img_title_logo;
      CircleImageView imgTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleLogo == null) {
        break missingId;
      }

      id = R.id.indexes;
      LinearLayout indexes = ViewBindings.findChildViewById(rootView, id);
      if (indexes == null) {
        break missingId;
      }

      id = R.id.indices_list;
      RecyclerView indicesList = ViewBindings.findChildViewById(rootView, id);
      if (indicesList == null) {
        break missingId;
      }

      id = R.id.indiceslistlabel;
      TextView indiceslistlabel = ViewBindings.findChildViewById(rootView, id);
      if (indiceslistlabel == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants.
      ScrollView landscapeView = ViewBindings.findChildViewById(rootView, R.id.landscape_view);

      // The optional lookup above neither sets id nor breaks, so a missing landscape_view can
      // never trigger the error. This assignment starts the next required check.
      id = R.id.popup_container;
      RelativeLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.progressBar_download;
      ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.progressBar_download_background;
      ProgressBar progressBarDownloadBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownloadBackground == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txt_downloaded;
      TextView txtDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloaded == null) {
        break missingId;
      }

      id = R.id.txt_editor;
      TextView txtEditor = ViewBindings.findChildViewById(rootView, id);
      if (txtEditor == null) {
        break missingId;
      }

      id = R.id.txt_progress_bar_text;
      TextView txtProgressBarText = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressBarText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every required lookup has passed. landscapeView
      // is passed as found, which may be null.
      return new HomeScreenBinding((ConstraintLayout) rootView, cardView, downloadingArea,
          favouritesCard, historyCard, binding_homeBottombar, binding_homeToolbar, imgTitleLogo,
          indexes, indicesList, indiceslistlabel, landscapeView, popupContainer, progressBarDownload,
          progressBarDownloadBackground, txtAppName, txtDownloaded, txtEditor, txtProgressBarText);
    }
    // The message names the first required view found missing, in the form package:type/entry
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
