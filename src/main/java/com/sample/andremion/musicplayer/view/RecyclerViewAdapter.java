/*
 * Shows playlist entries in the platform's two-line list rows, with the track name over the
 * album's artist. The list is kept as given, so changes to it must be followed by a notify call
 * before the rows update.
 */
package com.sample.andremion.musicplayer.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynetec.jamendo.api.PlaylistEntry;

import java.util.List;

/**
 * The tracks of the list player: name and singer; a tap reports the track's position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    public interface MusicListOnClick {
        void onItemClicked(int position);
    }

    private final List<PlaylistEntry> entries;
    private final MusicListOnClick onClick;

    public RecyclerViewAdapter(List<PlaylistEntry> entries, MusicListOnClick onClick) {
        this.entries = entries;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The position is read at click time, so it stays right after rows move; a negative value
        // means the row is being removed, and the click is ignored.
        view.setOnClickListener(v -> {
            if (holder.getAdapterPosition() >= 0) {
                onClick.onItemClicked(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlaylistEntry entry = entries.get(position);
        holder.name.setText(entry.getTrack().getName());
        // An entry without an album gets an empty second line.
        holder.singer.setText(entry.getAlbum() == null ? "" : entry.getAlbum().getArtistName());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView singer;

        /**
         * Looks up the two text views once per row rather than on each bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
            singer = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
