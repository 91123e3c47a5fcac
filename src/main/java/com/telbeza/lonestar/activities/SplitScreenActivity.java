/*
 * Hosts a topic list and topic pages, side by side on a tablet or stacked in one container on a
 * phone, as the isTablet resource decides. onCreate adds the list fragment from the intent's
 * HIERARCHICAL_LIST extra, then connects to the title service, whose content model is cached in
 * boundService and handed out through getModel. The NavigationListener methods open, step through
 * and hide topics. On phones each topic is pushed on the fragment back stack above the list; on
 * tablets it replaces the one in the viewer pane. The static flags topicVisible and
 * topicViewerShown decide when the tablet list pane may be hidden or shown again.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.AppPreferences;
import app.common.NavigationListener;
import app.notification.BaseFragment;
import app.notification.ModelProvider;
import app.purchase.PurchaseUtilsKt;
import app.title.AnalyticsTracker;
import app.title.ContentModel;
import title.TitleServiceListener;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.fragments.HierarchicalListFragment;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Topic;

import java.util.ArrayList;
import java.util.Objects;

import onboarding.OnboardingStore;

public class SplitScreenActivity extends BaseActivity implements ModelProvider, NavigationListener

{
    /**
     * Static, so the value is shared by every instance of this activity and outlives it;
     * hideTopicViewer acts only while it is true.
     */
    public static boolean topicViewerShown;
    /**
     * Static; true while the tablet list pane is shown. showTopicViewer and hideTopicViewer flip
     * it, so each acts only once per change.
     */
    public static boolean topicVisible;

    private final String tag = SplitScreenActivity.class.getSimpleName();
    /**
     * Read once in onCreate from a boolean resource; every layout branch below depends on it.
     */
    private boolean isTablet;
    private HierarchicalListFragment hierarchicalListFragment;
    private TextView topicLaunchText;
    private TopicFragment topicFragment;
    /**
     * Container used by the last list or topic transaction: fragment_holder on phones,
     * topiclist_fragment or topicviewer_fragment on tablets.
     */
    private int fragmentContainerId;

    private View topicListContainer;
    private View divideBar;
    private Toolbar toolbar;

    /**
     * Service related
     */
    public ContentModel boundService = null;
    /**
     * Set in onCreate; onDisconnected sets it to null, after which getModel can no longer refresh
     * boundService.
     */
    public AnalyticsTracker serviceConnector = null;

    /**
     * Looks up a fragment by the tag it was added with, so the service callbacks can reach it. The
     * list fragment wins whenever it is set; the topic tag is used only when no list fragment
     * exists, and with neither the empty tag is looked up.
     */
    private BaseFragment findActiveFragment()
    {
        // This local tag shadows the log tag field.
        String tag = "";
        if (hierarchicalListFragment != null)
        {
            tag = hierarchicalListFragment.getListTag();
        }
        else if (topicFragment != null)
        {
            tag = topicFragment.getTopicTag();
        }

        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Adds the list fragment and records it on the back stack under the class's simple name, which
     * openTopicList pops back to and onBackPressed keeps as the last entry. The fragment's own
     * list tag is its fragment tag, so findActiveFragment can find it.
     */
    private void showHierarchicalList(boolean viewSampleTopics, boolean showSearchView, HierarchicalList hierarchicalList)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!isTablet)
        {
            // On phones, when isSubscriptionInactive returns false the renew dialog is shown, yet
            // the list is still added.
            if (!PurchaseUtilsKt.isSubscriptionInactive())
            {
                PurchaseUtilsKt.showRenewDialog(this, true);
            }

            // The phone launch text is hidden once a fragment fills fragment_holder.
            topicLaunchText.setVisibility(View.GONE);
            fragmentContainerId = R.id.fragment_holder;
        }
        else
        {
            fragmentContainerId = R.id.topiclist_fragment;
        }

        hierarchicalListFragment = HierarchicalListFragment.newInstance(hierarchicalList, viewSampleTopics, showSearchView, this);
        transaction.add(fragmentContainerId, hierarchicalListFragment, hierarchicalListFragment.getListTag()).addToBackStack(HierarchicalListFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Pops the top back-stack entry only when its name equals the tag of the current
     * topicFragment, the name showTopic gives phone topic entries. An empty back stack gives pos
     * -1 and nothing happens; topicFragment must be non-null here.
     */
    private void popTopicIfOnTop()
    {
        FragmentManager.BackStackEntry entry;
        int pos = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (pos >= 0)
        {
            entry = getSupportFragmentManager().getBackStackEntryAt(pos);

            if (entry.getName() != null && entry.getName().equals(topicFragment.getTopicTag()))
            {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    /**
     * Runs only on tablets, right after onCreate finds the toolbar.
     */
    private void setupToolbar()
    {
        String title = getString(R.string.app_name);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
        toolbar.setElevation(0.5f);
    }

    /**
     * Opens a topic only on tablets; on phones nothing happens beyond the subscription check.
     */
    @Override
    public void openTopic(String selectedTopic, String selectedCardPlayerKey, String selectedSection, String activityLaunchFileUri,
                          boolean isCurrentTopicPreview, boolean isFromCounterApp)
    {
        // When isSubscriptionInactive returns false the renew dialog is shown instead of the
        // topic.
        if (!PurchaseUtilsKt.isSubscriptionInactive())
        {
            PurchaseUtilsKt.showRenewDialog(this, true);
        }
        else
        {
            if (isTablet)
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (topicFragment != null)
                {
                    // Removing only an attached fragment avoids acting on one that was never added
                    // or is already gone.
                    if (topicFragment.isAdded())
                    {
                        transaction.remove(topicFragment);
                    }
                }

                topicFragment = TopicFragment.newInstance(selectedCardPlayerKey, selectedSection, selectedTopic, activityLaunchFileUri,
                                                          isCurrentTopicPreview, isFromCounterApp, this);
                // No back stack entry is added, so back on a tablet does not return to the
                // previous topic.
                transaction.replace(R.id.topicviewer_fragment, topicFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void hideTopicViewer()
    {
        // Acts only on a tablet with a topic open and both flags set: the list pane and divider
        // go, and the topic fragment's navigation bar is turned off.
        if (topicFragment != null && isTablet && topicVisible && topicViewerShown)
        {
            topicListContainer.setVisibility(View.GONE);
            topicVisible = false;
            divideBar.setVisibility(View.GONE);
            topicFragment.disableNavigationBar();
        }
    }

    /**
     * On phones each topic is added above the list in fragment_holder and pushed on the back stack
     * under its own tag; on tablets it replaces the viewer pane with no back stack entry.
     */
    @Override
    public void showTopic(String selectedTopic, String selectedCardPlayerKey, String selectedSection, String activityLaunchFileUri,
                          boolean isCurrentTopicPreview, boolean isFromCounterApp, boolean addToBackStack)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!isTablet)
        {
            topicLaunchText.setVisibility(View.GONE);
            fragmentContainerId = R.id.fragment_holder;
            topicFragment = TopicFragment.newInstance(selectedCardPlayerKey, selectedSection, selectedTopic, activityLaunchFileUri,
                                                      isCurrentTopicPreview, isFromCounterApp, this);
            Log.d("SplitScreen", "addToBackStack :: " + addToBackStack);
            // With addToBackStack false, an entry on top named with the same topic tag is popped
            // first. The pop is queued ahead of this commit, so that topic is replaced rather than
            // stacked twice.
            if (!addToBackStack)
            {
                popTopicIfOnTop();
            }
            transaction.add(fragmentContainerId, topicFragment, topicFragment.getTopicTag());
            // The entry name equals the fragment tag, which popTopicIfOnTop matches against.
            transaction.addToBackStack(topicFragment.getTopicTag());
        }
        else
        {
            fragmentContainerId = R.id.topicviewer_fragment;
            topicFragment = TopicFragment.newInstance(selectedCardPlayerKey, selectedSection, selectedTopic, activityLaunchFileUri,
                                                      isCurrentTopicPreview, isFromCounterApp, this);
            transaction.replace(fragmentContainerId, topicFragment, topicFragment.getTopicTag());
        }

        transaction.commit();
    }

    @Override
    public void expandList()
    {
        // Relies on the list fragment that onCreate adds through showHierarchicalList;
        // collapseList does the same.
        hierarchicalListFragment.expandList();
    }

    /**
     * Fills boundService from the connector when it reports connected before onConnected has run.
     * Returns null while not connected or after a disconnect.
     */
    @Override
    public ContentModel getModel()
    {
        if (boundService == null && serviceConnector != null && serviceConnector.isConnected())
        {
            boundService = serviceConnector.getContentModel();
        }

        return boundService;
    }

    @Override
    public void collapseList()
    {
        hierarchicalListFragment.collapseList();
    }

    /**
     * Undoes hideTopicViewer on a tablet while the list pane is hidden; topicFragment must already
     * be set, as it is used without a check.
     */
    @Override
    public void showTopicViewer()
    {
        if (isTablet && !topicVisible)
        {
            topicListContainer.setVisibility(View.VISIBLE);
            topicVisible = true;
            divideBar.setVisibility(View.VISIBLE);
            topicFragment.enableSidePanel();
        }
    }

    /**
     * Both step one entry through the flattened list; see showAdjacentTopic.
     */
    @Override
    public void showPreviousTopic()
    {
        showAdjacentTopic(-1);
    }

    @Override
    public void showNextTopic()
    {
        showAdjacentTopic(1);
    }

    /**
     * Brings the list back: on tablets beside the topic, on phones by popping the topics above it.
     */
    @Override
    public void openTopicList()
    {
        if (isTablet)
        {
            showTopicViewer();
        }
        else
        {
            // Pops every entry above the list's back-stack entry and keeps the list itself, since
            // flag 0 is not inclusive. Example: list, A, B becomes list.
            getSupportFragmentManager().popBackStack(HierarchicalListFragment.class.getSimpleName(), 0);
        }
    }

    /**
     * Shows, in place of the current topic, the topic step entries away from it in the list (its
     * topics taken depth first). A topic that the user's edition does not hold opens the purchase
     * screen, as a locked topic does.
     */
    private void showAdjacentTopic(int step)
    {
        ContentModel model = getModel();
        // Without a topic, its arguments or a model there is nothing to step from.
        if (topicFragment == null || topicFragment.getArguments() == null || model == null)
        {
            return;
        }
        ArrayList<HierarchicalList> entries = new ArrayList<>();
        // Flattens the same tree the list was built from, as given in the launch intent.
        collectTopics(getIntent().getParcelableExtra("HIERARCHICAL_LIST"), entries);
        String targetId = topicFragment.getArguments().getString("target_id");
        int position = -1;
        // There is no break, so if a target id repeats, the last match wins.
        for (int i = 0; i < entries.size(); i++)
        {
            if (entries.get(i).getTargetId().equals(targetId))
            {
                position = i;
            }
        }
        // Steps never wrap. Example: three entries, current at index 2, step 1 gives 3, which is
        // not below the size 3, so nothing happens.
        if (position < 0 || position + step < 0 || position + step >= entries.size())
        {
            return;
        }
        HierarchicalList entry = entries.get(position + step);
        boolean purchased = OnboardingStore.getInstance(this).isPurchased();
        // Buyers look topics up in their purchased edition, others in the current title's sample
        // edition. The product key is the product key name, a dot, then that edition.
        String edition = purchased ? AppPreferences.getPurchasedEdition() : currentTitle.getSample();
        Topic topic = model.getTopic(AppPreferences.getCustomerId(), getString(R.string.product_key_name) + "." + edition,
                                     entry.getTargetId(), purchased);
        if (topic == null)
        {
            Intent intent = new Intent(this, PurchaseActivity.class);
            intent.putExtra("show_carousel", false);
            // onActivityResult acts only on codes 5 and 7, so returning from this screen leaves
            // this activity as it was.
            startActivityForResult(intent, 2);
            return;
        }
        // addToBackStack is false, so on phones the new topic goes through popTopicIfOnTop.
        showTopic(null, topic.getTopicUrl(), topic.getTopicTitle(), topic.getTargetId(), false, false, false);
    }

    /**
     * Pre-order depth-first walk: a node with a target id is added before its children, and nodes
     * without one are skipped but still searched. Example: a root with no id holding A (which
     * holds A1) and then B gives A, A1, B.
     */
    private static void collectTopics(HierarchicalList list, ArrayList<HierarchicalList> entries)
    {
        if (list.getTargetId() != null)
        {
            entries.add(list);
        }
        if (list.getItems() != null)
        {
            for (HierarchicalList item : list.getItems())
            {
                collectTopics(item, entries);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 carries the chosen index entry back to the list fragment.
        if (requestCode == 5)
        {
            if (data != null)
            {
                String topicName = data.getStringExtra("selected_index");
                if (hierarchicalListFragment != null)
                {
                    hierarchicalListFragment.onIndexSelected(topicName);
                }
                else
                    Log.i(tag, "HierarchicalListFragment is null");
            }
        }

        // Code 7 passes the account link and voucher fields on to this activity's caller under the
        // same result code, then closes this screen.
        if (requestCode == 7 && data != null)
        {
            Intent intent = new Intent();
            intent.putExtra("account_link_action", data.getStringExtra("account_link_action"));

            boolean isVoucherRedeemAttempted = data.getBooleanExtra("isVoucherRedeemAttempted", false);
            intent.putExtra("isVoucherRedeemAttempted", isVoucherRedeemAttempted);
            if (isVoucherRedeemAttempted)
            {
                // The voucher code is copied only when a redeem was attempted.
                intent.putExtra("voucherCode", data.getStringExtra("voucherCode"));
            }

            intent.putExtra("askForRedeemDialog", data.getBooleanExtra("askForRedeemDialog", false));

            setResult(7, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The list's entry is first on the stack, so with one entry left back finishes the
        // activity instead of popping the list out of its container. Example: list plus one topic
        // gives 2 and pops the topic; the list alone gives 1 and finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
        {
            super.onBackPressed();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Resets the shared static flag, which may still hold a value left by an earlier instance.
        topicVisible = true;
        divideBar = findViewById(R.id.dividebar);
        topicListContainer = findViewById(R.id.topiclist_fragment);
        String titleName = getString(R.string.app_name);

        // Tablets show a toolbar title, phones a launch text that is hidden once a fragment loads.
        if (isTablet)
        {
            toolbar = findViewById(R.id.universal_toolbar);
            setupToolbar();
        }
        else
        {
            topicLaunchText = findViewById(R.id.topic_activity_launch_text);
            topicLaunchText.setText(titleName);
        }

        Intent intent = getIntent();

        boolean viewSampleTopics = intent.getBooleanExtra("VIEW_SAMPLE_TOPICS", false);
        boolean showSearchView = intent.getBooleanExtra("SHOW_SEARCH", false);

        //Now display the list of topics
        Bundle extras = intent.getExtras();
        // Throws a NullPointerException at once if the activity was started without extras.
        Objects.requireNonNull(extras);
        showHierarchicalList(viewSampleTopics, showSearchView, extras.getParcelable("HIERARCHICAL_LIST"));

        //Invoke Service
        serviceConnector = new AnalyticsTracker(getApplicationContext());
        // The list is added before the service connects, so until onConnected runs getModel
        // returns null unless the connector already reports connected.
        serviceConnector.connect(new TitleServiceListener()
        {

            @Override
            public void onDisconnected()
            {
                Log.i(tag, "onDisconnected");
                BaseFragment frag = findActiveFragment();
                if (frag != null)
                {
                    frag.onTitleServiceDisconnected();
                }

                // Clearing the connector stops getModel from fetching again, so boundService stays
                // null for the rest of this activity, and onDestroy has nothing to disconnect.
                serviceConnector = null;
                boundService = null;
            }

            @Override
            public void onConnected()
            {
                Log.i(tag, "onConnected");
                // Caches the model before notifying, so the fragment can read it through getModel.
                boundService = serviceConnector.getContentModel();

                BaseFragment frag = findActiveFragment();
                if (frag != null)
                {
                    frag.onTitleServiceConnected();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Like unbinding: a connection still pending no longer reaches this screen.
        if (serviceConnector != null)
        {
            serviceConnector.disconnect();
        }
    }
}
