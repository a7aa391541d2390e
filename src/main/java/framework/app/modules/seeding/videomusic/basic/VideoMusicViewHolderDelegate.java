package framework.app.modules.seeding.videomusic.basic;

import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseViewHolder;

/**
 * Makes the rows of a music picker list; null for a view type it doesn't make.
 */
public interface VideoMusicViewHolderDelegate {
    BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
}
