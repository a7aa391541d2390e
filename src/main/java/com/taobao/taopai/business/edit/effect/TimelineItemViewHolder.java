/*
 * Thumbnail cell of the effect timeline: onBind sizes the cell, starts an asynchronous thumbnail
 * request for its start time and clears the old image, and accept shows the result once the
 * request finishes.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

class TimelineItemViewHolder extends RecyclerView.ViewHolder implements BiConsumer<Bitmap, Throwable> {

    private Disposable task;

    public TimelineItemViewHolder(View itemView) {
        super(itemView);
    }

    public static TimelineItemViewHolder newInstance(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).
                inflate(R.layout.view_ae_video_edit_timeline_thumbnail, parent, false);
        return new TimelineItemViewHolder(view);
    }

    public void onBind(Thumbnailer thumbnailer, float timestamp, int width) {
        // Disposes the request from the previous binding, so a recycled cell does not show a frame
        // for another time.
        if (null != this.task) {
            this.task.dispose();
            this.task = null;
        }
        ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
        lp.width = width;
        this.itemView.setLayoutParams(lp);

        ThumbnailRequest request = new ThumbnailRequest();
        // Scaled by 1,000,000 to microseconds, e.g. 2.5 becomes 2,500,000.
        request.timestampUs = (long) (timestamp * 1000000);
        request.sizeLimit = 80;

        this.task = thumbnailer.requestThumbnail(request).subscribe(this);
        ImageView view = (ImageView) this.itemView;
        view.setImageBitmap(null);
    }

    //<editor-fold desc="BiConsumer">
    @Override
    public void accept(Bitmap bitmap, Throwable throwable) {
        ImageView view = (ImageView) this.itemView;
        // On failure the bitmap is null and the cell stays blank.
        view.setImageBitmap(bitmap);
    }
    //</editor-fold>
}
