/*
 * Lets the user reorder image items by dragging them left or right. onMove swaps entries in the
 * shared items list one step at a time and reports the move to the adapter, and clearView
 * refreshes the whole adapter when the drag ends. The items list must be the same list the adapter
 * displays, or the swaps and notifications will not match.
 */
package com.quanoto.modules.seeding.widgets;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.image.picker.ImagePickerAdapter;
import com.quanoto.modules.brick.image.ImageGallery;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;

public class RecyclerItemTouchCallBack extends ItemTouchHelper.Callback {
    public List<ImageGallery.ImageItem> items;
    public ImagePickerAdapter adapter;

    static {
        ReportUtil.addClassCallTime(-1145717283);
    }

    public RecyclerItemTouchCallBack(ImagePickerAdapter adapter, List<ImageGallery.ImageItem> items) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rebinds every holder once the dragged view settles, after the step-by-step moves.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so dragging begins only when code calls startDrag on
        // the ItemTouchHelper.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 拖动方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed left and right only, and the swipe flags are 0, so onSwiped is never
        // triggered.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        // A target whose position equals items.size() lies past the last item, so moving onto it
        // is refused.
        if (toPosition == items.size()) {
            return false;
        }
        if (fromPosition < toPosition) {
            // A forward move shifts the dragged item one slot at a time, so the items in between
            // keep their order. For example, moving 1 to 3 swaps (1,2) and then (2,3).
            for (int i = fromPosition; i < toPosition; i++) {
                // A step is allowed when both holders share a view type or the next index is still
                // inside the list; otherwise the move is refused.
                if (target.getItemViewType() == source.getItemViewType() || i + 1 < items.size()) {
                    Collections.swap(items, i, i + 1);
                } else {
                    return false;
                }
            }
        } else {
            // A backward move walks down instead. For example, moving 3 to 1 swaps (3,2) and then
            // (2,1).
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Reports a single move so the adapter can animate it; the full refresh waits for
        // clearView.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
