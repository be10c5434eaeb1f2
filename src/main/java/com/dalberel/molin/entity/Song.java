/*
 * Represents one song, filled either through setters or from a JSON object by two constructors and
 * the static fromJson. All three JSON paths read ID, FileName, LRC, Sequence and an encrypted
 * Title. Title is decrypted with the one-argument StringCipher.decrypt. The two-argument
 * constructor also decrypts App with JsonListParser.appCacheKey when it is longer than 20
 * characters. getFileName chooses between the stored FileName and a separately set fileLocation
 * depending on the shared AppState ready flag.
 */
package com.dalberel.molin.entity;

import androidx.annotation.Keep;

import app.security.cipher.StringCipher;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.JsonListParser;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class Song implements Serializable {
    private int id;
    private String Title;
    private int sequence;
    /**
     * Starts as "", so a Song built through setters returns "" from getLRC rather than null until
     * setLRC is called.
     */
    private String LRC = "";
    private String FileName;
    private String App;
    private String titleCN;
    private String titleEN;
    private String player;
    private boolean isServer;
    private int duration;
    private long fileSize;

    /**
     * Returned by getFileName in place of FileName while AppState is ready, and set only through
     * setFileLocation.
     */
    private String fileLocation;

    public Song() {

    }

    /**
     * Always marks the song as a server song and stores App as read, with no length check or
     * decryption. A failing decrypt is printed and swallowed, leaving Title null while the earlier
     * fields stay set.
     */
    public Song(JSONObject obj) {
        try {
            isServer = true;

            this.setId(obj.optInt("ID"));

            this.setFileName(obj.optString("FileName"));
            this.setLRC(obj.optString("LRC"));

            this.setApp(obj.optString("App"));
            this.setSequence(obj.optInt("Sequence"));

            this.setTitle(StringCipher.decrypt(obj.optString("Title").replace("_", "/")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * isServer is set before the try, so it holds even when parsing fails. App is non-null after
     * optString, so the length test cannot throw; for example, a 24-character App is decrypted,
     * while a 20-character one is kept as is.
     */
    public Song(JSONObject obj, boolean isServer) {
        this.isServer = isServer;
        try {
            this.setId(obj.optInt("ID"));

            this.setFileName(obj.optString("FileName"));
            this.setLRC(obj.optString("LRC"));

            this.setApp(obj.optString("App"));
            // Long values are stored encrypted
            if (App.length() > 20) {
                App = App.replace("_", "/");
                App = StringCipher.decrypt(App, JsonListParser.appCacheKey);
            }
            this.setSequence(obj.optInt("Sequence"));

            this.setTitle(StringCipher.decrypt(obj.optString("Title").replace("_", "/")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Song(boolean isServer) {
        this.isServer = isServer;
    }

    /**
     * Unlike the constructors, this leaves App null and has no try, so any exception thrown by
     * decrypt reaches the caller.
     */
    public static Song fromJson(JSONObject obj) {
        Song song = new Song(true);

        song.setId(obj.optInt("ID"));

        song.setFileName(obj.optString("FileName"));
        song.setLRC(obj.optString("LRC"));
        song.setSequence(obj.optInt("Sequence"));
        song.setTitle(StringCipher.decrypt(obj.optString("Title").replace("_", "/")));

        return song;
    }

    public String getApp() {
        return App;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * While AppState is ready, this returns fileLocation, which is null unless setFileLocation was
     * called. Otherwise it returns the FileName from JSON or from setFileName.
     */
    public String getFileName() {
        if(AppState.getInstance().ready){
            return fileLocation;
        }
        return FileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getLRC() {
        return LRC;
    }

    public String getPlayer() {
        return player;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTitle() {
        return Title;
    }

    public String getTitleCN() {
        return titleCN;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setApp(String app) {
        App = app;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLRC(String lRC) {
        LRC = lRC;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setServer(boolean isServer) {
        this.isServer = isServer;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTitleCN(String titleCN) {
        this.titleCN = titleCN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }


    @Override
    public String toString() {
        // Returns null when Title was never set or failed to decrypt, for example for new
        // Song(false).
        return Title;
    }
}
