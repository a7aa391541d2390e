package app.core.lib.media.music.listener;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseItem;

/**
 * Hears a click on a row of a music picker list: the id of the view clicked, the view, the row's
 * position and its item.
 */
public interface ItemClickListener {
    void onItemClick(int viewId, View view, int position, BaseItem data);
}
