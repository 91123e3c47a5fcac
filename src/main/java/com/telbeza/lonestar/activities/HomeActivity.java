/*
 * Runs the app's home screen and the state that sits around it. onCreate builds the navigation
 * drawer and two arc-shaped pop-out menus, starts the first HomeFragment and connects a
 * title-service client; getModel hands out that client's ContentModel only while it is connected.
 * Purchase and account state live in AppPreferences and in purchaseInformation.json under the
 * storage root. refreshAccountData re-reads them in a fixed order: product title, voucher fields,
 * purchase state, expiry check. Between onResume and onPause a download-event receiver and three
 * periodic tasks are active, and each forwards its results to the top fragment or to preferences.
 * Sign-in and account-link screens report back through onActivityResult under request codes 1 and
 * 7.
 */
package com.telbeza.lonestar.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.fragments.HierarchicalListFragment;
import com.telbeza.lonestar.fragments.HomeFragment;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.inapp.BillingClientLifecycle;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;
import com.telbeza.lonestar.repository.models.User;
import com.ogaclejapan.arclayout.ArcLayout;

import databinding.HomeBinding;
import app.title.ContentModel;
import title.TitleServiceListener;
import app.title.UserStore;

import analytics.AnalyticsKeys;
import analytics.AnalyticsTracker;

import backup.BackupRunner;

import onboarding.OnboardingStore;

import dialogs.PromptDialog;
import dialogs.RatePromptDialog;

import tasks.PropertiesSyncTask;
import tasks.PurchaseTask;
import tasks.CatalogUpdatedTask;

import util.FileUtils;
import util.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import app.common.AccountHelper;
import app.common.AppPreferences;
import app.common.DataUsageUtils;
import utils.DateUtils;
import app.common.DialogHelper;
import utils.InstallHelper;
import app.common.NetworkUtils;
import app.common.NetworkUtils;
import utils.PropertyHolders;
import app.common.PushPrefs;
import app.common.ApiCallback;

import startup.AppInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

import drawer.DrawerHost;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.network.LonestarApi;

import download.DownloadListener;

import sync.BackupRequest;
import sync.RestoreRequest;

import kotlin.Unit;

import app.notification.BaseFragment;
import app.notification.ModelProvider;

import app.purchase.PurchaseUtilsKt;
import app.purchase.PurchaseViewModel;

public class HomeActivity extends BaseActivity implements ModelProvider, View.OnClickListener, DrawerHost {
	
	private static final String TAG = HomeActivity.class.getSimpleName();
	private HomeBinding binding;
	private DrawerLayout drawerLayout;

	private ImageView galaxyFab;
	private RelativeLayout galaxyMenuLayout;
	private ArcLayout galaxyArcLayout;

	private ImageView settingsGalaxyFab;
	private RelativeLayout settingsMenuLayout;
	private ArcLayout settingsArcLayout;

	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Assigned in onCreate before connect is called, and set to null again in onDisconnected, so
	 * getModel, onDestroy and the receipt code all have to cope with null.
	 */
	private app.title.AnalyticsTracker serviceClient;

	private DownloadEventListener downloadReceiver;
	/**
	 * Guards against registering the download receiver twice in onResume and against unregistering
	 * it when it was never registered in onPause.
	 */
	protected boolean receiverRegistered = false;

	private PropertiesSyncTask userPropertiesSync;
	private CatalogUpdatedTask catalogUpdatedTask;
	private PurchaseTask purchaseTask;

	/**
	 * Holds the last group or voucher dialog so that PurchaseCallback can close it once a voucher
	 * redemption succeeds.
	 */
	private AlertDialog redeemDialog;

	/**
	 * True only between onResume and onPause. Receipt warnings, renew messages and product
	 * re-verification are dropped while it is false.
	 */
	private Boolean resumed = false;
	/**
	 * Keeps the install prompt to once per activity instance, however many title manifests arrive.
	 */
	protected boolean installPromptShown = false;
	private TextView userNameText;
	/**
	 * The first item of the navigation menu. Its title switches between "Sign In" and "Sign Out"
	 * in showSignedInState and showSignedOutState.
	 */
	private MenuItem signInMenuItem;

	/**
	 * This and viewModel are only set by initViewModel, which onConnected calls only when a
	 * receipt is already stored.
	 */
	private BillingClientLifecycle billingLifecycle;
	private PurchaseViewModel viewModel;

	private AnalyticsTracker analytics;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawerToggle is created in setupFabListeners during onCreate, so this assumes onCreate
		// has already run.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = HomeBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		// splashShown is inherited. Setting it here marks the splash as done once the home screen
		// exists.
		splashShown = true;

		trackUserSession();
		trackAppOpen();

		applyPurchaseInformation();
		// contentFolder and the two user ids are filled in by applyPurchaseInformation, just
		// above; PurchaseCallback repeats the call after a voucher is redeemed.
		trackEvent(contentFolder, pendingUserId, restoreUserId);
		
		drawerLayout = binding.drawerLayout;
		// The lock only stops the user from opening the drawer by swiping; openDrawer can still
		// open either edge from code.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setFocusableInTouchMode(false);
		
		// setupNavigationDrawer must run first: it sets userNameText and signInMenuItem, and
		// setupFabListeners then builds drawerToggle on the same drawerLayout.
		setupNavigationDrawer();
		
		setupFabListeners();

		AccountHelper.syncAccount(getApplicationContext());

		// All four listeners must exist before the first onResume, which registers the receiver
		// and starts the three tasks without null checks.
		downloadReceiver = new DownloadEventListener();
		userPropertiesSync = new UserPropertiesSync();
		catalogUpdatedTask = new TimestampCallback();
		purchaseTask = new PurchaseCallback();

		serviceClient = new app.title.AnalyticsTracker(getApplicationContext());
		// Everything that needs a ContentModel waits for onConnected: account refresh, receipt
		// view model, and the fragment's own connected hook.
		serviceClient.connect(new TitleServiceListener() {

			@Override
			public void onConnected() {
				Log.i(TAG, "onConnected");

				refreshAccountData();

				// The billing lifecycle and receipt observers are only wired up when a receipt was
				// saved before. Otherwise viewModel stays null.
				if(AppPreferences.isReceiptAvailable()) {
					initViewModel();
				}

				BaseFragment fragment  = getCurrentFragment();
				if (fragment != null) {
					fragment.onTitleServiceConnected();
				}

				if(AppPreferences.isFromWelcome()) {
					// Coming from the welcome screen, the permission request waits 2 seconds and
					// is skipped entirely if a serial-number purchase has been recorded by then.
					new Handler().postDelayed(this::refreshPurchases, 2000);
				} else {
					requestStartupPermissions();
				}
			}

			// Runs on the delayed post above. It only continues to startup permissions when no
			// serial number is on record.
			private void refreshPurchases() {
				if(!AppPreferences.isSerialNumberAvailable()) {
					requestStartupPermissions();
				}
			}

			@Override
			public void onDisconnected() {
				Log.i(TAG, "onDisconnected");
				BaseFragment fragment  = getCurrentFragment();
				if (fragment != null) {
					fragment.onTitleServiceDisconnected();
				}
				// After disconnecting the client is dropped; getModel and onDestroy check for that.
				serviceClient = null;
			}

		});

		// Skipped on recreation, because the fragment manager restores the existing back stack
		// itself.
		addInitialFragment(savedInstanceState);

		AppInitializer.init(getApplication());

		// The analytics field is only assigned inside this check. Every later use of analytics
		// repeats the same string test so that it is never touched while it is null.
		if (getResources().getString(R.string.useFirebase).equals("true")) {
			analytics = AnalyticsTracker.getInstance();
			syncUserWithAnalytics();

			Map<String, String> map = new HashMap<>();
			// The value is Date.toString of the current time, in the device's default format and
			// zone.
			map.put("date", String.valueOf((Calendar.getInstance().getTime())));
			analytics.logEvent("Launched_Application", map);

			AnalyticsTracker.logScreen("Launched_Application");
		}

		// A sign-in on the welcome screen hands its account link on in the start intent, as the
		// login screen's result does; a recreated home screen has handled it already.
		if (savedInstanceState == null && getIntent().hasExtra("account_link_action")) {
			// Request code 7 is the login screen's code, so the welcome-screen handoff follows the
			// same link branch as a normal sign-in result.
			onActivityResult(7, RESULT_OK, getIntent());
		}
	}
	
	/**
	 * Binds the two pop-out menus and makes this activity the click listener for both buttons, the
	 * backdrop and every arc child. It also builds the drawer listener that opens the first menu
	 * along with the drawer and closes both menus with it.
	 */
	private void setupFabListeners(){
		galaxyFab = binding.galaxyFab;
		settingsGalaxyFab = binding.userSettingFab;
		galaxyMenuLayout = binding.galaxyMenuLayout;
		settingsMenuLayout = binding.userSettingMenuLayout;
		galaxyArcLayout = binding.galaxyArcLayout;
		settingsArcLayout = binding.userSettingArcLayout;

		galaxyFab.setOnClickListener(this);
		settingsGalaxyFab.setOnClickListener(this);

		// When the drawer opens, the first arc menu expands. When it closes, both menus collapse,
		// so neither stays open over a closed drawer.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {

				Handler handler = new Handler();
				// The animation is posted instead of run inline, so it starts after the drawer
				// callback returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						expandArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
						galaxyFab.setSelected(galaxyFab.isSelected());
					}
				});

				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
						galaxyFab.setSelected(galaxyFab.isSelected());

						collapseArcMenu(settingsGalaxyFab, settingsMenuLayout, settingsArcLayout);
						settingsGalaxyFab.setSelected(settingsGalaxyFab.isSelected());
					}
				});

				super.onDrawerClosed(drawerView);
			}};
		// This toggle is also what onConfigurationChanged forwards to.
		drawerLayout.addDrawerListener(drawerToggle);

		binding.sideMenuLayout.setOnClickListener(this);

		// Every child of both arc layouts goes through onClick, which tells them apart by view id.
		for(int i = 0,count = galaxyArcLayout.getChildCount(); i < count; i++){
			galaxyArcLayout.getChildAt(i).setOnClickListener(this);
		}

		for(int i = 0,count = settingsArcLayout.getChildCount(); i < count; i++){
			settingsArcLayout.getChildAt(i).setOnClickListener(this);
		}
	}

	/**
	 * Fills in the drawer header and the version label, chooses which menu items are visible, and
	 * routes menu selections. Menu items are found by position, so reordering the menu resource
	 * changes which items get hidden or renamed.
	 */
	private void setupNavigationDrawer() {
		drawerLayout = binding.drawerLayout;
		NavigationView navigationView = binding.navView;

		if (navigationView != null) {

			try {
				// The label reads the version resource text plus versionName. If the package
				// lookup fails, the label keeps whatever the layout gave it.
				final PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
				final TextView version = findViewById(R.id.txt_version);
				version.setText(getResources().getString(R.string.about_version) + " " + info.versionName);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			View header = navigationView.getHeaderView(0);
			userNameText = header.findViewById(R.id.txt_user);

			// Position 1 is taken as the backup item and position 2 as the group-name item. Only
			// one of the two is visible, depending on the inherited interactiveForm flag.
			final MenuItem backupMenuItem = navigationView.getMenu().getItem(1);
			final MenuItem groupNameMenuItem = navigationView.getMenu().getItem(2);

			if (interactiveForm) {
				groupNameMenuItem.setVisible(false);
				backupMenuItem.setVisible(true);
			} else {
				groupNameMenuItem.setVisible(true);
				backupMenuItem.setVisible(false);
			}

			this.signInMenuItem = navigationView.getMenu().getItem(0);

			if (AppPreferences.isAccountLinked()) {
				showSignedInState();
			} else {
				showSignedOutState();
			}

			// A second toggle on the same drawer. syncState aligns its indicator with the drawer's
			// current open state.
			ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
					drawerLayout,
					R.string.drawer_open,
					R.string.drawer_close);

			drawerLayout.addDrawerListener(actionBarDrawerToggle);
			actionBarDrawerToggle.syncState();

			// The handler returns false in every branch. NavigationView therefore never marks the
			// tapped item as selected.
			navigationView.setNavigationItemSelectedListener(
					new NavigationView.OnNavigationItemSelectedListener() {
						// This method will trigger on item Click of navigation menu
						@Override
						public boolean onNavigationItemSelected(MenuItem menuItem) {
							int itemId = menuItem.getItemId();
							if (itemId == R.id.action_signinout) {
								getCurrentFragment().promptSignIn(false);
							} else if (itemId == R.id.action_group_name) {
								// The same item means different things depending on mode: a
								// group-name prompt in the normal form, a backup in the
								// interactive form.
								if (!interactiveForm) {
									onNewGroupRequested();
								} else {
									backupData();
								}
							} else if (itemId == R.id.action_backup) {
								backupData();
							} else if (itemId == R.id.action_faq) {
								openWebView(getResources().getString(R.string.faq_url), true, false);
							} else if (itemId == R.id.action_about) {
								getCurrentFragment().openAbout();
							} else if (itemId == R.id.action_purchase) {
								getCurrentFragment().openPurchase();
							} else if (itemId == R.id.action_report_issue) {
								openReportIssue();
							} else if (itemId == R.id.action_send_feedback) {
								openSendFeedback();
							} else if (itemId == R.id.action_swipe_to_surf) {
								// Flips the stored swipe setting, and the toast reports the new
								// value.
								PushPrefs prefs = PushPrefs.getInstance();
								if (prefs.getSwipeFeatureEnabled()) {
									Toast.makeText(HomeActivity.this, "Swipe to surf through topics turned off",
											Toast.LENGTH_SHORT).show();
									prefs.setSwipeFeatureEnabled(false);
								} else {
									Toast.makeText(HomeActivity.this, "Swipe to surf through topics turned on",
											Toast.LENGTH_SHORT).show();
									prefs.setSwipeFeatureEnabled(true);
								}
							} else if (itemId == R.id.action_share_app) {
								shareApp();
							} else if (itemId == R.id.action_rate_app) {
								if (NetworkUtils.isConnected(HomeActivity.this)) {
									openRateApp();
								} else {
									showNoInternetDialog();
								}
							} else if (itemId == R.id.action_manage_subscriptions) {
								// The manage-subscriptions page is opened with this app's package
								// name as a query parameter, so it can show this app's
								// subscriptions.
								String manageSubsUrl = getResources().getString(R.string.manage_subscriptions_url) + "?package=" + getApplicationContext().getPackageName();
								DataUsageUtils.openUrl(manageSubsUrl,HomeActivity.this);
							} else if (itemId == R.id.action_backup_data) {
								// "anonymous" is the customer id for a signed-out user. Backup
								// needs a real account, so signed-out users get the sign-in prompt
								// instead.
								if (!AppPreferences.getCustomerId().equals("anonymous")) {
									BaseFragment baseFragment = getCurrentFragment();
									DialogHelper.showProgress(baseFragment.getActivity(), "Backup in progress", true);
									BackupRequest backupRequest = new BackupRequest(getResources(), getApplicationContext());
									backupRequest.execute(new ApiCallback<ResponseBody>() {
										@Override
										public void onSuccess(ResponseBody successValue) {
											// The success path moves onto the main looper before
											// it hides the progress dialog, closes the drawers and
											// shows a toast.
											new Handler(Looper.getMainLooper()).post(new Runnable() {
												@Override
												public void run() {
													BaseFragment baseFragment = getCurrentFragment();
													DialogHelper.showProgress(baseFragment.getActivity(),  "", false);
													drawerLayout.closeDrawers();
													Toast.makeText(getApplicationContext(), getResources().getString(R.string.history_bookmark_backup_success_message), Toast.LENGTH_LONG).show();
												}
											});
										}

										@Override
										public void onError(String message) {
											BaseFragment baseFragment = getCurrentFragment();
											DialogHelper.showProgress(baseFragment.getActivity(),  "", false);
											drawerLayout.closeDrawers();
											Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
										}
									});
								} else {
									showSignInToRedeemDialog();
								}
								// Returns early, so the closeDrawers at the end is skipped; the
								// request callbacks close the drawers when they finish.
								return false;
							} else if (itemId == R.id.action_restore_data) {
								if (!AppPreferences.getCustomerId().equals("anonymous")) {
									BaseFragment baseFragment = getCurrentFragment();
									DialogHelper.showProgress(baseFragment.getActivity(), "Restore in progress", true);
									RestoreRequest restoreRequest = new RestoreRequest(getResources(), getApplicationContext());
									restoreRequest.execute(new ApiCallback<TopicHistoryAndBookmarkApiResponse>() {
										@Override
										public void onSuccess(TopicHistoryAndBookmarkApiResponse successValue) {
											// A null body or a "failure" status both count as
											// "Data not available". Nothing is restored in that
											// case.
											if (successValue == null || Objects.equals(successValue.getStatus(), "failure")) {
												BaseFragment baseFragment = getCurrentFragment();
												DialogHelper.showProgress(baseFragment.getActivity(), "", false);
												Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
												drawerLayout.closeDrawers();
											} else {
												// Only a successful response passes its favourite
												// topics and history items to the request for
												// saving.
												restoreRequest.setFavoriteTopics(successValue.getData().getFavoriteTopics());
												restoreRequest.setHistoryItems(successValue.getData().getHistoryItems());
												BaseFragment baseFragment = getCurrentFragment();
												DialogHelper.showProgress(baseFragment.getActivity(), "", false);
												drawerLayout.closeDrawers();
												Toast.makeText(getApplicationContext(), R.string.history_bookmark_restore_success_message, Toast.LENGTH_LONG).show();
											}
										}

										@Override
										public void onError(String message) {
											BaseFragment baseFragment = getCurrentFragment();
											DialogHelper.showProgress(baseFragment.getActivity(),  "", false);
											drawerLayout.closeDrawers();
											Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
										}

									});
								} else {
									showSignInToRedeemDialog();
								}
								return false;
							} else {
								// Ids not listed above fall through here, leaving the drawer open.
								return false;
							}
							drawerLayout.closeDrawers();
							return false;
						}
					});
		}
	}

	/**
	 * Both label methods need setupNavigationDrawer to have run first. Before that, signInMenuItem
	 * and userNameText are null.
	 */
	public void showSignedOutState() {
		signInMenuItem.setTitle("Sign In");
		userNameText.setText(getResources().getString(R.string.label_anonymous_user_settings));
	}

	public void showSignedInState() {
		signInMenuItem.setTitle("Sign Out");
		userNameText.setText(AppPreferences.getUsername());
	}

	/**
	 * Closes whichever drawers are open on either edge; closing a drawer that is already closed
	 * does nothing.
	 */
	public void closeDrawers() {
		drawerLayout.closeDrawer(GravityCompat.START);
		drawerLayout.closeDrawer(GravityCompat.END);
	}
	
	/**
	 * A button's selected state is used as its menu's "open" flag. Each branch collapses the other
	 * menu so that at most one is expanded. Choices inside a menu flip their button's flag as they
	 * close it.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.side_menu_layout) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(galaxyFab.isSelected());
			collapseArcMenu(settingsGalaxyFab, settingsMenuLayout, settingsArcLayout);
			settingsGalaxyFab.setSelected(settingsGalaxyFab.isSelected());
		} else if (id == R.id.user_setting_fab) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(false);
			toggleArcMenu(view, settingsMenuLayout, settingsArcLayout);
		} else if (id == R.id.galaxy_fab) {
			collapseArcMenu(settingsGalaxyFab, settingsMenuLayout, settingsArcLayout);
			settingsGalaxyFab.setSelected(false);
			toggleArcMenu(view, galaxyMenuLayout, galaxyArcLayout);
		} else if (id == R.id.user_profile) {
			collapseArcMenu(settingsGalaxyFab, settingsMenuLayout, settingsArcLayout);
			settingsGalaxyFab.setSelected(!settingsGalaxyFab.isSelected());
			closeDrawers();
			getCurrentFragment().promptSignIn(false);
		} else if (id == R.id.settings_galaxy) {
			collapseArcMenu(settingsGalaxyFab, settingsMenuLayout, settingsArcLayout);
			settingsGalaxyFab.setSelected(!settingsGalaxyFab.isSelected());
			closeDrawers();
			openDrawer(view);
		} else if (id == R.id.about_galaxy) {
			getCurrentFragment().openAbout();
			closeDrawers();
		} else if (id == R.id.usmle) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(!galaxyFab.isSelected());
			openWebView("https://usmle.publisher.example/#androidapps", false, true);
		} else if (id == R.id.nclex) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(!galaxyFab.isSelected());
			openWebView("https://nclex.publisher.example/#iosAndAndroidApps", false, true);
		} else if (id == R.id.skillshub) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(!galaxyFab.isSelected());
			openSkillshub();
		} else if (id == R.id.buzz) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(!galaxyFab.isSelected());
			openBuzz();
		} else if (id == R.id.sml_library) {
			collapseArcMenu(galaxyFab, galaxyMenuLayout, galaxyArcLayout);
			galaxyFab.setSelected(galaxyFab.isSelected());
			openSmlLibrary();
		}
	}

	/**
	 * Shows the menu layout, then plays all child animations together for 400 ms with an
	 * overshoot, so the items spring slightly past their resting place.
	 */
	private void expandArcMenu(View source, RelativeLayout menuLayout, ArcLayout arcLayout) {
		menuLayout.setVisibility(View.VISIBLE);

		List<Animator> animList = new ArrayList<>();

		for(int i = 0,childCount = arcLayout.getChildCount(); i < childCount; i++){
			// The cast requires the source view to be an ImageView. Both buttons wired in
			// setupFabListeners are.
			animList.add(createExpandAnimator(arcLayout.getChildAt(i), (ImageView) source));
		}
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(400);
		animSet.setInterpolator(new OvershootInterpolator());
		animSet.playTogether(animList);
		animSet.start();
	}
	
    /**
     * The reverse of expandArcMenu. The children slide back onto the button with an anticipate
     * curve, and the whole layout is hidden only once the set ends, so the items stay visible
     * while they move. Calling it on a menu that is already collapsed still plays the motion
     * before hiding.
     */
    private void collapseArcMenu(View source, RelativeLayout menuLayout, ArcLayout arcLayout) {
		List<Animator> animList = new ArrayList<>();
		for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
			animList.add(createCollapseAnimator(arcLayout.getChildAt(i), (ImageView) source));
		}
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(400);
		animSet.setInterpolator(new AnticipateInterpolator());
		animSet.playTogether(animList);
		
		// INVISIBLE rather than GONE keeps the children laid out, so their x and y stay valid as
		// offsets for the next expand.
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				menuLayout.setVisibility(View.INVISIBLE);
			}

		});

		animSet.start();
	}

    /**
     * Chooses collapse or expand from the selected flag, then flips it. For example, a button not
     * yet selected expands its menu and becomes selected.
     */
    private void toggleArcMenu(View source, RelativeLayout menuLayout, ArcLayout arcLayout) {
        if (source.isSelected()) {
            collapseArcMenu(source, menuLayout, arcLayout);
        } else {
            expandArcMenu(source, menuLayout, arcLayout);
        }
        source.setSelected(!source.isSelected());
    }

    /**
     * Moves the child from its laid-out place (translation 0) onto the button while spinning 720
     * to 0 degrees. The offset is the button's position minus the child's; for example, a button
     * at x 900 and a child at x 600 give fromX 300.
     */
    private Animator createCollapseAnimator(View view, ImageView fab) {
		float fromX = fab.getX() - view.getX();
		float fromY = fab.getY() - view.getY();
		Animator animator = ObjectAnimator
				.ofPropertyValuesHolder(view, PropertyHolders.rotation(720f, 0f),
						PropertyHolders.translationX(0f, fromX),
						PropertyHolders.translationY(0f, fromY));
		// Resetting translation after the run puts the hidden child back at its laid-out spot,
		// which the next expand's offset calculation relies on.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				view.setTranslationX(0f);
				view.setTranslationY(0f);
			}
		});
		return animator;
	}

    /**
     * The mirror of collapse: the child starts on the button and travels to its laid-out spot
     * while turning 0 to 720 degrees.
     */
    private Animator createExpandAnimator(View view, ImageView fab) {
		float fromX = fab.getX() - view.getX();
		float fromY = fab.getY() - view.getY();
        // Setting the start values before the animator is built means the child is not drawn at
        // its final place for a frame before the set starts.
        view.setRotation(0f);
		view.setTranslationX(fromX);
		view.setTranslationY(fromY);

		Animator animator = ObjectAnimator
				.ofPropertyValuesHolder(view, PropertyHolders.rotation(0f, 720f),
						PropertyHolders.translationX(fromX, 0f),
						PropertyHolders.translationY(fromY, 0f));
		return animator;
	}


	/**
	 * Returns null until the service is connected, and after it disconnects. Every caller
	 * null-checks the result before use.
	 */
	@Override
	public ContentModel getModel() {
		// serviceClient is non-null from onCreate onward but only usable after onConnected, hence
		// the isConnected check as well.
		if (serviceClient != null && serviceClient.isConnected()) {
			return serviceClient.getContentModel();
		}
		return null;
	}

	/**
	 * Links the product to a user through the content model, passing whether onboarding recorded a
	 * purchase. It does nothing while the service is not connected.
	 */
	public void registerUser(final String productKey, final String purchasedProductID) {
		ContentModel client = getModel();
		if (client != null) {
			client.linkUser(productKey, purchasedProductID, OnboardingStore.getInstance(getApplicationContext()).isPurchased());
		}
	}

	/**
	 * Refused with a toast while a download is running. Otherwise a signed-in user goes to the
	 * account-link screen (request 1), and a signed-out user goes to login (request 7), which
	 * carries the voucher flag back in its result.
	 */
	public void startLoginOrLink(boolean voucherRedeemAttempted) {
		if (DataUsageUtils.isDownloadInProgress()) {
			Toast.makeText(this, getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
		}
		else {
			String customerId = AppPreferences.getCustomerId();
			if (customerId != null && !customerId.equals("anonymous")) {
				startActivityForResult(new Intent(this, BelrilorAccountLinkActivity.class), 1);
			}
			else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("isVoucherRedeemAttempted", voucherRedeemAttempted);
				startActivityForResult(intent, 7);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both codes carry the same extras: "account_link_action" is "link" or "unlink", and the
		// optional "askForRedeemDialog" reopens the group-name dialog afterwards.
		if (requestCode == 1 || requestCode == 7) {
			if (data != null) {
				String accountLinkAction = data.getStringExtra("account_link_action");
				boolean askForRedeemDialog = data.getBooleanExtra("askForRedeemDialog", false);
				Log.i(TAG, "reedemVoucherDialog :: " + askForRedeemDialog);
				if (accountLinkAction != null) {
					AccountHelper.syncAccount(getApplicationContext());
					// A purchased copy is moved from the anonymous user to the newly signed-in
					// customer. The unlink case further down does the opposite, moving it from the
					// returned user_id back to anonymous.
					if (OnboardingStore.getInstance(getApplicationContext()).isPurchased() && accountLinkAction.equals("link")) {
						String customerId = AppPreferences.getCustomerId();
						registerUser("anonymous", customerId);
						if (getResources().getString(R.string.useFirebase).equals("true")) {
							Map<String, String> map = new HashMap<>();
							map.put("userId", customerId);
							analytics.logEvent("Logged_IN_as", map);
						}
					}
					// After linking: account data is reloaded, a backup check runs in interactive
					// mode, the drawer shows the user name, and the analytics identity is
					// refreshed.
					if (accountLinkAction.equals("link")) {
						refreshAccountData();
						if (interactiveForm) {
							startBackupCheck(AppPreferences.getCustomerId());
						}
						showSignedInState();
						syncUserWithAnalytics();
						// When the login started from a voucher attempt, the voucher code from the
						// result is reported straight away.
						boolean isReedemAttempted = data.getBooleanExtra("isVoucherRedeemAttempted", false);
						Log.i(TAG, "isVoucherRedeemAttempted :: " + isReedemAttempted);
						if (isReedemAttempted)  {
							reportUserEdition(data.getStringExtra("voucherCode"));
						}
						if (getResources().getString(R.string.useFirebase).equals("true")) {
							String customerId = AppPreferences.getCustomerId();
							Map<String, String> map = new HashMap<>();
							map.put("userId", customerId);
							analytics.logEvent("Logged_IN_as", map);
						}
					}

					// Both unlink blocks apply when a purchase exists. A purchased user therefore
					// triggers the sign-out analytics event from each of them.
					if (OnboardingStore.getInstance(getApplicationContext()).isPurchased() && accountLinkAction.equals("unlink")) {
						String userId = data.getStringExtra("user_id");
						registerUser(userId, "anonymous");
						if (getResources().getString(R.string.useFirebase).equals("true")) {
							HashMap<String, String> map = new HashMap<>();
							analytics.logEvent("User_Signed_Out", map);
						}
					}

					if (accountLinkAction.equals("unlink")) {
						showSignedOutState();
						if (getResources().getString(R.string.useFirebase).equals("true")) {
							HashMap<String, String> map = new HashMap<>();
							analytics.logEvent("User_Signed_Out", map);
						}
					}
					if (askForRedeemDialog) {
						showGroupNameDialog();
					}
				} else {
					Log.i(TAG, "accountLinkAction is null.");
				}
			}
		}

		// Request 2 trims the back stack to its bottom entry unless the result asked to view
		// sample topics. For example, 4 entries lead to 3 pops. The count is tracked locally
		// because popBackStack runs later.
		if (requestCode == 2 && (data != null) && !data.getBooleanExtra("view_sample_topics", false)) {
			int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
			while(backStackEntryCount > 1) {
				getSupportFragmentManager().popBackStack();
				backStackEntryCount--;
			}
		}

		// Every result is also forwarded to the top fragment. Any exception thrown there,
		// including the one raised when no fragment is on the stack, is swallowed.
		try {
			getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e) {}
	}

	/**
	 * Back closes an open drawer first (start edge before end edge). Only then does the top
	 * fragment get a chance to close a popup or step back inside its own navigation before the
	 * default behaviour runs.
	 */
	@Override
	public void onBackPressed() {

		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
		else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		}
		else {
			BaseFragment baseFragment = getCurrentFragment();
			if (baseFragment instanceof HomeFragment) {
				HomeFragment homeFragment = (HomeFragment) baseFragment;
				if (homeFragment.isTopPopupShowing()) {
					homeFragment.dismissTopPopup();
				} else {
					// For the home fragment, the back stack is popped as well as calling the
					// default back handling.
					getSupportFragmentManager().popBackStack();
					super.onBackPressed();
				}
			}
			else if (baseFragment instanceof HierarchicalListFragment) {
				HierarchicalListFragment hierarchicalListFragment = (HierarchicalListFragment) baseFragment;
				// The list fragment handles back itself while it has a level to return to. Only at
				// the top level does the activity go back.
				if (hierarchicalListFragment.canNavigateBack()) {
					hierarchicalListFragment.navigateBack();
				} else {
					super.onBackPressed();
				}
			}
			else if (baseFragment instanceof TopicFragment) {
				TopicFragment topicFragment = (TopicFragment) baseFragment;
				// A topic fragment that is not closing handles back itself; otherwise the activity
				// does.
				if (topicFragment.isNotClosing()) {
					topicFragment.handleBack();
				} else {
					super.onBackPressed();
				}
			}
			else {
				super.onBackPressed();
			}
		}
		
	}
	
	/**
	 * Undoes onResume: unregisters the download receiver, stops the three tasks, clears resumed,
	 * and pauses analytics when it is enabled.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is registered in onResume and unregistered here, tracked by
		// receiverRegistered. That flag stops double registration.
		if (receiverRegistered) {
			unregisterReceiver(downloadReceiver);
			receiverRegistered = false;
		}

		// Each task is started in onResume and stopped here, so their callbacks only arrive while
		// the screen is in the foreground.
		userPropertiesSync.stop(getApplicationContext());
		catalogUpdatedTask.stop(getApplicationContext());
		purchaseTask.stop(getApplicationContext());

		resumed = false;

		if (getResources().getString(R.string.useFirebase).equals("true")) {
			AnalyticsTracker.pause();
		}
	}

	/**
	 * Disconnects the title service unless it has already disconnected and cleared the field.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceClient != null) {
			serviceClient.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// One-shot flag. After a return from a purchase, account data and permissions are
		// refreshed once, then the flag is cleared so later resumes skip this.
		if (AppPreferences.isFromPurchase()) {
			refreshAccountData();
			requestStartupPermissions();
			AppPreferences.setFromPurchase(false);
		}

		// Besides the system download-complete broadcast, the app's own actions for manifest,
		// pause, resume, cancel, progress, extraction progress and downloaded events all reach
		// downloadReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction("com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD");
		filter.addAction("com.telbeza.lonestar.action.PAUSED");
		filter.addAction("com.telbeza.lonestar.action.RESUMED");
		filter.addAction("com.telbeza.lonestar.action.CANCELLED");
		filter.addAction("com.telbeza.lonestar.action.DOWNLOAD_PROGRESS");
		filter.addAction("com.telbeza.lonestar.action.ZIP_PROGRESS");
		filter.addAction("com.telbeza.lonestar.action.DOWNLOADED");

		if (!receiverRegistered) {
			registerReceiver(downloadReceiver, filter);
			receiverRegistered = true;
		}

		userPropertiesSync.start(getApplicationContext());
		catalogUpdatedTask.start(getApplicationContext());
		purchaseTask.start(getApplicationContext());

		// status 5: the title download has completed
		DownloadEntity currentDownloadEntity = AppPreferences.getCurrentDownloadEntity();
		if (currentDownloadEntity != null && currentDownloadEntity.getDownloadStatus() == 5 && !AppPreferences.isIndicesAvailable()) {
			// The title is extracted but its lists have not been shown yet: tell the listeners again.
			downloadController.notifyExtractComplete(true);
		}

		// Runs on every resume, but showRatingPrompt checks its own flags and date before showing
		// anything.
		showRatingPrompt();

		resumed = true;

		if (getResources().getString(R.string.useFirebase).equals("true")) {
			AnalyticsTracker.resume();
		}
	}

	/**
	 * Deep-link extras are only handled when analytics is enabled.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (getResources().getString(R.string.useFirebase).equals("true")) {
			handleIntentExtras(intent);
		}
	}

	/**
	 * Chooses the edge from the tapped view: galaxy opens the start drawer, the settings or
	 * forward view opens the end drawer. Any other id opens nothing but still refreshes the header
	 * name.
	 */
	@Override
	public void openDrawer(View view) {
		int id = view.getId();
		if (id == R.id.galaxy) {
			drawerLayout.openDrawer(GravityCompat.START);
		} else if (id == R.id.settings_galaxy || id == R.id.navigation_forward) {
			drawerLayout.openDrawer(GravityCompat.END);
		}
		if (AppPreferences.isAccountLinked()) {
			userNameText.setText(AppPreferences.getUsername());
		} else {
			userNameText.setText(getResources().getString(R.string.label_anonymous_user_settings));
		}
	}

	/**
	 * Copies the content model's purchase record for the current customer into preferences. It
	 * needs both a connected model and a loaded currentTitle, so it does nothing before
	 * loadProductTitle has succeeded.
	 */
	protected void refreshPurchaseState() {
		ContentModel client = getModel();
		String username = AppPreferences.getCustomerId();
		if (client != null && currentTitle != null) {
			Boolean purchasedEdition = client.isPurchased(username);
			AppPreferences.setPurchaseAttempted(purchasedEdition);
			if (purchasedEdition) {
				// The purchase array is read as [product id, edition], and the finished-purchase
				// array as [transaction id, transaction date].
				String[] purchaseData = client.getPurchase(username);
				AppPreferences.setPurchasedProductId(purchaseData[0]);
				AppPreferences.setPurchasedEdition(purchaseData[1]);

				String[] finishedPurchases = client.getFinishedPurchase(AppPreferences.getCustomerId());
				AppPreferences.setPurchasedTransactionId(finishedPurchases[0]);
				AppPreferences.setPurchasedTransactionDate(finishedPurchases[1]);
			} else {
				// With no store purchase, local purchase state is cleared only when neither a
				// voucher nor a serial number holds the entitlement.
				if(!AppPreferences.isVoucherBasedPurchase()) {
					if(!AppPreferences.isSerialNumberAvailable()) {
						clearPurchaseState();

						updateAnalyticsUserId();
					}
				}
			}
		}
	}

	/**
	 * The order matters. loadProductTitle sets currentTitle, which the group fetch and
	 * refreshPurchaseState both read; applyPurchaseInformation refreshes the voucher fields;
	 * loadPurchaseInformation runs last and checks expiry against what the earlier steps stored.
	 */
	public void refreshAccountData() {
		loadProductTitle();
		applyPurchaseInformation();
		if (!AppPreferences.getCustomerId().equals("anonymous")) {
			String purchasedProductUserId = AppPreferences.getCustomerId();
			String purchasedProductProductKey = getResources().getString(R.string.product_key_name);
			if (currentTitle != null) {
				// A purchased copy uses the stored product id; otherwise the current edition's
				// in-app id is used.
				final String purchasedProductID = OnboardingStore.getInstance(getApplicationContext()).isPurchased()?
						AppPreferences.getPurchasedProductId(): currentTitle.getCurrentEditionInAppProductID();
				LonestarApi.getInstance().fetchGroupDetails(purchasedProductUserId, purchasedProductProductKey, purchasedProductID, this::saveUserData);
			}
		}
		// The purchase-state refresh and the edition report are skipped while a download is
		// running.
		if (!DataUsageUtils.isDownloadInProgress()) {
			refreshPurchaseState();
			if (!AppPreferences.isReceiptAvailable() && !AppPreferences.getCustomerId().equals("anonymous")) {
				reportUserEdition(null);
			}
		}

		loadPurchaseInformation();
	}

	/**
	 * Loads the title for this app's product key. When online, it also registers the current
	 * edition on a new thread, because registerVoucher makes a blocking network call.
	 */
	protected void loadProductTitle() {
		ContentModel client = getModel();
		if (client != null) {
			currentTitle = client.getTitle(getResources().getString(R.string.product_key_name));
			if (NetworkUtils.isConnected(this)) {
				if (currentTitle != null) {
					final String purchasedProductID = currentTitle.getCurrentEditionInAppProductID();
					final String purchasedProductProductKey = getResources().getString(R.string.product_key_name);
					new Thread(() -> registerProduct(purchasedProductProductKey, purchasedProductID)).start();
				}
			}
		}
	}

	/**
	 * Builds a plain-text share of the app name and store link through the system chooser. A toast
	 * is shown if no app can take it.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		Intent chooser = Intent.createChooser(sharingIntent, getString(R.string.share_via));

		final String appName = getResources().getString(R.string.longName);
		final String appUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
		final String content = String.format(getResources().getString(R.string.app_link_description), appName, appUrl);

		try {
			sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
			Bundle sharingBundle = new Bundle();
			sharingBundle.putString(Intent.EXTRA_TEXT, appUrl);
			// Replacement extras give one named app package the bare URL as its text instead of
			// the full description.
			Bundle replacementExtrasBundle = new Bundle();
			replacementExtrasBundle.putBundle("com.facebook.katana", sharingBundle);
			chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, replacementExtrasBundle);
			chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(chooser);
		} catch (final android.content.ActivityNotFoundException ex) {
			Toast.makeText(
					this,
					getResources().getString(R.string.install_app_to_share),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fits writeUserData into the Kotlin callback that fetchGroupDetails expects; the returned
	 * value is not used for anything here.
	 */
	private Unit saveUserData(final String response) {
		writeUserData(response);
		return null;
	}

	/**
	 * Writes the group-details response to userData.json under the storage root. FileWriter
	 * replaces any previous contents; I/O errors are only printed.
	 */
	private void writeUserData(final String data) {
		try {
			String path = StorageUtils.getRootDir(getApplicationContext()) + File.separator + "userData.json";
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fileWriter = new FileWriter(path);
			fileWriter.write(data);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole body and parses it as one JSON object, joining lines with spaces. It returns
	 * null on any failure, including a missing body.
	 */
	private JSONObject parseResponseBody(Response<ResponseBody> response) {
		JSONObject jsonObject = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
			StringBuilder buf = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				buf.append(line + " ");
			}
			jsonObject = new JSONObject(buf.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Submitting reports the typed group name as a user edition, but only when no receipt is
	 * stored. The dialog is kept in redeemDialog so a later successful redemption can close it.
	 */
	private void showGroupNameDialog() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
		alert.setTitle(getResources().getString(R.string.shortName));
		alert.setMessage("");
		View dialogView = getLayoutInflater().inflate(R.layout.popup_group, null);
		final EditText groupName = dialogView.findViewById(R.id.group_name);

		alert.setView(dialogView);
		alert.setPositiveButton(getResources().getString(R.string.label_submit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = groupName.getText().toString();
				if (!AppPreferences.isReceiptAvailable()) {
					reportUserEdition(value);
				}
			}
		});

		alert.setNegativeButton(getResources().getString(R.string.label_cancel), null);
		redeemDialog = alert.create();
		redeemDialog.show();
	}

	/**
	 * Resets the four preferences that mark a voucher or serial-number entitlement.
	 */
	private void clearPurchaseState() {
		AppPreferences.setSerialNumberAvailable(false);
		AppPreferences.setVoucherBasedPurchase(false);
		AppPreferences.setPurchasedProductId(null);
		AppPreferences.setPurchasedEdition(null);
	}

	/**
	 * Loads voucher details from purchaseInformation.json into inherited fields, but only for a
	 * successful voucher-based record. A missing file leaves the fields untouched.
	 */
	private void applyPurchaseInformation() {
		String rootDir = StorageUtils.getRootDir(getApplicationContext()) + File.separator;
		File file = new File(rootDir + "purchaseInformation.json");
		if (file.exists()) {
			try {
				String inputString = FileUtils.readFileContent(getApplicationContext(), rootDir + "purchaseInformation.json");
				JSONObject jsonObject = new JSONObject(inputString);
				// A missing ErrorCode, RequestType or VoucherCode throws, and the catch leaves
				// every field not yet assigned unchanged.
				int errorCode = jsonObject.getInt("ErrorCode");
				if (errorCode == ErrorCode.SUCCESS.value) {
					activationType = jsonObject.getString("RequestType");
					if (activationType.equals(ActivationType.VOUCHER_BASED.value)) {
						JSONObject record = jsonObject.getJSONObject("Data");
						// The optional keys below keep their earlier values when absent, except
						// purchaseUrl, which falls back to the product-link resource.
						contentFolder = record.getString("VoucherCode");
						if (record.has("VoucherManifestFilePath"))
							pendingUserId = record.getString("VoucherManifestFilePath");
						if (record.has("VoucherZipFilePath"))
							restoreUserId = record.getString("VoucherZipFilePath");
						if (record.has("Issuer"))
							complimentName = record.getString("Issuer");
						if (record.has("CouponCode"))
							couponCode = record.getString("CouponCode");
						if (record.has("DiscountPercentage"))
							discountPercent = record.getString("DiscountPercentage");
						if (record.has("ProductSlug"))
							purchaseUrl = record.getString("ProductSlug");
						else
							purchaseUrl = getResources().getString(R.string.belrilorProductLink);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Signed-out users are sent to the sign-in prompt; signed-in users get the group-name dialog.
	 */
	private void onNewGroupRequested() {
		if (AppPreferences.getCustomerId().equals("anonymous"))  {
			showSignInToRedeemDialog();
		}
		else {
			showGroupNameDialog();
		}
	}

	/**
	 * Asks the content model to drop its purchase record for the current customer. It does nothing
	 * when the service is not connected.
	 */
	private void updateAnalyticsUserId() {
		ContentModel client = getModel();
		if (client != null) {
			client.clearPurchase(AppPreferences.getCustomerId());
		}
	}

	/**
	 * Sends the customer id and user name to the tracker only when online, with "anonymous" as the
	 * last argument.
	 */
	private void syncUserWithAnalytics() {
		String userId = AppPreferences.getCustomerId();
		String userEmail = AppPreferences.getUsername();
		if (NetworkUtils.isOnline()) {
			app.title.AnalyticsTracker.syncUser(getApplicationContext(), userId, userEmail, "anonymous");
		}
	}

	/**
	 * Gathers the analytics user properties from the stored User and preferences. Missing values
	 * go in as null keys rather than being left out.
	 */
	private Map<String, String> buildUserProperties() {
		User user = UserStore.getUser(getApplicationContext());
		Map<String, String> userProperties = new HashMap<>();

		String userId = AppPreferences.getCustomerId();
		String accountCreatedDate = user.getAccCreationDate();
		String userEmail = AppPreferences.getUsername();
		String firstName = user.getFirstName();
		String lastName = user.getLastName();
		String professionList = user.getProfession();
		String specialtyList = user.getSpecialty();

		// A full name is only set when both parts exist. For example, a first name with no last
		// name gives a null name.
		String name = null;
		if (firstName != null && lastName != null) {
			name = firstName + " " + lastName;
		}

		userProperties.put("userId", userId);

		userProperties.put("userType", OnboardingStore.getInstance(HomeActivity.this).isPurchased() ? "purchased" : "free");
		userProperties.put("email", userEmail);
		userProperties.put("accCreated", accountCreatedDate);
		userProperties.put("profession", professionList);
		userProperties.put("specialty", specialtyList);
		userProperties.put("first_name", firstName);
		userProperties.put("last_name", lastName);
		userProperties.put("name", name);

		return userProperties;

	}

	/**
	 * Blocking call; it must run off the main thread, as loadProductTitle arranges. Only an HTTP
	 * 200 with status "success" stores voucherDays. Any failure, including a null parse result, is
	 * printed and ignored.
	 */
	private void registerVoucher(final String action, final String productKey, final String voucherCode) {
		try {
			LonestarApi apiService = LonestarApi.getInstance();
			Response<ResponseBody> response = apiService.redeemVoucher(action, productKey, voucherCode);
			int status = response.code();
			JSONObject jsonObject = parseResponseBody(response);
			if (status == 200 && jsonObject.getString("status").equals("success")) {
				int defaultVoucherDayCount = jsonObject.getInt("voucherDays");
				AppPreferences.setDefaultVoucherDays(defaultVoucherDayCount);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void registerProduct(final String productKey, final String voucherCode) {
		registerVoucher("Register", productKey, voucherCode);
	}

	/**
	 * Turns the expiry text into a local date by replacing the T and dropping the Z. For example,
	 * yyyy-MM-ddTHH:mm:ss.SSSZ becomes yyyy-MM-dd HH:mm:ss.SSS. The millisecond pattern is tried
	 * first, then whole seconds.
	 */
	private boolean isFullContentExpired(final JSONObject jsonObject) {
		try {
			String fullContentExpDate = jsonObject.getString("FullContentExpirationDate");
			fullContentExpDate = fullContentExpDate.replace("T", " ");
			fullContentExpDate = fullContentExpDate.replace("Z", "");
			Date expirationDate;
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
			try {
				expirationDate = s.parse(fullContentExpDate);
			} catch (Exception e) {
				s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				expirationDate = s.parse(fullContentExpDate);
			}

			// The current time is formatted and parsed back with the same pattern, so both sides
			// have the same precision and are read in the device's default zone. Only a current
			// time strictly after expiry counts as expired.
			String format = s.format(new Date());
			Date currentDate = s.parse(format);
			boolean doesExpire = currentDate.compareTo(expirationDate) > 0;
			if (doesExpire) {
				return true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same steps as isFullContentExpired on the SNExpireDate field, but it tries whole seconds
	 * before milliseconds. Unparseable input counts as not expired.
	 */
	private boolean isSerialNumberExpired(final JSONObject jsonObject) {
		try {
			String serialNumberExpDate = jsonObject.getString("SNExpireDate");
			serialNumberExpDate = serialNumberExpDate.replace("T", " ");
			serialNumberExpDate = serialNumberExpDate.replace("Z", "");
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date expirationDate;
			try {
				expirationDate = s.parse(serialNumberExpDate);
			} catch (Exception e) {
				s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				expirationDate = s.parse(serialNumberExpDate);
			}
			String format = s.format(new Date());
			Date currentDate = s.parse(format);
			boolean doesExpire = currentDate.compareTo(expirationDate) > 0;
			if (doesExpire) {
				return true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Looks for "applink" or "link" extras (case ignored), tags the intent with the link type and
	 * value, then opens it. If both are present, whichever the loop sees last decides the type.
	 * Any error, such as a null extra value, is swallowed.
	 */
	private void handleIntentExtras(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			try {
				Set<String> keys = intent.getExtras().keySet();
				for (String key : keys) {
					String value = intent.getExtras().get(key).toString();
					if (key.equalsIgnoreCase("applink")) {
						intent.putExtra(AnalyticsKeys.EXTRA_LINK_TYPE, AnalyticsKeys.TYPE_APP_LINK);
						intent.putExtra(AnalyticsKeys.EXTRA_APP_LINK, value);
					} else if (key.equalsIgnoreCase("link")) {
						intent.putExtra(AnalyticsKeys.EXTRA_LINK_TYPE, AnalyticsKeys.TYPE_WEB_LINK);
						intent.putExtra(AnalyticsKeys.EXTRA_WEB_LINK, value);
					}
				}
				handleDeepLink(intent);
			} catch (Exception e) {
			}
		}
	}

		/**
		 * Launches the tagged app link or web link; an untagged intent does nothing.
		 */
		private void handleDeepLink(final Intent intent) {
		final String type = intent.getStringExtra(AnalyticsKeys.EXTRA_LINK_TYPE);
		if (AnalyticsKeys.TYPE_APP_LINK.equals(type)) {
			final String packageName = intent.getStringExtra(AnalyticsKeys.EXTRA_APP_LINK);
			openAppFromLink(packageName);
		} else if (AnalyticsKeys.TYPE_WEB_LINK.equals(type)) {
			final String link = intent.getStringExtra(AnalyticsKeys.EXTRA_WEB_LINK);
			openUrl(link);
		}
	}

	/**
	 * Takes the text after the first "=" as a package name. For example, "details?id=com.a.b"
	 * gives "com.a.b", and text with no "=" is used whole. The app is launched if installed;
	 * otherwise the link opens as a URL.
	 */
	public void openAppFromLink(String url) {
		if (url != null) {
			try {
				int index = url.indexOf("=");
				String packageName = url.substring(index + 1);
				if (packageName != null && !packageName.isEmpty() && AccountHelper.isPackageInstalled(getApplicationContext(),packageName)) {
					startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName));
				} else {
					openUrl(url);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Null or empty links are ignored. If no activity can view the URI, the exception is
	 * swallowed.
	 */
	public void openUrl(String url) {
		try {
			if(url != null && url.length() > 0) {
				Uri uri = Uri.parse(url);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
		catch (Exception e) {}
	}



	/**
	 * Checks the stored purchase file for expiry. A missing or unreadable file is only logged, and
	 * the expiry result is not used here.
	 */
	private void loadPurchaseInformation() {
		String rootDir = StorageUtils.getRootDir(getApplicationContext()) + File.separator;
		try {
			String inputString = FileUtils.readFileContent(getApplicationContext(), rootDir + "purchaseInformation.json");
			handlePurchaseResponse(new JSONObject(inputString));
		} catch (final Exception e) {
			Log.i(TAG, "ContentExpirationError :: " + e);
		}
	}

	/**
	 * Returns true when the stored entitlement has expired. It never returns true for a failed or
	 * unparseable response.
	 */
	private boolean handlePurchaseResponse(final JSONObject jsonObject) {
		try {
			int errorCode = jsonObject.getInt("ErrorCode");
			boolean un = AppPreferences.isVoucherBasedPurchase();
			boolean sn = AppPreferences.isSerialNumberAvailable();
			String requestType = jsonObject.getString("RequestType");
			// With no voucher or serial flag set locally, expiry is only reported and no state is
			// changed.
			if (!sn && !un) {
				if (errorCode == ErrorCode.SUCCESS.value) {
					if (requestType.equals(ActivationType.VOUCHER_BASED.value)) {
						JSONObject record = jsonObject.getJSONObject("Data");
						if (isFullContentExpired(record)) {
							return true;
						}
					} else if (requestType.equals(ActivationType.SERIAL_NUMBER_BASED.value) || requestType.equals(ActivationType.SERIALNUMBER_VOUCHER_BASED.value)) {
						// Serial-number responses carry an array, and only its first record is
						// checked.
						JSONArray items = jsonObject.getJSONArray("Data");
						JSONObject record = items.getJSONObject(0);
						if (isSerialNumberExpired(record)) {
							return true;
						}
					}
				}
			} else {
				// With a local entitlement, an expired voucher, an INACTIVE voucher or an expired
				// serial number clears purchase state and explains why in a dialog.
				if (errorCode == ErrorCode.SUCCESS.value) {
					if (requestType.equals(ActivationType.VOUCHER_BASED.value))
					{
						JSONObject record = jsonObject.getJSONObject("Data");

						String voucherStatus = record.getString("VoucherStatus");
						if (isFullContentExpired(record) || voucherStatus.equalsIgnoreCase("INACTIVE")) {
							clearPurchaseState();
							DialogHelper
									.createMessageDialog(
											HomeActivity.this,
											getResources().getString(R.string.shortName),
											getResources().getString(
													R.string.msg_voucher_expired),
											getResources().getString(
													R.string.label_ok),
											null).show();
							return true;
						}
					} else if (requestType.equals(ActivationType.SERIAL_NUMBER_BASED.value) || requestType.equals(ActivationType.SERIALNUMBER_VOUCHER_BASED.value)) {
						JSONArray items = jsonObject.getJSONArray("Data");
						JSONObject record = items.getJSONObject(0);
						if (isSerialNumberExpired(record)) {
							clearPurchaseState();
							DialogHelper
									.createMessageDialog(
											HomeActivity.this,
											getResources().getString(R.string.shortName),
											getResources().getString(
													R.string.msg_SN_expired),
											getResources().getString(
													R.string.label_ok),
											null).show();
							return true;
						}
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Hands each receipt result to the view model together with the billing client's current
	 * product list.
	 */
	private void onReceiptResponse(final ReceiptApiResponse response) {
		viewModel.processReceiptResponse(response, serviceClient, (List) billingLifecycle.getProducts().getValue());
	}

	/**
	 * Stored receipts are only re-checked while the screen is in the foreground.
	 */
	private void onProductsUpdated(final List products) {
		if (resumed) {
			viewModel.verifyStoredReceipts();
		}
	}

	/**
	 * Ties the application-wide billing client to this activity's lifecycle and subscribes to
	 * products, receipt results and the view model's messages.
	 */
	protected void initViewModel() {
		billingLifecycle = StandaloneApplication.getInstance().getBillingClientLifecycle();
		getLifecycle().addObserver(billingLifecycle);
		viewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);


		billingLifecycle.getProducts().observe(this, this::onProductsUpdated);
		viewModel.getReceiptResponse().observe(this, this::onReceiptResponse);
		// Offline, the receipt saved in the content model for this customer is parsed with Gson
		// and processed directly, since no fresh response can arrive.
		if (!NetworkUtils.isOnline()) {
			String receiptJson = readStoredValue(AppPreferences.getCustomerId());
			if (receiptJson != null) {
				Gson gson = new Gson();
				ReceiptApiResponse response = gson.fromJson(receiptJson, ReceiptApiResponse.class );
				viewModel.processReceiptResponse(response, serviceClient, (List) billingLifecycle.getProducts().getValue());
			}
		}
		// The renewal flag is observed, but its handler does nothing.
		viewModel.getRenewalNeeded().observe(this, HomeActivity::onFlagChanged);
		viewModel.getRenewMessage().observe(this, this::showRedeemError);
		viewModel.getStatusMessage().observe(this, this::showRedeemWarning);
	}

	private static void onFlagChanged(Boolean flag) {
	}

	/**
	 * Both message handlers drop messages that arrive while the activity is not resumed.
	 */
	private void showRedeemError(String message) {
		if (resumed) {
			PurchaseUtilsKt.showRenewMessage(this, message);
		}
	}

	private void showRedeemWarning(String message) {
		if (resumed) {
			PurchaseUtilsKt.showStatusMessage(this, message);
		}
	}

	/**
	 * Returns the content model's stored receipt for the given name, or null while disconnected.
	 */
	private String readStoredValue(String name) {
		ContentModel client = getModel();
		if (client != null) {
			return client.getStoredReceipt(name);
		}
		return null;
	}

	/**
	 * The first fragment goes on the back stack under its own tag. getCurrentFragment depends on
	 * entry names equalling fragment tags.
	 */
	private void addInitialFragment(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			HomeFragment fragment = new HomeFragment();
			transaction.add(R.id.fragment_container, fragment, fragment.getFragmentTag()).addToBackStack(fragment.getFragmentTag());
			transaction.commit();
		}
	}

	/**
	 * Returns the fragment whose tag matches the top back-stack entry's name, or null when the
	 * stack is empty.
	 */
	private BaseFragment getCurrentFragment() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		String currentFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
		return (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
	}


	/**
	 * Forwards download broadcasts to the top fragment, but only when that fragment is the home
	 * fragment. Other screens miss these events until onResume replays a finished extraction.
	 */
	class DownloadEventListener extends DownloadListener {
		@Override
		public void onDownloadResumed() {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				getCurrentFragment().onDownloadResumed();
			}
		}

		@Override
		public void onDownloadPaused() {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				getCurrentFragment().onDownloadPaused();
			}
		}

		@Override
		public void onDownloadProgress(int progress) {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				getCurrentFragment().onDownloadProgress(progress);
			}
		}

		@Override
		public void onDownloadCancelled() {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				getCurrentFragment().onDownloadCancelled();
			}
		}

		/**
		 * The receiver's extraction-complete event becomes the fragment's download-finished
		 * callback.
		 */
		@Override
		public void onExtractionComplete() {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				getCurrentFragment().onDownloadFinished();
			}
		}

		/**
		 * A finished download refreshes purchase state first, then tells the fragment that
		 * extraction has started.
		 */
		@Override
		public void onDownloaded() {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				refreshPurchaseState();
				getCurrentFragment().onExtractionStarted();
			}
		}

		/**
		 * Runs whatever fragment is on top. It reloads the title, stores it in the saved download
		 * entity, and may show the install prompt.
		 */
		@Override
		public void onTitleManifestDownloaded(boolean downloaded) {

			loadProductTitle();

			DownloadEntity currentDownloadEntity = AppPreferences.getCurrentDownloadEntity();
			if (currentDownloadEntity != null) {
				currentDownloadEntity.setTitle(currentTitle);
				AppPreferences.setCurrentDownloadEntity(currentDownloadEntity);
			}

			if (InstallHelper.shouldPromptInstall(HomeActivity.this) && !installPromptShown) {
				installPromptShown = true;
				InstallHelper.promptInstall(HomeActivity.this);
			}
		}

		@Override
		public void onExtractionFailed() {
			if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
				getCurrentFragment().onDownloadFailed();
			}
		}

	}

	/**
	 * Pushes the properties from buildUserProperties to analytics each time the sync task fires,
	 * if analytics is enabled.
	 */
	private class UserPropertiesSync extends PropertiesSyncTask {
		@Override
		public void onSyncProperties() {
			if (getResources().getString(R.string.useFirebase).equals("true")) {
				Map<String, String> map = buildUserProperties();
				analytics.setUserProperties(map);
			}
		}
	}

	/**
	 * Records when the catalog last changed as a 14-digit yyyyMMddHHmmss stamp in a fixed US
	 * Central zone, whatever the device's zone.
	 */
	private class TimestampCallback extends CatalogUpdatedTask {
		@Override
		public void onCatalogUpdated() {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			dateFormat.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
			String datetime = dateFormat.format(new Date());
			AppPreferences.setCatalogUpdateDatetime(datetime);
		}
	}

	/**
	 * Handles the purchase task's server response. An expired entitlement stops processing. A new
	 * voucher or serial number is recorded once; other errors show the server's message.
	 */
	private class PurchaseCallback extends PurchaseTask {
		@Override
		public void onResponse(final String response) {
			try {
				JSONObject object = new JSONObject(response);
				int errorCode = object.getInt("ErrorCode");
				if (errorCode == ErrorCode.SUCCESS.value) {
					// The expiry check runs first, so an expired entitlement is never recorded
					// again below.
					boolean isExpired = handlePurchaseResponse(object);
					if (isExpired) {
						return;
					}
					String requestType = object.getString("RequestType");
					boolean un = AppPreferences.isVoucherBasedPurchase();
					boolean sn = AppPreferences.isSerialNumberAvailable();
					if (requestType.equals(ActivationType.VOUCHER_BASED.value)) {
						// Only acts when no voucher purchase is recorded yet, so repeated
						// responses do not redeem twice.
						if (!un) {
							JSONObject record = object.getJSONObject("Data");
							String purchasedProductId = record.getString("AppProductId");
							String voucherCode = record.getString("VoucherCode");
							// The edition is the text after the last dot. For example,
							// "a.b.premium" gives "premium", and an id with no dot is used whole.
							String dotPrefix = purchasedProductId.substring(
									purchasedProductId.lastIndexOf(".") + 1,
									purchasedProductId.length());
							AppPreferences.setVoucherBasedPurchase(true);
							AppPreferences.setPurchasedProductId(purchasedProductId);
							AppPreferences.setPurchasedEdition(dotPrefix);
							// Re-reads the voucher fields from file so that trackEvent below gets
							// the new values.
							applyPurchaseInformation();
							Toast.makeText(getApplicationContext(), "Voucher " + voucherCode + " redeemed",
									Toast.LENGTH_SHORT).show();

							if (redeemDialog != null && redeemDialog.isShowing()) {
								redeemDialog.dismiss();
							}
							requestStartupPermissions();
							trackEvent(contentFolder, pendingUserId, restoreUserId);
						}
					}
					else if (requestType.equals(ActivationType.SERIAL_NUMBER_BASED.value) || requestType.equals(ActivationType.SERIALNUMBER_VOUCHER_BASED.value)) {
						// The serial-number case mirrors the voucher case, reading InAppPurchaseId
						// from the first array record.
						if (!sn) {
							JSONArray items = object.getJSONArray("Data");
							JSONObject record = items.getJSONObject(0);
							String purchasedProductId = record.getString("InAppPurchaseId");
							String dotPrefix = purchasedProductId.substring(
									purchasedProductId.lastIndexOf(".") + 1,
									purchasedProductId.length());
							AppPreferences.setSerialNumberAvailable(true);
							AppPreferences.setPurchasedProductId(purchasedProductId);
							AppPreferences.setPurchasedEdition(dotPrefix);
							requestStartupPermissions();
						}
					}
				} else if (errorCode != ErrorCode.SUCCESS.value
						&& errorCode != ErrorCode.PRODUCT_NOT_ASSIGNED.value
						&& errorCode != ErrorCode.UNHANDLED_EXCEPTION.value) {
					// Codes for an unassigned product or an unhandled server exception stay
					// silent, as does an empty message.
					String message = object.getString("Message");
					if (!message.equals("")) {
						DialogHelper.createMessageDialog(
								HomeActivity.this,
								getResources().getString(R.string.shortName),
								message,
								getResources().getString(
										R.string.label_ok),
								null).show();
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The three partner-app openers work the same way: launch the installed package, or offer to
	 * open its store page in a confirm dialog.
	 */
	private void openSmlLibrary() {
		if (!AccountHelper.isPackageInstalled(getApplicationContext(), "com.telbeza.android.ui")) {
			showSmlLibraryNotInstalledDialog();
		} else {
			startActivity(getPackageManager().getLaunchIntentForPackage("com.telbeza.android.ui"));
		}
	}

	private void openSkillshub() {
		if(!AccountHelper.isPackageInstalled(getApplicationContext(), "com.telbeza.skillshub")) {
			showSkillshubNotInstalledDialog();
		}
		else {
			startActivity(getPackageManager().getLaunchIntentForPackage("com.telbeza.skillshub"));
		}
	}


	private void openBuzz() {
		if (!AccountHelper.isPackageInstalled(getApplicationContext(), "com.telbeza.buzz")) {
			showBuzzNotInstalledDialog();
		} else {
			startActivity(getPackageManager().getLaunchIntentForPackage("com.telbeza.buzz"));
		}
	}

	/**
	 * The message fills the app name into the shared not-installed text; confirming opens the
	 * store listing.
	 */
	private void showSmlLibraryNotInstalledDialog() {

		final String title = getResources().getString(R.string.not_installed);
		final String message = String.format(
				getResources().getString(R.string.app_not_installed),
				"SML Library");
		final String okText = getResources().getString(R.string.install_now);
		final String cancelText = getResources().getString(R.string.not_now);

		android.app.Dialog dialog = DialogHelper
				.createConfirmDialog(HomeActivity.this,
						title, message,
						okText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								InstallHelper.openSmlLibraryInStore(HomeActivity.this);
							}
						},
						cancelText,
						null);

		dialog.show();
	}

	private void showSkillshubNotInstalledDialog() {

		final String title = getResources().getString(R.string.not_installed);
		final String message = String.format(
				getResources().getString(R.string.app_not_installed),
				"Skillshub");
		final String okText = getResources().getString(R.string.install_now);
		final String cancelText = getResources().getString(R.string.not_now);

		android.app.Dialog dialog = DialogHelper
				.createConfirmDialog(HomeActivity.this,
						title, message,
						okText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								InstallHelper.openSkillshubInStore(HomeActivity.this);
							}
						},
						cancelText,
						null);

		dialog.show();
	}

	private void showBuzzNotInstalledDialog() {

		final String title = getResources().getString(R.string.not_installed);
		final String message = String.format(
				getResources().getString(R.string.app_not_installed),
				"Buzz");

		final String okText = getResources().getString(R.string.install_now);
		final String cancelText = getResources().getString(R.string.not_now);

		android.app.Dialog dialog = DialogHelper
				.createConfirmDialog(HomeActivity.this,
						title, message,
						okText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								InstallHelper.openBuzzInStore(HomeActivity.this);
							}
						},
						cancelText,
						null);

		dialog.show();
	}

	/**
	 * Signed-out users are asked to sign in first (without a voucher attempt). Signed-in users
	 * start a backup of the onboarding store's backup JSON.
	 */
	private void backupData() {
		if (AppPreferences.getCustomerId().equals("anonymous")) {
			String appName = getResources().getString(R.string.shortName);
			String message = getResources().getString(R.string.msg_sign_in_to_backup);
			String positiveButtonLabel = getResources().getString(R.string.label_continue);
			String cancelButtonLabel = getResources().getString(R.string.label_cancel);
			DialogHelper
					.createConfirmDialog(
							HomeActivity.this,
							appName, message,
							positiveButtonLabel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int id) {
									startLoginOrLink(false);
								}
							},
							cancelButtonLabel,
							null).show();
		}
		else {
			new BackupRunner(this, OnboardingStore.getInstance(getApplicationContext()).getBackupJson()).start();
		}

	}

	/**
	 * Tries the market: scheme first and falls back to the web store page when no app handles it.
	 */
	private void openRateApp() {
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(i);
		}
		catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
		}
	}

	/**
	 * Report-issue and send-feedback open the same support screen, which tells them apart by the
	 * extra key.
	 */
	private void openReportIssue() {
		Intent intent = new Intent(HomeActivity.this, ContactSupportActivity.class);

		intent.putExtra("report_issue", getResources().getString(R.string.header_report_issue));
		startActivity(intent);
	}

	private void openSendFeedback() {
		Intent intent = new Intent(HomeActivity.this, ContactSupportActivity.class);
		intent.putExtra("send_feedback", getResources().getString(R.string.header_send_feedback));
		startActivity(intent);
	}


	/**
	 * Continuing asks the top fragment to sign in with the voucher flag set to true.
	 */
	private void showSignInToRedeemDialog() {
		final String appName = getResources().getString(R.string.shortName);
		final String message = getResources().getString(R.string.msg_sign_in_to_redeem);
		final String positiveButtonLabel = getResources().getString(R.string.label_continue);
		final String cancelButtonLabel = getResources().getString(R.string.label_cancel);
		DialogHelper
				.createConfirmDialog(
						HomeActivity.this,
						appName, message,
						positiveButtonLabel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								getCurrentFragment().promptSignIn(true);
							}
						},
						cancelButtonLabel,
						null).show();
	}

	/**
	 * A simple notice whose OK button cancels it.
	 */
	private void showNoInternetDialog() {
		String appName = getResources().getString(R.string.shortName);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(appName);
		builder.setMessage("Please check your internet connection!");

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										final int which) {
						dialog.cancel();
					}
				});

		if (!builder.create().isShowing()) {
			builder.show();
		}
	}

	/**
	 * Shows the rating dialog at most once per show-flag, and only when the date helper says a
	 * prompt is due and the user has not opted out. The flag is cleared as soon as the dialog is
	 * shown.
	 */
	private void showRatingPrompt() {
		if (AppPreferences.isToShowRateTheApp()) {
			if (DateUtils.isPromptDue(AppPreferences.getLastAskedRateAppDate(), new Date())) {
				if (!AppPreferences.isRateAppDoNotAsk()) {
					new PromptDialog(HomeActivity.this) {
						@Override
						protected void onNoClicked() {
							// Answering "no" opens a second dialog that offers to rate, to
							// dismiss, or to stop asking.
							new RatePromptDialog(HomeActivity.this) {
								@Override
								protected void onDismissClicked() {
									this.dismiss();
									AppPreferences.setLastAskedRateAppDate(new Date().getTime());
								}

								@Override
								protected void onDoNotAskClicked() {
									// Opting out only sets the do-not-ask flag; it does not record
									// a last-asked date.
									AppPreferences.setRateAppDoNotAsk(true);
								}

								@Override
								protected void onRateClicked() {
									if (NetworkUtils.isConnected(HomeActivity.this)) {
										openRateApp();
										AppPreferences.setLastAskedRateAppDate(new Date().getTime());
									} else {
										showNoInternetDialog();
									}
								}

							}.show();
						}

						@Override
						protected void onDismissClicked() {
							dismiss();
							AppPreferences.setLastAskedRateAppDate(new Date().getTime());
						}

						@Override
						protected void onRateClicked() {
							if (NetworkUtils.isConnected(HomeActivity.this)) {
								openRateApp();
								AppPreferences.setLastAskedRateAppDate(new Date().getTime());
							} else {
								showNoInternetDialog();
							}
						}

						@Override
						protected void onFeedbackClicked() {
							if (NetworkUtils.isConnected(HomeActivity.this)) {
								openSendFeedback();
								AppPreferences.setLastAskedRateAppDate(new Date().getTime());
							} else {
								showNoInternetDialog();
							}
						}
					}.show();
					// Cleared right after showing, so the prompt is not shown again until
					// something sets this flag again.
					AppPreferences.setToShowRateTheApp(false);
				}
			}
		}
	}

}
