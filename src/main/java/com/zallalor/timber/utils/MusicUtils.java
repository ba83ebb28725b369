/*
 * Static helpers for the music player: Android version checks, media-store queries and deletes for
 * tracks and playlist members, formatting of durations and plural strings, equalizer and share
 * intents, and a delete-confirmation dialog. The dialog's positive button calls deleteTracks. That
 * method walks the matching media-store rows and removes each track from the player queue and from
 * the recently-played and top-tracks stores. It then deletes the rows and the audio files,
 * notifies the content resolver and refreshes the player. The class holds no fields, so every call
 * works only from its arguments, the media store, the stores and the player.
 */
package com.zallalor.timber.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.adapters.AlbumAdapter;
import com.zallalor.timber.adapters.BaseSongAdapter;
import com.zallalor.timber.provider.RecentlyPlayedStore;
import com.zallalor.timber.provider.TopTracksStore;
import com.nivlec.kelvline.ninja.R;

import java.io.File;

public class MusicUtils {

    /**
     * Each isAtLeast method compares the running SDK level with a fixed version code, so it is
     * true on that release and on any later one.
     */
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static Uri getAlbumArtUri(long albumId) {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(sArtworkUri, albumId);
    }

    public static final String joinStrings(Context context, String delimeter, String item) {
        // The resource string is a two-argument format pattern: delimeter fills its first
        // placeholder and item fills the second.
        final String combinestrings = context.getResources().getString(R.string.combine_two_strings);
        return String.format(combinestrings, delimeter, item);
    }

    public static final String getQuantityString(Context context, int resId, int quantity) {
        // quantity is passed twice, once to choose the plural form and once as the format
        // argument, so a pattern with one integer placeholder shows the count.
        return context.getResources().getQuantityString(resId, quantity, quantity);
    }

    public static final String makeTimeString(Context context, long secs) {
        String durationformat;
        long hours, mins;

        // Splits total seconds into hours, minutes and remaining seconds; 3725 gives hours 1,
        // leaves 125, which gives mins 2 and secs 5.
        hours = secs / 3600;
        secs %= 3600;
        mins = secs / 60;
        secs %= 60;

        // The short format is chosen only when hours is zero, and all three values are still
        // passed to whichever format is used.
        durationformat = context.getResources().getString(hours == 0 ? R.string.durationformatshort
                : R.string.durationformatlong);
        return String.format(durationformat, hours, mins, secs);
    }

    public static final int getSongCountForPlaylist(final Context context, final long playlistId) {
        final String[] projection = new String[] {
                "_id"
        };

        // Only music rows with a non-empty title are counted, so members that fail either test do
        // not add to the total.
        final String selection = "is_music=1 AND title != ''";
        int n = 0;

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), projection,
                selection, null, null);

        // A null cursor or an empty result leaves n at 0, and any non-null cursor is closed.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                n = cursor.getCount();
            }
            cursor.close();
        }

        return n;
    }

    public static boolean isEqualizerAvailable(Activity activity){
        Intent effectQ = createEqualizerIntent();
        PackageManager pm = activity.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category, the
        // set startActivity would pick from; null means no equalizer screen exists.
        ResolveInfo ri = pm.resolveActivity(effectQ,PackageManager.MATCH_DEFAULT_ONLY);
        return ri != null;
    }

    public static Intent createEqualizerIntent() {
        Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // The player's current audio session id tells the equalizer which output stream its
        // settings apply to.
        i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayer.getAudioSessionId());
        return i;
    }

    // Picks white or black text depending on the perceived brightness of the background colour
    public static int getContrastTextColor(int color) {
        double brightness;
        brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Weights 0.299, 0.587 and 0.114 give a 0..1 brightness. Pure red gives 0.299, and 1 -
        // 0.299 = 0.701 is at least 0.5, so white is chosen. Yellow gives 0.886, and 0.114 is
        // below 0.5, so black is chosen.
        return 1 - brightness >= 0.5 ? Color.WHITE : Color.BLACK;
    }

    /**
     * Pairs each media kind with an integer id so it can be stored as a number and rebuilt with
     * fromId.
     */
    public enum MediaType {
        NA(0),
        Artist(1),
        Album(2),
        Playlist(3);

        MediaType(int typeId) {
            this.typeId = typeId;
        }

        public final int typeId;

        public static MediaType fromId(int id) {
            for (MediaType mediaType : values()) {
                if (mediaType.typeId == id) {
                    return mediaType;
                }
            }
            // Any id outside 0..3 is rejected rather than mapped to NA.
            throw new IllegalArgumentException("Unrecognized id: " + id);
        }
    }


    /**
     * Built-in smart playlists, each with a fixed negative id and the string resource for its
     * title.
     */
    public enum PlaylistType {
        LastAdded(-1, R.string.playlist_last_added),
        RecentlyPlayed(-2, R.string.playlist_recently_played),
        TopTracks(-3, R.string.playlist_top_tracks);

        public long id;
        public int nameResId;

        PlaylistType(long id, int nameResId) {
            this.id = id;
            this.nameResId = nameResId;
        }
    }

    public static void removeFromPlaylist(final Context context, final long audioId, final long playlistId) {
        // Targets the member table of one playlist, so only that playlist's entry for the track is
        // removed; the audio file and its media row are untouched.
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        context.getContentResolver().
                delete(uri,
                        MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ? ",
                        new String[]{Long.toString(audioId)});
    }

    public static void clearRecentlyPlayed(final Context context) {
        RecentlyPlayedStore.getInstance(context).deleteAll();
    }

    public static void clearTopTracks(final Context context) {
        TopTracksStore.getInstance(context).deleteAll();
    }

    public static void touchLastPlayed (Context context){
        // Records the current wall-clock time, in milliseconds, as the last-played time in
        // preferences.
        PreferencesUtility.getInstance(context).setLastPlayedTime(System.currentTimeMillis());
    };

    /**
     * Both showDeleteDialog overloads behave the same and differ only in adapter type; position
     * must be the song's index inside that adapter.
     */
    public static void showDeleteDialog(final Context context, final String trackName, final long[] ids, final BaseSongAdapter adapter, final int position) {

        new MaterialDialog.Builder(context).title("Delete song?")
                .content("Are you sure you want to delete " + trackName + " ?")
                .positiveText("Delete")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The media is deleted first. The adapter then drops the row, announces
                        // the removal and rebinds everything from position to the end, so the
                        // shifted rows show their new positions.
                        deleteTracks(context, ids);
                        adapter.removeSong(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel only closes the dialog; nothing is deleted.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showDeleteDialog(final Context context, final String trackName, final long[] ids, final AlbumAdapter adapter, final int position) {

        new MaterialDialog.Builder(context).title("Delete song?")
                .content("Are you sure you want to delete " + trackName + " ?")
                .positiveText("Delete")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteTracks(context, ids);
                        adapter.removeSong(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void deleteTracks(final Context context, final long[] ids) {
        final String[] projection = new String[] {
                BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Audio.AudioColumns.ALBUM_ID
        };
        final StringBuilder selection = new StringBuilder();
        // Builds a literal id list, for example ids {3, 8, 15} give "_id IN (3,8,15)"; a comma
        // follows every id but the last.
        selection.append(BaseColumns._ID + " IN (");
        for (int i = 0; i < ids.length; i++) {
            selection.append(ids[i]);
            if (i < ids.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        // One query fetches the id, file path and album id of every requested track that has a
        // row; ids with no row take no part in the steps below.
        final Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection.toString(), null, null);
        if (c != null) {
            // Step 1: Remove selected tracks from the current playlist and
            // from the recently played and top tracks stores
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Remove from current playlist
                final long id = c.getLong(0);
                // Column 0 is the id, which is removed from the playing queue and both history
                // stores before its media row is deleted.
                MusicPlayer.removeTrack(id);
                // Remove from recently played
                RecentlyPlayedStore.getInstance(context).removeItem(id);
                // Remove from top tracks
                TopTracksStore.getInstance(context).removeItem(id);
                c.moveToNext();
            }
            // Step 2: Remove selected tracks from the database
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection.toString(), null);
            // Step 3: Remove files from card
            c.moveToFirst();
            // The same cursor, opened before the rows were deleted, is rewound to read each file
            // path from column 1.
            while (!c.isAfterLast()) {
                final String name = c.getString(1);
                final File f = new File(name);
                try { // File.delete can throw a security exception
                    if (!f.delete()) {
                        Log.e("MusicUtils", "Failed to delete file " + name);
                    }
                    // Both the normal path and the SecurityException path advance the cursor, so a
                    // file that cannot be deleted does not stall the loop; a failed delete is only
                    // logged.
                    c.moveToNext();
                } catch (final SecurityException ex) {
                    c.moveToNext();
                }
            }
            c.close();
        }
        // The toast count comes from ids.length, the number requested, not the number of rows
        // found.
        Toast.makeText(context, getQuantityString(context, R.plurals.NNNtracksdeleted, ids.length), Toast.LENGTH_SHORT)
                .show();
        // We deleted a number of tracks, which could affect any number of
        // things
        // in the media content domain, so update everything.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        // The player refresh runs last, after the queue, stores, rows and files have all been
        // handled.
        MusicPlayer.refresh();
    }

    public static void shareTrack(Context context,long id){
        try{
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            // The read-grant flag lets the receiving app open the content Uri. Any exception,
            // including one from startActivity, is printed and the share is dropped.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, getTrackUri(context, id));
            context.startActivity(Intent.createChooser(share, "Share"));
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Uri is the media store's content Uri of the song's row. If no row matches, getLong throws,
     * the exception is caught, and null is returned.
     */
    public static Uri getTrackUri(Context context,long id){
        Uri uri = null;
        final String[] projection = new String[] {
                BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Audio.AudioColumns.ALBUM_ID
        };
        final Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media._ID + " IN (" +id + ")", null, null);
        if (c != null) {
            c.moveToFirst();
            try{
                // The Uri is built from the id read back from column 0, which equals the requested
                // id whenever a row exists.
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return uri;
    }

}
