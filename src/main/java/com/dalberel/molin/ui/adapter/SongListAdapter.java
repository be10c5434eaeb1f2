/*
 * Shows songs as swipeable SlideView rows, each wrapping the musiclist_item layout with a number,
 * a title, a playing highlight, a favourite icon and a delete action. allSongs holds the full list
 * set by the constructor or setSongs. songs is the displayed list, which SongFilter replaces with
 * its results. Both start as the same object, so a delete removes the song from the full list too
 * until a filter result replaces songs. Row clicks report to DeleteListener or ItemActionListener
 * with the song title, then refresh the list. Highlighting reads shared playback state from
 * AppState.
 */
package com.dalberel.molin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.ui.SlideView;
import com.dalberel.molin.ui.REListView;
import com.dalberel.molin.ui.view.PagePlayerListView;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Song> songs;
    /**
     * The unfiltered source: performFiltering always scans this list, never songs.
     */
    private List<Song> allSongs;
    /**
     * May be null; then no row is shown as a favourite.
     */
    private PagePlayerListView playlistView;
    private DeleteListener deleteListener;
    private ItemActionListener favoriteListener;
    AppState appState;
    private boolean highlightEnabled;
    /**
     * The SlideView currently slid open, shared by all rows so that sliding another row closes it.
     */
    private SlideView openedItem;
    private SongFilter filter;

    public interface ItemActionListener{
        void onFavoriteClick(int favorite, String songTitle);
    }
    public interface DeleteListener{
        void onDelete(String songTitle);
    }

    /**
     * Both list fields start as the same list object. A null highlightEnabled throws on unboxing.
     */
    public SongListAdapter(List<Song> songs, Context context, PagePlayerListView playlistView, Boolean highlightEnabled, DeleteListener deleteListener) {
        this.songs = songs;
        this.allSongs = songs;
        this.playlistView = playlistView;
        this.context = context;
        this.appState = AppState.getInstance();
        this.deleteListener = deleteListener;
        this.highlightEnabled = highlightEnabled;
    }

    public void setFavoriteListener(ItemActionListener listener){
        this.favoriteListener = listener;
    }

    /**
     * Resets both lists to the new one, which drops any active filter result, and then redraws.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
        this.allSongs = songs;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values, 0 and 1, returned by getItemViewType.
        return 2;
    }

    @Override
    public int getCount() {
        // A null list, for example after setSongs(null), shows as zero rows.
        return this.songs == null ? 0 : this.songs.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every filter call goes through one SongFilter.
        if (filter == null){
            filter = new SongFilter();
        }

        return filter;
    }


    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 78 and 156 get type 1 and all others get 0. getView builds the same
        // SlideView row for both types.
        if (position == 78 || position == 156) {
            return 1;
        }else{
            return 0;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song song = songs.get(position);
        // Recycled views can always be cast here, because this method only ever returns
        // SlideView views.
        SlideView slideView = (SlideView) convertView;
        ViewHolder viewHolder;

        if (slideView == null) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.musiclist_item, null);

            slideView = new SlideView(this.context);
            slideView.setContentView(itemView);

            slideView.setOnSlideListener(new SlideView.OnSlideListener() {
                @Override
                public void onSlide(View view, int status) {
                    // Any slide callback from a different row closes the row that was open before.
                    if (openedItem != null && openedItem != view) {
                        openedItem.close();
                    }

                    // status 2: the item has been slid open
                    if (status == 2) {
                        openedItem = (SlideView) view;
                    }
                }
            });
            viewHolder = new ViewHolder();
            viewHolder.numberText = slideView.findViewById(R.id.songNumTextView);
            viewHolder.titleText = slideView.findViewById(R.id.songTitle);
            viewHolder.curTmpImage = slideView.findViewById(R.id.songItemCurTmp);
            viewHolder.curImage = slideView.findViewById(R.id.songItemCurImg);
            viewHolder.deleteView = slideView.findViewById(R.id.slide_delete);
            viewHolder.favoriteImage = slideView.findViewById(R.id.slide_favorite);
            viewHolder.itemLayout = slideView.findViewById(R.id.item_playlist_layout);

            slideView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) slideView.getTag();
        }

        // Set on every bind, so a recycled holder always carries the id of its current song.
        viewHolder.songId = song.getId();
        // Numbers are 1-based: position 0 shows "1".
        viewHolder.numberText.setText(String.valueOf(position + 1));
        viewHolder.titleText.setText(song.getTitle());

        // Any row focused in REListView is closed whenever a row is bound.
        if (REListView.focusedItemView != null) {
            REListView.focusedItemView.close();
        }

        // The highlight applies only while the playlist on screen is the one playing, so the same
        // index in another playlist stays plain.
        if (position == appState.selectedIndex && AppState.Settings.activePlaylist == AppState.Settings.playingPlaylist){ // CURRENTLY-PLAYING SONG
            viewHolder.titleText.setTextColor(Color.BLACK);
            viewHolder.numberText.setTextColor(Color.BLACK);
            viewHolder.itemLayout.setBackgroundColor(0x66FFFFFF);
            viewHolder.curTmpImage.setVisibility(View.VISIBLE);
            viewHolder.curImage.setVisibility(View.VISIBLE);
        }else{
            // Both branches set colours and icon visibility, so a recycled row never keeps the
            // highlight of its previous song.
            viewHolder.itemLayout.setBackground(null);
            viewHolder.titleText.setTextColor(Color.WHITE);
            viewHolder.numberText.setTextColor(Color.WHITE);
            viewHolder.curTmpImage.setVisibility(View.INVISIBLE);
            viewHolder.curImage.setVisibility(View.INVISIBLE);
        }

        // This runs after the highlight, so even the playing song turns grey here. For example,
        // with pageSize 20 and ads on, positions 20 and up are grey.
        if (!appState.adsDisabled && position >= appState.pageSize) {
            viewHolder.titleText.setTextColor(Color.GRAY);
        }

        // Favourite status is looked up by file name; lists without a playlist page show none. The app_name tag stores 1 or 0, and the
        // favourite click handler reads it back.
        Song favoriteSong = playlistView == null ? null : playlistView.findSong(song.getFileName());
        if (favoriteSong != null) {
            viewHolder.favoriteImage.setImageResource(R.drawable.btn_player_favorite);
            viewHolder.favoriteImage.setTag(R.string.app_name, 1); // Value indicating that it is favorite
        } else {
            viewHolder.favoriteImage.setImageResource(R.drawable.btn_player_no_favorite);
            viewHolder.favoriteImage.setTag(R.string.app_name, 0); // Value indicating that is not favorite
        }

        if (deleteListener != null) {
            // The handler reads the index back from this tag, set at bind time, rather than
            // capturing a variable.
            viewHolder.deleteView.setTag(position);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // Removes from songs. With no filter result active, this is the same object as
                    // allSongs, so the song also leaves the unfiltered list.
                    Song deleted = songs.remove(position);

                    if (deleteListener != null) {
                        deleteListener.onDelete(deleted.getTitle());
                    }

                    notifyDataSetChanged();
                }
            });
        }

        if (favoriteListener != null) {
            // The position goes under a separate key from the favourite flag, so both tags live on
            // the same image.
            viewHolder.favoriteImage.setTag(R.string.action_settings, position);
            viewHolder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag(R.string.action_settings);
                    Song selected = songs.get(index);

                    if (favoriteListener != null) {
                        // Passes the flag set at bind time, 1 or 0, which is the state shown
                        // before the click.
                        favoriteListener.onFavoriteClick((int) view.getTag(R.string.app_name), selected.getTitle());
                    }

                    notifyDataSetChanged();
                }
            });
        }

        // Position 99 is shown as "100", the first three-digit number, so smaller text is used
        // from here on; a recycled row gets the layout's 17sp back below it.
        if (position>=99){
            viewHolder.numberText.setTextSize(15);
        } else {
            viewHolder.numberText.setTextSize(17);
        }

        return slideView;
    }

    class SongFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Song> result;
            FilterResults filterResults = new FilterResults();

            // A null or empty query restores the full list object itself, not a copy.
            if (TextUtils.isEmpty(charSequence)) {
                result = allSongs;
            } else {
                result = new ArrayList<>();
                for (Song ms : allSongs) {
                    // Case-sensitive substring match against either title field; titleCN may be absent.
                    if (ms.getTitle().contains(charSequence) || (ms.getTitleCN() != null && ms.getTitleCN().contains(charSequence))) {
                        result.add(ms);
                    }
                }
            }

            filterResults.values = result;
            filterResults.count = result.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the displayed list changes. allSongs stays whole, so the next query filters the
            // full list again.
            songs = (List<Song>) filterResults.values;

            // An empty result invalidates the data instead. For example, a query that matches
            // nothing leaves zero rows.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Cached child views of one row, stored as the SlideView's tag and reused when the row is
     * recycled.
     */
    public static class ViewHolder {
        public int songId;
        public TextView numberText;
        public TextView titleText;
        public ImageView curImage;
        public ImageView curTmpImage;
        public View deleteView;
        public ImageView favoriteImage;
        public View itemLayout;
    }
}
