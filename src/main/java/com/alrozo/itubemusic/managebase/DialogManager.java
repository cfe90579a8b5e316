/*
 * Builds and tracks the app's shared Material and plain dialogs, keeping one static slot for each
 * kind. Every show... method first closes whatever its slot holds, then stores the new dialog
 * there. Every close... method dismisses the slot's dialog only if it is showing, then sets the
 * slot to null. alertDeleteSongDialog, alert, dialogQuitAppConfirm and showMoreAppsDialog all
 * share the alertDialog slot. So opening any one of them closes another of them that is open.
 * Callbacks are called on the main thread from the dialog's button or item events.
 */
package com.alrozo.itubemusic.managebase;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;
import com.alrozo.itubemusic.guicustomize.adapterlistview.RegionAdapter;
import com.alrozo.itubemusic.guicustomize.listviewsection.EntryAdapter;
import com.alrozo.itubemusic.guicustomize.listviewsection.ItemMenuLeft;
import com.alrozo.itubemusic.interfacebase.IDeleteSongCallback;
import com.alrozo.itubemusic.interfacebase.IMoreFunctionVideoCallback;
import com.alrozo.itubemusic.interfacebase.IUpdatePlaylistCallback;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.utilitybase.UiUtil;

import java.util.ArrayList;

/**
 * The app's shared dialogs. One dialog of each kind is open at a time; each show... method keeps
 * its dialog so that the matching close... method can dismiss it from anywhere.
 */
public final class DialogManager {
    /**
     * Each slot is null when no dialog of that kind was shown or after its close method has run.
     */
    private static Dialog progressDialog;
    private static MaterialDialog moreFunctionDialog;
    private static MaterialDialog alertDialog;
    private static MaterialDialog regionDialog;
    private static MaterialDialog addNewPlaylistDialog;
    private static MaterialDialog menuLeftDialog;

    /**
     * These are internal action codes for the more-functions dialog, not list positions. The
     * delete row may be left out, so positions and codes can differ, and the switch maps each code
     * to its callback.
     */
    private static final int ACTION_VIEW_INFO = 0;
    private static final int ACTION_ADD_TO_PLAYLIST = 1;
    private static final int ACTION_ADD_TO_FAVORITE = 2;
    private static final int ACTION_ADD_TO_MARK_REVIEW = 3;
    private static final int ACTION_ADD_TO_FOLLOWING = 4;
    private static final int ACTION_SHARE = 5;
    private static final int ACTION_DELETE = 6;

    private DialogManager() {
    }

    /**
     * Accepts null, so close methods can be called at any time, even when nothing was ever shown.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A spinner with no title and a clear background. Back cancels it.
     */
    public static void showSimpleProgressDialog(Context context) {
        // Closing first means a second call never leaves an earlier spinner on screen with no
        // reference left to dismiss it.
        closeProgressDialog();
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(true);
        UiUtil.setDialogOpacity(progressDialog, Color.WHITE, 0);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    /**
     * The actions on a video. Type 5 (a video of the user's own lists) adds delete to the actions
     * of type 3. A pick closes the dialog and calls the matching callback.
     */
    public static void showMoreFunctionVideoDialog(Context context, String title, int type,
                                                   final IMoreFunctionVideoCallback callback) {
        closeMoreFunctionDialog();
        // actions runs parallel to labels: the label at index which triggers actions.get(which).
        // For example, type 5 gives 7 rows and which 6 is ACTION_DELETE. Any other type gives 6
        // rows, and which 5 is ACTION_SHARE.
        final ArrayList<Integer> actions = new ArrayList<Integer>();
        ArrayList<String> labels = new ArrayList<String>();
        int[][] rows = {
                {ACTION_VIEW_INFO, R.string.menu_view_info},
                {ACTION_ADD_TO_PLAYLIST, R.string.menu_add_to_playlist},
                {ACTION_ADD_TO_FAVORITE, R.string.menu_add_to_favorite},
                {ACTION_ADD_TO_MARK_REVIEW, R.string.tab_mark_review_videos},
                {ACTION_ADD_TO_FOLLOWING, R.string.menu_follow_artist},
                {ACTION_SHARE, R.string.menu_share},
                {ACTION_DELETE, R.string.menu_delete}};
        for (int[] row : rows) {
            // Every row is kept except delete, which is added only when type is 5.
            if (row[0] != ACTION_DELETE || type == 5) {
                actions.add(row[0]);
                labels.add(context.getString(row[1]));
            }
        }
        moreFunctionDialog = new MaterialDialog.Builder(context)
                .title(title)
                .items(labels)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (actions.get(which)) {
                            case ACTION_VIEW_INFO:
                                callback.viewInfo();
                                break;
                            case ACTION_ADD_TO_PLAYLIST:
                                callback.addToPlaylist();
                                break;
                            case ACTION_ADD_TO_FAVORITE:
                                callback.addToFavorite();
                                break;
                            case ACTION_ADD_TO_MARK_REVIEW:
                                callback.addToMarkReview();
                                break;
                            case ACTION_ADD_TO_FOLLOWING:
                                callback.addToFollowing();
                                break;
                            case ACTION_SHARE:
                                callback.shareVideo();
                                break;
                            // After the six cases above, ACTION_DELETE is the only code left, so
                            // it lands here.
                            default:
                                callback.deleteSong();
                                break;
                        }
                    }
                })
                .show();
    }

    public static void closeMoreFunctionDialog() {
        dismiss(moreFunctionDialog);
        moreFunctionDialog = null;
    }

    /**
     * The countries, the chosen one checked. A tap hands the row, whose tag is its Integer
     * position in the list, to the listener; the listener closes the dialog.
     */
    public static void showRegionDialog(Context context, String title, ArrayList<Region> regionList,
                                        View.OnClickListener onItemRegionListener) {
        closeRegionDialog();
        // The null list callback means taps go only to the listener through RegionAdapter's rows.
        regionDialog = new MaterialDialog.Builder(context)
                .title(title)
                .adapter(new RegionAdapter(context, regionList, onItemRegionListener), null)
                .show();
    }

    public static void closeRegionDialog() {
        dismiss(regionDialog);
        regionDialog = null;
    }

    /**
     * Asks before a delete. Yes calls the callback, which closes the dialog; no closes it.
     */
    public static void alertDeleteSongDialog(Context context, String title, String message,
                                             final IDeleteSongCallback callback) {
        closeAlertDialog();
        alertDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        callback.processDeleteSong(false);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The same dialog as alertDeleteSongDialog.
     */
    public static void showConfirmDeleteDialog(Context context, String title, String message,
                                               IDeleteSongCallback callback) {
        // Uses the shared alertDialog slot too, so it replaces any alert, quit or more-apps dialog
        // that is open.
        alertDeleteSongDialog(context, title, message, callback);
    }

    /**
     * A message with an OK button.
     */
    public static void alert(Context context, int messageId) {
        // With the default auto-dismiss, OK closes this message.
        closeAlertDialog();
        alertDialog = new MaterialDialog.Builder(context)
                .content(messageId)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Asks before quitting. The positive button (rateButtonText) calls onRateListener, the other
     * one calls onExitListener; each is handed the button tapped.
     */
    public static void dialogQuitAppConfirm(Context context, String title, String message,
                                            String rateButtonText,
                                            final View.OnClickListener onExitListener,
                                            final View.OnClickListener onRateListener) {
        closeAlertDialog();
        alertDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(rateButtonText)
                .negativeText(R.string.action_exit)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The listener receives the tapped action button as its View. Auto-dismiss
                        // is on here, so either button also closes the dialog.
                        onRateListener.onClick(dialog.getActionButton(DialogAction.POSITIVE));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        onExitListener.onClick(dialog.getActionButton(DialogAction.NEGATIVE));
                    }
                })
                .show();
    }

    public static void closeAlertDialog() {
        dismiss(alertDialog);
        alertDialog = null;
    }

    /**
     * An input prefilled with the playlist's name. OK hands the text to the callback, which closes
     * the dialog once the name is saved.
     */
    public static void showRenamePlaylistDialog(Context context, String namePlaylist,
                                                final IUpdatePlaylistCallback callback) {
        // The false argument disallows empty input, so OK stays disabled while the name field is
        // empty. Auto-dismiss is off, so onInput fires on OK and the dialog stays open until the
        // callback calls closeAddNewPlaylistDialog.
        closeAddNewPlaylistDialog();
        addNewPlaylistDialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_rename_playlist_title)
                .input(context.getString(R.string.playlist_name), namePlaylist, false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                callback.updatePlaylist(input.toString());
                            }
                        })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void closeAddNewPlaylistDialog() {
        dismiss(addNewPlaylistDialog);
        addNewPlaylistDialog = null;
    }

    /**
     * The add-to-playlist picker is the fragment's own dialog, which closes itself on a pick, so
     * there is none here to close.
     */
    public static void closeAddToPlaylistDialog() {
    }

    /**
     * The other apps by name and icon; a tap opens the app's link.
     */
    public static void showMoreAppsDialog(final Context context, final ArrayList<MoreApp> moreAppList) {
        closeAlertDialog();
        alertDialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_more_apps_title)
                .adapter(new MoreAppAdapter(context, moreAppList), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The dialog is dismissed before the link opens, so it is already closed
                        // when the user comes back.
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(moreAppList.get(which).getLinkRedirect()));
                        // Needed when context is not an Activity, since starting an activity from
                        // any other context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no installed app can handle the link, the error is only logged and
                        // the tap does nothing more.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            SmartLog.e(e);
                        }
                    }
                })
                .show();
    }

    /**
     * The left menu as a list; a tap closes it and goes to the listener.
     */
    public static void showMenuLeftDialog(Context context, ArrayList<ItemMenuLeft> items,
                                          final ListView.OnItemClickListener onItemClickListener) {
        // This slot has no close method. Only a new call here dismisses the previous menu, and the
        // tap handler dismisses its own.
        dismiss(menuLeftDialog);
        menuLeftDialog = new MaterialDialog.Builder(context)
                .adapter(new EntryAdapter(context, items), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        dialog.dismiss();
                        // The tapped position is passed as both the position and the row id.
                        onItemClickListener.onItemClick(dialog.getListView(), itemView, which, which);
                    }
                })
                .show();
    }

    /**
     * Shows one more-apps row with an icon and a name. The icon comes from the base class's
     * cacheImage.
     */
    private static class MoreAppAdapter extends BaseImageLoaderAdapter {
        private final LayoutInflater inflater;
        private final ArrayList<MoreApp> moreAppList;

        MoreAppAdapter(Context context, ArrayList<MoreApp> moreAppList) {
            super(context);
            this.inflater = LayoutInflater.from(context);
            this.moreAppList = moreAppList;
        }

        @Override
        public int getCount() {
            // A null list shows no rows, so getView is never reached with it.
            return moreAppList == null ? 0 : moreAppList.size();
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, matching the ids that showMenuLeftDialog-style
            // handlers pass.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused. Only a new row is inflated, and every reused row has
            // both its fields overwritten below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_more_app, parent, false);
            }
            MoreApp moreApp = moreAppList.get(position);
            // The image loader fills the icon view from the app's image address. Because every row
            // is rewritten, a recycled row never keeps the previous app's icon or name.
            cacheImage.loadAvatarStreamProfileImage(moreApp.getImage(),
                    (ImageView) convertView.findViewById(R.id.more_app_image));
            ((TextView) convertView.findViewById(R.id.more_app_name)).setText(moreApp.getName());
            return convertView;
        }
    }
}
