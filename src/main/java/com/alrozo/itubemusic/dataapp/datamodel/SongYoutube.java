/*
 * Mutable record of one YouTube video with its metadata, counters and the markWatch list marker.
 * Strings start empty and numbers at zero, and each setter stores its argument with no check. No
 * constructor or copy method is declared, so instances are built with new and filled field by
 * field.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A YouTube video (tb_song_youtube_topmusic); markWatch 0 is history, 1 favourite, 2 in a
 * playlist, 3 watch later.
 */
public class SongYoutube {
    /**
     * Numeric id, separate from the text songId; setting one never updates the other.
     */
    private long id;
    /**
     * songId is the value DialogCommentCustom passes to the comment request, which looks comments
     * up by it.
     */
    private String songId = "";
    private String title = "";
    private String album = "";
    private String genre = "";
    private String albumArt = "";
    /**
     * artist is what DialogCommentCustom shows in its author line; the separate author field below
     * is not read there.
     */
    private String artist = "";
    private String playlistId = "";
    private String uri = "";
    private int duration;
    private String author = "";
    /**
     * rate, numberView and numberRate are held as text, not numbers, so any arithmetic on them
     * needs parsing by the caller, and sorting them as strings gives text order.
     */
    private String rate = "";
    private String numberView = "";
    private String numberRate = "";
    /**
     * linkComment and linkVideo are stored strings; the comment dialog does not use linkComment
     * but requests by songId.
     */
    private String linkComment = "";
    private String linkVideo = "";
    private String username = "";
    private String channel = "";
    private String option1 = "";
    private String option2 = "";
    private String option3 = "";
    /**
     * channelId is a separate field from channel; neither is derived from the other.
     */
    private String channelId = "";
    private int catalogId;
    /**
     * description is shown in full by DialogCommentCustom under the title.
     */
    private String description = "";
    private String etag = "";
    private String kindYoutube = "";
    private String liveBroadcast = "";
    /**
     * seekTime is an int set only by setSeekTime; nothing here clamps it to the duration.
     */
    private int seekTime;
    /**
     * Takes any int. The four meanings listed on the class are not enforced, so a value such as 7
     * is stored and returned unchanged.
     */
    private int markWatch;
    /**
     * point is an int here, while Song keeps point as a long; moving a Song's point into this
     * field needs a cast and can overflow past Integer.MAX_VALUE.
     */
    private int point;
    /**
     * playedCount is a long, as in Song, so it can be copied across without narrowing.
     */
    private long playedCount;
    /**
     * dateAdd is free text with no format check.
     */
    private String dateAdd = "";
    /**
     * typeYoutubeSong is an int stored without a range check.
     */
    private int typeYoutubeSong;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getNumberView() {
        return numberView;
    }

    public void setNumberView(String numberView) {
        this.numberView = numberView;
    }

    public String getNumberRate() {
        return numberRate;
    }

    public void setNumberRate(String numberRate) {
        this.numberRate = numberRate;
    }

    public String getLinkComment() {
        return linkComment;
    }

    public void setLinkComment(String linkComment) {
        this.linkComment = linkComment;
    }

    public String getLinkVideo() {
        return linkVideo;
    }

    public void setLinkVideo(String linkVideo) {
        this.linkVideo = linkVideo;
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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getKindYoutube() {
        return kindYoutube;
    }

    public void setKindYoutube(String kindYoutube) {
        this.kindYoutube = kindYoutube;
    }

    public String getLiveBroadcast() {
        return liveBroadcast;
    }

    public void setLiveBroadcast(String liveBroadcast) {
        this.liveBroadcast = liveBroadcast;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public int getMarkWatch() {
        return markWatch;
    }

    public void setMarkWatch(int markWatch) {
        this.markWatch = markWatch;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getTypeYoutubeSong() {
        return typeYoutubeSong;
    }

    public void setTypeYoutubeSong(int typeYoutubeSong) {
        this.typeYoutubeSong = typeYoutubeSong;
    }
}
