/*
 * Carries one user playlist; its id and type are copied into each PlaylistSong link
 * DatabaseManager creates, and getAllPlaylistsByType filters on that type.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A user playlist (tb_playlist_topmusic); type 3, 4 or 5 tells what it holds.
 */
public class Playlist {
    private String id = "";
    private String name = "";
    /**
     * Starts at 0, outside the 3 to 5 range, until setType is called.
     */
    private int type;
    /**
     * uriFirstSong and dateAdd start empty, not null.
     */
    private String uriFirstSong = "";
    private String dateAdd = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUriFirstSong() {
        return uriFirstSong;
    }

    public void setUriFirstSong(String uriFirstSong) {
        this.uriFirstSong = uriFirstSong;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }
}
