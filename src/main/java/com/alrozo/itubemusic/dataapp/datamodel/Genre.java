/*
 * Carries one genre by id, name and album art, plus counts, a first-song uri and a date that have
 * only setters here; DatabaseManager stores and lists online genres through it.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A music genre, from the device's media store or online (tb_genre_online_topmusic).
 */
public class Genre {
    /**
     * Strings start empty, so the no-argument constructor gives a genre with a blank id and name.
     */
    private String id = "";
    private String name = "";
    private String albumArt = "";
    private int numberSongs;
    private int totalDuration;
    private String uriFirstSong = "";
    private String dateAdd = "";

    public Genre() {
    }

    /**
     * Sets the three shown fields only; the counts stay 0 and the other strings empty.
     */
    public Genre(String id, String name, String albumArt) {
        this.id = id;
        this.name = name;
        this.albumArt = albumArt;
    }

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

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setNumberSongs(int numberSongs) {
        this.numberSongs = numberSongs;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUriFirstSong(String uriFirstSong) {
        this.uriFirstSong = uriFirstSong;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }
}
