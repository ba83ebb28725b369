/*
 * Reruns a media store query after each edit of the field and swaps the result into one
 * SongAdapter; the other two TextWatcher callbacks do nothing.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallalor.timber.adapters.SongAdapter;
import com.zallalor.timber.models.Song;

import java.util.ArrayList;

/**
 * The songs whose title or artist holds the text typed; no songs while the field is empty.
 */
public class SearchActivity extends BaseActivity implements TextWatcher {
    private SongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Search songs");
        query.addTextChangedListener(this);
        root.addView(query);
        adapter = new SongAdapter(this, new ArrayList<Song>(), false, false);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        root.addView(list);
        setContentView(root);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // The text is wrapped in % for a substring match, so love becomes %love% for both title
        // and artist, and results are sorted by title. The text goes in as an argument, so quotes
        // in it cannot alter the query, but % and _ still act as wildcards.
        adapter.updateSongs(text.isEmpty() ? new ArrayList<Song>() : Song.load(this,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "title LIKE ? OR artist LIKE ?",
                new String[]{"%" + text + "%", "%" + text + "%"}, "title"));
        // The whole list is redrawn after each change of the text.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
