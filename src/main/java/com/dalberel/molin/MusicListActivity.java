/*
 * Shows the primary playlist in a filterable list with a search box and a back button. Typing in
 * the search box filters the list through the ListView's text filter. A tap hands the chosen song
 * back to the caller as a result and closes the screen. onCreate must bind the views before it
 * builds the adapter, because setupAdapter uses the list view. The list opens scrolled to
 * AppState's selected index.
 */
package com.dalberel.molin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.ui.adapter.SongListAdapter;

public class MusicListActivity extends Activity {

    private AppState appState = AppState.getInstance();
    private SearchView searchView;
    private ImageButton backBtn;
    private ListView musicListView;
    private SongListAdapter musicAdapter;

    private android.widget.SearchView.OnQueryTextListener queryListener = new android.widget.SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query clears the filter, which brings back the full list.
            if (newText.length() != 0)
                musicListView.setFilterText(newText);
            else
                musicListView.clearTextFilter();
            return false;
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_playlist_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the tapped song's index in the list to the caller with result code 100, then closes;
     * a search changes positions, so the position itself is not that index. Nothing starts
     * PlayerActivity from here.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(MusicListActivity.this, PlayerActivity.class);
            // indexOf returns the first matching song by equals, or -1 if the item is not in
            // primaryPlaylist.
            intent.putExtra("songIndex", appState.primaryPlaylist.indexOf(musicAdapter.getItem(position)));
            setResult(100, intent);
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musiclist);
        bindViews();
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter is built once; later calls only tell it the data changed.
        if (musicAdapter == null) {
            musicAdapter = new SongListAdapter(appState.primaryPlaylist, this, null, false, null);
            musicListView.setAdapter(musicAdapter);
        }
        else {
            musicAdapter.notifyDataSetChanged();
        }

        // Scrolls the list to the song stored as selected in AppState.
        musicListView.setSelection(appState.selectedIndex);
    }

    private void bindViews() {
        searchView = findViewById(R.id.search_palyer_list);
        searchView.setOnQueryTextListener(queryListener);

        backBtn = findViewById(R.id.btn_playlist_back);
        backBtn.setOnClickListener(backClickListener);

        musicListView = findViewById(R.id.listview_musiclist);
        // Without this, the setFilterText calls from the search listener would not filter the list
        // through the adapter.
        musicListView.setTextFilterEnabled(true);

        musicListView.setOnItemClickListener(itemClickListener);
    }
}
