package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * Places an online song in a region's (and genre's) top list (tb_region_song_topmusic).
 */
public class RegionSong {
    private String idSong = "";
    private int order;
    private String idNation = "";
    private String idGenre = "";

    public String getIdSong() {
        return idSong;
    }

    public int getOrder() {
        return order;
    }

    public String getIdNation() {
        return idNation;
    }

    public String getIdGenre() {
        return idGenre;
    }
}
