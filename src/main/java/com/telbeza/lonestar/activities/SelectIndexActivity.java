/*
 * Lets the user pick one index from a list passed in the intent and hands the choice back to the
 * caller. onCreate sets the toolbar title and up button, then fills a vertical RecyclerView from
 * the "index_list" extra through IndexListAdapter, which receives this activity.
 * returnSelectedIndex finishes with result code 5 and puts the chosen name under "selected_index".
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.repository.models.HierarchicalList;

import java.util.ArrayList;

import app.ui.adapters.IndexListAdapter;
import app.screens.SelectIndexBinding;

public class SelectIndexActivity extends BaseActivity {
    private static final String TAG = "SelectIndexActivity";
    private SelectIndexBinding binding;

    private RecyclerView recyclerView;
    private Toolbar toolbar;

    private void setupRecyclerView() {
        Log.i(TAG, "setIndexSelectionDisplay");
        ArrayList<HierarchicalList> indexList = getIntent().getParcelableArrayListExtra("index_list");
        this.recyclerView = this.binding.indexList;
        // The list's own size does not depend on its items, so RecyclerView can skip resizing the
        // list when items change.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(new IndexListAdapter(this, this, indexList));
    }

    private void setupToolbar() {
        // This must run after onCreate assigns toolbar, because getSupportActionBar returns the
        // bar only once a toolbar has been installed here.
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
    }

    public void returnSelectedIndex(String indexName) {
        Log.i(TAG, "openSelectedIndex");
        Intent intent = new Intent();
        intent.putExtra("selected_index", indexName);
        setResult(5, intent);
        // Result code 5 reaches the caller only through this path.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = SelectIndexBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        Log.i(TAG, "SelectIndexActivity Launched");
        this.toolbar = this.binding.toolbarLayout.toolbar;
        this.toolbar.setTitle(getResources().getString(R.string.select_index));
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow acts like back, so the activity closes with no result set and the
            // caller sees the default cancelled result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
