/*
 * Lists purchase options as selectable cards in a RecyclerView and tracks one selected index.
 * Clicking a row stores its position, passes it to onItemSelected and rebinds every row, which
 * moves the highlight to the new row. Each holder fills in the title, price and special offer from
 * its PurchaseOption and draws the card stroke for the selected one. Tapping a holder's container
 * opens a dialog showing the description.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DialogHelper;
import databinding.SubscriptionItemBinding;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.repository.models.PurchaseOption;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {

    private final Context context;
    private final ArrayList<PurchaseOption> subscriptions;
    /**
     * Position of the highlighted row. It starts from the constructor argument and is never
     * checked against the list size, so a value outside 0..size-1 highlights no row.
     */
    private int selectedIndex;

    public SubscriptionAdapter(@NotNull Context context, @NotNull ArrayList<PurchaseOption> inAppSubscriptions, int selected) {
        this.context = context;
        this.subscriptions = inAppSubscriptions;
        this.selectedIndex = selected;
    }

    @NotNull
    @Override
    public SubscriptionViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        SubscriptionItemBinding itemBinding = SubscriptionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SubscriptionViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @Override
    public void onBindViewHolder(@NotNull SubscriptionViewHolder holder, int position) {
        boolean isSelected = selectedIndex == position;

        // The listener captures the position at bind time. notifyDataSetChanged then rebinds all
        // rows, so the previously selected card loses its stroke.
        holder.itemView.setOnClickListener(view -> {
            selectedIndex = position;
            onItemSelected(selectedIndex);
            notifyDataSetChanged();
        });

        PurchaseOption subscription = subscriptions.get(position);
        holder.bind(context, subscription, isSelected);
    }

    public void onItemSelected(int position) {
        // Subclasses override this to handle a selection; the base version throws.
        throw new NullPointerException();
    }

    public static final class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        private SubscriptionItemBinding binding;

        public SubscriptionViewHolder(SubscriptionItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        public void bind(@NotNull Context context, @NotNull PurchaseOption inAppSubscription, boolean wasSelected) {
            binding.container.setOnClickListener(view -> {
                showDescriptionDialog(context, inAppSubscription);
            });

            binding.title.setText(inAppSubscription.getTitle());

            String displayPrice;
            // A period suffix is added only for free-trial descriptions, matched by product id
            // substrings in the order yearly, onemonth, threemonth. For example, price "$4.99"
            // with id "plan_onemonth" shows "$4.99/month", and an unmatched id shows the bare
            // price.
            if (inAppSubscription.getDescription().contains("Free Trial")) {
                if (inAppSubscription.getProductId().contains("yearly")) {
                    displayPrice = inAppSubscription.getPrice() + "/year";
                    binding.price.setText(displayPrice);
                } else if (inAppSubscription.getProductId().contains("onemonth")) {
                    displayPrice = inAppSubscription.getPrice() + "/month";
                    binding.price.setText(displayPrice);
                } else if (inAppSubscription.getProductId().contains("threemonth")) {
                    displayPrice = inAppSubscription.getPrice() + "/quarter";
                    binding.price.setText(displayPrice);
                } else {
                    binding.price.setText(inAppSubscription.getPrice());
                }
            } else {
                binding.price.setText(inAppSubscription.getPrice());
            }

            // INVISIBLE rather than GONE keeps the offer's space, so cards have the same layout
            // whether or not they have an offer.
            if (inAppSubscription.getSpecialOffer() != null && inAppSubscription.getSpecialOffer().length() > 0) {
                binding.specialOffer.setVisibility(View.VISIBLE);
                binding.specialOffer.setText(inAppSubscription.getSpecialOffer());
            } else {
                binding.specialOffer.setVisibility(View.INVISIBLE);
            }

            // highlight the selected subscription
            int colorId = wasSelected ? R.color.purchase_special_offer : android.R.color.transparent;
            // The stroke is set on every bind, including the transparent case, so a recycled card
            // that was highlighted does not keep its stroke.
            binding.card.setStrokeColor(ContextCompat.getColor(context, colorId));
        }

        /**
         * The dialog has a null title, the description as its message, and an OK button that
         * dismisses it.
         */
        private static void showDescriptionDialog(@NotNull Context context, @NotNull PurchaseOption inAppSubscription) {
            DialogHelper.createAlertDialog(context, null, inAppSubscription.getDescription(), context.getString(R.string.label_ok), (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }
    }
}
