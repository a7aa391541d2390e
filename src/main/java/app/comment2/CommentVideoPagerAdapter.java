/*
 * Pages through the pictures and videos of a goods comment. Each page shows a picture and, when
 * the item has a video URL, a video view that is tracked by page position through a weak
 * reference. instantiateItem builds a page and registers its video view. setPrimaryItem loads the
 * video of a newly selected page and pauses all the others, and destroyItem releases it.
 * playingPosition, muted and goodsComment are read when a page becomes primary. Playback starts
 * and stops are reported to ShareTracker with the goods and comment ids.
 */
package app.comment2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoto.R;
import com.quanoto.modules.comment.ShareTracker;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.widget.CommentVideoView;
import com.quanoto.meta.usercomment.GoodsComment;

import app.image2.ImageLoaderManager;
import app.util2.ListUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentVideoPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Only pages with a video URL get an entry. The entries are weak, so a page view can be
     * collected, and the loops below check get() for null.
     */
    public SparseArray<WeakReference<CommentVideoView>> videoViews = new SparseArray<>();
    /**
     * This is the page whose video autoplays when it becomes primary, and -1 means none. It is
     * cleared as soon as a different page becomes primary.
     */
    public int playingPosition = -1;
    public List<PicVideoType> picVideos;
    public OnImgClickListener clickListener;
    public int primaryPosition = -1; //上次选中的位置
    /**
     * Applied as volume 0 or 1 to the tracked videos, both in setMuted and when a page's video is
     * loaded.
     */
    public boolean muted;
    /**
     * Supplies the goods and comment ids for tracking; when it is null, those ids are passed as
     * null.
     */
    public GoodsComment goodsComment;

    public CommentVideoPagerAdapter(Context context, List<PicVideoType> picVideos, OnImgClickListener clickListener) {
        this.picVideos = picVideos;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null or empty picVideos list gives zero pages.
        return ListUtils.isEmptyCollection(picVideos) ? 0 : picVideos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate its pages after
        // notifyDataSetChanged, so changes to picVideos are redisplayed.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called repeatedly for the same page, so the work here runs only when
        // the selected position changes.
        if (primaryPosition != position) {
            primaryPosition = position;
            pauseOtherVideos(position);
            // This reads picVideos at the new position, so the list must still match the pages the
            // pager holds.
            String videoUrl = picVideos.get(position).getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl) && videoViews.get(position) != null) {
                CommentVideoView view = videoViews.get(position).get();
                if (view != null) {
                    view.getVideoView().setVolume(muted ? 0.0f : 1.0f);
                    view.setOnClickListener(v -> onVideoAreaClick(v));
                    view.setCenterSize(60);
                    // Autoplay happens only on the page named by playingPosition. Example: with
                    // playingPosition 2, the pager settles on page 2 and the video starts. Swiping
                    // to page 3 loads without autoplay and resets playingPosition to -1, so
                    // returning to page 2 does not start the video automatically.
                    view.load(videoUrl, position == playingPosition);
                    view.setVideoListener(new CommentVideoView.VideoListener() {
                        @Override
                        public void onPlayStart(boolean isStopLive, long currentPosition) {
                            // shareToWeChat is called only when isStopLive is false;
                            // shareWithImage runs in both cases and gets the play position as
                            // text.
                            if (!isStopLive) {
                                ShareTracker.shareToWeChat(context, goodsComment == null ? null : goodsComment.getGoodsId());
                            }
                            ShareTracker.shareWithImage(context, goodsComment == null ? null : goodsComment.getGoodsId(),
                                    goodsComment == null ? null : goodsComment.getGoodsCommentId(),
                                    isStopLive, String.valueOf(currentPosition));
                        }

                        @Override
                        public void onPlayStop(long duration, long currentPosition) {
                            ShareTracker.shareWithMiniProgram(context, goodsComment == null ? null : goodsComment.getGoodsId(), String.valueOf(duration),
                                    String.valueOf(currentPosition));
                        }
                    });
                }
            }
            if (position != playingPosition) {
                playingPosition = -1;
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.item_comment_video_pager, null);
        final ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        final CommentVideoView videoView = (CommentVideoView) view.findViewById(R.id.my_video_view);
        final ImageView loadingIcon = view.findViewById(R.id.tv_loading);
        image.setOnClickListener(v -> onPicClick(v));
        loadingIcon.setVisibility(View.VISIBLE);
        // spinning loading indicator, stopped once the picture has loaded or failed
        final ObjectAnimator[] holder = new ObjectAnimator[]{ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0f, 359.0f)};
        // The animator sits in a one-element array so the load callbacks, which can only capture
        // final variables, can end it and drop the reference.
        holder[0].setInterpolator(new LinearInterpolator());
        holder[0].setRepeatCount(ObjectAnimator.INFINITE);
        holder[0].setDuration(2000).start();

        // The picture is loaded at quality 85 for every item, and for video items it is fitted to
        // the center.
        ImageLoaderManager.loadImageWithQuality(picVideos.get(position).getPic(), 85, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
                if (!TextUtils.isEmpty(picVideos.get(position).getVideoUrl())) {
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                holder[0].end();
                holder[0] = null;
                loadingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed() {
                // On failure the image gets a dark background instead of a bitmap.
                image.setBackgroundColor(Color.parseColor("#1E1E1E"));
                holder[0].end();
                holder[0] = null;
                loadingIcon.setVisibility(View.GONE);
            }
        });
        if (!TextUtils.isEmpty(picVideos.get(position).getVideoUrl())) {
            videoView.setVisibility(View.VISIBLE);
            // Only video items are registered, keyed by page position, so that setPrimaryItem and
            // the pause and release methods can find them.
            videoViews.put(position, new WeakReference<CommentVideoView>(videoView));
        } else {
            videoView.setVisibility(View.GONE);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Releases the page's player and removes its entry, so a page later created at the same
        // position registers a fresh view.
        releaseVideoAt(position);
    }

    private void onPicClick(View view) {
        if (clickListener != null) {
            clickListener.onImgClick();
        }
    }

    private void onVideoAreaClick(View view) {
        if (clickListener != null) {
            clickListener.onImgClick();
        }
    }

    public void releaseAll() {
        WeakReference<CommentVideoView> video;
        // Releases each player that is still reachable, then clears the map in one step, so no
        // entries are removed during the loop.
        for (int i = 0; i < videoViews.size(); i++) {
            int position = videoViews.keyAt(i);
            video = videoViews.get(position);
            if (video.get() != null) {
                video.get().getVideoView().release();
                video.clear();
            }
        }
        videoViews.clear();
    }


    public final void releaseVideoAt(int position) {
        WeakReference<CommentVideoView> video;
        video = videoViews.get(position);
        if (video != null && video.get() != null) {
            video.get().getVideoView().release();
            video.clear();
            // An entry whose view has already been collected stays in the map; the loops elsewhere
            // skip it through their null check.
            videoViews.remove(position);
        }
    }

    public final void pauseOtherVideos(int position) {
        int pos;
        WeakReference<CommentVideoView> video;
        int size = videoViews.size();
        if (size > 0) {
            for (int i = 0; i < videoViews.size(); i++) {
                pos = videoViews.keyAt(i);
                // Every tracked video except the given page is paused. A video that is still
                // playing first reports its duration and current position as a stop event.
                if (pos != position) {
                    video = videoViews.get(pos);
                    CommentVideoView videoView = video.get();
                    if (videoView != null) {
                        if (videoView.getVideoView().isPlaying()) {
                            ShareTracker.shareWithMiniProgram(context, goodsComment == null ? null : goodsComment.getGoodsId(),
                                    String.valueOf(videoView.getVideoView().getDuration()),
                                    String.valueOf(videoView.getVideoView().getCurrentPosition()));
                        }
                        videoView.getVideoView().pause();
                    }
                }
            }
        }
    }

    public void pauseAll() {
        for (int i = 0; i < videoViews.size(); i++) {
            int pos = videoViews.keyAt(i);
            WeakReference<CommentVideoView> video = videoViews.get(pos);
            if (video.get() != null) {
                // Pauses through CommentVideoView itself, on every tracked page including the
                // primary one.
                video.get().pause();
            }
        }
    }

    public void setMuted(boolean muted) {
        // The value is stored for pages loaded later and applied at once to every tracked video.
        this.muted = muted;
        for (int i = 0; i < videoViews.size(); i++) {
            int pos = videoViews.keyAt(i);
            WeakReference<CommentVideoView> video = videoViews.get(pos);
            if (video.get() != null) {
                video.get().getVideoView().setVolume(muted ? 0.0f : 1.0f);
            }
        }
    }

    public interface OnImgClickListener {
        void onImgClick();
    }
}
