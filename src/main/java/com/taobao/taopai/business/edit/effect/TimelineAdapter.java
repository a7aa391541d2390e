/*
 * Supplies the effect timeline's thumbnail cells, one per maxItemProgress of time, each itemWidth
 * pixels wide except a shorter last cell. It also converts between scroll offset and time: getLeft
 * gives the pixel x of time 0, getProgress gives the time under the view center, and onTimeChanged
 * scrolls a time to the list start. The attached RecyclerView is held from attach to detach, and
 * its layout manager must be a LinearLayoutManager.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.ut.SystemModuleTracker;
import com.taobao.tixel.api.android.Thumbnailer;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineItemViewHolder> {

    private final float itemWidth;

    private RecyclerView target;

    private Thumbnailer thumbnailer;

    /**
     * Time covered by one cell; it is set to 1, so a cell index equals whole time units.
     */
    private float maxItemProgress;

    private float maxProgress;

    public TimelineAdapter(Context context, Thumbnailer thumbnailer) {
        this.setHasStableIds(true);
        this.maxItemProgress = 1;
        this.thumbnailer = thumbnailer;
        this.itemWidth = context.getResources().getDimension(R.dimen.ny);
    }

    /**
     * the pixel offset of the 0th frame
     */
    public int getLeft() {
        if (null == this.target) {
            return 0;
        }
        LinearLayoutManager layout = (LinearLayoutManager) this.target.getLayoutManager();
        int pos = layout.findFirstVisibleItemPosition();
        // With no item laid out, time 0 is placed at the view center.
        if (-1 == pos) {
            return this.target.getWidth() / 2;
        }
        RecyclerView.ViewHolder holder = this.target.findViewHolderForAdapterPosition(pos);
        if (null == holder) {
            SystemModuleTracker.TRACKER.onRecyclerViewFindViewHolderForAdapterPositionNull(pos);
            return 0;
        }
        // Steps back from the first visible cell by its index; e.g. pos 3, itemWidth 60 and a cell
        // left of -20 give -200.
        int left = -Math.round(pos * this.itemWidth);
        View itemView = holder.itemView;
        if (null != itemView) {
            left += itemView.getLeft();
        }
        return left;
    }

    public float getProgress() {
        if (null == this.target) {
            return 0;
        }
        View child = this.target.findChildViewUnder(
                this.target.getWidth() / 2,
                this.target.getHeight() / 2
        );
        if (null == child) {
            return 0;
        }
        int pos = this.target.getChildViewHolder(child).getAdapterPosition();
        // E.g. width 400 puts the center at 200; a cell at position 2 with left 170 and itemWidth
        // 60 gives 2 + 0.5 = 2.5.
        float dx = (this.target.getWidth() / 2 - child.getLeft()) / this.itemWidth;
        return (pos + dx) * this.maxItemProgress;
    }

    public void onTimeChanged(float timestamp) {
        if (null == this.target) {
            return;
        }
        // Any scroll state other than idle skips this, so playback updates do not fight a drag or
        // fling.
        if (0 != this.target.getScrollState()) {
            return;
        }
        LinearLayoutManager layout = (LinearLayoutManager) this.target.getLayoutManager();
        int pos = layout.findFirstVisibleItemPosition();
        if (-1 == pos) {
            return;
        }
        // E.g. timestamp 2.5 with itemWidth 60 scrolls cell 2 to offset -30, so 2.5 sits at the
        // list start.
        pos = (int) Math.floor(timestamp / this.maxItemProgress);
        float residue = (timestamp - pos * this.maxItemProgress);
        int right = -Math.round(residue * this.itemWidth);
        layout.scrollToPositionWithOffset(pos, right);
    }

    /**
     * set the max value of the time
     *
     * @param maxProgress the max value of time segment
     */

    public void setMax(float maxProgress) {
        this.maxProgress = maxProgress;
        this.notifyDataSetChanged();
    }

    //<editor-fold desc="RecyclerView.Adapter">

    @Override
    public void onBindViewHolder(@NonNull TimelineItemViewHolder holder, int position) {
        // E.g. with maxProgress 3.4, cell 3 starts at 3, covers 0.4 and is 24 pixels wide at
        // itemWidth 60.
        float start = position * this.maxItemProgress;
        float remain = this.maxProgress - start;
        float duration = Math.min(this.maxItemProgress, remain);
        int width = Math.round(this.itemWidth * duration);
        holder.onBind(this.thumbnailer, start, width);
    }

    @Override
    public TimelineItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TimelineItemViewHolder.newInstance(parent);
    }

    @Override
    public int getItemCount() {
        // Rounded up so a partial last unit still gets a cell; 3.4 gives 4.
        return (int) Math.ceil(this.maxProgress / this.maxItemProgress);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.target = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.target = null;
    }

    public RecyclerView getTarget() {
        return target;
    }

    //</editor-fold>

    //<editor-fold desc="required by EffectTrackVisualizer">
    public int getWidth() {
        // Full strip length in pixels, matching the summed cell widths up to rounding; 3.4 gives
        // 204 at itemWidth 60.
        return (int) (this.itemWidth * this.maxProgress / this.maxItemProgress);
    }
    //</editor-fold>
}
