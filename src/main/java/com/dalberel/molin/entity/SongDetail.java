package com.dalberel.molin.entity;

public class SongDetail extends Song {
    private Integer index;
    private String note;

    public SongDetail() {
    }

    /**
     * When the app state is ready, getFileName returns the source's location, so that location
     * becomes this copy's FileName and its fileLocation, which getFileName then returns.
     */
    public SongDetail(Song song) {
        this.setId(song.getId());
        this.setTitleCN(song.getTitleCN());
        this.setTitle(song.getTitle());
        this.setTitleEN(song.getTitleEN());
        this.setLRC(song.getLRC());
        this.setApp(song.getApp());
        this.setDuration(song.getDuration());
        this.setFileName(song.getFileName());
        this.setFileLocation(song.getFileName());
        this.setFileSize(song.getFileSize());
        this.setPlayer(song.getPlayer());
        this.setSequence(song.getSequence());
        this.setServer(song.isServer());
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLabel(String label) {

    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }
}
