/*
 * Shows products in a RecyclerView and narrows them with a text filter. updateProducts sets the
 * full list and makes it the shown list. The filter matches against the full list in the
 * background, and its publish step swaps in the matches, so binding and the item count read only
 * shownProducts.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.ProductDetailActivity;
import com.telbeza.lonestar.repository.models.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import util.StorageUtils;

/**
 * The purchase screen's carousel of catalog products: each card shows the product's image (from
 * the catalog images folder), name and price, and opens the product's details when tapped. The
 * filter keeps the products whose name or short description holds the query.
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ProductViewHolder> implements Filterable {
    /**
     * Used to build the image path and to start the detail screen; the detail intent adds no
     * new-task flag, so starting it needs this to be an activity context.
     */
    private final Context context;
    private List<Product> allProducts = new ArrayList<>();
    /**
     * What the adapter displays: the same list object as allProducts after updateProducts, and a
     * separate list of matches after a filter runs.
     */
    private List<Product> shownProducts = new ArrayList<>();

    public CarouselAdapter(Context context, Product[] products) {
        this.context = context;
        updateProducts(products);
    }

    /** The products to show and filter; null for none. */
    public void updateProducts(Product[] products) {
        // Copies the array into a new list; null gives an empty list, so getItemCount returns 0.
        allProducts = products == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(products));
        // Drops any earlier filter result until the filter runs again.
        shownProducts = allProducts;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = shownProducts.get(position);
        // String.valueOf turns a null image path into "null", so File's child argument is never
        // null; that file is normally absent and the placeholder is shown.
        File image = new File(StorageUtils.getCatalogDirectory(context) + File.separator + "Lonestar_catalog_images", String.valueOf(product.getImagePath()));
        if (image.isFile()) {
            Picasso.get().load(image).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.dummy);
        }
        holder.name.setText(product.getProductName());
        holder.price.setText(product.getPrice());
        // Set on every bind so a recycled holder opens the product it now shows, not an earlier
        // one.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("catalog_sorted_product", product);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return shownProducts.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trims and lower-cases with Locale.ROOT, as contains does for the text, so "
                // Green Tea " matches a name like "GREEN TEA BOX"; a null or blank query matches
                // every product with a non-null name or description.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<Product> matches = new ArrayList<>();
                for (Product product : allProducts) {
                    if (contains(product.getProductName(), query) || contains(product.getShortDescription(), query)) {
                        matches.add(product);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, and the whole list may change, so a full refresh
                // follows.
                shownProducts = (List<Product>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null text never matches, even an empty query.
     */
    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    static final class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ProductViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.carousel_product_image);
            name = view.findViewById(R.id.carousel_product_name);
            price = view.findViewById(R.id.carousel_product_price);
        }
    }
}
