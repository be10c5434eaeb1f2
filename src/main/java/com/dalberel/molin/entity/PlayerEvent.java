package com.dalberel.molin.entity;

/**
 * What a fetch reports back to its FetchListener.
 */
public enum PlayerEvent {
    Playlist,
    Version
}
