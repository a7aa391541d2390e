/*
 * Shows one product video item in a list, with its title, benefit text, price, action button and a
 * covering layer, and takes part in list-wide autoplay. refreshView binds the data and, through
 * addVideos, reuses or creates one VideoPlayerView, registers it per Context in
 * VideoPlaybackManager under its lock, and prepares it only when the URL changes.
 * VideoPlaybackManager drives playback through the PlayableVideo methods, using the scroll
 * listener this view installs on its enclosing RecyclerView. Items coordinate over the default
 * EventBus: each ShowLayerEvent carries a position, and every registered item either hides its
 * layer or shows it and resets its player. Registration happens on attach, and detach pauses the
 * player and unregisters.
 */
package com.quanoto.modules.seeding.videopage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.common.utils.NetworkUtils;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.seeding.videopage.event.PlayEvent;
import com.quanoto.modules.seeding.videopage.event.PlayFlagEvent;
import com.quanoto.modules.seeding.videopage.event.ShowLayerEvent;
import com.quanoto.modules.seeding.videopage.model.VideoPageItem;
import com.quanoto.modules.video.models.VideoCell;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class GoodVideoView extends RelativeLayout implements VideoPlaybackManager.PlayableVideo {
    /**
     * Maximum pixel width for the benefit text (screen width minus 30dp), computed once when the
     * class loads.
     */
    private static final int BENEFIT_WIDTH;
    private ActionListener mActionListener;
    /**
     * Adapter position from refreshView; compared with the positions carried by PlayEvent and
     * ShowLayerEvent to decide whether this item is the one addressed.
     */
    private int mPosition;
    /**
     * Keeps the player surface invisible (alpha 0) until playback starts or reports progress, and
     * hides it again on completion or error.
     */
    private VideoPlayerView.OnPlayEventListener mOnPlayEventListener = new VideoPlayerView.OnPlayEventListener() {
        @Override
        public void onPrepare() {

        }

        @Override
        public void onStart() {
            mVideoPlayerView.setAlpha(1);
            if (mActionListener != null) {
                mActionListener.onPlayStarted(mPosition);
            }
        }

        @Override
        public void onProgress(long progress) {
            // Restores visibility when alpha was cleared, for example by refreshView, while
            // playback went on without a fresh onStart.
            if (mVideoPlayerView.getAlpha() == 0) {
                mVideoPlayerView.setAlpha(1);
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onCompletion() {
            mVideoPlayerView.setAlpha(0);
            if (mActionListener != null) {
                mActionListener.onPlayComplete();
            }
        }

        @Override
        public void onError2() {
            mVideoPlayerView.setAlpha(0);
        }
    };
    private View mActionContainerView;
    private TextView mActionTextView;
    private TextView mBenefitView;
    private QuanotoImageView mCoverImageView;
    private View mLayerView;
    private VideoPlayerView mVideoPlayerView;
    /**
     * 播放控制
     */
    private VideoPageControlView mVideoControlView;
    /**
     * 视频占位图
     */
    private QuanotoImageView mImageView;
    /**
     * 视频容器
     */
    private ViewGroup mVideoContainerReal;
    private View mContentContainer;
    private TextView mPriceView;
    private TextView mTitleView;
    private View mVideoContainer;
    private VideoPageItem mVideoItem;
    /**
     * Pixel height of the video area set by addVideos; it stays 0 until a video is bound, which
     * makes getVideoVisibleRate return 0.
     */
    private float mVideoHeight;

    static {
        ReportUtil.addClassCallTime(390837426);
        ReportUtil.addClassCallTime(649605521);
        BENEFIT_WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dip2px(30.0f);
    }

    public GoodVideoView(Context context) {
        this(context, null);
    }

    public GoodVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this RelativeLayout itself; every findViewById below depends on
        // ids in that layout.
        inflate(context, com.quanoto.seeding.R.layout.video_page_goods_video, this);

        mVideoContainer = findViewById(R.id.video_container);
        mVideoControlView = findViewById(R.id.video_control_view);
        mImageView = findViewById(R.id.image);
        mCoverImageView = findViewById(R.id.cover_image);
        mVideoContainerReal = findViewById(R.id.video_player_view_container);
        mContentContainer = findViewById(R.id.content_container);
        mTitleView = findViewById(R.id.title);
        mBenefitView = findViewById(R.id.benefit);
        mPriceView = findViewById(R.id.price);
        mActionContainerView = findViewById(R.id.action_container);
        mActionTextView = findViewById(R.id.action_text);
        mLayerView = findViewById(R.id.layer);
    }

    /**
     * Called on each bind, so state from a previously bound item must be overwritten here,
     * including the click listeners.
     */
    public void refreshView(VideoPageItem item, int position, ActionListener actionListener) {
        this.mVideoItem = item;
        this.mPosition = position;
        this.mActionListener = actionListener;

        // The layer is shown again on every bind and is hidden only by a ShowLayerEvent for this
        // position.
        mLayerView.setVisibility(View.VISIBLE);
        VideoCell videoCell = mVideoItem.getVideoInfo();
        if (videoCell != null) {
            addVideos(videoCell);
        } else {
            // With no video, an existing player is reset so it does not keep the previous item's
            // source.
            if (mVideoPlayerView != null) {
                mVideoPlayerView.reset();
            }
        }

        mTitleView.setText(mVideoItem.getTitle());

        String benefit = mVideoItem.getBenefit();
        if (!TextUtils.isEmpty(benefit)) {
            mBenefitView.setVisibility(View.VISIBLE);

            if (mBenefitView.getPaint() != null) {
                int benefitWidth = (int) mBenefitView.getPaint().measureText(benefit);
                // Drops the last "|" segment until the text fits or no separator is left; "A|B|C"
                // that is too wide becomes "A|B", then "A".
                while (benefitWidth > BENEFIT_WIDTH && benefit.contains("|")) {
                    int index = benefit.lastIndexOf("|");
                    benefit = benefit.substring(0, index);
                    benefitWidth = (int) mBenefitView.getPaint().measureText(benefit);
                }
            }

            mBenefitView.setText(benefit);
        } else {
            mBenefitView.setVisibility(View.GONE);
        }

        mPriceView.setText(mVideoItem.getPrice());

        mActionTextView.setText(mVideoItem.getActionText());

        // Hidden until onStart or onProgress makes it visible.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setAlpha(0);
        }

        mVideoContainer.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onContainerClick();
            }
        });

        // Both the content area and the action button report onActionClick.
        mContentContainer.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onActionClick();
            }
        });

        mActionContainerView.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onActionClick();
            }
        });

        mLayerView.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onLayerClick();
            }
        });
    }

    private void addVideos(VideoCell videoCell) {
        if (videoCell != null && !TextUtils.isEmpty(videoCell.getOriginalUrl())) {
            // Height-to-width ratio, clamped to 9/16..1.2; a 1080x1920 portrait video gives 1.78,
            // clamped to 1.2, so a 1080px-wide screen gets a 1296px-high area.
            float widthHeight = videoCell.getWidth() != 0 ? videoCell.getHeight() * 1.0f / videoCell.getWidth() : 1f;
            widthHeight = Math.max(widthHeight, 9f / 16);
            widthHeight = Math.min(widthHeight, 1.2f);
            mVideoHeight = DensityUtils.getScreenWidth() * widthHeight;
            ViewGroup.LayoutParams videoParms = new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(), (int) mVideoHeight);
            // A new player is created only when none exists or the old one is released; it starts
            // invisible and is registered with the manager.
            if (mVideoPlayerView == null || mVideoPlayerView.isReleased()) {
                mVideoPlayerView = new VideoPlayerView(getContext());
                mVideoPlayerView.setAlpha(0f);
                // 按所属 Context 登记播放器
                VideoPlaybackManager playbackManager = VideoPlaybackManager.getInstance();
                VideoPlayerView playerView = mVideoPlayerView;
                if (playerView != null) {
                    // Looks up an existing key for this player's Context, or uses a new weak key,
                    // and adds the player as a weak reference to that Context's set.
                    synchronized (playbackManager.playerLock) {
                        WeakReference<Context> contextKey = VideoPlaybackManager.findContextKey(playerView.getContext());
                        WeakReference<Context> key = contextKey == null
                                ? new WeakReference<>(playerView.getContext()) : contextKey;
                        HashSet players = VideoPlaybackManager.playerViews.get(key);
                        if (players == null) {
                            players = new HashSet<>();
                            VideoPlaybackManager.playerViews.put(new WeakReference<>(playerView.getContext()), players);
                        }
                        players.add(new WeakReference<>(playerView));
                    }
                }
            }

            // A View can have only one parent, so the player is detached from wherever it was
            // before addView; otherwise addView throws.
            if (mVideoPlayerView.getParent() != null) {
                if (mVideoPlayerView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) mVideoPlayerView.getParent();
                    parent.removeView(mVideoPlayerView);
                }
            }
            mVideoContainerReal.removeAllViews();
            mVideoContainerReal.addView(mVideoPlayerView, videoParms);

            // Rebinds the control view to the current player and clears its previous state.
            mVideoControlView.bindVideoPlayerView(mVideoPlayerView);
            mVideoControlView.setCoverImageView(mCoverImageView);
            mVideoControlView.reset();

            // The placeholder and the cover share one LayoutParams object sized to match the video
            // area.
            ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
            imageParams.width = DensityUtils.getScreenWidth();
            imageParams.height = (int) mVideoHeight;
            mImageView.setLayoutParams(imageParams);
            mCoverImageView.setLayoutParams(imageParams);

            ImageLoaderManager.loadBlurredImage(mImageView, videoCell.getCoverUrl(), 1, 20, DensityUtils.getScreenWidth(), (int) mVideoHeight);
            mVideoControlView.setData(videoCell);
            mVideoControlView.setControlListener(v -> {
                if (mActionListener != null) {
                    mActionListener.onPlayRequested();
                }
            });

            // Reset and prepare only when the URL differs from the current source, so rebinding
            // the same video keeps the prepared player.
            Uri uri = Uri.parse(videoCell.getOriginalUrl());
            if (!uri.equals(mVideoPlayerView.getDataSource())) {
                mVideoPlayerView.reset();
                mVideoPlayerView.setDataSource(uri);
                mVideoPlayerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mVideoPlayerView.prepareAsync();
            }
            // Removing before adding keeps exactly one registration of the listener across
            // repeated binds.
            mVideoPlayerView.removeOnPlayEventListener(mOnPlayEventListener);
            mVideoPlayerView.addOnPlayEventListener(mOnPlayEventListener);
        }
    }

    @Override
    public VideoPlayerView getCurPlayerView() {
        return mVideoPlayerView;
    }

    /**
     * Fraction of the video height on screen; with a 600px video, top -200 and bottom 400, the
     * result is 400/600 = 0.67.
     */
    @Override
    public float getVideoVisibleRate() {
        float visiableRate = 0.0f;
        if (mVideoPlayerView != null) {
            Rect rect = new Rect();
            mVideoPlayerView.getGlobalVisibleRect(rect, null);
            // Guards against division by zero before a video is bound.
            if (mVideoHeight != 0) {
                visiableRate = rect.top <= 0 ? rect.bottom / mVideoHeight : (DensityUtils.getScreenHeight() - rect.top) / mVideoHeight;
            }
        }
        return visiableRate;
    }

    /**
     * Playable only when more than 75% is visible, so 0.67 in the example above does not qualify.
     */
    @Override
    public boolean isCanPlayVideo() {
        float visiableRate = getVideoVisibleRate();
        if (visiableRate > 0.75f) {
            return true;
        }
        return false;
    }

    @Override
    public void playVideo() {
        // Posts this position so every other item shows its layer and resets its player.
        showLayerEvent(mPosition);

        if (mActionListener != null) {
            mActionListener.onPlayRequested();
        }
        // Starts playback only on Wi-Fi, and not when the player state is already 2.
        if (NetworkUtils.isWifi() && mVideoPlayerView != null) {
            int state = mVideoPlayerView.getState();
            if (state != 2) {
                mVideoPlayerView.start();
            }
        }
    }

    public void stopVideo() {
        if (mVideoPlayerView != null) {
            int state = mVideoPlayerView.getState();
            // Pauses unless the player state is 3.
            if (state != 3) {
                mVideoPlayerView.pause();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoPlaybackManager scrollCalculatorHelper = VideoPlaybackManager.getInstance();
        RecyclerView listView = getContainerListView();
        if (listView instanceof RecyclerView) {
            // Many items attach to the same RecyclerView, so the shared listener is removed before
            // being added to keep a single copy; the instanceof test also skips a null result.
            listView.removeOnScrollListener(scrollCalculatorHelper.scrollListener);
            listView.addOnScrollListener(scrollCalculatorHelper.scrollListener);
        }

        // Items at the first two positions ask the manager to re-evaluate playback as soon as they
        // attach.
        if (mPosition <= 1) {
            VideoPlaybackManager.getInstance().updatePlayback(getContainerListView(), false);
        }
        // greenrobot EventBus throws when a subscriber registers twice; the catch swallows that.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only pauses; the player instance is kept for reuse by the next bind.
        clearVideoPlayer();

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void clearVideoPlayer() {
        try {
            if (mVideoPlayerView != null) {
                mVideoPlayerView.pause();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Walks up the parent chain to the nearest RecyclerView and returns null when there is none.
     */
    private RecyclerView getContainerListView() {
        RecyclerView listView = null;
        ViewParent parent = this.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                listView = (RecyclerView) parent;
                break;
            }
            parent = parent.getParent();
        }
        return listView;
    }

    public void onEventMainThread(PlayEvent event) {
        if (event.getEvent() instanceof Integer) {
            int position = (int) event.getEvent();
            if (mPosition == position) {
                // The addressed item starts when playState is set and the state is not 2; every
                // other item pauses.
                if (event.playState && mVideoPlayerView != null) {
                    if (mVideoPlayerView.getState() != 2) {
                        mVideoPlayerView.start();
                    }
                }
            } else {
                stopVideo();
            }

            // Re-posts the position as a ShowLayerEvent so all items update their layers.
            showLayerEvent(position);
        }
    }

    private void showLayerEvent(int position) {
        ShowLayerEvent event = new ShowLayerEvent();
        event.setEvent(position);
        EventBus.getDefault().post(event);
    }

    public void onEventMainThread(PlayFlagEvent event) {
        if (event.start) {
            // A start flag lets the manager pick the item to play; a stop flag only pauses this
            // item.
            VideoPlaybackManager.getInstance().updatePlayback(getContainerListView(), false);
        } else {
            stopVideo();
        }
    }

    public void onEventMainThread(ShowLayerEvent event) {
        if (event.getEvent() instanceof Integer) {
            int position = (int) event.getEvent();
            // The matching item hides its layer; the others show theirs and rewind and reset their
            // players.
            if (mPosition == position) {
                mLayerView.setVisibility(View.GONE);
                if (mActionListener != null) {
                    mActionListener.onLayerHidden();
                }
            } else {
                mLayerView.setVisibility(View.VISIBLE);
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.seekTo(0);
                    mVideoPlayerView.reset();
                }
                mVideoControlView.updateViewState();
            }
        }
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // Wi-Fi re-evaluates playback, with true as the flag; any other network type, or a null
        // event, stops this video.
        if (event != null && "wifi".equals(event.getNetworkType())) {
            VideoPlaybackManager.getInstance().updatePlayback(getContainerListView(), true);
        } else {
            if (mVideoPlayerView != null) {
                stopVideo();
            }
        }
    }

    public interface ActionListener {
        void onLayerHidden();

        void onPlayRequested();

        /**
         * Receives mPosition, an int widened to long.
         */
        void onPlayStarted(long position);

        void onPlayComplete();

        void onContainerClick();

        void onActionClick();

        void onLayerClick();
    }
}
