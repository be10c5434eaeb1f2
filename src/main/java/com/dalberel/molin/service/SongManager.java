/*
 * Wraps the FavoritesDatabase singleton for favourite songs. Lookups go by file name, removal goes
 * by favourite ID, and listing returns whatever the database holds.
 */
package com.dalberel.molin.service;

import android.content.Context;

import com.dalberel.molin.database.FavoritesDatabase;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.entity.SongDetail;

import java.util.List;

public class SongManager {
    private FavoritesDatabase database;

    public SongManager(Context context) {
        this.database = FavoritesDatabase.getInstance(context);
    }

    public Song findSong(String songFileName) {
        return this.database.findByFileName(songFileName);
    }

    public List<Song> getAllSongs() {
        return this.database.findAll();
    }

    public void removeSong(int favoriteId) {
        this.database.deleteByFavoriteId(favoriteId);
    }

    /**
     * Saves only when no song with the same file name is found, so adding the same file twice
     * stores it once.
     */
    public void addSong(SongDetail song) {
        Song theSong = this.findSong(song.getFileName());
        if (theSong != null) {
            return;
        }
        this.database.save(song);
    }

}
