/*
 * Turns a goods comment's video and picture URLs into one media list, with the video first, and
 * shows each entry as a square RecyclerView cell sized by item count. Video cells load a
 * CommentVideoView without the progress display and without tracking. Inside a
 * SingleFragmentActivity, taps go to an ItemClickListener. A video cell passes its video URL. A
 * picture cell passes its index within the picture-only URL list built by collectPicUrls, with
 * hasVideo used to skip the leading video.
 */
package com.quanoto.modules.comment.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.widget.CommentVideoView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SingletImageAdapter extends RecyclerView.Adapter {

    public List<PicVideoType> mediaItems;
    public Context context;
    public int itemSize;
    /**
     * Receives video-URL and picture-index callbacks from handleItemClick.
     */
    public ItemClickListener clickListener;

    static {
        ReportUtil.addClassCallTime(2138018249);
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    /**
     * Builds the media list from the comment's picture URLs and video info, so goodsComment must
     * not be null.
     */
    public SingletImageAdapter(Context context, GoodsComment goodsComment, ItemClickListener clickListener) {
        this.context = context;
        String goodsId = goodsComment.getGoodsId();
        String goodsCommentId = goodsComment.getGoodsCommentId();
        this.clickListener = clickListener;
        setupItems(goodsComment.getImgUrls(), goodsComment.videoInfo);
    }

    /**
     * The order here, video first then pictures, is what the index arithmetic in handleItemClick
     * relies on.
     */
    public final void setupItems(List<String> imgUrls, VideoCell videoCell) {
        List<PicVideoType> items = new ArrayList<>();
        if (videoCell != null && videoCell.getOriginalUrl() != null) {
            items.add(new PicVideoType(videoCell.getCoverUrl(), videoCell.getOriginalUrl()));
        }
        if (imgUrls != null) {
            for (String imgUrl : imgUrls) {
                items.add(new PicVideoType(imgUrl, null));
            }
        }
        mediaItems = items;
    }


    /**
     * Builds the list from explicit URLs and an optional video; only the context and listener are
     * kept as fields.
     */
    public SingletImageAdapter(Context context, List<String> urls, VideoCell vc, String goodsId, String goodsCommentId, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        setupItems(urls, vc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me, parent, false);
        SingleImageViewHolder viewHolder = new SingleImageViewHolder(view);
        viewHolder.container = (RelativeLayout) view.findViewById(R.id.boe);
        viewHolder.image = (QuanotoImageView) view.findViewById(R.id.bof);
        viewHolder.videoView = (CommentVideoView) view.findViewById(R.id.aea);
        // One item gets a 150dp cell; otherwise three per row after two 15dp edges and two 5dp
        // gaps. For example, 1080px wide at 3px per dp gives (1080 - 90 - 30) / 3 = 320px.
        if (!CollectionUtils.isEmpty(mediaItems)) {
            if (mediaItems.size() == 1) {
                itemSize = DensityUtils.dpToPx(150);
            } else {
                itemSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2 - DensityUtils.dpToPx(5) * 2) / 3;
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.leftMargin = DensityUtils.dpToPx(5);
        params.bottomMargin = DensityUtils.dpToPx(4);
        viewHolder.container.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Clears recycled content and shows a flat light background when the item has no picture.
        if (TextUtils.isEmpty(mediaItems.get(position).getPic())) {
            ((SingleImageViewHolder) holder).image.setImageDrawable(null);
            ((SingleImageViewHolder) holder).image.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            ImageRequest imageOptions = new ImageRequest();
            imageOptions.setUrl(mediaItems.get(position).getPic());
            imageOptions.mResizeEnabled = true;
            imageOptions.setImageView(((SingleImageViewHolder) holder).image);
            imageOptions.setSize(itemSize, itemSize);
            ImageLoader.load(imageOptions);
        }
        ((SingleImageViewHolder) holder).image.setOnClickListener(view -> handleItemClick(position, view));
        bindVideo(((SingleImageViewHolder) holder).videoView, position);
    }

    private void handleItemClick(int position, View view) {
        // Clicks do nothing unless a listener exists and the context is a SingleFragmentActivity.
        if (clickListener != null && context instanceof SingleFragmentActivity) {
            if (!TextUtils.isEmpty(mediaItems.get(position).getVideoUrl())) {
                clickListener.onVideoItemClick(mediaItems.get(position).getVideoUrl());
            } else {
                // Items with neither a video nor a picture are not clickable.
                if (!TextUtils.isEmpty(mediaItems.get(position).getPic())) {
                    // the video, if any, is the first item and is not part of the picture list
                    int currentPosition = position;
                    // Converts the cell position into an index in the picture-only list. For
                    // example, items [video, A, empty, B] with B tapped at 3: a video exists,
                    // giving 2; one empty item before it, giving 1; picUrls is [A, B], so index 1
                    // is B.
                    if (hasVideo(mediaItems)) {
                        currentPosition = position - 1;
                    }
                    for (int i = 0; i < position; i++) {
                        if (TextUtils.isEmpty(mediaItems.get(i).getVideoUrl()) && TextUtils.isEmpty(mediaItems.get(i).getPic())) {
                            currentPosition--;
                        }
                    }
                    List<String> picUrls = collectPicUrls(mediaItems);
                    clickListener.onImageItemClick(currentPosition, picUrls);
                }
            }
        }
    }


    /**
     * Loads and center-crops the video without the progress display or a video listener, so no
     * play events are tracked here.
     */
    public final void bindVideo(CommentVideoView videoView, int position) {
        String videoUrl = mediaItems.get(position).getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setShowProgressConfig(false);
            videoView.load(videoUrl);
            videoView.getVideoView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * True if any item has a non-empty video URL; with setupItems, only index 0 can hold one.
     */
    public final boolean hasVideo(List<PicVideoType> mediaItems) {
        if (mediaItems != null) {
            int size = mediaItems.size();
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(mediaItems.get(i).getVideoUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps, in order, each picture of items that have no video URL, so the video cover and empty
     * pictures are left out.
     */
    public final List<String> collectPicUrls(List<PicVideoType> mediaItems) {
        List<String> picUrls = new ArrayList<>();
        if (mediaItems != null) {
            int size = mediaItems.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.isEmpty(mediaItems.get(i).getVideoUrl())) {
                    if (!TextUtils.isEmpty(mediaItems.get(i).getPic())) {
                        picUrls.add(mediaItems.get(i).getPic());
                    }
                }
            }
        }
        return picUrls;
    }

    public static class SingleImageViewHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView image;
        public CommentVideoView videoView;
        public RelativeLayout container;

        static {
            ReportUtil.addClassCallTime(1968092491);
        }

        public SingleImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onImageItemClick's position indexes the picUrls list passed with it, not the adapter's
     * items.
     */
    public interface ItemClickListener {

        void onImageItemClick(int position, List<String> picUrls);

        void onVideoItemClick(String videoUrl);
    }
}
