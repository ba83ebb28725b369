/*
 * Builds a list dialog from two parallel lists, names and playlist ids. Index 0 is a fixed entry
 * with id -1, and readPlaylists appends the rest. Choosing index 0 opens a second dialog that
 * names and inserts a new playlist, then goes on to the same addToPlaylist the other entries use.
 * The song id travels in the fragment's arguments, so it survives re-creation of the dialog.
 */
package com.zallalor.timber.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalor.timber.models.Song;
import com.zallalor.timber.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the media store's playlists, with a first entry that makes a new one, and adds the song
 * to the one chosen.
 */
public class AddToPlaylistDialog extends DialogFragment {

    public static AddToPlaylistDialog newInstance(Song song) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        // Only the id is kept; nothing else of the song is needed later.
        args.putLong("song_id", song.id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final long songId = getArguments().getLong("song_id");
        final List<Long> playlistIds = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // Both lists get their first entry together, so the index which picks the same playlist in
        // each.
        names.add("Create new playlist");
        playlistIds.add(-1L);
        readPlaylists(activity, playlistIds, names);
        return new AlertDialog.Builder(activity).setTitle("Add to playlist")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the create entry, so its -1 id is never passed on.
                        if (which == 0)
                            createPlaylist(activity, songId);
                        else
                            addToPlaylist(activity, playlistIds.get(which), songId);
                    }
                }).create();
    }

    /**
     * Appends the media store's playlists, by name, to the two lists.
     */
    public static void readPlaylists(Context context, List<Long> ids, List<String> names) {
        // Sorted by name; ids and names are added in step, so index i of one matches index i of
        // the other, and a null cursor leaves both lists as they were.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
    }

    private static void createPlaylist(final Activity activity, final long songId) {
        final EditText name = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("New playlist").setView(name)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank name only shows a toast: no playlist is made, and the dialog
                        // still closes.
                        if (name.getText().toString().trim().isEmpty()) {
                            Toast.makeText(activity, "A playlist needs a name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Playlists.NAME, name.getText().toString().trim());
                        // The new row's id is parsed from the returned uri, and the song becomes
                        // its first member.
                        addToPlaylist(activity, ContentUris.parseId(activity.getContentResolver()
                                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values)), songId);
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    private static void addToPlaylist(Activity activity, long playlistId, long songId) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        // The play order is the current member count, so the song goes at the end: a playlist with
        // 4 members gives it order 4.
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, MusicUtils.getSongCountForPlaylist(activity, playlistId));
        activity.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), values);
        Toast.makeText(activity, "Added to playlist", Toast.LENGTH_SHORT).show();
    }
}
