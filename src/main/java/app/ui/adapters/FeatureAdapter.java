/*
 * Shows a list of strings in a RecyclerView with one inflated item per string; each view holder
 * keeps its binding and writes the string at its position into the item's text view.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import databinding.FeatureItemBinding;

import java.util.List;

public final class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

    /**
     * The list is held by reference and not copied, so later changes to the caller's list appear
     * only after the adapter is notified.
     */
    private final List<String> features;

    public FeatureAdapter(List<String> features) {
        this.features = features;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        holder.bindFeature(features.get(position));
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView attaches item views itself.
        FeatureItemBinding itemBinding = FeatureItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new FeatureViewHolder(itemBinding);
    }

    public static final class FeatureViewHolder extends RecyclerView.ViewHolder {

        private FeatureItemBinding binding;

        public FeatureViewHolder(FeatureItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        public void bindFeature(String feature) {
            binding.featureText.setText(feature);
        }
    }
}
