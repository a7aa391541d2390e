/*
 * Wraps a video player in a FrameLayout and forwards every PlayerCore call to an inner player. The
 * inner player is either a KLPlayerWrapper, which also acts as the render, or a VideoPlayer paired
 * with a separately built surface or texture render. setPlayerConfig applies its settings in a
 * fixed order: pending masks, player settings, the render, then the data source. When a preload
 * URL list exists, setting a source starts a chain on a small thread pool: each time a URL is
 * fully cached, the next one in the list is preloaded through the cache proxy. release tears down
 * the player, the render and that pool.
 */
package com.bradelor.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradelor.player.mask.MaskGroupView;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.player.render.KLSurfaceView;
import com.bradelor.player.render.KLTextureView;

import app.player.VideoPlayer;

import app.player.VideoListener;

import com.bradelor.player.cache.VideoCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import com.bradelor.player.cache.CacheAvailableListener;


import com.bradelor.player.play.PostEventListener;
import com.bradelor.player.mask.MaskGroupOption;
import com.bradelor.player.mask.Mask;

import so.loader.VpmLibLoader;

import com.bradelor.player.play.UrlProvider;
import com.bradelor.player.play.PlayerCore;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;

import com.bradelor.player.render.RenderCallback;
import com.bradelor.player.render.RenderView;
import com.bradelor.player.render.SurfaceHolderListener;

/**
 * Most delegating methods null-check mKLPlayer and return a fallback (-1, 0, false or null) when
 * it is absent, because release() sets it to null.
 */
public class KLPlayerView extends FrameLayout implements PlayerCore {

    /**
     * In wrapper mode this is the same object as mKLPlayer. Otherwise it stays null until
     * setPlayerConfig reaches updateRenderType, which builds it from the config's render type.
     */
    private RenderView mRender;

    /**
     * Holds only the current render's view. Its children are replaced whenever the render is
     * rebuilt, and it is added before the mask view, so it sits underneath the masks.
     */
    private FrameLayout mRenderParentView;

    private PlayerCore mKLPlayer;

    /**
     * Stored here; it only reaches the render when that render is a KLPlayerWrapper.
     */
    private boolean mInterceptTouchEvent = false;

    /**
     * This and the original height come from the player's video-size callbacks through initSize.
     */
    private int mVideoOriginalWidth;

    private int mVideoOriginalHeight;

    /**
     * This and the visible height are the surface size reported by the render's onSurfaceChanged
     * callback.
     */
    private int mVideoVisibleWidth;

    private int mVideoVisibleHeight;

    /**
     * Set when the render's surface is created and cleared when it is destroyed or the render is
     * swapped.
     */
    private SurfaceHolderListener mOnSurfaceBindListener;

    private MaskGroupView mMaskGroupView;

    /**
     * Keeps a mask group only while no player exists to build it; setPlayerConfig passes it to
     * setMaskGroup again, and a successful build clears it.
     */
    private MaskGroupOption mMaskGroup;

    private PlayerConfig mPlayerConfig;

    /**
     * The URLs in preload order. It is read and changed only inside methods synchronized on this
     * view, or after they return.
     */
    private List<String> mPreLoadVideoUrlList;

    /**
     * Index of the current source's origin URL in the preload list, or -1 if it is absent. It is
     * volatile because pool threads read it.
     */
    private volatile int mCurUrlPosition;

    /**
     * A five-thread pool created lazily by updateDataSource and set to null by release. Readers
     * copy it to a local before using it.
     */
    private volatile ExecutorService mPreLoadProcessor;

    private boolean mTBPlayerOpen;

    public KLPlayerView(Context context) {
        this(context, null);
    }

    public KLPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The wrapper-or-player mode comes from the global PlayerConfigHolder here, while the overload
     * below takes it as an argument.
     */
    public KLPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // 初始化
        mTBPlayerOpen = PlayerConfigHolder.getInstance().isTbPlayerEnabled();
        initView();

    }

    public KLPlayerView(Context context, boolean tbPlayerOpen) {
        this(context, null, tbPlayerOpen);
    }

    public KLPlayerView(Context context, AttributeSet attrs, boolean tbPlayerOpen) {
        this(context, attrs, 0, tbPlayerOpen);
    }

    public KLPlayerView(Context context, AttributeSet attrs, int defStyleAttr, boolean tbPlayerOpen) {
        super(context, attrs,defStyleAttr);
        // 初始化

        PlayerConfigHolder.getInstance().isTbPlayerEnabled();

        mTBPlayerOpen = tbPlayerOpen;
        initView();
    }

    /**
     * In wrapper mode the existing mRender is returned whatever the type. Otherwise type 1 gives a
     * KLSurfaceView and every other value gives a KLTextureView; for example, type 7 hits default,
     * leaves view null and falls back to a texture view. A fresh callback is attached each time.
     */
    private RenderView createRenderByType(int type) {
        RenderView view = null;
        if(mTBPlayerOpen){
            view = mRender;
        }else{
            switch (type) {
                case 1:
                    view = new KLSurfaceView(getContext());
                    break;
                case 2:
                    view = new KLTextureView(getContext());
                    break;
                case 3:
                    view = new KLTextureView(getContext());
                    break;
                default:
                    break;
            }
            if (view == null) {
                view = new KLTextureView(getContext());
            }
        }
        // On creation the callback binds the surface holder to the current player, if there is
        // one. A size change records the visible size, and destruction drops the holder.
        view.setRenderCallback(new RenderCallback() {

            @Override
            public void onSurfaceCreated(SurfaceHolderListener holder) {
                mOnSurfaceBindListener = holder;
                if(mOnSurfaceBindListener != null && mKLPlayer != null){
                    mOnSurfaceBindListener.bindToPlayer(mKLPlayer);
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceHolderListener holder, int format, int w, int h) {
                mVideoVisibleWidth = w;
                mVideoVisibleHeight = h;
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolderListener holder) {
                mOnSurfaceBindListener = null;
            }
        });
        return view;
    }


    public void updateVideoSize(int videoWidth, int videoHeight){

    }
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen){
    }

    /**
     * Both player types report video size through here. The size is stored even when no render
     * exists yet and pushed to the render when one does.
     */
    private void initSize(int width, int height) {
        mVideoOriginalWidth = width;
        mVideoOriginalHeight = height;
        if(mRender !=null){
            mRender.setVideoSize(mVideoOriginalWidth, mVideoOriginalHeight);
        }
    }

    /**
     * The native library loader runs before the wrapper is constructed. The wrapper is then stored
     * as both player and render, so createRenderByType later reuses it rather than creating a
     * view.
     */
    private void initTbPlayer() {
        VpmLibLoader.ensureLoaded();
        KLPlayerWrapper player = new KLPlayerWrapper(getContext());
        mKLPlayer = player;
        mRender = player;
        player.videoSizeListener = (mp, width, height, sar_num, sar_den)-> {
            initSize(width, height);
        };
    }

    /**
     * The player is built first, then the render container, then the mask view. Because
     * FrameLayout draws later children on top, the masks cover the video. The render itself is not
     * created here.
     */
    private void initView() {
        if(mTBPlayerOpen){
            initTbPlayer();
        }else {
            initPlayer();
        }
        initRenderView();
        this.initMaskView();
    }

    private void initMaskView() {
        mMaskGroupView = new MaskGroupView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mMaskGroupView, layoutParams);
    }

    /**
     * Only the video-size callback does work; the other two overrides defer to the interface
     * defaults.
     */
    private void initPlayer() {
        mKLPlayer = new VideoPlayer(getContext(), new VideoListener() {
            @Override
            public void onFirstFrameRendered() {
                VideoListener.super.onFirstFrameRendered();
            }

            @Override
            public void onSurfaceSizeChanged(int what, int extra) {
                VideoListener.super.onSurfaceSizeChanged(what, extra);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, float sarDen) {
                initSize(width, height);
            }
        });
    }

    private void initRenderView() {
        mRenderParentView = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mRenderParentView, layoutParams);

    }

    /**
     * Runs on a pool thread. If the current source's origin URL is already cached as a file, the
     * chain starts from it at once. Otherwise a PreloadCacheListener waits until that URL reaches
     * 100 percent.
     */
    private void loadNextVideo() {
        if (mPlayerConfig != null && mPlayerConfig.getKLPlayerSource() != null) {
            final String mUrl = mPlayerConfig.getKLPlayerSource().originUrl;
            boolean isCached = VideoCacheManager.isFileCached(mUrl, VideoCacheManager.getInstance().cacheDir);
            if (isCached) {
                submitPreload(() -> startLoadNextVideo(mUrl));
            } else {
                VideoCacheManager.getInstance().registerCacheListener(mUrl, new PreloadCacheListener());
            }
        }
    }

    /**
     * The pool is read once into a local, so a concurrent release that nulls the field cannot
     * break the call. Tasks submitted after shutdown are rejected and dropped.
     */
    private void submitPreload(Runnable task) {
        ExecutorService processor = mPreLoadProcessor;
        if (processor == null) {
            return;
        }
        try {
            processor.submit(task);
        } catch (RejectedExecutionException ignored) {
        }
    }

    /**
     * 预加载功能：
     * 1- 是否之前已经预加载过
     * 2- 是否是比当前位置+5之前的item，避免无效的预加载,提升节约资源
     * 3- 进行缓存地址兼容转换，缓存文件路径 or 代理缓存地址
     */
    private synchronized void startLoadNextVideo(String preUrl) {
        if (VideoCacheManager.isEmpty(mPreLoadVideoUrlList)) {
            return;
        }
        // indexOf finds the first occurrence of duplicate URLs. For a missing URL it returns -1,
        // which passes the distance check below and is stopped by the bounds check.
        int index = mPreLoadVideoUrlList.indexOf(preUrl);

        // Example: with mCurUrlPosition 2, index 7 passes (7-2=5) and preloads item 8, but a call
        // for item 8 stops because 6 > 5. So the furthest item preloaded is the current position
        // plus 6.
        if (index - mCurUrlPosition > 5) {
            return;
        }

        // The last item has no successor, so the chain ends there.
        if (index > -1 && index < mPreLoadVideoUrlList.size() - 1) {
            final String mPreLoadUrl = mPreLoadVideoUrlList.get(index + 1);
            boolean isCachedFile = VideoCacheManager.isFileCached(mPreLoadUrl, VideoCacheManager.getInstance().cacheDir);
            // If the next URL is already cached, either as a file or through the proxy, nothing is
            // downloaded. The chain moves straight on from that URL via the pool.
            if (isCachedFile || VideoCacheManager.isProxyCached(mPreLoadUrl, VideoCacheManager.getInstance().cacheDir)) {
                submitPreload(() -> {
                    startLoadNextVideo(mPreLoadUrl);
                });
            } else {
                PlayerSource KLPlayerSource = VideoCacheManager.getInstance().getPlayerSource(mPreLoadUrl);
                // Only sourceType 0 sources whose play URL points at the loopback host are
                // preloaded, through the local proxy. Registering a listener lets the chain
                // continue once that download completes; any other source ends the chain.
                if (KLPlayerSource.sourceType == 0
                        && !VideoCacheManager.isEmpty(KLPlayerSource.playUrl)
                        && "127.0.0.1".equals(Uri.parse(KLPlayerSource.playUrl).getHost())) {
                    if (VideoCacheManager.getInstance().proxy != null) {
                        VideoCacheManager.getInstance().proxy.preload(KLPlayerSource.playUrl);
                        VideoCacheManager.getInstance().registerCacheListener(mPreLoadUrl, new PreloadCacheListener());
                    }
                }
            }
        }
    }

    /**
     * Called only from setPlayerConfig after the config is set. Each player setting is written
     * only when it differs from the player's current value; volume is compared with Float.compare
     * so the test is exact.
     */
    private void updateConfig() {
        mPlayerConfig.getPlayerModel();
        if (isLoop() != mPlayerConfig.isLoop()) {
            mKLPlayer.setLoop(mPlayerConfig.isLoop());
        }
        if (getStepInterval() != mPlayerConfig.getStepInterval()) {
            mKLPlayer.setStepInterval(mPlayerConfig.getStepInterval());
        }
        if (Float.compare(getVolume(), mPlayerConfig.getVolume()) != 0) {
            mKLPlayer.setVolume(mPlayerConfig.getVolume());
        }
    }

    /**
     * The check against getKLPlayerSource compares references. The same instance is not sent
     * again, but an equal source held in a new object is sent to the player.
     */
    private void updateDataSource() {
        PlayerSource KLPlayerSource = null;
        if (mPlayerConfig != null) {
            KLPlayerSource = mPlayerConfig.getKLPlayerSource();
        }
        if (KLPlayerSource != null && KLPlayerSource != getKLPlayerSource()) {
            if (mKLPlayer != null) {
                mPlayerConfig.getPlayerModel();
                mKLPlayer.setDataSource(KLPlayerSource);
            }
            // A non-empty preload list records where the new source sits and starts the preload
            // chain on the pool.
            if (!VideoCacheManager.isEmpty(mPreLoadVideoUrlList)) {
                if (!VideoCacheManager.isEmpty(KLPlayerSource.originUrl)) {
                    // When the origin URL is empty, mCurUrlPosition keeps its previous value.
                    mCurUrlPosition = mPreLoadVideoUrlList.indexOf(KLPlayerSource.originUrl);
                }
                if (mPreLoadProcessor == null) {
                    mPreLoadProcessor = Executors.newFixedThreadPool(5);
                }
                mPreLoadProcessor.submit(() -> {
                    loadNextVideo();
                });
            }

        }
    }

    /**
     * The render is rebuilt when none exists, when the config forces it, or when the render type
     * changes.
     */
    private void updateRenderType() {
        if (mRender == null
                || mPlayerConfig.isForceUpdateRender()
                || mRender.getRenderType() != mPlayerConfig.getRenderType()) {
            RenderView oldRender = mRender;
            mRender = createRenderByType(mPlayerConfig.getRenderType());
            mPlayerConfig.getPlayerModel();
            mOnSurfaceBindListener = null;
            // The player's surface is detached before the old render is released. The old render
            // is released only when it is a different object, because in wrapper mode the same
            // object comes back.
            if (mKLPlayer != null) {
                mKLPlayer.setSurface(null);
            }
            if (oldRender != null && oldRender != mRender) {
                oldRender.release();
            }
            mRenderParentView.removeAllViews();
            if (mPlayerConfig.getForeground() != null) {
                mRenderParentView.setForeground(mPlayerConfig.getForeground());
            }
            if (mPlayerConfig.getBackground() != null) {
                mRenderParentView.setBackground(mPlayerConfig.getBackground());
            }
            // A wrapper render fills the container. Other renders wrap their content and are
            // centered.
            if(mTBPlayerOpen){
                mRenderParentView.addView(mRender.getRenderView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }else {
                mRenderParentView.addView(mRender.getRenderView(), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        } else {
            // same render kept: hand its existing surface back to the player
            if (mKLPlayer != null && mRender instanceof KLTextureView) {
                mKLPlayer.setSurface(((KLTextureView) mRender).getSurface());
            }
        }
        // The take-over flag is applied to texture renders on every call, whether or not the
        // render was rebuilt.
        if (mRender instanceof KLTextureView) {
            ((KLTextureView) mRender).setTakeOverSurfaceTexture(mPlayerConfig.isTakeOverSurfaceTexture());
        }
        // Aspect ratio and rotation are pushed only when they differ from the render's current
        // values; mRender is non-null at this point.
        if (getAspectRatio() != mPlayerConfig.getAspectRatio()) {
            mRender.setAspectRatio(mPlayerConfig.getAspectRatio());
        }
        if (getRotationDegree() != mPlayerConfig.getRotationDegree()) {
            mRender.setRotationDegree(mPlayerConfig.getRotationDegree());
        }
    }

    /**
     * Removing the listener before adding it means repeated calls register it once. Without a
     * player, the call does nothing.
     */
    @Override
    public void addOnPlayerStateListener(PlayerStateListener playerStateListener) {
        if (mKLPlayer != null) {
            mKLPlayer.removeOnPlayerStateListener(playerStateListener);
            mKLPlayer.addOnPlayerStateListener(playerStateListener);
        }
    }

    /**
     * The same remove-then-add step keeps each post-event listener registered once.
     */
    @Override
    public void addOnPostEventListener(PostEventListener listener) {
        if (mKLPlayer != null) {
            mKLPlayer.removeOnPostEventListener(listener);
            mKLPlayer.addOnPostEventListener(listener);
        }
    }

    public void addPreLoadUrl(UrlProvider listener) {
        if (listener != null) {
            addPreLoadUrl(listener.getUrl());
        }
    }

    /**
     * Empty URLs are ignored and duplicates are kept. The order of calls sets the preload order.
     */
    public synchronized void addPreLoadUrl(String url) {
        if (VideoCacheManager.isEmpty(url)) {
            return;
        }
        if (mPreLoadVideoUrlList == null) {
            mPreLoadVideoUrlList = new ArrayList<>();
        }
        mPreLoadVideoUrlList.add(url);
    }

    @Override
    public void clearOnPlayerStateListener() {
        if (mKLPlayer != null) {
            mKLPlayer.clearOnPlayerStateListener();
        }
    }

    @Override
    public void clearOnPlayerStateListener(boolean clearSupport) {
        if (mKLPlayer != null) {
            mKLPlayer.clearOnPlayerStateListener(clearSupport);
        }
    }

    @Override
    public void clearOnPostEventListener() {
        if (mKLPlayer != null) {
            mKLPlayer.clearOnPostEventListener();
        }
    }

    @Override
    public void clearOnPostEventListener(boolean clearSupport) {
        if (mKLPlayer != null) {
            mKLPlayer.clearOnPostEventListener(clearSupport);
        }
    }

    public synchronized void clearPreLoadUrl() {
        if (!VideoCacheManager.isEmpty(mPreLoadVideoUrlList)) {
            mPreLoadVideoUrlList.clear();
        }
    }

    /**
     * This getter and the others that read the render return -1 when there is no render.
     */
    public int getAspectRatio() {
        if (mRender != null) {
            return mRender.getAspectRatio();
        }
        return -1;
    }

    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (mKLPlayer != null) {
            return mKLPlayer.getBufferPercentage();
        }
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        if (mKLPlayer != null) {
            return mKLPlayer.getCurrentPosition();
        }
        return -1L;
    }

    public PlayerSource getDataSource() {
        if (mPlayerConfig == null) {
            return null;
        }
        return mPlayerConfig.getKLPlayerSource();
    }

    @Override
    public long getDuration() {
        if (mKLPlayer != null) {
            return mKLPlayer.getDuration();
        }
        return -1L;
    }

    public PlayerCore getKLPlayer() {
        return mKLPlayer;
    }

    @Override
    public PlayerSource getKLPlayerSource() {
        if (mKLPlayer != null) {
            return mKLPlayer.getKLPlayerSource();
        }
        return null;
    }

    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    @Override
    public long getPlayerId() {
        if (mKLPlayer == null) {
            return 0;
        }
        return mKLPlayer.getPlayerId();
    }

    @Override
    public int getPlayerState() {
        if (mKLPlayer != null) {
            return mKLPlayer.getPlayerState();
        }
        return 6;
    }

    public int getRenderType() {
        if (mRender != null) {
            return mRender.getRenderType();
        }
        return -1;
    }

    @Override
    public Surface getSurface() {
        return mKLPlayer.getSurface();
    }

    public View getRenderView() {
        if (mRender != null) {
            return mRender.getRenderView();
        }
        return null;
    }

    public int getRotationDegree() {
        if (mRender != null) {
            return mRender.getRotationDegree();
        }
        return -1;
    }

    @Override
    public float getSpeed() {
        if (mKLPlayer != null) {
            return mKLPlayer.getSpeed();
        }
        return -1.0F;
    }

    @Override
    public long getStepInterval() {
        if (mKLPlayer != null) {
            return mKLPlayer.getStepInterval();
        }
        return -1L;
    }

    public int getVideoOriginalHeight() {
        return mVideoOriginalHeight;
    }

    public int getVideoOriginalWidth() {
        return mVideoOriginalWidth;
    }

    public int getVideoVisibleHeight() {
        return mVideoVisibleHeight;
    }

    public int getVideoVisibleWidth() {
        return mVideoVisibleWidth;
    }

    @Override
    public float getVolume() {
        if (mKLPlayer != null) {
            return mKLPlayer.getVolume();
        }
        return 0;
    }

    /**
     * Before the first setPlayerConfig in VideoPlayer mode no render exists, so this reports true
     * even though a player is present.
     */
    public boolean isReleased() {
        if (mKLPlayer == null || mRender == null || mRender.isReleased()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoop() {
        if (mKLPlayer != null) {
            return mKLPlayer.isLoop();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mKLPlayer != null) {
            return mKLPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (mKLPlayer != null) {
            mKLPlayer.pause();
        }
    }

    @Override
    public void postEvent(int eventId, Bundle args) {
        if (mKLPlayer != null) {
            mKLPlayer.postEvent(eventId, args);
        }
    }

    /**
     * Playback stops and audio focus is abandoned first. Then the player is released and its
     * listeners cleared, the render is released, and finally the pool is shut down and preloading
     * of the listed URLs is stopped. Nulling the pool makes submitPreload and PreloadCacheListener
     * stop scheduling.
     */
    @Override
    public void release() {
        stop();
        AudioFocusUtils.abandonAudioFocus(getContext());

        if (mKLPlayer != null) {
            mKLPlayer.release();
            mKLPlayer.clearOnPlayerStateListener();
            mKLPlayer = null;
        }
        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
        mOnSurfaceBindListener = null;
        mPlayerConfig = null;
        if (mPreLoadProcessor != null) {
            mPreLoadProcessor.shutdown();
            VideoCacheManager.getInstance().stopPreload(mPreLoadVideoUrlList);
            mPreLoadProcessor = null;
        }
    }

    @Override
    public void removeOnPlayerStateListener(PlayerStateListener playerStateListener) {
        if (mKLPlayer != null && playerStateListener != null) {
            mKLPlayer.removeOnPlayerStateListener(playerStateListener);
        }
    }

    @Override
    public void removeOnPostEventListener(PostEventListener listener) {
        if (mKLPlayer != null && listener != null) {
            mKLPlayer.removeOnPostEventListener(listener);
        }
    }

    @Override
    public void seekTo(long time) {
        new StringBuilder().append("seekTo: ").append(time);
        if (mKLPlayer != null) {
            mKLPlayer.seekTo(time);
        }
    }

    /**
     * A config is created when none exists; otherwise the source replaces the one in the existing
     * config. Either way the source then reaches the player through updateDataSource.
     */
    @Override
    public void setDataSource(PlayerSource playerSource) {
        if (getPlayerConfig() != null) {
            getPlayerConfig().setKLPlayerSource(playerSource);
        } else {
            mPlayerConfig = new PlayerConfig(playerSource);
        }
        updateDataSource();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {

    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        mInterceptTouchEvent = interceptTouchEvent;
        if(mRender instanceof KLPlayerWrapper){
            ((KLPlayerWrapper) mRender).useInterceptLayout = interceptTouchEvent;
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        if (getPlayerConfig() != null) {
            getPlayerConfig().setLoop(isLoop);
        }
        if (mKLPlayer != null) {
            mKLPlayer.setLoop(isLoop);
        }
    }

    /**
     * With a player present, the mask views are built and each mask is registered as both a state
     * and a post-event listener. The pending field is then cleared so setPlayerConfig does not
     * build them twice. Without a player the group stays pending, and passing null clears it.
     */
    public void setMaskGroup(MaskGroupOption maskGroup) {
        mMaskGroup = maskGroup;
        if (maskGroup != null) {
            if (mKLPlayer != null) {
                mMaskGroupView.buildMasks(maskGroup, mKLPlayer);
                for (Mask mask : maskGroup.getMasks()) {
                    addOnPlayerStateListener(mask);
                    addOnPostEventListener(mask);
                }
                mMaskGroup = null;
            }
        }
    }

    /**
     * 是否需要忽略 activity 绑定生命周期
     */
    public void setNeedIgnoreActivityLifecycleBind(boolean bNeedIgnore) {
        if (mKLPlayer instanceof KLPlayerWrapper) {
            ((KLPlayerWrapper) mKLPlayer).setIgnoreActivityLifecycleBind(bNeedIgnore);
        }
    }

    /**
     * A null config is ignored. The render is rebuilt before the data source is handed over, so
     * the player's source arrives after its surface has been detached or replaced.
     */
    public void setPlayerConfig(PlayerConfig playerConfig) {
        if (playerConfig == null) {
            return;
        }
        mPlayerConfig = playerConfig;
        setMaskGroup(mMaskGroup);
        updateConfig();
        updateRenderType();
        updateDataSource();
    }

    /**
     * Storing the value in the config as well lets updateRenderType reapply it after a render
     * rebuild.
     */
    public void setRotationDegree(int degree) {
        if (getPlayerConfig() != null) {
            getPlayerConfig().setRotationDegree(degree);
        }
        if (mRender != null) {
            mRender.setRotationDegree(degree);
        }
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setSpeed(float speed) {
        if (mKLPlayer != null) {
            mKLPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setStepInterval(long interval) {
        if (getPlayerConfig() != null) {
            getPlayerConfig().setStepInterval(interval);
        }
        if (mKLPlayer != null) {
            mKLPlayer.setStepInterval(interval);
        }
    }

    /**
     * Any volume other than exactly 0 requests audio focus, and 0 abandons it.
     */
    @Override
    public void setVolume(float volume) {
        if (getPlayerConfig() != null) {
            getPlayerConfig().setVolume(volume);
        }
        if (mKLPlayer != null) {
            mKLPlayer.setVolume(volume);
        }
        if (Float.compare(volume, 0) != 0) {
            AudioFocusUtils.requestAudioFocus(getContext());
        } else {
            AudioFocusUtils.abandonAudioFocus(getContext());
        }
    }

    /**
     * Without a player, getVolume returns 0, so no focus is requested.
     */
    @Override
    public void start() {
        // 1-如果为空时，PlayerConfig需要从KLPlayerSource中生成
        if (mPlayerConfig == null && getKLPlayerSource() != null) {
            setPlayerConfig(new PlayerConfig(getKLPlayerSource()));
        }
        if (mKLPlayer != null) {
            mKLPlayer.start();
        }
        if (Float.compare(getVolume(), 0) != 0) {
            AudioFocusUtils.requestAudioFocus(getContext());
        }
    }

    @Override
    public void startWithSeekTo(long time) {
        if (mKLPlayer != null) {
            mKLPlayer.startWithSeekTo(time);
        }
    }

    @Override
    public void stop() {
        if (mKLPlayer != null) {
            mKLPlayer.stop();
        }
    }

    /**
     * The image view's scale types on the render's aspect ratios: CENTER_CROP covers the view and
     * crops (2), FIT_XY stretches to it (4), the others show the whole video inside it (0).
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            updateAspectRatio(2);
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            updateAspectRatio(4);
        } else {
            updateAspectRatio(0);
        }
    }

    /**
     * The value is kept in the config as well as applied, so a later updateRenderType compares
     * against it.
     */
    public void updateAspectRatio(int aspectRatio) {
        if (getPlayerConfig() != null) {
            getPlayerConfig().setAspectRatio(aspectRatio);
        }
        if (mRender != null) {
            mRender.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Acts only when a URL is fully cached (100 percent) and the pool still exists. It unregisters
     * itself first, then advances the chain by one step from the finished URL.
     */
    public class PreloadCacheListener implements CacheAvailableListener {

        public PreloadCacheListener() {
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            if (percentsAvailable == 100 && mPreLoadProcessor != null) {
                VideoCacheManager.getInstance().unregisterCacheListener(this, url);
                submitPreload(() -> {
                    loadNextVideoUrl(url);
                });
            }
        }

        //处理加载下一个video文件
        private void loadNextVideoUrl(String url) {
            startLoadNextVideo(url);
        }
    }
}
