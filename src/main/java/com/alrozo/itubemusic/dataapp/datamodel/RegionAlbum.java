/*
 * Read-only record of an album's place in a list. It has no constructor or setters, so an instance
 * made with new keeps the empty-string ids and zero numbers it starts with, and its getters never
 * return null.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * Places an online album in a region's, genre's or artist's list (tb_region_album_topmusic).
 */
public class RegionAlbum {
    private String idAlbum = "";
    private int order;
    private String idNation = "";
    private String idArtist = "";
    private String idGenre = "";
    private int typeAlbum;

    public String getIdAlbum() {
        return idAlbum;
    }

    public int getOrder() {
        return order;
    }

    public String getIdNation() {
        return idNation;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public int getTypeAlbum() {
        return typeAlbum;
    }
}
