package com.alrozo.itubemusic.activitiesfragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.guicustomize.adapterlistview.MusicOnlineAdapter;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.managebase.AnalyticsManager;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.myfragment.ContentBaseFragment;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateSearchCatalogReceiver;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.util.ArrayList;

/**
 * Online songs of the list named by the extras type_lib, value_lib_selected and value_name_lib:
 * an album's songs for type 28 (CBF.processViewRelateAlbum, the album grid), an artist's for 35.
 */
public class MusicDetailScreen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the old fragment.
        if (fm.findFragmentById(android.R.id.content) == null) {
            Intent intent = getIntent();
            MusicDetailFragmentTab musicDetailFragment = MusicDetailFragmentTab.newInstance(intent.getIntExtra("type_lib", 28),
                    intent.getStringExtra("value_lib_selected"), intent.getStringExtra("value_name_lib"));
            fm.beginTransaction().add(android.R.id.content, musicDetailFragment).commit();
        }

        /** Send analytics report */
        AnalyticsManager.getInstance(self);
        AnalyticsManager.setAndSendScreenView("MusicDetail_topmusic");
    }

    /**
     * A list of online songs; a tapped row plays the list from that row. Without arguments it is
     * the song-list tab of the main screen: it lists what the statics below name, which the search
     * and the genres write (CBF.processSearchDetail) before they ask for a load.
     */
    public static class MusicDetailFragmentTab extends ContentBaseFragment {

        /** 37 online song search (value = query), 33 genre top songs (value = genre id), 28 album, 35 artist */
        public static int typeLibSelected = 37;
        public static String valueLibSelected = "";
        public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
        public static int typePlaylist = 0;

        private ListView songListView;
        private ArrayList<Song> songList = new ArrayList<Song>();
        private MusicOnlineAdapter songAdapter;

        /** What this instance lists now: its arguments, or else the statics. */
        private int typeLibDetail;
        private String valueLibDetail;
        private String titleDetail;

        /**
         * A fragment that lists one list, whatever the statics say.
         */
        public static MusicDetailFragmentTab newInstance(int typeLib, String valueLib, String title) {
            MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();
            myFragment.setArguments(createArguments(typeLib, valueLib, title));
            return myFragment;
        }

        protected static Bundle createArguments(int typeLib, String valueLib, String title) {
            Bundle args = new Bundle();
            args.putInt("type_lib", typeLib);
            args.putString("value_lib_selected", valueLib);
            args.putString("value_name_lib", title);
            return args;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            View view = inflater.inflate(R.layout.music_online_tab_library_fragment, container, false);
            songListView = (ListView) view.findViewById(R.id.songLibList);
            // The header takes row 0, so a row's index in songList is its position less one.
            songListView.addHeaderView(viewHeaderAlbum, null, false);
            sortSpinner.setVisibility(View.GONE);
            songAdapter = new MusicOnlineAdapter(context, songList, null, onMoreFunctionSongListener, 3);
            songListView.setAdapter(songAdapter);
            songListView.setOnItemClickListener(onSongItemClick);
            loadDataForDetail();
            context.registerReceiver(updateSearchCatalogReceiver,
                    new IntentFilter("com.alrozo.itubemusic.ACTION_SEARCH_MORE_SONG_TOPMUSIC"));
            return view;
        }

        @Override
        public void onDestroyView() {
            context.unregisterReceiver(updateSearchCatalogReceiver);
            super.onDestroyView();
        }

        /**
         * A search or a genre has written the statics: list what they name.
         */
        private UpdateSearchCatalogReceiver updateSearchCatalogReceiver = new UpdateSearchCatalogReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String strResult) {
                loadDataForDetail();
            }
        });

        /**
         * Lists the songs of the list this fragment names (see typeLibSelected). Nothing is asked
         * while the value is empty, as for the song-list tab before the first search.
         */
        public void loadDataForDetail() {
            Bundle args = getArguments();
            if (args != null) {
                typeLibDetail = args.getInt("type_lib");
                valueLibDetail = args.getString("value_lib_selected");
                titleDetail = args.getString("value_name_lib");
            } else {
                typeLibDetail = typeLibSelected;
                valueLibDetail = valueLibSelected;
                titleDetail = titleActionBar;
            }
            showSongs(new ArrayList<Song>());
            if (StringUtility.isEmpty(valueLibDetail)) {
                return;
            }
            switch (typeLibDetail) {
                case 28:
                    ApiManager.requestItuneAlbumInfo(context, valueLibDetail, songCallback);
                    break;
                case 33:
                    ApiManager.requestTopMusicGenreItunes(context, preferenceManager.getRegion().getId(), valueLibDetail, songCallback);
                    break;
                case 35:
                    ApiManager.requestItuneArtistInfo(context, valueLibDetail, artistCallback);
                    break;
                default:
                    ApiManager.requestSearchItunes(context, valueLibDetail, songCallback);
                    break;
            }
        }

        /**
         * The songs of a search, feed or album lookup reply.
         */
        private IApiCallback songCallback = new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                showSongs(ParserManager.parserItunesSongResponse(response, typeLibDetail, typeLibDetail == 33 ? valueLibDetail : ""));
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                showSongs(new ArrayList<Song>());
            }
        };

        /**
         * The artist lookup gives the artist's albums; one lookup of all of them gives the songs.
         */
        private IApiCallback artistCallback = new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                ArrayList<String> idAlbumList = new ArrayList<String>();
                for (AlbumOnline album : ParserManager.parserItunesAlbumResponse(response)) {
                    idAlbumList.add(album.getId());
                }
                if (idAlbumList.size() > 0) {
                    ApiManager.requestItuneAlbumInfo(context, TextUtils.join(",", idAlbumList), songCallback);
                } else {
                    showSongs(new ArrayList<Song>());
                }
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                showSongs(new ArrayList<Song>());
            }
        };

        private void showSongs(ArrayList<Song> songs) {
            songList.clear();
            songList.addAll(songs);
            songAdapter.notifyDataSetChanged();
            setInfoHeaderAlbum(songListView, songList, titleDetail, typeLibDetail);
        }

        /**
         * The more button of a row (tag "type,position"): the song's actions.
         */
        private View.OnClickListener onMoreFunctionSongListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionMoreFunction = Integer.valueOf(((String) v.getTag()).split(",")[1]);
                songOnlineSelected = songList.get(positionMoreFunction);
                showMoreFunctionSongOnlineDialog();
            }
        };

        /**
         * Plays a copy of the list, so a later load does not change the queue.
         */
        private AdapterView.OnItemClickListener onSongItemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playSong(new ArrayList<Song>(songList), position - songListView.getHeaderViewsCount(),
                        typeLibDetail, titleDetail, valueLibDetail);
                sendBroadcastStatusSong("com.alrozo.itubemusic.DATA_UPDATE_QUEUE_TOPMUSIC");
            }
        };
    }
}
