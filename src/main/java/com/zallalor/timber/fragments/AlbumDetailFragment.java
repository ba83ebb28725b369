/*
 * Queries the audio table for the songs of the album id in the arguments, sorted by title, and
 * shows them through AlbumAdapter.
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

import com.zallalor.timber.adapters.AlbumAdapter;
import com.zallalor.timber.models.Song;

/**
 * The songs of one album.
 */
public class AlbumDetailFragment extends Fragment {

    public static AlbumDetailFragment newInstance(long id, boolean useTransition, String transitionName) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        // The id lives in the arguments, so a fragment the system recreates shows the same album.
        args.putLong("album_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long albumId = getArguments().getLong("album_id");
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Songs are read once, when the view is made; the cast requires that the host is an
        // AppCompatActivity.
        list.setAdapter(new AlbumAdapter((AppCompatActivity) getActivity(), Song.load(getActivity(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "album_id = ?",
                new String[]{Long.toString(albumId)}, "title"), albumId));
        return list;
    }
}
