/*
 * Turns a goods comment's video and picture URLs into one media list and shows each entry as a
 * square cell in a RecyclerView. A video, when present, comes first and uses its cover as the
 * picture. The cell size is computed when holders are created and reused when pictures are
 * requested at bind time. Video cells load a CommentVideoView and report play and progress events
 * with the goods and comment ids. Picture clicks reach the listener only inside two specific
 * activity types.
 */
package com.quanoto.modules.comment.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.widget.CommentVideoView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.codetrack.sdk.util.ReportUtil;

import core.app.base.comment.CommentTracker;
import core.app.base.comment.ui.media.listener.OnImageClickListener;
import core.app.base.image.ImageLoader;
import core.app.base.imageload.request.ImageRequest;
import core.app.util.common.ScreenUtils;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends RecyclerView.Adapter {

    public OnImageClickListener clickListener;
    public String goodsCommentId;
    public String goodsId;
    public List<PicVideoType> mediaItems;
    public Context context;
    /**
     * Side length in pixels of every square cell; stays 0 until onCreateViewHolder runs with a
     * non-empty list, and is also the decode size for pictures.
     */
    public int itemSize;

    static {
        ReportUtil.addClassCallTime(-1262336388);
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    /**
     * Reads the ids and media straight from the comment, so goodsComment must not be null.
     */
    public CommentImageAdapter(Context context, GoodsComment goodsComment, OnImageClickListener clickListener) {
        this.context = context;
        goodsId = goodsComment.getGoodsId();
        goodsCommentId = goodsComment.getGoodsCommentId();
        this.clickListener = clickListener;
        setupItems(goodsComment.getImgUrls(),goodsComment.videoInfo);
    }

    /**
     * Rebuilds the list in display order: the video first, only if it has an original URL, then
     * each picture. For example, a video plus two pictures gives three items with the video at
     * index 0. Replaces mediaItems without notifying the adapter.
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
        mediaItems=items;
    }


    /**
     * Same as the comment-based constructor, but takes the URLs, video and ids directly.
     */
    public CommentImageAdapter(Context context, List<String> urls, VideoCell vc, String goodsId, String goodsCommentId, OnImageClickListener clickListener) {
        this.context = context;
        this.goodsId = goodsId;
        this.goodsCommentId = goodsCommentId;
        this.clickListener = clickListener;
        setupItems(urls,vc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me, parent, false);
        CommentImageViewHolder viewHolder = new CommentImageViewHolder(view);
        viewHolder.container = (RelativeLayout) view.findViewById(R.id.boe);
        viewHolder.image = (QuanotoImageView) view.findViewById(R.id.bof);
        viewHolder.videoView = (CommentVideoView) view.findViewById(R.id.aea);
        // With an empty list the previous itemSize is kept. One item gets a fixed 150dp cell;
        // otherwise three cells share the width minus two 15dp edges and two 5dp gaps. For
        // example, on a 1080px screen where 1dp is 3px: (1080 - 90 - 30) / 3 = 320px, using
        // integer division.
        if (!CollectionUtils.isEmpty(mediaItems)) {
            if(mediaItems.size()==1){
                itemSize =ScreenUtils.dpToPx(150);
            }else {
                itemSize =(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(15)*2 - ScreenUtils.dpToPx(5)* 2)/ 3;
            }
        }
        // LinearLayout params, so the cell's parent is expected to be a LinearLayout; each cell
        // gets a 5dp left margin and a 4dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.leftMargin = ScreenUtils.dpToPx(5);
        params.bottomMargin = ScreenUtils.dpToPx(4);
        viewHolder.container.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so an item with no picture clears any earlier drawable and shows a
        // flat light background instead.
        if (TextUtils.isEmpty(mediaItems.get(position).getPic())) {
            ((CommentImageViewHolder) holder).image.setImageDrawable(null);
            ((CommentImageViewHolder) holder).image.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            ImageRequest imageOptions = new ImageRequest();
            imageOptions.setUrl(mediaItems.get(position).getPic());
            imageOptions.setResizeEnabled(true);
            imageOptions.setImageView(((CommentImageViewHolder) holder).image);
            // Requests the picture resized to the cell size so full-size bitmaps are not decoded
            // for small cells.
            imageOptions.setSize(itemSize, itemSize);
            ImageLoader.load(imageOptions);
        }
        ((CommentImageViewHolder) holder).image.setOnClickListener(view -> handleItemClick(holder, view));
        bindVideo(((CommentImageViewHolder) holder).videoView, position);
    }

    private void handleItemClick(RecyclerView.ViewHolder holder, View view) {
        // Clicks are dropped unless a listener exists and the context is a CommentListActivity or
        // a SingleFragmentActivity.
        if (clickListener != null && (context instanceof CommentListActivity || context instanceof SingleFragmentActivity)) {
            clickListener.onImageClick(holder.getAdapterPosition(), mediaItems.get(holder.getAdapterPosition()));
        }
    }

    /**
     * Video cells show the progress display, crop the video to fill the square, and forward play
     * and progress callbacks to CommentTracker with this adapter's goods and comment ids. The
     * millisecond values are sent as strings.
     */
    public final void bindVideo(CommentVideoView videoView, int position) {
        String videoUrl = mediaItems.get(position).getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setShowProgressConfig(true);
            videoView.load(videoUrl);
            videoView.getVideoView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoView.setVideoListener(new CommentVideoView.VideoListener() {
                @Override
                public void onVideoPlay(boolean userTrigger, long durationMillis) {
                    CommentTracker.trackListVideoPlay(context, goodsId, goodsCommentId, userTrigger, String.valueOf(durationMillis));

                }

                @Override
                public void onVideoProgress(long spendTimeMillis, long playProgressMillis) {
                    CommentTracker.trackListVideoProgress(context, goodsId, goodsCommentId, String.valueOf(spendTimeMillis), String.valueOf(playProgressMillis));

                }
            });
        } else {
            // Hiding the view matters for recycled holders that last showed a video.
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Its fields are filled in onCreateViewHolder, not in the constructor.
     */
    public static class CommentImageViewHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView image;
        public CommentVideoView videoView;
        public RelativeLayout container;

        static {
            ReportUtil.addClassCallTime(1396415736);
        }

        public CommentImageViewHolder(View itemView) {
            super(itemView);
        }
    }

}
