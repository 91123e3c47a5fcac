/*
 * Shows one catalog product passed in the launching intent. onCreate inflates the layout, gets the
 * analytics tracker and reads the product, then populateViews fills the image, name, price and an
 * HTML description and logs a view event. setClickListeners then wires the back and download
 * buttons, and download opens the product's store URL through AccountHelper. populateViews uses
 * both the product and the tracker, so both must be set before it runs.
 */
package com.telbeza.lonestar.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.repository.models.Product;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import analytics.AnalyticsTracker;
import app.common.AccountHelper;
import app.screens.ProductDetailBinding;
import util.StorageUtils;

public class ProductDetailActivity extends BaseActivity {
    private AnalyticsTracker analytics;
    private Product product;
    private ProductDetailBinding binding;

    private void populateViews() {
        // The image is looked up as <catalog directory>/Lonestar_catalog_images/<product image
        // path>; a missing file falls back to the bundled placeholder drawable.
        File imagesDir = new File(StorageUtils.getCatalogDirectory(this) + File.separator + "Lonestar_catalog_images");
        File imageFile = new File(imagesDir + File.separator + this.product.getImagePath());
        if (imageFile.exists()) {
            Picasso.get().load(imageFile).into(this.binding.productImage);
        } else {
            this.binding.productImage.setImageResource(R.drawable.dummy);
        }
        this.binding.productName.setText(this.product.getProductName());
        this.binding.productPrice.setText(this.product.getPrice());
        // The description is one HTML page with inline styling; the optional fields below are
        // added only when present.
        String html = ("<html><head><style>body { text-align: justify; font-size: 16; font-family:Avenir Next; color: GRAY;} </style></head><body>" + "Download the FREE app and view selected topics.") + "<br/><br/>ABOUT: " + this.product.getProductName() + " <br/> " + this.product.getShortDescription() + " <br/>";
        String printEditionBasedOn = this.product.getPrintEditionBasedOn();
        // A field counts as absent when it is null, empty or the literal text "null", so a value
        // stored as the string "null" is never shown.
        if (!(printEditionBasedOn == null || printEditionBasedOn.equals("") || printEditionBasedOn.equals("null"))) {
            html = html + "<br/>Based on: " + printEditionBasedOn;
        }
        String author = this.product.getAuthor();
        if (!(author == null || author.equals("") || author.equals("null"))) {
            html = html + "<br/>Author: " + author;
        }
        String editor = this.product.getEditor();
        if (!(editor == null || editor.equals("") || editor.equals("null"))) {
            html = html + "<br/>Editor: " + editor;
        }
        String publisherName = this.product.getPublisherName();
        if (!(publisherName == null || publisherName.equals("") || publisherName.equals("null"))) {
            html = html + "<br/>Publisher: " + publisherName;
        }
        String isbn13 = this.product.getISBN13();
        if (isbn13 != null && !isbn13.equals("") && !isbn13.equals("null")) {
            // ISBN13 is the only optional line that adds a closing break, which separates the
            // metadata from the full description.
            html = html + "<br/>ISBN13: " + isbn13 + "<br/>";
        }
        // The full description gets no absent check, so whatever getFullDescription returns goes
        // into the page as HTML.
        String page = html + "<br/>FULL DESCRIPTION:<br/>" + this.product.getFullDescription() + "</body></html>";
        // A null base URL loads the page as inline data rather than from a location.
        this.binding.productDescription.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        this.binding.productDescription.setBackgroundColor(ContextCompat.getColor(this, R.color.product_detail_description_bg));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("TopicName", this.product.getProductName());
        hashMap.put("productKey", this.product.getProductKey());
        // The event is logged each time populateViews runs, which onCreate does once per creation
        // of the activity.
        this.analytics.logEvent("Accessed_Product_Details", hashMap);
    }

    private void setClickListeners() {
        this.binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity.this.finish();
            }
        });
        this.binding.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountHelper.openUrl(ProductDetailActivity.this, ProductDetailActivity.this.product.getPlayStoreURL());
            }
        });
    }

    private void loadProductFromIntent() {
        // The product must arrive under this extra key, because populateViews reads its fields
        // directly.
        this.product = getIntent().getParcelableExtra("catalog_sorted_product");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = ProductDetailBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.analytics = AnalyticsTracker.getInstance();
        loadProductFromIntent();
        populateViews();
        setClickListeners();
    }
}
