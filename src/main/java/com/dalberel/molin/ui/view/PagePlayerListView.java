/*
 * A sliding playlist page lists AppState's active playlist and narrows it as the user types in the
 * search box. A popup switches between playlist 0 (favorites) and 1 (default). A row tap plays or
 * resumes through PlayerActivity and records the playlist played from; show uses that record to
 * decide whether to scroll to the selected row. The favorite toggle on each row adds or removes a
 * SongDetail in the SongManager store and rebuilds AppState's secondary playlist from it.
 * Constructors must run initViews before initAdapter, which uses listView.
 */
package com.dalberel.molin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.PlayerActivity;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.entity.SongDetail;
import com.dalberel.molin.service.SongManager;
import com.dalberel.molin.ui.REListView;
import com.dalberel.molin.ui.adapter.SongListAdapter;
import com.dalberel.molin.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class PagePlayerListView extends BaseSlidingView {
	
	private REListView listView;
	private ImageButton backButton;
	private SearchView searchView;
	private View switchButton;
	private TextView switchText;
	private SongListAdapter adapter;
	private PlayerActivity activity;
	private PopupWindow popup;
	
	/**
	 * Shared singleton holding the playlists, the selected index and the Settings fields, which
	 * the search page reads too.
	 */
	private AppState appState = AppState.getInstance();
	/**
	 * Created by initAdapter; findSong returns null before that, while refresh and the favorite
	 * toggle call it directly.
	 */
	private SongManager service;
	
	private SongListAdapter.DeleteListener deleteListener = new SongListAdapter.DeleteListener(){

		@Override
		public void onDelete(String title) {
			// Deletion goes through AppState by the row's title, not by its list position.
			appState.removeSongByTitle(title);
		}
		
	};
	
	private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		
		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
		
		@Override
		public boolean onQueryTextChange(String newText) {
			// Filters on every keystroke; returning false leaves SearchView's own handling in
			// place.
			adapter.getFilter().filter(newText);
			return false;
		}
	};
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_playlist_back:
				hide();
				activity.showControls();
				break;
			case R.id.musiclist_switchList:
				showPopup();
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// playingPlaylist holds the playlist that was active at the last tap. Tapping the selected
			// row of that same playlist only resumes a paused track and never pauses a playing
			// one. Any other tap starts the tapped track. A filter changes positions, so the
			// tapped song's index in the active playlist is used.
			int index = appState.getSongs().indexOf(adapter.getItem(position));
			if (appState.selectedIndex == index && AppState.Settings.playingPlaylist == AppState.Settings.activePlaylist) {
				if (appState.selectedIndex == index && !activity.isPlayingNow()) {
					activity.togglePlayPause();
				}
			} else {
				appState.selectedIndex = index;
				activity.playTrack(index);
			}
			// Record the playlist played from so show can restore the selection only for it.
			AppState.Settings.playingPlaylist = AppState.Settings.activePlaylist;
			hide();
			activity.showControls();
		}
	};
	
	public PagePlayerListView(Context context) {
		super(context);
		activity = (PlayerActivity) context;
		initViews();
		// initViews must come first: initAdapter sets the adapter on listView, which initViews
		// looks up.
		initAdapter();
	}

	public PagePlayerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (PlayerActivity) context;
		initViews();
		initAdapter();
	}
	
	private void initViews() {
		View inflate = LinearLayout.inflate(getContext(),
				R.layout.pageview_musiclist, null);
		searchView = inflate.findViewById(R.id.search_palyer_list);
		// The listeners are fields declared below; Java runs field initializers before the
		// constructor body, so they are already set when initViews runs.
		searchView.setOnQueryTextListener(queryListener);
		backButton = inflate.findViewById(R.id.btn_playlist_back);
		backButton.setOnClickListener(clickListener);
		listView = inflate.findViewById(R.id.listview_musiclist);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(itemClickListener);
		switchButton = inflate.findViewById(R.id.musiclist_switchList);
		switchButton.setOnClickListener(clickListener);
		switchText = inflate.findViewById(R.id.musiclist_switchTxt);
		
		addView(inflate);
		
		// Each entry of this array becomes one popup row, and its array index is the playlist
		// number.
		String[] playmode = activity.getResources().getStringArray(R.array.musiclist_arrays);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout popupRoot = (LinearLayout) inflater.inflate(R.layout.spinnerpoplayout, null);
		List<String> items = new ArrayList<String>();
		for (int i=0; i<playmode.length; i++) {
			if (i<playmode.length-1 || i==playmode.length-1) {
				items.add(playmode[i]);
			}
		}
		for (int i=0; i<playmode.length; i++) {
			String item = playmode[i];
			View rowView = inflater.inflate(R.layout.simple_list_item_1, null);
			TextView itemText = rowView.findViewById(R.id.pop_item_text);
			itemText.setTextColor(Color.BLACK);
			// The tag is the playlist number that popupItemClickListener passes to setPlayMode, so
			// row 0 selects favorites and row 1 the default list.
			rowView.setTag(i);
			itemText.setText(item);
			rowView.setOnClickListener(popupItemClickListener);
			if (i == playmode.length-1) {
				// The last row hides its pop_item_hr view.
				rowView.findViewById(R.id.pop_item_hr).setVisibility(View.GONE);
			}
			popupRoot.addView(rowView);
		}
		popup = new PopupWindow(popupRoot, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable and given a background, the popup takes key input, and Android closes it on
		// back or on a touch outside it.
		popup.setFocusable(true);
		ColorDrawable colorDrawable = new ColorDrawable(0xEEFFFFFF);
		popup.setBackgroundDrawable(colorDrawable);
		popupRoot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
			}
		});
	}

	private void showPopup() {
		int[] xLocationOnScreen = new int[2];
		switchButton.getLocationOnScreen(xLocationOnScreen);
		// Drops the popup just below the switch button.
		popup.showAsDropDown(switchButton);
	}

	@Override
	protected void loadMore() {
		
	}

	protected void initAdapter() {
		// The first call builds the adapter over AppState's songs; later calls only tell it the
		// data changed.
		if (adapter == null) {
			adapter = new SongListAdapter(appState.getSongs(), getContext(), this, false, deleteListener);
			adapter.setFavoriteListener(favoriteListener);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Scrolls so the selected song's row is in view.
		listView.setSelection(appState.selectedIndex);
		
		if (service == null) {
			service = new SongManager(activity);
		}
	}
	
	/**
	 * Returns null until initAdapter has created the service.
	 */
	public Song findSong(String name) {
		if (service != null) {
			return service.findSong(name);
		}
		return null;
	}
	
	private SongListAdapter.ItemActionListener favoriteListener = new SongListAdapter.ItemActionListener() {
		
		@Override
		public void onFavoriteClick(int favorite, String itemTitle) {
			// The row is matched back to a song by title; an unknown title does nothing.
			Song song = appState.findSongByTitle(itemTitle);
			if (song == null) {
				return;
			}
			String msg = "";
			// A favorite value of 1 means the row is already a favorite, so it is removed from the
			// store by the SongDetail index found through its file name. Any other value adds a
			// new SongDetail whose note is the title.
			if (favorite == 1) {
				msg = activity.getString(R.string.text_remove_favorite_list);
				Song s = findSong(song.getFileName());
				service.removeSong(((SongDetail)s).getIndex());
			} else {
				msg = activity.getString(R.string.text_add_favorite_list);
				SongDetail sd = new SongDetail(song);
				sd.setNote(song.getTitle());
				service.addSong(sd);
			}
			// After either change, the secondary playlist is cleared and replaced with the store's
			// full list.
			appState.secondaryPlaylist.clear();
			appState.secondaryPlaylist = service.getAllSongs();
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void refresh() {
		// Values other than 0 and 1 leave the label as it was.
		switch (AppState.Settings.activePlaylist) {
		case 0:
			switchText.setText(R.string.musiclist_myfavorite);
			break;
		case 1:
			switchText.setText(R.string.musiclist_default);
			break;
		}
		// Unlike show, this loads the list from the service rather than from AppState.
		adapter.setSongs(service.getAllSongs());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void show() {
		// Resets REListView's shared focusedItemView, if one is set, before the list is shown
		// again.
		if (REListView.focusedItemView != null) {
			REListView.focusedItemView.reset();
		}
		if (adapter != null) {
			switch (AppState.Settings.activePlaylist) {
			case 0:
				switchText.setText(R.string.musiclist_myfavorite);
				break;
			case 1:
				switchText.setText(R.string.musiclist_default);
				break;
			}
			// Reloads the active playlist from AppState each time the page opens.
			adapter.setSongs(appState.getSongs());
			adapter.notifyDataSetChanged();
			// Scroll to selectedIndex only when this playlist is the one playing, since the index
			// belongs to that list; playing list 1 while showing list 0 leaves the scroll alone.
			if (AppState.Settings.activePlaylist == AppState.Settings.playingPlaylist) {
				listView.setSelection(appState.selectedIndex);
			}
		}
		super.show();
	}
	
	
	public void setPlayMode(final int mode) {
		// Picking the playlist that is already active does nothing: no save, no toast.
		if (mode != AppState.Settings.activePlaylist) {
			AppState.Settings.activePlaylist = mode;
			// Persisted in the preference file com.dalberel.molin.music_preferences under key
			// musiclist_index.
			PreferenceStore.putInt(activity, "com.dalberel.molin.music_preferences", "musiclist_index", AppState.Settings.activePlaylist);
			switch (AppState.Settings.activePlaylist) {
			case 0:
				switchText.setText(R.string.musiclist_myfavorite);
				break;
			case 1:
				switchText.setText(R.string.musiclist_default);
				break;
			}
			adapter.setSongs(appState.getSongs());
			// The label is set above this line, so the toast names the newly picked playlist.
			Toast.makeText(getContext(), activity.getString(R.string.musiclist_select_to) + switchText.getText(), Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
		}
	}
	
	private OnClickListener popupItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			setPlayMode((Integer) v.getTag());
			// The popup closes only after the switch has been made.
			popup.dismiss();
		}
	};
}
