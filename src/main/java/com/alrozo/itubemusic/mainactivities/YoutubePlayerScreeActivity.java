package com.alrozo.itubemusic.mainactivities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.myfragment.YoutubeRelatedFragment;
import com.alrozo.itubemusic.myfragment.YoutubeViewFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The full-screen video player: the player (YoutubeViewFragment) above the controls, the lists
 * and the comments (YoutubeRelatedFragment). The lists open it with the extras of
 * ContentBaseFragment.setBundle, plus type_playlist and, from a search, value_query_search.
 */
public class YoutubePlayerScreeActivity extends BaseActivity {
    /**
     * True while a video plays; the ads wait while it is.
     */
    public static boolean isOnYouTubePlayer = false;
    /**
     * The list a detail screen hands to the player, and the ids it holds.
     */
    public static ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();
    public static HashMap<String, String> idLoadmoreMap = new HashMap<String, String>();
    /**
     * True while a player screen is open.
     */
    private static boolean isOpen = false;

    /**
     * The extras this screen was opened with.
     */
    protected int typeLibSelected;
    protected String titleActionBarPlayer;
    protected String valueLibSelected;
    protected int orderSongPlaying;
    protected int typePlaylist;
    protected String querySearch;
    private boolean isToPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_screen);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            typeLibSelected = extras.getInt("type_lib");
            titleActionBarPlayer = extras.getString("value_name_lib");
            valueLibSelected = extras.getString("value_lib_selected");
            orderSongPlaying = extras.getInt("order_song_playing");
            typePlaylist = extras.getInt("type_playlist");
            querySearch = extras.getString("value_query_search");
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(titleActionBarPlayer);
        isOpen = true;
        // After a recreation the fragment manager restores both fragments.
        if (savedInstanceState == null) {
            // the given list plays from the given position
            processAssignListYoutubeSong(songLoadmoreList);
            YoutubeRelatedFragment.idLoadmoreMap = new HashMap<String, String>(idLoadmoreMap);
            ContentBaseFragment.typeLibSelected = typeLibSelected;
            ContentBaseFragment.titleActionBar = titleActionBarPlayer;
            ContentBaseFragment.valueLibSelected = valueLibSelected;
            ContentBaseFragment.typePlaylist = typePlaylist;
            ContentBaseFragment.orderSongPlaying = YoutubeRelatedFragment.orderSongPlaying = orderSongPlaying;
            if (orderSongPlaying < songLoadmoreList.size()) {
                YoutubeRelatedFragment.youtubeCurrentSong = songLoadmoreList.get(orderSongPlaying);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.youtube_view_container, new YoutubeViewFragment())
                    .add(R.id.youtube_related_container, new YoutubeRelatedFragment())
                    .commit();
            isToPlay = true;
        }
    }

    /**
     * The fragments listen from their start on: the given video is asked then.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isToPlay) {
            isToPlay = false;
            sendBroadcastYoutubeSongUI("com.alrozo.itubemusic.DATA_YOUTUBE_PLAY_TOPMUSIC");
        }
    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        super.onDestroy();
    }

    /**
     * True for a screen under an open player screen, whose video panel leaves the playing to it.
     */
    public static boolean isCovering(Context context) {
        return isOpen && !(context instanceof YoutubePlayerScreeActivity);
    }

    /**
     * The back button returns to the screen that opened the player.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
