/*
 * Shows the video library as one list (three fixed rows, then the names of the stored video
 * playlists) and the followed channels as a grid, and opens a detail screen for whichever item is
 * tapped. Both views start empty; they are filled only by loadLibraryListener, which one shared
 * listener object runs on every resume and on every update broadcast. Its progress() reads the
 * database and its after() rebuilds both adapters. The three receivers are registered when the
 * view is created and unregistered when it is destroyed, so the two calls must stay paired. Clicks
 * map a list position back to a playlist by subtracting the three fixed rows.
 */
package com.alrozo.itubemusic.myfragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.activitiesfragment.YoutubeDetailScreen;
import com.alrozo.itubemusic.activitiesfragment.YoutubePlaylistDetailScreen;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Playlist;
import com.alrozo.itubemusic.gui.grid.adapter.GridArtistAdapter;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.network.AsyncLongTaskListener;
import com.alrozo.itubemusic.network.AsyncLongTaskProcess;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateFavoriteYoutubeReceiver;
import com.alrozo.itubemusic.servicebroad.UpdateFollowingReceiver;
import com.alrozo.itubemusic.servicebroad.UpdateSongPlaylistReceiver;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

/**
 * The video tab: the Top YouTube list, the video library (favourites, history and the video
 * playlists) and the followed channels. The library reloads each time the tab resumes.
 */
public class VideoFragment extends ContentBaseFragment {

    /**
     * Rows of the library list before the playlists.
     */
    private static final int ROW_TOP_YOUTUBE = 0;
    private static final int ROW_FAVORITE = 1;
    /**
     * The playlist at index i of playlistList sits at row i + ROW_HISTORY + 1, so the first
     * playlist is row 3.
     */
    private static final int ROW_HISTORY = 2;

    /**
     * Holds the three fixed labels followed by the playlist names, in the same order as
     * playlistList; after() rebuilds it from scratch on each load.
     */
    private ArrayAdapter<String> libraryAdapter;
    /**
     * Replaced by reference on each load, so its indexes always match the rows added in the same
     * after() call.
     */
    private ArrayList<Playlist> playlistList = new ArrayList<Playlist>();
    /**
     * Kept as one object for the fragment's life: the grid adapter is given this list in
     * onCreateView, so after() clears and refills it instead of assigning a new list.
     */
    private ArrayList<ArtistYoutube> channelList = new ArrayList<ArtistYoutube>();
    private GridArtistAdapter channelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_video_library, container, false);

        ListView libraryListView = (ListView) view.findViewById(R.id.video_library_list);
        // Starts with no rows; the fixed labels appear only once the first load's after() runs.
        libraryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        libraryListView.setAdapter(libraryAdapter);
        libraryListView.setOnItemClickListener(onLibraryItemClick);
        libraryListView.setOnItemLongClickListener(onPlaylistLongClick);

        StaggeredGridView channelGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        channelAdapter = new GridArtistAdapter(context, channelList, null, null, 15);
        channelGridView.setAdapter(channelAdapter);
        // The empty view shows while channelList has no entries, for example before the first load
        // finishes.
        channelGridView.setEmptyView(view.findViewById(android.R.id.empty));
        channelGridView.setOnItemClickListener(onChannelItemClick);
        // All three receivers share reloadLibraryHandle, so any of the three broadcasts triggers
        // the same full reload.
        context.registerReceiver(updateSongPlaylistReceiver,
                new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC"));
        context.registerReceiver(updateFollowingReceiver,
                new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_FOLLOWING_TOPMUSIC"));
        context.registerReceiver(updateFavoriteYoutubeReceiver,
                new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TOPMUSIC"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each receiver is registered once per view in onCreateView; Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        context.unregisterReceiver(updateSongPlaylistReceiver);
        context.unregisterReceiver(updateFollowingReceiver);
        context.unregisterReceiver(updateFavoriteYoutubeReceiver);
        super.onDestroyView();
    }

    /**
     * A playlist made, renamed or deleted, a channel followed and a favourite added show at once.
     */
    private IUpdateSongHandle reloadLibraryHandle = new IUpdateSongHandle() {
        @Override
        public void onUpdateQueue(String strResult) {
            // Every broadcast starts a new task, so several broadcasts in a row start several
            // loads, and each one repaints the views.
            new AsyncLongTaskProcess(loadLibraryListener).execute();
        }
    };
    /**
     * Field initializers run in textual order, so reloadLibraryHandle must stay declared above
     * these lines; otherwise the receivers would be built with null.
     */
    private UpdateSongPlaylistReceiver updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(reloadLibraryHandle);
    private UpdateFollowingReceiver updateFollowingReceiver = new UpdateFollowingReceiver(reloadLibraryHandle);
    private UpdateFavoriteYoutubeReceiver updateFavoriteYoutubeReceiver = new UpdateFavoriteYoutubeReceiver(reloadLibraryHandle);

    /**
     * A long press on a playlist offers to add its videos to another playlist, to rename it or to
     * delete it.
     */
    private AdapterView.OnItemLongClickListener onPlaylistLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false leaves the long press unconsumed for the fixed rows 0 to 2, so no
            // menu appears for them.
            if (position <= ROW_HISTORY) {
                return false;
            }
            // Maps the row back to the playlist, e.g. position 3 gives index 0. The choice is kept
            // in the inherited field before the menu shows.
            playlistOnlineSeleted = playlistList.get(position - ROW_HISTORY - 1);
            showPopupMenuArtist(view, 2, onPlaylistMenuClick);
            return true;
        }
    };

    private PopupMenu.OnMenuItemClickListener onPlaylistMenuClick = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_add_to_playlist:
                    statusMoreFunction = 6;
                    processAddToPlaylist();
                    break;
                case R.id.menu_playlist_rename:
                    processRenamePlaylist(false);
                    break;
                case R.id.menu_remove_from_playlist:
                    processDeletePlaylistYoutube(false);
                    break;
                default:
                    break;
            }
            // Every menu item counts as handled, including ids that no case matches.
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs in addition to the broadcast-driven loads, so the library is re-read on every
        // return to the tab.
        new AsyncLongTaskProcess(loadLibraryListener).execute();
    }

    /**
     * Reads the video playlists (type 5) and the followed channels, then shows them.
     */
    private AsyncLongTaskListener loadLibraryListener = new AsyncLongTaskListener() {
        // Written in progress() and read in after() within one run; the listener is a single
        // object reused by every task, so all loads share these fields.
        private ArrayList<Playlist> playlists;
        private ArrayList<ArtistYoutube> channels;

        @Override
        public void before() {
        }

        @Override
        public void progress() {
            playlists = DatabaseManager.instance(context).getAllPlaylistsByType(5);
            channels = DatabaseManager.instance(context).getAllFollowedChannels();
        }

        @Override
        public void after() {
            // getString needs the fragment to be attached; if it was detached during the load, the
            // results are dropped and the adapters are left as they were.
            if (!isAdded()) {
                return;
            }
            playlistList = playlists;
            // Clears and re-adds the fixed labels first, so rows 0 to 2 always match the ROW
            // constants before the playlist names are appended.
            libraryAdapter.clear();
            libraryAdapter.add(getString(R.string.tab_top_youtube));
            libraryAdapter.add(getString(R.string.tab_favorite_videos));
            libraryAdapter.add(getString(R.string.tab_history_videos));
            for (Playlist playlist : playlistList) {
                libraryAdapter.add(playlist.getName());
            }
            libraryAdapter.notifyDataSetChanged();
            channelList.clear();
            channelList.addAll(channels);
            channelAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Top YouTube opens through the activity; the others open the local video list with type 2
     * and the list's type_playlist: 7 favourites, 6 history, else the playlist's type and id.
     */
    private AdapterView.OnItemClickListener onLibraryItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast requires the host activity to be TopMusicTubeActivity; any other host
            // throws ClassCastException.
            if (position == ROW_TOP_YOUTUBE) {
                ((TopMusicTubeActivity) getActivity()).openTopYoutube();
                return;
            }
            // The title is the row's own label, so a playlist opens under the name currently
            // shown.
            String title = libraryAdapter.getItem(position);
            Bundle bundle;
            if (position == ROW_FAVORITE) {
                // The fixed rows have no stored playlist, so they pass "0" as the id and tell the
                // screen apart only through type_playlist.
                bundle = setBundle(2, title, "0", 0);
                bundle.putInt("type_playlist", 7);
            } else if (position == ROW_HISTORY) {
                bundle = setBundle(2, title, "0", 0);
                bundle.putInt("type_playlist", 6);
            } else {
                // Same offset as the long press, e.g. position 4 gives playlistList index 1.
                Playlist playlist = playlistList.get(position - ROW_HISTORY - 1);
                bundle = setBundle(2, title, playlist.getId(), 0);
                bundle.putInt("type_playlist", playlist.getType());
            }
            gotoActivity(context, YoutubePlaylistDetailScreen.class, bundle);
        }
    };

    /**
     * A followed channel opens the channel screen (type 15) with its videos.
     */
    private AdapterView.OnItemClickListener onChannelItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid has no fixed rows, so the position indexes channelList directly.
            ArtistYoutube channel = channelList.get(position);
            Bundle bundle = setBundle(15, channel.getArtistName(), channel.getChannelId(), 0);
            bundle.putInt("type_playlist", 5);
            gotoActivity(context, YoutubeDetailScreen.class, bundle);
        }
    };
}
