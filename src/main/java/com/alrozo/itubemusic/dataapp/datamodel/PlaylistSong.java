/*
 * Links one song or video to a playlist; DatabaseManager builds it from the playlist's id and type
 * and the song's songId and dateAdd.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * One song or video of a playlist (tb_playlist_song_topmusic).
 */
public class PlaylistSong {
    /**
     * Set only by the constructor, as the class has no setters.
     */
    private String idPlaylist;
    private String idSong;
    private int type;
    private String dateAdd;

    public PlaylistSong(String idPlaylist, String idSong, int type, String dateAdd) {
        this.idPlaylist = idPlaylist;
        this.idSong = idSong;
        this.type = type;
        this.dateAdd = dateAdd;
    }

    public String getIdPlaylist() {
        return idPlaylist;
    }

    public String getIdSong() {
        return idSong;
    }

    public int getType() {
        return type;
    }

    public String getDateAdd() {
        return dateAdd;
    }
}
