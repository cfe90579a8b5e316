/*
 * Holds one YouTube channel or artist as read from the API or from tb_artist_youtube_topmusic,
 * with a getter and setter per field and no logic of its own. DatabaseManager stores it with
 * insertArtistYoutube or insertOrUpdateArtistYoutube and reads the followed channels back by type
 * 0 into a new ArrayList.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A YouTube channel or artist (tb_artist_youtube_topmusic, tb_top_artist_youtube_topmusic).
 */
public class ArtistYoutube {
    /**
     * The numeric id is a long and starts at 0, apart from the string artistId and channelId,
     * which start empty.
     */
    private long id;
    private String artistId = "";
    private String artistName = "";
    private String albumArt = "";
    private String artistUsername = "";
    private String des = "";
    private String uri = "";
    private String channelId = "";
    /**
     * The counts stay 0 until set; totalUploadViewCount is a long, while the other counts are int.
     */
    private int commentCount;
    private int subscriberCount;
    private long totalUploadViewCount;
    private int videoCount;
    private int viewCount;
    /**
     * Type 0 is the value getAllFollowedChannels selects, so a channel is listed as followed only
     * if it was stored with type 0.
     */
    private int type;
    private String dateUpdate = "";
    /**
     * option1, option2 and option3 start empty like every other string field, so reading one that
     * was never set gives an empty string, not null.
     */
    private String option1 = "";
    private String option2 = "";
    private String option3 = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtistUsername() {
        return artistUsername;
    }

    public void setArtistUsername(String artistUsername) {
        this.artistUsername = artistUsername;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public long getTotalUploadViewCount() {
        return totalUploadViewCount;
    }

    public void setTotalUploadViewCount(long totalUploadViewCount) {
        this.totalUploadViewCount = totalUploadViewCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getType() {
        return type;
    }

    /**
     * setType takes any int; only a value of 0 makes the row appear among the followed channels.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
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
}
