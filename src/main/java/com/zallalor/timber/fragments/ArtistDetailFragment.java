/*
 * Queries the audio table for the songs of the artist id in the arguments, sorted by title, and
 * shows them through a SongAdapter with both flags false.
 */
package com.zallalor.timber.fragments;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.timber.adapters.SongAdapter;
import com.zallalor.timber.models.Song;

/**
 * The songs of one artist.
 */
public class ArtistDetailFragment extends Fragment {

    public static ArtistDetailFragment newInstance(long id, boolean useTransition, String transitionName) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle args = new Bundle();
        // The id lives in the arguments, so a fragment the system recreates shows the same artist.
        args.putLong("artist_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Songs are read once, when the view is made; the cast requires that the host is an
        // AppCompatActivity.
        list.setAdapter(new SongAdapter((AppCompatActivity) getActivity(), Song.load(getActivity(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "artist_id = ?",
                new String[]{Long.toString(getArguments().getLong("artist_id"))}, "title"), false, false));
        return list;
    }
}
