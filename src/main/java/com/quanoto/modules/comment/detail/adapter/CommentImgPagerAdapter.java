/*
 * Backs a ViewPager of full-page pictures and videos built from a media list. Each page loads its
 * picture bitmap behind a spinning indicator, and video pages register their CommentVideoView
 * under their position as a weak reference. When a page becomes primary, every other registered
 * video is reset, and the primary video is loaded with the current mute state. That video starts
 * by itself only when its position equals pendingPlayPosition. destroyItem, releaseAll, pauseAll
 * and setMuted act on the registered views, and tracking reads ids from comment, which may be
 * null.
 */
package com.quanoto.modules.comment.detail.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.widget.CommentVideoView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import core.app.base.comment.CommentTracker;
import core.app.base.image.ImageLoader;
import com.quanoto.base.util.collections.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentImgPagerAdapter extends PagerAdapter {
    public Context context;
    public List<PicVideoType> mediaItems;
    /**
     * Keyed by adapter position and holding only video pages. Entries are added in instantiateItem
     * and removed on release, and the weak references let pages the pager dropped be collected.
     */
    public SparseArray<WeakReference<CommentVideoView>> videoViews = new SparseArray<>();
    /**
     * Not set by the constructor; while it is null, tracking calls pass null ids.
     */
    public GoodsComment comment;
    public ImageClickListener clickListener;
    public boolean muted;
    /**
     * Position whose video should auto-start when it becomes primary. For example, with 2 pending:
     * opening page 2 loads it with autoplay, swiping to 3 resets this to -1, and returning to 2
     * then loads without autoplay.
     */
    public int pendingPlayPosition = -1;
    /**
     * ViewPager calls setPrimaryItem repeatedly for the same page, so this guards against
     * reloading the video each time.
     */
    public int primaryPosition = -1;

    static {
        ReportUtil.addClassCallTime(-1712907417);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(mediaItems) ? 0 : mediaItems.size();
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up after
     * notifyDataSetChanged.
     */
    public CommentImgPagerAdapter(Context context, List<PicVideoType> results, ImageClickListener clickListener) {
        this.mediaItems = results;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; it is attached with MATCH_PARENT size at the end.
        View view = View.inflate(context, R.layout.a1m, null);
        ImageView pictureView = (ImageView) view.findViewById(R.id.acc);
        CommentVideoView video = (CommentVideoView) view.findViewById(R.id.acd);
        ImageView loadIv = (ImageView) view.findViewById(R.id.adc);
        pictureView.setOnClickListener(view1 -> onPicClicked(view1));
        loadIv.setVisibility(View.VISIBLE);
        // Held in a one-element array so the anonymous callback can end the animator and drop it.
        // It rotates the loading icon from 0 to 359 degrees every 2000ms, and a repeat count of -1
        // makes it repeat without end.
        final ObjectAnimator[] animatorArr = new ObjectAnimator[1];
        animatorArr[0] = ObjectAnimator.ofFloat(loadIv, "rotation", 0f, 359.0f);
        animatorArr[0].setInterpolator(new LinearInterpolator());
        animatorArr[0].setRepeatCount(-1);
        animatorArr[0].setDuration(2000).start();
        // Whether the load succeeds or fails, the callback stops the spinner and hides the loading
        // icon.
        ImageLoader.loadBitmap(mediaItems.get(position).getPic(), 85, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                pictureView.setImageBitmap(bitmap);
                // Video covers are fitted whole inside the page instead of keeping the layout's
                // scale type.
                if(!TextUtils.isEmpty(mediaItems.get(position).getVideoUrl())){
                  pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                animatorArr[0].end();
                animatorArr[0] = null;
                loadIv.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed() {
                // On failure, a dark background replaces the picture.
                pictureView.setBackgroundColor(Color.parseColor("#1E1E1E"));
                animatorArr[0].end();
                animatorArr[0] = null;
                loadIv.setVisibility(View.GONE);
            }
        });

        if (!TextUtils.isEmpty(mediaItems.get(position).getVideoUrl())) {
            video.setVisibility(View.VISIBLE);

            // Only pages with a video are registered, so the other methods never touch
            // picture-only pages.
            this.videoViews.put(position, new WeakReference<>(video));

        } else {
            video.setVisibility(View.GONE);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    private void onPicClicked(View view) {
        if (clickListener != null) {
            clickListener.onImgClick();
        }
    }

    private void onVideoClicked(View view) {
        if (clickListener != null) {
            clickListener.onImgClick();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
        // instead of reusing views.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
        // Frees the player once the page leaves the pager's window.
        releaseVideoAt(position);
    }

    /**
     * Does nothing if the position has no entry or its view has already been collected. Otherwise
     * it releases the player and drops the entry.
     */
    public final void releaseVideoAt(int position) {
        WeakReference<CommentVideoView> videoViewRef = videoViews.get(position);
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoViewRef.get().getVideoView().release();
            videoViewRef.clear();
            videoViews.remove(position);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (primaryPosition != position) {
            primaryPosition = position;
            // Other videos are reset before this one loads, so only the primary page can keep
            // playing.
            pauseOtherVideos(position);
            String url = mediaItems.get(position).getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                // Nothing is loaded if the page has no registered view or its view has been
                // collected.
                if (videoViews.get(position) != null) {
                    CommentVideoView videoView = videoViews.get(position).get();
                    if (videoView != null) {
                        videoView.getVideoView().setMute(muted);
                        // Video taps go to the same onImgClick as picture taps.
                        videoView.setOnClickListener(view -> onVideoClicked(view));
                        videoView.setCenterSize(60.0F);
                        videoView.load(url, position == pendingPlayPosition);
                        videoView.setVideoListener(new CommentVideoView.VideoListener() {
                            @Override
                            public void onVideoPlay(boolean userTrigger, long durationMillis) {
                                // A play the user did not start is also reported as an auto-play,
                                // and every play is then reported with the goods and comment ids.
                                if (!userTrigger) {
                                    CommentTracker.trackPreviewAutoPlay(context, comment == null ? null : comment.getGoodsId());
                                }
                                CommentTracker.trackPreviewVideoPlay(context, comment == null ? null : comment.getGoodsId(), comment == null ? null : comment.getGoodsCommentId(),
                                        userTrigger, String.valueOf(durationMillis));
                            }

                            @Override
                            public void onVideoProgress(long spendTimeMillis, long playProgressMillis) {
                                CommentTracker.trackPreviewVideoProgress(context, comment == null ? null : comment.getGoodsId(), String.valueOf(spendTimeMillis), String.valueOf(playProgressMillis));
                            }
                        });
                    }
                }
            }
            // Once another page becomes primary, the pending autoplay no longer applies.
            if (position != pendingPlayPosition) {
                pendingPlayPosition = -1;
            }
        }
    }

    /**
     * The stored value applies to videos that later become primary. Views already registered are
     * updated now.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        for (int i = 0; i < videoViews.size(); i++) {
            int key = videoViews.keyAt(i);
            WeakReference<CommentVideoView> videoViewWeakReference = videoViews.get(key);
            if (videoViewWeakReference.get() != null) {
                videoViewWeakReference.get().getVideoView().setMute(muted);
            }
        }
    }

    /**
     * Every registered live view except the given position is reset. A view that is still playing
     * first reports its total duration and current position as progress.
     */
    public final void pauseOtherVideos(int currentPlayingPosition) {
        if (videoViews.size() > 0) {
            for (int i = 0; i < videoViews.size(); i++) {
                int key = videoViews.keyAt(i);
                if (key != currentPlayingPosition) {
                    WeakReference<CommentVideoView> videoViewWeakReference = videoViews.get(key);
                    CommentVideoView videoView = videoViewWeakReference.get();
                    if (videoView != null) {
                        if (videoView.getVideoView().isPlaying()) {
                            CommentTracker.trackPreviewVideoProgress(context, comment == null ? null : comment.getGoodsId(),
                                    String.valueOf(videoView.getVideoView().getDuration()),
                                    String.valueOf(videoView.getVideoView().getCurrentPosition()));
                        }
                        videoView.getVideoView().reset();
                    }
                }
            }
        }
    }

    /**
     * Releases each live player and empties the map, so setPrimaryItem finds no video until its
     * page is instantiated again.
     */
    public void releaseAll() {
        for (int i = 0; i < videoViews.size(); i++) {
            int key = videoViews.keyAt(i);
            WeakReference<CommentVideoView> videoViewWeakReference = videoViews.get(key);
            if (videoViewWeakReference.get() != null) {
                videoViewWeakReference.get().getVideoView().release();
                videoViewWeakReference.clear();
            }
        }
        videoViews.clear();
    }

    /**
     * Pauses without resetting or unregistering, so the views stay registered and can be resumed.
     */
    public void pauseAll() {
        for (int i = 0; i < videoViews.size(); i++) {
            int key = videoViews.keyAt(i);
            WeakReference<CommentVideoView> videoViewWeakReference = videoViews.get(key);
            if (videoViewWeakReference.get() != null) {
                videoViewWeakReference.get().pause();
            }
        }
    }

    public interface ImageClickListener {
        void onImgClick();
    }
}
