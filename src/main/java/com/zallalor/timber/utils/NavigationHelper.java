/*
 * Turns navigation requests into fragment transactions or activity launches. The two open…Fragment
 * methods hide whatever sits in the fragment container and add a detail fragment on the back
 * stack. The navigateTo methods and nowPlayingIntent instead give MainActivity an intent whose
 * action string and extras name the destination. The remaining methods start the now-playing,
 * settings, search, playlist and equalizer screens; the playlist and equalizer screens are started
 * for a result with request codes 111 and 666.
 */
package com.zallalor.timber.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.zallalor.timber.activities.MainActivity;
import com.zallalor.timber.activities.NowPlayingActivity;
import com.zallalor.timber.activities.PlaylistDetailActivity;
import com.zallalor.timber.activities.SearchActivity;
import com.zallalor.timber.activities.SettingsActivity;
import com.zallalor.timber.fragments.AlbumDetailFragment;
import com.zallalor.timber.fragments.ArtistDetailFragment;
import com.zallalor.timber.queue.QueueFragment;
import com.nivlec.kelvline.ninja.R;

import java.util.ArrayList;

public class NavigationHelper {


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openAlbumFragment(Activity activity, long id,  Pair<View, String> albumArtView) {
        // The cast requires the activity to be an AppCompatActivity so the support fragment
        // manager can be used.
        FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The four animations cover enter and exit, plus the pop enter and pop exit used when the
        // back stack reverses this transaction.
        ft.setCustomAnimations(R.anim.activity_fade_in, R.anim.activity_fade_out,
                R.anim.activity_fade_in, R.anim.activity_fade_out);


        AlbumDetailFragment albumFragment = AlbumDetailFragment.newInstance(id, false, null);

        Fragment previousFragment = ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        // Hiding rather than replacing keeps the previous fragment and its views alive, and
        // addToBackStack lets the back key undo both the hide and the add together.
        ft.hide(previousFragment);
        ft.add(R.id.fragment_container, albumFragment);
        ft.addToBackStack(null);

        ft.commit();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openArtistFragment(Activity activity, long id,  Pair<View, String> albumArtView) {
        FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.activity_fade_in, R.anim.activity_fade_out,
                R.anim.activity_fade_in, R.anim.activity_fade_out);


        // Uses the same transaction pattern as openAlbumFragment, with an artist detail fragment
        // for the given id.
        ArtistDetailFragment artistFragment = ArtistDetailFragment.newInstance(id, false, null);

        Fragment previousFragment = ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        ft.hide(previousFragment);
        ft.add(R.id.fragment_container, artistFragment);
        ft.addToBackStack(null);

        ft.commit();


    }

    public static void navigateToArtist(Context context, long id){
        // The target screen is carried as the action string "navigate_artist", with the id under
        // "artist_id" for MainActivity to read.
        Intent intent = new Intent(context,MainActivity.class);
        intent.setAction("navigate_artist");
        intent.putExtra("artist_id",id);
        context.startActivity(intent);
    }

    public static void navigateToAlbum(Context context, long id){
        Intent intent = new Intent(context,MainActivity.class);
        intent.setAction("navigate_album");
        intent.putExtra("album_id",id);
        context.startActivity(intent);
    }

    public static void navigateToLyrics(Context context){
        Intent intent = new Intent(context,MainActivity.class);
        intent.setAction("navigate_lyrics");
        context.startActivity(intent);
    }

    public static void openNowPlaying(Activity activity, boolean fromNotification) {
        Intent intent = new Intent(activity,NowPlayingActivity.class);
        activity.startActivity(intent);
    }

    public static Intent nowPlayingIntent(Context context){
        // The intent is returned, not started, so the caller decides how to launch it; it only
        // sets the "navigate_nowplaying" action.
        Intent intent = new Intent(context,MainActivity.class);
        intent.setAction("navigate_nowplaying");
        return intent;
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.setAction("navigate_settings");
        activity.startActivity(intent);
    }
    public static void openOnlineSettings(Activity activity) {
        Intent intent = new Intent(activity, com.ninjamp3.searchonline.MainActivity.class);
        intent.setAction("navigate_settings");
        activity.startActivity(intent);
    }

    public static void openSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition when the search screen
        // opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction("navigate_search");
        activity.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openPlaylist(Activity activity, String type, long albumId, String playlistName,
                                    int colour, long playlistId ,ArrayList<Pair> pairs) {

        Intent intent = new Intent(activity,PlaylistDetailActivity.class);
        intent.setAction(type);
        intent.putExtra("playlist_id",playlistId);
        intent.putExtra("foreground_color", colour);
        intent.putExtra("album_id", albumId);
        intent.putExtra("playlist_name", playlistName);
        // The extra records whether transition pairs were given, even on releases below Lollipop
        // where no scene transition is made.
        intent.putExtra("activity_transition", pairs!=null);

        // A non-null pairs list must hold at least three entries, since elements 0 to 2 become the
        // shared elements of the scene transition.
        if(pairs!=null && MusicUtils.isAtLeastLollipop()){
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    pairs.get(0),pairs.get(1),pairs.get(2)
            );
            // Request code 111 identifies this launch when the result comes back to the calling
            // activity.
            activity.startActivityForResult(intent,111,options.toBundle());
        }else{
            activity.startActivityForResult(intent,111);
        }
    }

    public static void openEqualizer(final Activity activity) {

        try {
            Intent effects = MusicUtils.createEqualizerIntent();
            // startActivityForResult throws ActivityNotFoundException when no app handles the
            // equalizer action, and that case is turned into a short toast.
            activity.startActivityForResult(effects, 666);

            } catch (ActivityNotFoundException notFound) {
                Toast.makeText(activity, "Equalizer not found", Toast.LENGTH_SHORT).show();
            }

    }

    public static Fragment createFragment(String action) {
        // Returns a new QueueFragment for any action passed.
        return new QueueFragment();
    }

    public static int getSpanCount(String fragmentName) {
        // Returns 4 for any fragment name.
        return 4;
    }

}
