/*
 * RecyclerView adapter that shows one album name per row. Each new holder inflates an
 * item_view_album row and looks up its title text view once, so binding only has to set that
 * view's text from albumList at the bound position.
 */
package com.taobao.uikit.extend.component.activity.album.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AlbumItemAdapter extends RecyclerView.Adapter<AlbumItemAdapter.AlbumItemViewHolder>{

    private List<String> albumList;
    private List<Integer> numList;

    public AlbumItemAdapter(List<String> albumList, List<Integer> numList) {
        this.albumList = albumList;
        this.numList = numList;
    }

    @Override
    public void onBindViewHolder(AlbumItemViewHolder viewHolder, int position) {
        // Binding reads albumList by position, so albumList needs an entry for every position the
        // RecyclerView binds.
        viewHolder.mAlbumTv.setText(albumList.get(position));
    }

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row to its
        // parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_album,viewGroup,false);
        return new AlbumItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class AlbumItemViewHolder extends RecyclerView.ViewHolder{

        public TextView mAlbumTv;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            mAlbumTv = itemView.findViewById(R.id.title_tv);

        }
    }
}
