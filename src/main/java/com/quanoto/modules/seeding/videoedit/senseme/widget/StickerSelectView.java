/*
 * Shows sticker items in a five-column grid, downloads a sticker on its first tap and then selects
 * it, and reports selection or clearing to an optional StickerItemSelectListener. setStickerData
 * installs a GridLayoutManager and a StickerItemAdapter over the list. The adapter binds each
 * cell's icon, download badge and selection mark, and gives each cell a StickerItemClickListener.
 * A tap on a downloaded item selects it, or clears the selection if that item is already current.
 * A tap on an item that is not downloaded starts StickerDownloadManager with a
 * StickerItemDownloadCallback, which consults clickSequence before replaying the tap. The
 * selection lives in the static currentStickerItem, shared by every instance.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.core.base.util.DensityUtils;
import shared.core.base.util.ToastUtil;
import shared.core.modules.download.DownloadManager;
import shared.core.modules.image.request.ImageLoadRequest;
import shared.core.modules.imageloader.ImageLoader;
import shared.core.modules.seeding.effects.sticker.listener.StickerItemSelectListener;
import shared.core.modules.seeding.effects.sticker.manager.StickerDownloadManager;
import shared.core.modules.seeding.effects.sticker.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import l.s.y;

public final class StickerSelectView extends FrameLayout {
    /**
     * Static, so a selection made in one StickerSelectView is seen by every other instance. Null
     * means no sticker is selected, and then no cell shows a selection mark.
     */
    public static StickerItem currentStickerItem;
    public static final Companion Companion;
    public static final float RADIUS;
    public static final int ITEM_SIZE;
    public static final int IMAGE_SIZE;
    /**
     * Gets one entry on every tap of a downloaded item and every time a download starts; the
     * download callback compares its position against this list.
     */
    private List<Integer> clickSequence = new ArrayList<>();
    private int currentPage;
    private StickerItemSelectListener stickerItemClickListener;
    /**
     * Replaced wholesale by setStickerData or setStickerItems; only setStickerData also rebuilds
     * the adapter.
     */
    private List<? extends StickerItem> stickerItems = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(567590043);
        Companion = new Companion(null);
        RADIUS = DensityUtils.dpToPx(4);
        // Each cell is a fifth of the screen width left after subtracting 15dp. For a 1080px
        // screen where 15dp is 45px, (1080 - 45) / 5 = 207px; integer division drops any
        // remainder.
        ITEM_SIZE = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 5;
        // Icons are requested at this fixed 45dp square whatever the cell size.
        IMAGE_SIZE = DensityUtils.dpToPx(45);
    }

    public final class StickerItemAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        public final List<StickerItem> items;

        static {
            ReportUtil.addClassCallTime(1149445640);
        }

        public StickerItemAdapter(List<? extends StickerItem> list) {
            // Keeps the given list itself, not a copy, so after setStickerData the adapter and
            // stickerItems refer to the same list.
            this.items = (List<StickerItem>) list;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Requests the icon at IMAGE_SIZE by IMAGE_SIZE with RADIUS corners, using the same
         * drawable for the placeholder and the error image.
         */
        public final void loadIcon(String str, QuanotoImageView quanotoImageView) {
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest(quanotoImageView, str);
            Companion companion = StickerSelectView.Companion;
            imageLoadRequest.setCornerRadius(companion.getRadius());
            imageLoadRequest.setPlaceholderResId(2131231097);
            imageLoadRequest.setErrorResId(2131231097);
            ImageLoader.loadImage(imageLoadRequest, companion.getImageSize(), companion.getImageSize());
        }

        @Override
        public void onBindViewHolder(StickerViewHolder stickerViewHolder, int i) {
            // Positions past the end of items leave the holder untouched, including its previous
            // click listener.
            if (this.items.size() > i) {
                View view = stickerViewHolder.itemView;
                // Cells inflated without a parent have no layout params yet, so the first bind
                // creates ITEM_SIZE square grid params. Recycled cells only get their width and
                // height reset to the same size.
                if (view.getLayoutParams() == null) {
                    view = stickerViewHolder.itemView;
                    Companion companion = StickerSelectView.Companion;
                    view.setLayoutParams(new GridLayoutManager.LayoutParams(companion.getItemSize(), companion.getItemSize()));
                } else {
                    view = stickerViewHolder.itemView;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    Companion companion = StickerSelectView.Companion;
                    layoutParams.width = companion.getItemSize();
                    view = stickerViewHolder.itemView;
                    view.getLayoutParams().height = companion.getItemSize();
                }
                String str = this.items.get(i).iconUrl;
                loadIcon(str, stickerViewHolder.getImageView());
                // 8 is GONE and 0 is VISIBLE. The badge shows only for items not yet downloaded,
                // and its selected state is reset to false; the click handler sets it to true
                // while a download runs.
                if (StickerDownloadManager.INSTANCE.isDownloaded(this.items.get(i))) {
                    stickerViewHolder.getDownloadStatusView().setVisibility(8);
                } else {
                    stickerViewHolder.getDownloadStatusView().setVisibility(0);
                    stickerViewHolder.getDownloadStatusView().setSelected(false);
                }
                // Intrinsics.areEqual is a null-safe equals, so when no sticker is current, every
                // cell's selection mark is hidden.
                if (Intrinsics.areEqual(this.items.get(i), StickerSelectView.Companion.getCurrentStickerItem())) {
                    stickerViewHolder.getSelectSignView().setVisibility(0);
                } else {
                    stickerViewHolder.getSelectSignView().setVisibility(8);
                }
                // A fresh listener captures this position and holder at bind time; every
                // notifyDataSetChanged rebinds the cells and replaces these listeners.
                stickerViewHolder.itemView.setOnClickListener(new StickerItemClickListener(this, i, stickerViewHolder));
            }
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            StickerSelectView stickerSelectView = StickerSelectView.this;
            // Inflating with a null parent is why onBindViewHolder has to supply layout params
            // itself.
            View inflate = LayoutInflater.from(stickerSelectView.getContext()).inflate(2131494729, null);
            return stickerSelectView.new StickerViewHolder(inflate);
        }
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView imageView;
        public ImageView selectSignView;
        public final ImageView downloadStatusView;

        static {
            ReportUtil.addClassCallTime(-1830252589);
        }

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.imageView = (QuanotoImageView) itemView.findViewById(2131301785);
            this.selectSignView = (ImageView) itemView.findViewById(2131301811);
            this.downloadStatusView = (ImageView) itemView.findViewById(2131298070);
        }

        public final QuanotoImageView getImageView() {
            return this.imageView;
        }

        public final ImageView getSelectSignView() {
            return this.selectSignView;
        }

        public final ImageView getDownloadStatusView() {
            return this.downloadStatusView;
        }
    }

    public final class StickerItemClickListener implements View.OnClickListener {
        public final StickerItemAdapter adapter;
        public final int position;
        public final StickerViewHolder holder;

        public StickerItemClickListener(StickerItemAdapter stickerItemAdapter, int i, StickerViewHolder stickerViewHolder) {
            this.adapter = stickerItemAdapter;
            this.position = i;
            this.holder = stickerViewHolder;
        }

        @Override
        public final void onClick(View view) {
            StickerDownloadManager downloadManager = StickerDownloadManager.INSTANCE;
            // Download state is checked at click time, so an item that finished downloading since
            // the last bind goes straight to selection.
            if (downloadManager.isDownloaded(this.adapter.items.get(this.position))) {
                StickerSelectView.this.getClickSequence().add(Integer.valueOf(this.position));
                Companion companion = StickerSelectView.Companion;
                // Tapping the sticker that is already current clears it instead of selecting it
                // again.
                if (!Intrinsics.areEqual(companion.getCurrentStickerItem(), this.adapter.items.get(this.position))) {
                    companion.setCurrentStickerItem(this.adapter.items.get(this.position));
                    StickerItemSelectListener stickerItemClickListener = StickerSelectView.this.getStickerItemClickListener();
                    if (stickerItemClickListener != null) {
                        // The listener gets a 1-based index, so the first cell reports 1; the
                        // clear button in StickerView passes 0.
                        stickerItemClickListener.onStickerSelected(view, this.adapter.items.get(this.position), this.position + 1);
                    }
                    // Rebinds every cell so the old selection mark disappears and the new one
                    // appears.
                    this.adapter.notifyDataSetChanged();
                } else {
                    StickerSelectView stickerSelectView = StickerSelectView.this;
                    stickerSelectView.clearSticker(view, this.position + 1);
                }
            } else {
                View itemView = this.holder.itemView;
                // Disabling the cell blocks further taps on it until the callback re-enables it on
                // success or on failure.
                itemView.setEnabled(false);
                // The badge's selected state goes to true here, and back to false on failure or at
                // the next bind of an item that is not downloaded.
                this.holder.getDownloadStatusView().setSelected(true);
                Animation loadAnimation = AnimationUtils.loadAnimation(StickerSelectView.this.getContext(), 2130772076);
                this.holder.getDownloadStatusView().startAnimation(loadAnimation);
                // The position is recorded before the download starts, so the callback can compare
                // it with the taps that follow.
                StickerSelectView.this.getClickSequence().add(Integer.valueOf(this.position));
                // The callback gets this listener and the tapped view so it can replay onClick
                // with the same arguments.
                downloadManager.download(this.adapter.items.get(this.position), new StickerItemDownloadCallback(this, view));
            }
        }
    }

    /**
     * On success, replays the tap through the tapped cell's listener, which now takes the
     * downloaded branch and selects the sticker. Both success and failure re-enable the cell and
     * stop the badge animation.
     */
    public final class StickerItemDownloadCallback implements DownloadManager.DownloadListener {
        public final StickerItemClickListener clickListener;
        public final View view;

        public StickerItemDownloadCallback(StickerItemClickListener stickerItemClickListener, View view) {
            this.clickListener = stickerItemClickListener;
            this.view = view;
        }

        /**
         * Progress is not shown; the badge animation keeps running until success or failure.
         */
        @Override
        public void onProgress(String str, long j, long j2) {
        }

        @Override
        public void onSuccess(String str, String str2) {
            int i = this.clickListener.position;
            // The badge is hidden only if the holder still shows this position; a holder recycled
            // for another item keeps its own badge state.
            if (this.clickListener.holder.getAdapterPosition() == i) {
                this.clickListener.holder.getDownloadStatusView().setVisibility(8);
            }
            // This bounds check avoids an index error if items no longer reaches this position.
            if (i >= 0 && i < this.clickListener.adapter.items.size()) {
                // Download state is checked again before the replay, because onClick would
                // otherwise start another download.
                if (StickerDownloadManager.INSTANCE.isDownloaded(this.clickListener.adapter.items.get(this.clickListener.position))) {
                    // Select the sticker only if it is still the most recently tapped one.
                    if (this.clickListener.position == ((Number) y.B(StickerSelectView.this.getClickSequence())).intValue()) {
                        // The replayed onClick takes the downloaded branch. It appends the
                        // position to clickSequence again, then selects the item, or clears it if
                        // it is already current.
                        this.clickListener.onClick(this.view);
                    }
                }
            }
            // Re-enabling happens whether or not the tap was replayed.
            View itemView = this.clickListener.holder.itemView;
            itemView.setEnabled(true);
            this.clickListener.holder.getDownloadStatusView().clearAnimation();
        }

        @Override
        public void onFailure(String str, int i, String str2) {
            // On failure the badge goes back to its idle state but stays visible, so the user can
            // tap the cell again to retry.
            this.clickListener.holder.getDownloadStatusView().setSelected(false);
            ToastUtil.showToast("道具下载失败，请重试");
            View itemView = this.clickListener.holder.itemView;
            itemView.setEnabled(true);
            this.clickListener.holder.getDownloadStatusView().clearAnimation();
        }
    }

    /**
     * Static accessors for the shared selection and the size constants, used by the adapter and
     * the click handlers.
     */
    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-2145263069);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final StickerItem getCurrentStickerItem() {
            return StickerSelectView.currentStickerItem;
        }

        public final void setCurrentStickerItem(StickerItem stickerItem) {
            StickerSelectView.currentStickerItem = stickerItem;
        }

        public final int getImageSize() {
            return StickerSelectView.IMAGE_SIZE;
        }

        public final int getItemSize() {
            return StickerSelectView.ITEM_SIZE;
        }

        public final float getRadius() {
            return StickerSelectView.RADIUS;
        }
    }

    public StickerSelectView(Context context) {
        this(context, null, 0, 6, null);
    }

    public StickerSelectView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of mask replaces attributeSet with null and bit 4 replaces i with 0; the one-argument
     * form passes 6 and so gets both defaults.
     */
    public StickerSelectView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public StickerSelectView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Only inflates; the grid stays empty until setStickerData installs a layout manager and
        // an adapter.
        View.inflate(context, 2131494730, this);
    }

    public final List<StickerItem> getStickerItems() {
        return (List<StickerItem>) this.stickerItems;
    }

    /**
     * Stores the list without touching the adapter, so the grid keeps showing the old data until
     * setStickerData runs.
     */
    public final void setStickerItems(List<? extends StickerItem> list) {
        this.stickerItems = list;
    }

    public final StickerItemSelectListener getStickerItemClickListener() {
        return this.stickerItemClickListener;
    }

    public final void setStickerItemClickListener(StickerItemSelectListener stickerItemSelectListener) {
        this.stickerItemClickListener = stickerItemSelectListener;
    }

    public final List<Integer> getClickSequence() {
        return this.clickSequence;
    }

    public final void setClickSequence(List<Integer> list) {
        this.clickSequence = list;
    }

    /**
     * Creates a new GridLayoutManager and adapter on every call, replacing the previous ones; the
     * adapter shares this list.
     */
    public final void setStickerData(List<? extends StickerItem> list) {
        this.stickerItems = list;
        RecyclerView recyclerView = (RecyclerView) findViewById(2131300771);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView = (RecyclerView) findViewById(2131300771);
        recyclerView.setAdapter(new StickerItemAdapter(this.stickerItems));
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(int i) {
        this.currentPage = i;
    }

    /**
     * Clears the shared selection first so that the rebind below hides every mark, then reports an
     * empty StickerItem at index i. Grid taps pass position + 1 and StickerView's clear button
     * passes 0. If no adapter has been set yet, the refresh is skipped.
     */
    public final void clearSticker(View view, int i) {
        currentStickerItem = null;
        StickerItemSelectListener stickerItemSelectListener = this.stickerItemClickListener;
        if (stickerItemSelectListener != null) {
            stickerItemSelectListener.onStickerSelected(view, new StickerItem(), i);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(2131300771);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
