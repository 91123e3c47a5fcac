/*
 * Shows a title's hierarchical list one level at a time and opens the topics it points to. The
 * root list comes from the arguments and can later be replaced by onIndexSelected; the levels
 * stack records the entries opened below it. showLevel is the single place that rebuilds the
 * display, from the innermost level and the search text. Search edits, child taps, navigateBack
 * and index changes all call it after changing that state, and EntryAdapter only shows the entries
 * it is given. openTopic and loadLists both find the edition through isPurchasedEdition and
 * productId before asking the ContentModel of the host activity.
 */
package com.telbeza.lonestar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.SelectIndexActivity;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.AppPreferences;
import app.common.NavigationListener;
import app.notification.BaseFragment;
import app.notification.ModelProvider;
import app.screens.HierarchicalListBinding;
import app.title.ContentModel;
import onboarding.OnboardingStore;

/**
 * One of the title's lists (table of contents, an index) in the split screen. Its entries show as
 * groups that expand into their entries; an entry with entries of its own opens as the next
 * level, and an entry with a target id opens its topic through the host. The search field keeps
 * the topic entries whose names hold the text; the toolbar's menu chooses another list
 * (SelectIndexActivity, request 5, answered through onIndexSelected).
 */
public class HierarchicalListFragment extends BaseFragment {
    /**
     * Argument keys read back in onCreate and onCreateView.
     */
    private static final String ARG_LIST = "hierarchical_list";
    private static final String ARG_VIEW_SAMPLE_TOPICS = "view_sample_topics";
    private static final String ARG_SHOW_SEARCH = "show_search_view";

    /**
     * The listener given to newInstance lives only in this object. When it is null, onAttach falls
     * back to the host if the host implements NavigationListener.
     */
    private NavigationListener navigator;
    private HierarchicalListBinding binding;
    /**
     * The root list; it is replaced, and the levels reset, when another index is chosen.
     */
    private HierarchicalList list;
    /** The nested levels opened below the list, innermost last. */
    private final ArrayList<HierarchicalList> levels = new ArrayList<>();
    private final EntryAdapter adapter = new EntryAdapter();
    /**
     * When true, topics and lists come from the sample edition even if a purchase exists.
     */
    private boolean viewSampleTopics;

    /**
     * The list goes into the arguments as a Parcelable so it is available again in onCreate; the
     * listener is only stored in the field.
     */
    public static HierarchicalListFragment newInstance(HierarchicalList list, boolean viewSampleTopics, boolean showSearchView,
                                                       NavigationListener navigator) {
        HierarchicalListFragment fragment = new HierarchicalListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST, list);
        args.putBoolean(ARG_VIEW_SAMPLE_TOPICS, viewSampleTopics);
        args.putBoolean(ARG_SHOW_SEARCH, showSearchView);
        fragment.setArguments(args);
        fragment.navigator = navigator;
        return fragment;
    }

    /**
     * Every instance returns the same tag, the class's simple name.
     */
    public String getListTag() {
        return HierarchicalListFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (navigator == null && context instanceof NavigationListener) {
            navigator = (NavigationListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = requireArguments().getParcelable(ARG_LIST);
        viewSampleTopics = requireArguments().getBoolean(ARG_VIEW_SAMPLE_TOPICS);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HierarchicalListBinding.inflate(inflater, container, false);
        Toolbar toolbar = binding.hierarchicalListUniversalToolbar.toolbar;
        toolbar.inflateMenu(R.menu.hierarchical_list);
        // Every toolbar menu item opens the index selection.
        toolbar.setOnMenuItemClickListener(item -> {
            openIndexSelection();
            return true;
        });
        // The up arrow pops one level; showLevel shows the icon only while a level is open.
        toolbar.setNavigationOnClickListener(v -> navigateBack());
        binding.indexEntryPopupContainer.setVisibility(View.GONE);
        binding.searchProgress.setVisibility(View.GONE);
        // The search frame shows only when newInstance asked for it; the watcher below is attached
        // either way.
        binding.searchFrame.setVisibility(requireArguments().getBoolean(ARG_SHOW_SEARCH) ? View.VISIBLE : View.GONE);
        binding.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the current level from scratch with the new query.
                showLevel();
            }
        });
        // Clearing the text fires afterTextChanged, which restores the unfiltered level.
        binding.searchCloseBtnFrame.setOnClickListener(v -> binding.searchText.setText(""));
        binding.listHierarchical.setAdapter(adapter);
        // A group with entries expands in place; an expanded entry with entries opens as the next level.
        binding.listHierarchical.setOnGroupClickListener((parent, v, group, id) -> {
            // Returning false lets the list expand or collapse the group itself. A group with no
            // entries opens its topic instead, and returning true consumes the tap.
            if (hasEntries(adapter.getGroup(group))) {
                return false;
            }
            openTopic(adapter.getGroup(group).getTargetId());
            return true;
        });
        binding.listHierarchical.setOnChildClickListener((parent, v, group, child, id) -> {
            HierarchicalList entry = adapter.getChild(group, child);
            if (hasEntries(entry)) {
                // For example, tapping the child "Arrhythmias", which has entries, pushes it. The
                // toolbar then shows "Arrhythmias" with the up icon, and its entries become the
                // groups.
                levels.add(entry);
                showLevel();
            } else {
                openTopic(entry.getTargetId());
            }
            return true;
        });
        showLevel();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * False at the root list, where navigateBack does nothing.
     */
    public boolean canNavigateBack() {
        return !levels.isEmpty();
    }

    public void navigateBack() {
        if (canNavigateBack()) {
            levels.remove(levels.size() - 1);
            showLevel();
        }
    }

    /**
     * Uses the binding, so it needs the view to exist; groups without children have nothing to
     * expand.
     */
    public void expandList() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            binding.listHierarchical.expandGroup(i);
        }
    }

    public void collapseList() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            binding.listHierarchical.collapseGroup(i);
        }
    }

    /** Shows the title's list with this display name (the index chosen in SelectIndexActivity). */
    public void onIndexSelected(String displayName) {
        // Matches the display name exactly and stops at the first match. Its position is stored as
        // the last selected index, and a name with no match leaves the current list.
        ArrayList<HierarchicalList> lists = loadLists();
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getDisplayName().equals(displayName)) {
                list = lists.get(i);
                levels.clear();
                AppPreferences.setLastSelectedIndex(i);
                // Without a view only the state changes; onCreateView later shows the new list
                // through showLevel.
                if (binding != null) {
                    // Clearing the text already fires the watcher's rebuild; the explicit call
                    // below refreshes again.
                    binding.searchText.setText("");
                    showLevel();
                }
                return;
            }
        }
    }

    private void openIndexSelection() {
        Intent intent = new Intent(getActivity(), SelectIndexActivity.class);
        // The selection screen gets every list of the current edition under "index_list".
        intent.putParcelableArrayListExtra("index_list", loadLists());
        // Started through the activity, whose onActivityResult hands the choice to onIndexSelected.
        requireActivity().startActivityForResult(intent, 5);
    }

    private static boolean hasEntries(HierarchicalList entry) {
        // An entry with null or empty items is a leaf and opens a topic.
        return entry.getItems() != null && !entry.getItems().isEmpty();
    }

    private void openTopic(String targetId) {
        ContentModel model = ((ModelProvider) requireActivity()).getModel();
        Topic topic = null;
        // Without a model or a target id, the topic stays null and the message below is shown.
        if (model != null && targetId != null) {
            boolean purchased = isPurchasedEdition();
            topic = model.getTopic(AppPreferences.getCustomerId(), productId(model, purchased), targetId, purchased);
        }
        if (topic == null) {
            Toast.makeText(getActivity(), getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        // Records that this topic was opened from a hierarchical list.
        AppPreferences.setNavigatedFromHierarchicalList(true);
        // Tablets call openTopic and phones call showTopic, which also passes a final true.
        if (getResources().getBoolean(R.bool.isTablet)) {
            navigator.openTopic(null, topic.getTopicUrl(), topic.getTopicTitle(), topic.getTargetId(), viewSampleTopics, false);
        } else {
            navigator.showTopic(null, topic.getTopicUrl(), topic.getTopicTitle(), topic.getTargetId(), viewSampleTopics, false, true);
        }
    }

    /** The purchased edition, unless sample topics were asked for or nothing is purchased. */
    private boolean isPurchasedEdition() {
        // Boolean.TRUE.equals makes a null purchase state count as not purchased.
        return !viewSampleTopics && Boolean.TRUE.equals(OnboardingStore.getInstance(requireContext()).isPurchased());
    }

    /**
     * With key "K", a purchased edition "full" gives "K.full". Otherwise the current title's
     * sample is used, falling back to the model's title under "K"; when neither exists, the text
     * "null" follows the dot.
     */
    private String productId(ContentModel model, boolean purchased) {
        String key = getString(R.string.product_key_name);
        if (purchased) {
            return key + "." + AppPreferences.getPurchasedEdition();
        }
        Title title = BaseActivity.currentTitle != null ? BaseActivity.currentTitle : model.getTitle(key);
        return key + "." + (title != null ? title.getSample() : null);
    }

    private ArrayList<HierarchicalList> loadLists() {
        ContentModel model = ((ModelProvider) requireActivity()).getModel();
        // Without a model there are no lists, so the selection screen receives an empty list.
        if (model == null) {
            return new ArrayList<>();
        }
        boolean purchased = isPurchasedEdition();
        return model.getHierarchicalLists(AppPreferences.getCustomerId(), productId(model, purchased), purchased);
    }

    /** Shows the innermost level opened, or with a search text the topic entries that match it. */
    private void showLevel() {
        // The innermost open level, or the root list when no level is open.
        HierarchicalList level = levels.isEmpty() ? list : levels.get(levels.size() - 1);
        Toolbar toolbar = binding.hierarchicalListUniversalToolbar.toolbar;
        toolbar.setTitle(level != null ? level.getDisplayName() : "");
        toolbar.setNavigationIcon(levels.isEmpty() ? null : getResources().getDrawable(R.drawable.ic_list_up));
        // The query is trimmed and lowercased in the default locale, the same way collectMatches
        // lowercases names, so matching ignores case.
        String query = binding.searchText.getText().toString().trim().toLowerCase(Locale.getDefault());
        List<HierarchicalList> entries = new ArrayList<>();
        if (level != null && level.getItems() != null) {
            if (query.isEmpty()) {
                entries.addAll(level.getItems());
            } else {
                // Search reaches every depth below the current level and returns the matches flat,
                // so each match shows as its own group.
                collectMatches(level.getItems(), query, entries);
            }
        }
        adapter.setEntries(entries);
        boolean empty = entries.isEmpty();
        // An empty level shows the no-topics view; an empty search result shows the search-empty
        // view instead.
        binding.noTopicsToDisplay.setVisibility(empty && query.isEmpty() ? View.VISIBLE : View.GONE);
        binding.searchEmptyView.setVisibility(empty && !query.isEmpty() ? View.VISIBLE : View.GONE);
        binding.listHierarchical.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * An item whose items are not null, even if empty, counts as a branch: only its descendants
     * are searched and its own name is never matched. Leaves match by substring, so "arr" matches
     * "Arrhythmia".
     */
    private static void collectMatches(List<HierarchicalList> items, String query, List<HierarchicalList> matches) {
        for (HierarchicalList item : items) {
            if (item.getItems() != null) {
                collectMatches(item.getItems(), query, matches);
            } else if (item.getDisplayName() != null && item.getDisplayName().toLowerCase(Locale.getDefault()).contains(query)) {
                matches.add(item);
            }
        }
    }

    /** A level's entries as groups, each group's own entries as its children. */
    private class EntryAdapter extends BaseExpandableListAdapter {
        /**
         * Replaced whole by setEntries; showLevel passes a new list on each rebuild.
         */
        private List<HierarchicalList> entries = new ArrayList<>();

        void setEntries(List<HierarchicalList> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        /**
         * Null items count as no children, so a leaf group cannot expand.
         */
        private List<HierarchicalList> children(int group) {
            List<HierarchicalList> items = entries.get(group).getItems();
            return items != null ? items : new ArrayList<>();
        }

        @Override
        public int getGroupCount() {
            return entries.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return children(group).size();
        }

        @Override
        public HierarchicalList getGroup(int group) {
            return entries.get(group);
        }

        @Override
        public HierarchicalList getChild(int group, int child) {
            return children(group).get(child);
        }

        @Override
        public long getGroupId(int group) {
            // Ids are positions and change with each rebuild, which is why hasStableIds returns
            // false.
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
            return row(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(group));
        }

        @Override
        public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
            return row(android.R.layout.simple_list_item_1, convertView, parent, getChild(group, child));
        }

        private View row(int layout, View convertView, ViewGroup parent, HierarchicalList entry) {
            // Reuses the recycled row when one is given; both layouts hold the android.R.id.text1
            // view set below.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(entry.getDisplayName());
            return view;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            // Children must be selectable for the child click listener to receive taps.
            return true;
        }
    }
}
