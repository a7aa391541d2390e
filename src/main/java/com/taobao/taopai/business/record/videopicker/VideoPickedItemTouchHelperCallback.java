/*
 * Lets the user reorder the picked-video strip by long-press dragging left or right, and enlarges
 * the dragged cell while it is held. ItemTouchHelper calls these methods: onMove passes each hop
 * to the adapter, and onSelectedChanged scales the cell up when the drag starts and back down when
 * it ends.
 */
package com.taobao.taopai.business.record.videopicker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoPickedItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private VideoPickeredAdapter mAdapter;

    public VideoPickedItemTouchHelperCallback(VideoPickeredAdapter adapter){
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag works along the horizontal strip only. LEFT is also given as a swipe direction, but
        // isItemViewSwipeEnabled returns false, so no swipe ever starts.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags,ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions are read at the moment of each hop. Returning true tells
        // ItemTouchHelper that the move was applied, so it goes on tracking the dragged holder at
        // its new slot.
        mAdapter.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    /**
     * Holds the holder that is being dragged. The IDLE callback gets a null holder, so this is the
     * only way to reach the view and undo its scale.
     */
    RecyclerView.ViewHolder lastDragViewHolder ;
    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            lastDragViewHolder = viewHolder;
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
        }

        // 是放手或者取消时执行
        if(lastDragViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE)
        {
            lastDragViewHolder.itemView.setScaleX(1.0f);
            lastDragViewHolder.itemView.setScaleY(1.0f);
            lastDragViewHolder = null ;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
