/*
 * Builds a two-tab list of topics and opens the one tapped. The bottom navigation calls showRows,
 * which refills the shared rows list from the stored favourites or from noteTopics and switches
 * the empty-state views. RowAdapter draws those rows, and a tap calls openTopic. showRows also
 * records which tab is showing in notesShown, and openTopic reads that flag to decide whether the
 * topic screen opens a note. showRows touches the view binding, so it works only while the view
 * exists.
 */
package com.telbeza.lonestar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Topic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.common.AppPreferences;
import app.notification.BaseFragment;
import app.notification.ModelProvider;
import app.screens.FavouritesNotesBinding;
import app.title.ContentModel;
import onboarding.OnboardingStore;
import util.FileUtils;
import util.StorageUtils;

/**
 * The user's favourite topics and the topics they wrote notes on (Notes/latest_common.json and the
 * topic screen's note files), one tab each; a tap opens the topic, from the notes tab with its
 * notes shown.
 */
public class FavouritesNotesFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; anything that reaches the views must run
     * between the two.
     */
    private FavouritesNotesBinding binding;
    /**
     * Backing list of RowAdapter: showRows clears and refills it on every tab change and then
     * tells the adapter.
     */
    private final List<HistoryItem> rows = new ArrayList<>();
    /**
     * True while the notes tab fills the rows; openTopic reads it at tap time, so it always
     * matches the list on screen.
     */
    private boolean notesShown;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FavouritesNotesBinding.inflate(inflater, container, false);
        binding.universalToolbar.toolbar.setTitle(R.string.home_header_favourites_notes);
        binding.favouritesNotesList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.favouritesNotesList.setAdapter(new RowAdapter());
        binding.bottomNavigation.inflateMenu(R.menu.favourites_notes);
        // The notes item shows notes and every other item shows favourites; returning true marks
        // the tapped item as selected.
        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            showRows(item.getItemId() == R.id.nav_notes);
            return true;
        });
        // The screen always starts on the favourites tab.
        showRows(false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showRows(boolean notes) {
        notesShown = notes;
        rows.clear();
        if (notes) {
            rows.addAll(noteTopics());
        } else if (AppPreferences.getFavoriteTopics() != null) {
            rows.addAll(Arrays.asList(AppPreferences.getFavoriteTopics()));
        }
        binding.favouritesNotesList.getAdapter().notifyDataSetChanged();
        // All four empty-state views share one visibility and show only when no row was added; the
        // text and middle label name the tab.
        int emptyVisibility = rows.isEmpty() ? View.VISIBLE : View.GONE;
        binding.noTopicsToDisplay.setText(notes ? R.string.home_message_no_notes : R.string.home_message_no_favourites);
        binding.noTopicsToDisplay.setVisibility(emptyVisibility);
        binding.noTopicsToDisplayStart.setVisibility(emptyVisibility);
        binding.noTopicsToDisplayMiddle.setVisibility(emptyVisibility);
        binding.noTopicsToDisplayEnd.setVisibility(emptyVisibility);
        binding.noTopicsToDisplayMiddle.setText(notes ? R.string.home_label_notes : R.string.home_label_favourite);
    }

    /**
     * The topics named in the notes file and those with a text or audio note of their own (the
     * topic screen's "<title>.txt" and "<title>.m4a"); each is matched by title with a favourite or
     * history entry, which knows where the topic is.
     */
    private List<HistoryItem> noteTopics() {
        List<HistoryItem> topics = new ArrayList<>();
        // A LinkedHashSet keeps first-seen order and drops repeated names. For example, "Fever" in
        // the JSON plus "Fever.txt" and "Fever.m4a" gives one row. The match is case-sensitive, so
        // "fever.txt" adds a second name.
        Set<String> names = new LinkedHashSet<>();
        String path = requireContext().getFilesDir() + File.separator + "Notes" + File.separator + "latest_common.json";
        // listFiles returns null when the directory is missing, and the loop condition below
        // allows for that.
        File[] noteFiles = new File(notesDirectory()).listFiles();
        try {
            if (FileUtils.exists(path)) {
                // Expects an object with a "subTopics" array of objects, each with "subTopicName".
                // A missing key throws, and the catch then returns an empty list before any note
                // file is read.
                JSONArray subTopics = new JSONObject(FileUtils.readFile(requireContext(), path)).getJSONArray("subTopics");
                for (int i = 0; i < subTopics.length(); i++) {
                    names.add(subTopics.getJSONObject(i).getString("subTopicName"));
                }
            }
            for (int i = 0; noteFiles != null && i < noteFiles.length; i++) {
                String fileName = noteFiles[i].getName();
                if (noteFiles[i].isFile() && (fileName.endsWith(".txt") || fileName.endsWith(".m4a"))) {
                    // Drops the four-character extension: "Cough.m4a" becomes "Cough".
                    names.add(fileName.substring(0, fileName.length() - 4));
                }
            }
            for (String name : names) {
                // Favourites win over history, and within each array the first case-insensitive
                // title match is used.
                HistoryItem known = findByTitle(name, AppPreferences.getFavoriteTopics());
                if (known == null) {
                    known = findByTitle(name, AppPreferences.getHistoryItems());
                }
                if (known == null) {
                    // A name with no stored entry still gets a row, but the item carries only its
                    // title.
                    known = new HistoryItem();
                    known.setTopicTitle(name);
                }
                topics.add(known);
            }
        } catch (Exception e) {
            // The method returns whatever topics were added before the failure.
            e.printStackTrace();
        }
        return topics;
    }

    /** Where the topic screen keeps its text and audio notes. */
    private String notesDirectory() {
        return StorageUtils.getProductDirectory(requireContext(), getString(R.string.productUUID));
    }

    private static HistoryItem findByTitle(String title, HistoryItem[] items) {
        if (items != null) {
            for (HistoryItem item : items) {
                if (title.equalsIgnoreCase(item.getTopicTitle())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Opens the topic in place of this screen; Back returns here. */
    private void openTopic(HistoryItem item) {
        // The stored URL is used only when there is no target id, model or current title to look
        // up a fresh one.
        String topicUrl = item.getTopicUrl();
        ContentModel model = ((ModelProvider) requireActivity()).getModel();
        // With a target id, the topic is looked up in the edition in use: the purchased edition,
        // or else the current title's sample, under the product id "<product_key_name>.<edition>".
        if (item.getTargetId() != null && model != null && BaseActivity.currentTitle != null) {
            Boolean purchased = OnboardingStore.getInstance(requireContext()).isPurchased();
            String edition = purchased ? AppPreferences.getPurchasedEdition() : BaseActivity.currentTitle.getSample();
            Topic topic = model.getTopic(AppPreferences.getCustomerId(),
                    getString(R.string.product_key_name) + "." + edition, item.getTargetId(), purchased);
            // An unknown target id leaves no URL, which leads to the message below.
            topicUrl = topic != null ? topic.getTopicUrl() : null;
        }
        if (topicUrl == null) {
            Toast.makeText(getActivity(), getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        // Records that this topic was not opened from a hierarchical list.
        AppPreferences.setNavigatedFromHierarchicalList(false);
        // a topic with only an audio note opens that note, any other from the notes tab its text note
        String note = notesDirectory() + File.separator + item.getTopicTitle();
        // On the notes tab, a topic with only "Cough.m4a" opens its audio note. A topic with
        // "Cough.txt", or with no file at all, asks for the text note. From favourites, both flags
        // are false.
        boolean audioNote = notesShown && !FileUtils.exists(note + ".txt") && FileUtils.exists(note + ".m4a");
        TopicFragment topicFragment = TopicFragment.newInstance(topicUrl, item.getTopicTitle(), item.getAnchor(),
                item.getTargetId(), notesShown && !audioNote, audioNote);
        String tag = TopicFragment.class.getSimpleName();
        // Replaces the whole container and pushes onto the back stack under the TopicFragment tag,
        // so Back pops back to this list.
        getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, topicFragment, tag)
                .addToBackStack(tag).commit();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous holder is enough, because each bind looks up the title view by
            // id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HistoryItem item = rows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.txt_item)).setText(item.getTopicTitle());
            // The listener captures this row's item, so a recycled view never opens a stale topic.
            holder.itemView.setOnClickListener(v -> openTopic(item));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
