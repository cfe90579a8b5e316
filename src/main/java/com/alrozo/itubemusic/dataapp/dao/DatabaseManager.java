package com.alrozo.itubemusic.dataapp.dao;

import android.content.Context;

import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.dataapp.datamodel.Playlist;
import com.alrozo.itubemusic.dataapp.datamodel.PlaylistSong;
import com.alrozo.itubemusic.dataapp.datamodel.Search;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one entry to the database for the screens, managers and services: each method hands on to
 * the DAO that does the work. All DAOs share the DBConnection.
 * YouTube videos are kept with a mark: 0 history, 1 favourite, 2 in a playlist, 3 watch later.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private DaoSong daoSong;
    private DaoSongOnline daoSongOnline;
    private DaoSongYoutube daoSongYoutube;
    private DaoPlaylist daoPlaylist;
    private DaoPlaylistSong daoPlaylistSong;
    private DaoArtistYoutube daoArtistYoutube;
    private DaoAlbumOnline daoAlbumOnline;
    private DaoGenreOnline daoGenreOnline;
    private DaoSearch daoSearch;

    public DatabaseManager(Context context) {
        daoSong = new DaoSong(context);
        daoSongOnline = new DaoSongOnline(context);
        daoSongYoutube = new DaoSongYoutube(context);
        daoPlaylist = new DaoPlaylist(context);
        daoPlaylistSong = new DaoPlaylistSong(context);
        daoArtistYoutube = new DaoArtistYoutube(context);
        daoAlbumOnline = new DaoAlbumOnline(context);
        daoGenreOnline = new DaoGenreOnline(context);
        daoSearch = new DaoSearch(context);
    }

    public static DatabaseManager instance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    // Local library (tb_song_topmusic)
    public long insertSongCollection(List<Song> songs) {
        return daoSong.insertRowCollection(songs);
    }

    public int deleteAllSong() {
        return daoSong.deleteAll();
    }

    // Online songs (tb_song_online_topmusic)
    public long insertListSongOnline(List<Song> songs) {
        return daoSongOnline.insertRowCollection(songs);
    }

    public long updateSongOnline(Song song) {
        return daoSongOnline.updateRow(song);
    }

    /**
     * Keys are the songs' songId.
     */
    public HashMap<String, String> getAllSongId() {
        return daoSongOnline.selectAllSongId();
    }

    // Playlists (tb_playlist_topmusic)
    public long insertPlaylist(Playlist playlist) {
        return daoPlaylist.insertRow(playlist);
    }

    public int updatePlaylist(Playlist playlist) {
        return daoPlaylist.updateRow(playlist);
    }

    public int deletePlaylist(String idPlaylist) {
        return daoPlaylist.deleteRow(idPlaylist);
    }

    public ArrayList<Playlist> getAllPlaylistsByType(int type) {
        return new ArrayList<Playlist>(daoPlaylist.selectAllPlaylistByType(type));
    }

    // Songs of playlists (tb_playlist_song_topmusic)
    /**
     * Links the online songs, already stored, to the playlist, each with its own dateAdd.
     */
    public long insertSongOnlineListToPlaylistSong(List<Song> songs, Playlist playlist) {
        List<PlaylistSong> links = new ArrayList<PlaylistSong>();
        for (Song song : songs) {
            links.add(new PlaylistSong(playlist.getId(), song.getSongId(), playlist.getType(), song.getDateAdd()));
        }
        return daoPlaylistSong.insertRowCollection(links);
    }

    /**
     * Stores the videos, since a playlist lists only the videos found in tb_song_youtube_topmusic,
     * then links them to the playlist, each with its own dateAdd. They are stored with mark 2, so
     * they are neither history nor favourite rows and no delete of those lists removes them.
     */
    public long insertSongYoutubeListToPlaylistSong(List<SongYoutube> songs, Playlist playlist) {
        for (SongYoutube song : songs) {
            song.setMarkWatch(2);
        }
        if (daoSongYoutube.insertRowCollection(songs) < 0) {
            return -1;
        }
        List<PlaylistSong> links = new ArrayList<PlaylistSong>();
        for (SongYoutube song : songs) {
            links.add(new PlaylistSong(playlist.getId(), song.getSongId(), playlist.getType(), song.getDateAdd()));
        }
        return daoPlaylistSong.insertRowCollection(links);
    }

    public List<Song> selectAllSongsOnPlaylist(String idPlaylist) {
        return daoPlaylistSong.selectAllSongsPlaylist(idPlaylist);
    }

    public ArrayList<Song> selectAllSongsOnlineOnPlaylist(String idPlaylist) {
        return daoPlaylistSong.selectAllSongsOnlinePlaylist(idPlaylist);
    }

    public List<SongYoutube> selectAllSongsYoutubeOnPlaylist(String idPlaylist) {
        return daoPlaylistSong.selectAllSongsYoutubePlaylist(idPlaylist);
    }

    public int deleteSongOfPlaylistSong(String idPlaylist, String idSong) {
        return daoPlaylistSong.deleteRow(idPlaylist, idSong);
    }

    public int deleteAllSongOfPlaylistSong(String idPlaylist) {
        return daoPlaylistSong.deleteAllSongsOfPlaylistSong(idPlaylist);
    }

    // YouTube videos (tb_song_youtube_topmusic), by mark
    public long insertSongYoutube(SongYoutube song) {
        return daoSongYoutube.insertRow(song);
    }

    public int deleteSongYoutube(String songId, int markWatch) {
        return daoSongYoutube.deleteRow(songId, markWatch);
    }

    public List<SongYoutube> selectAllFavoriteSongsYoutube() {
        return daoSongYoutube.selectSongYoutubeFavorite(1);
    }

    public List<SongYoutube> selectAllHistorySongsYoutube() {
        return daoSongYoutube.selectSongYoutubeByType(0);
    }

    // Followed artists and channels (tb_artist_youtube_topmusic)
    public long insertArtistYoutube(ArtistYoutube artist) {
        return daoArtistYoutube.insertRow(artist);
    }

    public long insertOrUpdateArtistYoutube(ArtistYoutube artist) {
        return daoArtistYoutube.insertOrUpdate(artist);
    }

    /**
     * The followed channels, stored with type 0.
     */
    public ArrayList<ArtistYoutube> getAllFollowedChannels() {
        return new ArrayList<ArtistYoutube>(daoArtistYoutube.selectRowsByType(0));
    }

    // Favourite albums (tb_album_online_topmusic)
    public long insertAlbumFavoriteOnline(AlbumOnline album) {
        return daoAlbumOnline.insertRow(album);
    }

    // Online genres (tb_genre_online_topmusic)
    public long insertGenreOnline(Genre genre) {
        return daoGenreOnline.insertRow(genre);
    }

    public ArrayList<Genre> getAllGenreOnline() {
        return new ArrayList<Genre>(daoGenreOnline.selectAllGenreOnline());
    }

    // Search history (tb_search_topmusic)
    public long insertSearchKey(Search search) {
        return daoSearch.insertRow(search);
    }

    public List<Search> getAllKeySearchByQuery(String query) {
        return daoSearch.selectAllKeySearchByQuery(query);
    }
}
