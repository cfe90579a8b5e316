/*
 * Mutable record of one song, used for both local and online tracks. Every string starts as an
 * empty string and every number at zero, so getters return non-null strings unless a setter was
 * handed null. Besides field access, the only behaviour is cloneSong, which makes an independent
 * copy.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A song: a local file (tb_song_topmusic) or an online track (tb_song_online_topmusic).
 */
public class Song implements Cloneable {
    /**
     * Numeric id, kept apart from the two string ids idSong and songId below; each of the three
     * has its own getter and setter, and none is derived from another.
     */
    private long id;
    /**
     * idSong and songId are distinct fields with separate accessors; writing one leaves the other
     * unchanged, so callers must set the one they later read.
     */
    private String idSong = "";
    private String songId = "";
    private String title = "";
    private String album = "";
    private String genre = "";
    private String albumArt = "";
    private String artist = "";
    private String playlistId = "";
    private String uri = "";
    private String linkShare = "";
    private int duration;
    private long playedCount;
    private long point;
    /**
     * Dates are kept as strings with no format check, so whatever text a caller passes is stored
     * and returned as is.
     */
    private String dateAdd = "";
    /**
     * Has a getter but no setter, so outside code can read it but this class offers no way to
     * change it from the empty default.
     */
    private String datePlay = "";
    private String username = "";
    private String channel = "";
    private int levelLike;
    private int typeSong;
    private String option1 = "";
    private String option2 = "";
    private String option3 = "";
    /**
     * Plain int with no range check; any value passed to setTypeStore is stored.
     */
    private int typeStore;
    private String uriPreview = "";
    private int durationPreview;
    private int statusCached;
    /**
     * preview, uriPreview and durationPreview are separate fields; setting one does not change the
     * others.
     */
    private boolean preview;
    private String idAlbum = "";
    private String idArtist = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLinkShare() {
        return linkShare;
    }

    public void setLinkShare(String linkShare) {
        this.linkShare = linkShare;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getDatePlay() {
        return datePlay;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getLevelLike() {
        return levelLike;
    }

    public void setLevelLike(int levelLike) {
        this.levelLike = levelLike;
    }

    public int getTypeSong() {
        return typeSong;
    }

    public void setTypeSong(int typeSong) {
        this.typeSong = typeSong;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public int getTypeStore() {
        return typeStore;
    }

    public void setTypeStore(int typeStore) {
        this.typeStore = typeStore;
    }

    public String getUriPreview() {
        return uriPreview;
    }

    public void setUriPreview(String uriPreview) {
        this.uriPreview = uriPreview;
    }

    public int getDurationPreview() {
        return durationPreview;
    }

    public void setDurationPreview(int durationPreview) {
        this.durationPreview = durationPreview;
    }

    public int getStatusCached() {
        return statusCached;
    }

    public void setStatusCached(int statusCached) {
        this.statusCached = statusCached;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(String idAlbum) {
        this.idAlbum = idAlbum;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public void setIdArtist(String idArtist) {
        this.idArtist = idArtist;
    }

    /**
     * Returns a field-by-field copy, so later changes to this song leave the copy as it was.
     */
    public Song cloneSong() {
        // Song declares Cloneable, so Object.clone succeeds and copies every field bit for bit.
        // Because all fields are primitives or immutable Strings, the copy shares no state that a
        // later setter on the original could change: after setPlayedCount(5) on the original, the
        // copy keeps its old count.
        try {
            return (Song) clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class stays Cloneable; the checked exception is turned into an
            // AssertionError so callers need no try block.
            throw new AssertionError(e);
        }
    }
}
