/*
 * Binds the home activity's views in one pass. inflate builds the layout without a parent and
 * hands the root to bind, which finds the side panel, its two image buttons, and their menu and
 * arc layouts. The drawer is the root itself, so rootView and drawerLayout refer to one object.
 * The navigation view is looked up first and may be absent; every other view is required, and the
 * first one missing ends bind with an exception that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ogaclejapan.arclayout.ArcLayout;
import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the views of the home activity layout: the drawer, the settings drawer's navigation view
 * (may be null) and the side panel with its two arc menus.
 */
public final class HomeBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Null when the layout has no nav_view, so callers must check it before use.
   */
  @Nullable
  public final NavigationView navView;

  @NonNull
  public final View sideMenuLayout;

  @NonNull
  public final ImageView galaxyFab;

  @NonNull
  public final RelativeLayout galaxyMenuLayout;

  @NonNull
  public final ArcLayout galaxyArcLayout;

  @NonNull
  public final ImageView userSettingFab;

  @NonNull
  public final RelativeLayout userSettingMenuLayout;

  @NonNull
  public final ArcLayout userSettingArcLayout;

  private HomeBinding(@NonNull DrawerLayout rootView, @Nullable NavigationView navView,
      @NonNull View sideMenuLayout, @NonNull ImageView galaxyFab,
      @NonNull RelativeLayout galaxyMenuLayout, @NonNull ArcLayout galaxyArcLayout,
      @NonNull ImageView userSettingFab, @NonNull RelativeLayout userSettingMenuLayout,
      @NonNull ArcLayout userSettingArcLayout) {
    this.rootView = rootView;
    // The root itself serves as the drawer, so no lookup is made for it.
    this.drawerLayout = rootView;
    this.navView = navView;
    this.sideMenuLayout = sideMenuLayout;
    this.galaxyFab = galaxyFab;
    this.galaxyMenuLayout = galaxyMenuLayout;
    this.galaxyArcLayout = galaxyArcLayout;
    this.userSettingFab = userSettingFab;
    this.userSettingMenuLayout = userSettingMenuLayout;
    this.userSettingArcLayout = userSettingArcLayout;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root takes no layout params from a container; this is the
    // only inflate offered.
    return bind(inflater.inflate(R.layout.activity_home, null, false));
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      // Optional view: the settings drawer may be left out of a layout variant.
      NavigationView navView = ViewBindings.findChildViewById(rootView, R.id.nav_view);

      // From here on, the order of the lookups decides which id is reported when several views are
      // missing: the first one in this order.
      id = R.id.side_menu_layout;
      View sideMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuLayout == null) {
        break missingId;
      }

      id = R.id.galaxy_fab;
      ImageView galaxyFab = ViewBindings.findChildViewById(rootView, id);
      if (galaxyFab == null) {
        break missingId;
      }

      id = R.id.galaxy_menu_layout;
      RelativeLayout galaxyMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (galaxyMenuLayout == null) {
        break missingId;
      }

      id = R.id.galaxy_arc_layout;
      ArcLayout galaxyArcLayout = ViewBindings.findChildViewById(rootView, id);
      if (galaxyArcLayout == null) {
        break missingId;
      }

      id = R.id.user_setting_fab;
      ImageView userSettingFab = ViewBindings.findChildViewById(rootView, id);
      if (userSettingFab == null) {
        break missingId;
      }

      id = R.id.user_setting_menu_layout;
      RelativeLayout userSettingMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSettingMenuLayout == null) {
        break missingId;
      }

      id = R.id.user_setting_arc_layout;
      ArcLayout userSettingArcLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSettingArcLayout == null) {
        break missingId;
      }

      // The root must be a DrawerLayout, or this cast fails after all the lookups have succeeded.
      return new HomeBinding((DrawerLayout) rootView, navView, sideMenuLayout, galaxyFab,
          galaxyMenuLayout, galaxyArcLayout, userSettingFab, userSettingMenuLayout,
          userSettingArcLayout);
    }
    // Reached only through break, with id holding the lookup that failed; nav_view never leads
    // here, because its id is not stored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
