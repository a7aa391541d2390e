/*
 * Extends Lottie's view so that looping, pausing and performance reporting are driven here rather
 * than by Lottie's own repeat settings. loop only stores a flag. When an animation ends,
 * AnimationStateListener calls onLottieAnimationEnd, which posts LoopRunnable after loopDelay
 * unless pausedOrCanceled is set. The same callback reports tracker data once per composition
 * while SampleGate is enabled, tagged with the sourceType and source recorded by the
 * setAnimationFrom methods. Play and resume clear the flag. Pause, cancel and the listener's
 * cancel callback set it, and pause and cancel also drop any pending loop post.
 */
package com.quanoto.modules.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.quanoto.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import config.AppConfig;
import perf.LottiePerformanceTracker;
import app.util.sampling.SampleGate;

/**
 * LottieAnimationView that remembers whether the animation was paused or canceled,
 * loops with an optional delay and reports sampled performance data once per composition.
 */
public class KLLottieView extends LottieAnimationView {

    private static final String TAG = "KLLottieView";

    /**
     * Kind of the last loaded animation ("asset", "json" or "url") and its identifier. Both are
     * passed to the performance report and cleared by removeAnimation.
     */
    private String sourceType;
    private String source;
    private boolean autoPlay = true;
    /**
     * True after a pause or cancel and false after play or resume. It gates both the loop repost
     * and the attach handling.
     */
    private boolean pausedOrCanceled = false;
    private boolean loop = true;
    private long loopDelay = 0L;
    private LoopRunnable loopRunnable;
    /**
     * True once the current composition's performance has been reported. setComposition resets it
     * to false.
     */
    private boolean performTrack;
    private BitmapFetcher bitmapFetcher;

    public KLLottieView(Context context) {
        this(context, null);
    }

    public KLLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads XML attributes by position in the array passed to obtainStyledAttributes: index 3 is
     * loop, 4 a URL, 0 an asset name, 2 an image folder and 1 auto-play. When both a URL and an
     * asset are given, the asset is set last, so sourceType and source end up describing the
     * asset.
     */
    private void init(AttributeSet attrs) {
        // Safe mode is enabled in every build except debug ones.
        super.setSafeMode(!AppConfig.debug);
        setPerformanceTrackingEnabled(SampleGate.isEnabled());
        loopRunnable = new LoopRunnable(this);
        super.addAnimatorListener(new AnimationStateListener(this));
        TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[]{
                R.attr.bi, R.attr.bn, R.attr.se, R.attr.z8, R.attr.an0});
        loop(ta.getBoolean(3, true));
        String url = ta.getString(4);
        if (!TextUtils.isEmpty(url)) {
            setAnimationFromUrl(url);
        }
        String name = ta.getString(0);
        if (!TextUtils.isEmpty(name)) {
            setAnimationFromAsset(name);
        }
        String folderPath = ta.getString(2);
        if (!TextUtils.isEmpty(folderPath)) {
            setImageAssetsFolder(folderPath);
        }
        // Applied after the animation sources. Setting auto-play to false pauses the view, which
        // marks it paused before any composition has finished loading.
        setAutoPlay(ta.getBoolean(1, true));
        ta.recycle();
        super.setFailureListener((t) -> {
            if (AppConfig.debug) {
                Log.e(TAG, "onResult:" + source + "\n" + (t == null ? "" : t.getMessage()));
            }
        });
        // Playback starts only when a composition finishes loading and autoPlay is still true.
        super.addLottieOnCompositionLoadedListener((composition) -> {
            if (autoPlay) {
                playAnimation();
            }
        });
    }

    /**
     * A repost with loopDelay replaces Lottie's repeat count, which allows a gap between rounds.
     * For example, setLoopDelay(500) restarts the animation 500 ms after each end. The report runs
     * on the first end per composition only.
     */
    private void onLottieAnimationEnd() {
        if (loop && !pausedOrCanceled) {
            postDelayed(loopRunnable, loopDelay);
        }
        if (!performTrack && SampleGate.isEnabled()) {
            LottiePerformanceTracker.report(sourceType, source,
                    getComposition(), getPerformanceTracker());
            performTrack = true;
        }
    }

    /**
     * Used by LoopRunnable to replay. The flag is cleared only after the superclass has started
     * playback.
     */
    private void playAnimationWithoutCheck() {
        super.playAnimation();
        pausedOrCanceled = false;
    }

    /**
     * super.cancelAnimation also fires the listener's cancel callback. Removing the callback here
     * stops a loop post that was already queued from restarting the animation.
     */
    @Override
    public void cancelAnimation() {
        super.cancelAnimation();
        pausedOrCanceled = true;
        removeCallbacks(loopRunnable);
    }

    /**
     * While paused or canceled, the superclass attach handling is skipped, so reattaching the view
     * does not start the animation again.
     */
    @Override
    public void onAttachedToWindow() {
        if (!pausedOrCanceled) {
            super.onAttachedToWindow();
        }
    }

    /**
     * The flag is set and the queued loop removed before the superclass pauses.
     */
    @Override
    public void pauseAnimation() {
        pausedOrCanceled = true;
        removeCallbacks(loopRunnable);
        super.pauseAnimation();
    }

    @Override
    public void playAnimation() {
        pausedOrCanceled = false;
        super.playAnimation();
    }

    /**
     * Calls the superclass's private clearComposition through reflection. getSuperclass names
     * LottieAnimationView only when this object is exactly a KLLottieView. In any other case the
     * lookup throws NoSuchMethodException, which is printed, and sourceType and source are kept.
     */
    public void removeAnimation() {
        if (AppConfig.debug) {
            Log.e(TAG, "removeAnimation");
        }
        try {
            Class superClass = this.getClass().getSuperclass();
            Method removeAnimationMethod = superClass.getDeclaredMethod("clearComposition");
            removeAnimationMethod.setAccessible(true);
            removeAnimationMethod.invoke(this);
            sourceType = null;
            source = null;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        pausedOrCanceled = false;
    }

    public void setAnimationFromAsset(String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            return;
        }
        sourceType = "asset";
        source = assetName;
        super.setAnimation(assetName);
    }

    /**
     * Only the literal "json" is recorded as the source, so reports cannot tell different JSON
     * animations apart.
     */
    @Override
    public void setAnimationFromJson(String jsonString, String cacheKey) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        sourceType = "json";
        source = "json";
        super.setAnimationFromJson(jsonString, cacheKey);
    }

    @Override
    public void setAnimationFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sourceType = "url";
        source = url;
        super.setAnimationFromUrl(url);
    }

    /**
     * Keeps a local copy of the flag for the composition-loaded listener, and also writes the
     * superclass's private autoPlay field by reflection so the superclass behaves the same way.
     * Passing false also calls pauseAnimation.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        try {
            final Field autoPlayField = getClass().getSuperclass().getDeclaredField("autoPlay");
            autoPlayField.setAccessible(true);
            autoPlayField.set(this, autoPlay);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        if (!autoPlay) {
            pauseAnimation();
        }
    }

    public void setBitmapFetcher(BitmapFetcher bitmapFetcher) {
        super.setImageAssetDelegate(null);
    }

    /**
     * Resetting performTrack lets each newly set composition be reported once at its first end.
     */
    @Override
    public void setComposition(LottieComposition composition) {
        super.setComposition(composition);
        performTrack = false;
    }

    /**
     * A hardware layer is used only when enable is true and the view is hardware accelerated. Any
     * other combination uses a software layer.
     */
    public void setHardwareEnable(boolean enable) {
        if (super.isHardwareAccelerated() && enable) {
            super.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            super.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    @Override
    public void setImageAssetsFolder(String assetsFolder) {
        if (!TextUtils.isEmpty(assetsFolder)) {
            super.setImageAssetsFolder(assetsFolder);
        }
    }

    /**
     * Does not call the superclass, so Lottie's own repeat setting is left unchanged. Looping
     * happens only through onLottieAnimationEnd.
     */
    @Override
    public void loop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        super.addAnimatorListener(listener);
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        super.addAnimatorUpdateListener(listener);
    }

    @Override
    public long getDuration() {
        return super.getDuration();
    }

    @Override
    public float getProgress() {
        return super.getProgress();
    }

    @Override
    public boolean isAnimating() {
        return super.isAnimating();
    }

    @Override
    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        super.removeAnimatorListener(listener);
    }

    @Override
    public void removeUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        super.removeUpdateListener(listener);
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
    }

    private Bitmap fetchBitmap(LottieImageAsset asset) {
        String path = asset.getFileName();
        throw null;
    }

    /**
     * Negative delays are clamped to 0. For example, -200 becomes 0, which runs the repost on the
     * next message-loop pass.
     */
    public void setLoopDelay(long delay) {
        this.loopDelay = Math.max(delay, 0L);
    }

    /**
     * Holds the view only weakly, so a pending post does not keep a detached view alive. If the
     * view has been collected, run does nothing.
     */
    public static class LoopRunnable implements Runnable {

        public WeakReference<KLLottieView> viewRef;

        public LoopRunnable(KLLottieView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            KLLottieView view = viewRef.get();
            if (view != null) {
                view.playAnimationWithoutCheck();
            }
        }
    }


    /**
     * Cancel marks the view paused or canceled. End hands control to onLottieAnimationEnd.
     */
    public class AnimationStateListener extends AnimatorListenerAdapter {

        public WeakReference<KLLottieView> viewRef;

        public AnimationStateListener(KLLottieView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (AppConfig.debug) {
                Log.e(TAG, "onAnimationCancel:" + source);
            }
            super.onAnimationCancel(animation);
            KLLottieView view = viewRef.get();
            if (view != null) {
                // Android's Animator calls onAnimationEnd right after onAnimationCancel. Setting
                // the flag here makes that end callback skip the loop repost, even when the cancel
                // did not come through cancelAnimation.
                view.pausedOrCanceled = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            KLLottieView view = viewRef.get();
            if (view != null) {
                view.onLottieAnimationEnd();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

    }

    public interface BitmapFetcher {

    }

}
