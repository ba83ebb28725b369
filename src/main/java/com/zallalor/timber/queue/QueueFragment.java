/*
 * Shows the player's current queue as a list built in code, with no layout file. The adapter is
 * created with null songs, and each resume refills it with the songs looked up for the queue's
 * ids.
 */
package com.zallalor.timber.queue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.adapters.SongAdapter;
import com.zallalor.timber.models.Song;

/**
 * The player's queue, read again each time the fragment resumes.
 */
public class QueueFragment extends Fragment {
    private SongAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new SongAdapter((AppCompatActivity) getActivity(), null, false, false);
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refilled on every resume, not only once in onCreateView, so returning to the
        // screen shows later queue changes; onCreateView must run first because it creates the
        // adapter.
        adapter.updateSongs(Song.forIds(getActivity(), MusicPlayer.getQueue()));
        adapter.notifyDataSetChanged();
    }
}
