/*
 * Shows each list's display name as one row and passes the tapped list to a listener. The second
 * constructor builds that listener for SelectIndexActivity, which receives only the list's display
 * name. The adapter keeps the caller's ArrayList rather than a copy, so refresh simply redraws
 * every row after the caller changes it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.SelectIndexActivity;
import com.telbeza.lonestar.repository.models.HierarchicalList;

import java.util.ArrayList;

/**
 * The title's lists (table of contents, indexes) by their display names; a tap hands the list to
 * the listener, or, on the index selection screen, returns its name as the chosen index.
 */
public class IndexListAdapter extends RecyclerView.Adapter<IndexListAdapter.ViewHolder> {

    public interface OnIndexSelectedListener {
        void onIndexSelected(HierarchicalList hierarchicalList);
    }

    private final Context context;
    private final ArrayList<HierarchicalList> lists;
    private final OnIndexSelectedListener listener;

    public IndexListAdapter(Context context, ArrayList<HierarchicalList> lists, OnIndexSelectedListener listener) {
        this.context = context;
        this.lists = lists;
        this.listener = listener;
    }

    public IndexListAdapter(Context context, SelectIndexActivity host, ArrayList<HierarchicalList> lists) {
        // Only the display name reaches the host, so two lists with the same display name cannot
        // be told apart by returnSelectedIndex.
        this(context, lists, list -> host.returnSelectedIndex(list.getDisplayName()));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.index_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HierarchicalList list = lists.get(position);
        holder.name.setText(list.getDisplayName());
        // The click listener is set again on every bind because rows are recycled. Each listener
        // captures the list bound at that moment, so a reused row never reports its previous list.
        holder.itemView.setOnClickListener(v -> listener.onIndexSelected(list));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return lists == null ? 0 : lists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.index_name);
        }
    }
}
