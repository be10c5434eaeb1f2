/*
 * A sliding search page lists AppState's active playlist and narrows it as the user types. The
 * adapter is built once in initViews with no owner view and no delete or favorite listeners. show
 * hands it AppState's current songs each time the page opens. Tapping a row records it as
 * selected, plays it through PlayerActivity, hides the page and shows the player controls.
 */
package com.dalberel.molin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.PlayerActivity;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.ui.REListView;
import com.dalberel.molin.ui.adapter.SongListAdapter;

/**
 * Search page: a filterable list of the active playlist; a tap plays that song.
 */
public class PageSearchView extends BaseSlidingView {
	
	private AppState appState = AppState.getInstance();
	private PlayerActivity activity;
	private REListView searchList;
	private ImageButton backButton;
	private SearchView searchView;
	private SongListAdapter adapter;

	public PageSearchView(Context context) {
		super(context);
		activity = (PlayerActivity) context;
		initViews();
	}

	public PageSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (PlayerActivity) context;
		initViews();
	}
	
	private void initViews() {
		View inflate = LinearLayout.inflate(getContext(),
				R.layout.pageview_search_musiclist, null);
		searchView = inflate.findViewById(R.id.search_palyer_searchlist);
		// queryListener and the other listeners are fields declared below; Java initializes them
		// before the constructor body runs, so they are set by the time initViews uses them.
		searchView.setOnQueryTextListener(queryListener);
		backButton = inflate.findViewById(R.id.btn_search_back);
		backButton.setOnClickListener(backClickListener);
		searchList = inflate.findViewById(R.id.listview_search_musiclist);
		searchList.setTextFilterEnabled(true);
		searchList.setOnItemClickListener(itemClickListener);
		adapter = new SongListAdapter(appState.getSongs(), getContext(), null, false, null);
		searchList.setAdapter(adapter);
		addView(inflate);
	}
	
	private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		
		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
		
		@Override
		public boolean onQueryTextChange(String newText) {
			// An empty query clears the list's text filter so every song shows again, rather than
			// filtering on an empty string.
			if (newText.length() == 0) {
				searchList.clearTextFilter();
			} else {
				adapter.getFilter().filter(newText);
			}
			return false;
		}
	};
	
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_search_back) {
				hide();
				activity.showControls();
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Plays the tapped song by its index in the active playlist. Filtering changes
			// positions, and a delete parts song ids from indexes, so neither is that index.
			int index = appState.getSongs().indexOf(adapter.getItem(position));
			appState.selectedIndex = index;
			activity.playTrack(index);
			hide();
			activity.showControls();
		}
	};

	@Override
	protected void loadMore() {
		
	}

	@Override
	public void show() {
		// Lists the songs that the player plays, as the playlist page does.
		adapter.setSongs(appState.getSongs());
		// The songs are swapped in before the slide-up animation starts.
		super.show();
	}

	@Override
	public void refresh() {
		
	}

}
