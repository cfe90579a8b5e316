/*
 * Builds web-service request URLs by string concatenation of base-address fields with fixed paths
 * and caller arguments, which are appended exactly as given. The base fields are public and
 * non-final, so reassigning one changes every URL built afterwards. Chart URLs also pull their
 * size limit from ConstantConfig.NUMBER_SONG_TOP.
 */
package com.alrozo.itubemusic.configbase;

public class WebServiceConfig {
    public static String SERVER = "http://apps.example/";

    public static String LINK_YOUTUBE_API = "https://www.googleapis.com/youtube/v3";
    public static String LINK_ITUNES_API = "https://itunes.apple.com";
    public static String LINK_SOUNDCLOUD_API = "https://api.soundcloud.com";
    public static String LINK_VIDEO_YOUTUBE = "http://www.youtube.com/watch?v=";
    public static String LINK_CHANNEL_YOUTUBE = "http://www.youtube.com/channel/";
    /**
     * Both artist-chart bases hold the same address; the two builders differ only in the path
     * suffix they append.
     */
    public static String LINK_ARTIST_MOST_VIEW_YOUTUBE = "https://gdata.youtube.com/feeds/api/channelstandardfeeds/";
    public static String LINK_ARTIST_MOST_SUBSCRIBE_YOUTUBE = "https://gdata.youtube.com/feeds/api/channelstandardfeeds/";

    public static String getRequestYoutube() {
        return (LINK_YOUTUBE_API + "/search");
    }

    /**
     * Returns exactly what getRequestYoutube returns, the search endpoint ending in
     * /youtube/v3/search.
     */
    public static String getVideoTopYoutube() {
        return (getRequestYoutube());
    }

    public static String getVideoLink(String idVideo) {
        return (LINK_VIDEO_YOUTUBE + idVideo);
    }

    public static String getRequestLinkChannel(String idChannel) {
        return (LINK_CHANNEL_YOUTUBE + idChannel);
    }

    public static String getRequestYoutubeComment() {
        return (LINK_YOUTUBE_API + "/commentThreads");
    }

    public static String getRequestYoutubeUser() {
        return (LINK_YOUTUBE_API + "/channels");
    }

    /**
     * A nation code of US produces the shared chart base followed by US/most_viewed_Musicians; the
     * nation is inserted directly after the base, so that base must end with a slash.
     */
    public static String getMostViewArtist(String idNation) {
        return (LINK_ARTIST_MOST_VIEW_YOUTUBE + idNation + "/most_viewed_Musicians");
    }

    public static String getMostSubscribeArtist(String idNation) {
        return (LINK_ARTIST_MOST_SUBSCRIBE_YOUTUBE + idNation + "/most_subscribed_Musicians");
    }

    /**
     * Relies on SERVER ending in a slash, so the result is the server address plus
     * services/otherapps.php.
     */
    public static String getOtherAppsServices() {
        return (SERVER + "services/otherapps.php");
    }

    public static String getTopMusicITunes(String idNation) {
        return (LINK_ITUNES_API + "/" + idNation + "/rss/topsongs/limit=" + String.valueOf(ConstantConfig.NUMBER_SONG_TOP) + "/json");
    }

    public static String getTopMusicGenreITunes(String idNation, String idGenre) {
        return (LINK_ITUNES_API + "/" + idNation + "/rss/topsongs/limit=" + String.valueOf(ConstantConfig.NUMBER_SONG_TOP) + "/genre=" + idGenre + "/json");
    }

    /**
     * Unlike the other chart builders, this one fixes the nation to us and the limit to 2,
     * ignoring NUMBER_SONG_TOP.
     */
    public static String getFirstMusicGenreITunes(String idGenre) {
        return (LINK_ITUNES_API + "/us/rss/topsongs/limit=2/genre=" + idGenre + "/json");
    }

    public static String getTopAlbumITunes(String idNation) {
        return (LINK_ITUNES_API + "/" + idNation + "/rss/topalbums/limit=" + String.valueOf(ConstantConfig.NUMBER_SONG_TOP) + "/json");
    }

    public static String getTopAlbumGenreITunes(String idNation, String idGenre) {
        return (LINK_ITUNES_API + "/" + idNation + "/rss/topalbums/limit=" + String.valueOf(ConstantConfig.NUMBER_SONG_TOP) + "/genre=" + idGenre + "/json");
    }

    public static String getSongInAlbumITunes() {
        return (LINK_ITUNES_API + "/lookup");
    }

    public static String getRequestSearchITunes() {
        return (LINK_ITUNES_API + "/search");
    }

    public static String getSoundCloudSong() {
        return (LINK_SOUNDCLOUD_API + "/tracks.json");
    }

    /**
     * Builds the same /search URL as getRequestSearchITunes.
     */
    public static String getItuneInfo() {
        return (LINK_ITUNES_API + "/search");
    }

}
