/*
 * Shows the online music tab and switches among three panes, leaving one visible through showPane:
 * the top album grid, the genre grid and the genre list. albumList is filled from an ApiManager
 * request for the region stored in preferenceManager. It is requested again on each nation
 * broadcast that arrives between the register in onCreateView and the unregister in onDestroyView.
 * The grid adapter and both album listeners read albumList by position. Album taps open
 * MusicDetailScreen, and the more dialog passes the chosen album to inherited handlers through the
 * albumOnlineSelected field.
 */
package com.alrozo.itubemusic.myfragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.activitiesfragment.MusicDetailScreen;
import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.fragmentgrid.GridMusicOnlineFragmentTabGenre;
import com.alrozo.itubemusic.fragmenttab.MusicOnlineFragmentTabGenre;
import com.alrozo.itubemusic.gui.grid.adapter.GridAlbumAdapter;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;
import com.alrozo.itubemusic.servicebroad.IUpdateSongHandle;
import com.alrozo.itubemusic.servicebroad.UpdateNationReceiver;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

/**
 * The music tab: the Top 100 songs, the top albums of the stored nation, and the genres as a grid
 * or as a list. The list is in R.id.genre_library_container, where it shows a genre's songs too.
 */
public class MusicOnlineFragment extends ContentBaseFragment implements View.OnClickListener {

    /**
     * Set once a genre tab has shown its genres.
     */
    public static boolean isLoadTopGenreOnline = false;

    private View genreGridContainer;
    private View genreLibraryContainer;
    private View albumGridLayout;
    /**
     * One list object serves the fragment's whole life: the adapter gets it once and the listeners
     * index into it, so requestTopAlbums refills it in place and never assigns a new list.
     */
    private ArrayList<AlbumOnline> albumList = new ArrayList<AlbumOnline>();
    private GridAlbumAdapter albumAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.music_online_fragment, container, false);
        view.findViewById(R.id.top_100_songs_btn).setOnClickListener(this);
        view.findViewById(R.id.top_albums_btn).setOnClickListener(this);
        view.findViewById(R.id.genre_grid_btn).setOnClickListener(this);
        view.findViewById(R.id.genre_list_btn).setOnClickListener(this);
        genreGridContainer = view.findViewById(R.id.genre_grid_container);
        genreLibraryContainer = view.findViewById(R.id.genre_library_container);

        albumGridLayout = view.findViewById(R.id.album_grid_layout);
        StaggeredGridView albumGridView = (StaggeredGridView) albumGridLayout.findViewById(R.id.grid_view);
        albumAdapter = new GridAlbumAdapter(context, albumList, null, onMoreFunctionAlbumListener, 28);
        albumGridView.setAdapter(albumAdapter);
        albumGridView.setEmptyView(albumGridLayout.findViewById(android.R.id.empty));
        albumGridView.setOnItemClickListener(onAlbumItemClick);

        // The child fragment manager restores the genre tabs after a recreation.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.genre_grid_container, new GridMusicOnlineFragmentTabGenre()).commit();
        }
        // albumList outlives the view, so a view rebuilt after albums have loaded sends no
        // request; an empty list, as on first creation or after a failed or empty response, sends
        // one.
        if (albumList.isEmpty()) {
            requestTopAlbums();
        }
        context.registerReceiver(updateNationReceiver,
                new IntentFilter("com.alrozo.itubemusic.ACTION_UPDATE_NATION_SONG_TOPMUSIC"));
        return view;
    }

    @Override
    public void onDestroyView() {
        context.unregisterReceiver(updateNationReceiver);
        super.onDestroyView();
    }

    /**
     * The top albums follow the chosen nation.
     */
    private UpdateNationReceiver updateNationReceiver = new UpdateNationReceiver(new IUpdateSongHandle() {
        @Override
        public void onUpdateQueue(String strResult) {
            // The broadcast's string is ignored; requestTopAlbums reads the region from
            // preferenceManager, so the albums follow whatever nation is stored when the broadcast
            // arrives.
            requestTopAlbums();
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_100_songs_btn:
                ((TopMusicTubeActivity) getActivity()).openTop100();
                break;
            case R.id.top_albums_btn:
                showPane(albumGridLayout);
                break;
            case R.id.genre_grid_btn:
                showPane(genreGridContainer);
                break;
            case R.id.genre_list_btn:
                showGenreList();
                break;
            default:
                break;
        }
    }

    private void showPane(View pane) {
        // Each call sets all three panes, so one shows and two hide: showPane(genreGridContainer)
        // leaves the album grid GONE, the genre grid VISIBLE and the genre list GONE.
        for (View each : new View[]{albumGridLayout, genreGridContainer, genreLibraryContainer}) {
            each.setVisibility(each == pane ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The genre list, made on its first showing; when it shows a genre's songs, back to the list.
     */
    private void showGenreList() {
        showPane(genreLibraryContainer);
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentById(R.id.genre_library_container) == null) {
            fm.beginTransaction().add(R.id.genre_library_container, new MusicOnlineFragmentTabGenre()).commit();
        } else if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    private void requestTopAlbums() {
        // Each call is a separate request, and the region is read when it is sent; the list shows
        // whichever response succeeds last.
        ApiManager.requestTopAlbumItunes(context, preferenceManager.getRegion().getId(), new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                albumList.clear();
                albumList.addAll(ParserManager.parserItunesAlbumResponse(response));
                albumAdapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
            }
        });
    }

    /**
     * The more button of an album cell (tag "28,position"): favourite the album, follow its
     * artist, or the artist's songs.
     */
    private View.OnClickListener onMoreFunctionAlbumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be text with a comma followed by an integer index into albumList: a tag
            // of "28,5" splits into "28" and "5" and selects albumList.get(5). The album goes into
            // the inherited field before the dialog opens, because the selection callback reads it
            // later.
            albumOnlineSelected = albumList.get(Integer.valueOf(((String) v.getTag()).split(",")[1]));
            int[] actions = {R.string.menu_add_album_to_favorite, R.string.menu_follow_artist, R.string.menu_view_related_artist};
            showMoreFunctionDialog(albumOnlineSelected.getName(), actions, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // which is the tapped row's index in actions: 0 favourites the album, 1
                    // follows the artist, and any other row opens the artist.
                    if (which == 0) {
                        processAddToFavoriteAlbum(albumOnlineSelected);
                    } else if (which == 1) {
                        processAddToFollowing(albumOnlineSelected);
                    } else {
                        titleActionBarBase = albumOnlineSelected.getArtist();
                        processGoToArtist(albumOnlineSelected);
                    }
                }
            });
        }
    };

    /**
     * The album's songs (MusicDetailScreen, type 28).
     */
    private AdapterView.OnItemClickListener onAlbumItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumOnline album = albumList.get(position);
            Bundle bundle = setBundle(28, album.getName(), album.getId(), 0);
            // This is read at tap time, so it can differ from the region the grid was loaded for
            // while a refresh after a nation change is still pending.
            bundle.putString("type_id_nation", preferenceManager.getRegion().getId());
            gotoActivity(context, MusicDetailScreen.class, bundle);
        }
    };
}
