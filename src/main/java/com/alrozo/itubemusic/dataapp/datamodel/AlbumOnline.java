/*
 * Carries one online album between the iTunes parsing, the screens and tb_album_online_topmusic,
 * with a getter and setter for each field and no logic of its own. Its id is what an artist's song
 * list gathers: MusicDetailScreen collects the ids of an artist's albums and joins them with
 * commas into one album lookup for all their songs.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * An online album (tb_album_online_topmusic); totalDuration is in seconds.
 */
public class AlbumOnline {
    /**
     * Every string field starts empty, not null, so a fresh album reads as blank; a setter still
     * stores whatever it is given, null included.
     */
    private String id = "";
    private String name = "";
    private String artist = "";
    private int numberSongs;
    private int totalDuration;
    private String albumArt = "";
    private String uri = "";
    private String dateAdd = "";
    private String genre = "";
    private boolean cached;
    /**
     * idNation, idGenre and idArtist hold the ids of the album's nation, genre and artist, kept
     * apart from the display names in artist and genre.
     */
    private String idNation = "";
    private String idGenre = "";
    private String idArtist = "";
    private int typeAlbum;

    /**
     * The id goes straight into the album lookup request, so it must be the album's iTunes id;
     * several are sent at once when joined by commas.
     */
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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getNumberSongs() {
        return numberSongs;
    }

    public void setNumberSongs(int numberSongs) {
        this.numberSongs = numberSongs;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getIdNation() {
        return idNation;
    }

    public void setIdNation(String idNation) {
        this.idNation = idNation;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public void setIdGenre(String idGenre) {
        this.idGenre = idGenre;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public void setIdArtist(String idArtist) {
        this.idArtist = idArtist;
    }

    public int getTypeAlbum() {
        return typeAlbum;
    }

    public void setTypeAlbum(int typeAlbum) {
        this.typeAlbum = typeAlbum;
    }
}
