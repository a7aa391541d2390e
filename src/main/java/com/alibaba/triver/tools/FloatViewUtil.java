/*
 * Adds a draggable floating entry view into a given ViewGroup and forwards taps on it to a
 * supplied listener. createFloatView and createEnvFloatView follow the same steps: inflate, add
 * with wrap-content FrameLayout params, measure, set the start position, attach drag and click
 * handlers, and register activity lifecycle callbacks. They differ only in where the view starts.
 * The drag state and the analyzer-visible flag are static, so every view created here shares them.
 * Taps are not forwarded while TriverAnalyzerActivity is started.
 */
package com.alibaba.triver.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class FloatViewUtil {

    static{
        ReportUtil.addClassCallTime(1801595097);
    }

    /**
     * Reset to false on each ACTION_DOWN and set true once the finger has moved more than 20 px on
     * either axis. While it is true, touches move the view instead of clicking it.
     */
    static boolean isReadyToMove = false;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, used as the origin for the drag threshold.
     */
    static float beginX = 0;
    static float beginY = 0;

    /**
     * 用于标记了开发者工具是否创建
     */
    public static boolean isCreated = false;
    /**
     * True between onActivityStarted and onActivityStopped of TriverAnalyzerActivity; while it is
     * set, taps on any float view are ignored.
     */
    private static boolean isAnalyzerShow = false;

    /**
     * 创建开发者工具入口
     */
    public static void createFloatView(final Application application, int layoutID, ViewGroup vg,
                                       final View.OnClickListener backupListener) {
        // The click handler prefers this referent and falls back to calling backupListener
        // directly, which the handler also captures.
        final WeakReference clickListener = new WeakReference(backupListener);

        final WindowManager mWindowManager = (WindowManager) application.getSystemService(
                Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the layout root's own XML layout params are dropped and
        // the wrap-content params passed to addView apply.
        final View mFloatLayout = LayoutInflater.from(application).inflate(layoutID, null);
        vg.addView(mFloatLayout, layoutParams);
        // An UNSPECIFIED measure gives the view's natural size before any layout pass, so its
        // width can be used to set the start position.
        mFloatLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // The same params object was handed to addView, so changing its margins here still takes
        // effect at the first layout. Example: a 1080 px wide, 1920 px tall display with a 120 px
        // view gives leftMargin 960, flush with the right edge, and topMargin 960.
        layoutParams.leftMargin = mWindowManager.getDefaultDisplay().getWidth()
                - mFloatLayout.getMeasuredWidth();
        layoutParams.topMargin = mWindowManager.getDefaultDisplay().getHeight() / 2;

        // The touch listener casts the view's params back to FrameLayout.LayoutParams, so vg must
        // keep that type. Returning false before the threshold lets the view's own touch handling
        // turn a tap into a click. Returning true once dragging consumes the rest of the gesture,
        // so no click fires.
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下状态
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        isReadyToMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 通过当前位置，与最初位置的偏移量来判断是否可以移动Viewview
                        if (Math.abs(event.getRawY() - beginY) > 20
                                || Math.abs(event.getRawX() - beginX) > 20) {
                            isReadyToMove = true;
                        }
                        break;
                }
                if (isReadyToMove) {
                    // 获取当前浮窗的布局参数，用来移动浮窗
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFloatLayout.getLayoutParams();
                    // 按住view后，view随着手指的移动而移动的关键代码
                    lp.leftMargin = (int) event.getRawX() - mFloatLayout.getMeasuredWidth() / 2;
                    // Raw coordinates are relative to the screen, while the margins are relative
                    // to vg.
                    lp.topMargin = (int) event.getRawY() - mFloatLayout.getMeasuredHeight() / 2 - 25;
                    // 更新浮窗的位置
                    mFloatLayout.setLayoutParams(lp);
                    return true;
                }
                return false;
            }
        });

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // The tap is forwarded only while the analyzer activity is not started.
                if (clickListener != null && !isAnalyzerShow) {
                    View.OnClickListener cl = (View.OnClickListener) clickListener.get();
                    if (cl != null) {
                        cl.onClick(v);
                    } else {
                        backupListener.onClick(v);
                    }
                }
            }
        });

        // Each call registers a further set of callbacks; only the started and stopped hooks do
        // anything.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public final void onActivityStarted(Activity activity) {
                // The flag is cleared in onActivityStopped, so it tracks visibility rather than
                // creation.
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = true;
                }
            }

            @Override
            public final void onActivityResumed(Activity activity) {

            }

            @Override
            public final void onActivityPaused(Activity activity) {

            }

            @Override
            public final void onActivityStopped(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = false;
                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public final void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 创建环境浮窗入口
     */
    public static void createEnvFloatView(final Application application, int layoutID, ViewGroup vg,
                                          final View.OnClickListener backupListener) {
        // Same steps as createFloatView, but the view starts at the left edge (leftMargin stays
        // 0).
        final WeakReference clickListener = new WeakReference(backupListener);
        final WindowManager mWindowManager = (WindowManager) application.getSystemService(
                Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View mFloatLayout = LayoutInflater.from(application).inflate(layoutID, null);
        vg.addView(mFloatLayout, layoutParams);
        mFloatLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // The vertical start is derived from the measured width. Example: a 120 px wide view
        // starts 240 px from the top.
        layoutParams.topMargin = 2 * mFloatLayout.getMeasuredWidth();

        // Same drag logic as createFloatView. The static begin coordinates and move flag are
        // shared with that view, and a new ACTION_DOWN on either view resets them.
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下状态
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        isReadyToMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 通过当前位置，与最初位置的偏移量来判断是否可以移动Viewview
                        if (Math.abs(event.getRawY() - beginY) > 20
                                || Math.abs(event.getRawX() - beginX) > 20) {
                            isReadyToMove = true;
                        }
                        break;
                }
                if (isReadyToMove) {
                    // 获取当前浮窗的布局参数，用来移动浮窗
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFloatLayout.getLayoutParams();
                    // 按住view后，view随着手指的移动而移动的关键代码
                    lp.leftMargin = (int) event.getRawX() - mFloatLayout.getMeasuredWidth() / 2;
                    lp.topMargin = (int) event.getRawY() - mFloatLayout.getMeasuredHeight() / 2 - 25;
                    // 更新浮窗的位置
                    mFloatLayout.setLayoutParams(lp);
                    return true;
                }
                return false;
            }
        });

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // Forwarding follows the same rule as the developer-tool view and reads the same
                // static flag.
                if (clickListener != null && !isAnalyzerShow) {

                    View.OnClickListener cl = (View.OnClickListener) clickListener.get();
                    if (cl != null) {
                        cl.onClick(v);
                    } else {
                        backupListener.onClick(v);
                    }
                }
            }
        });

        // These callbacks toggle the same static isAnalyzerShow as createFloatView's, so both
        // views are muted together.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public final void onActivityStarted(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = true;
                }
            }

            @Override
            public final void onActivityResumed(Activity activity) {

            }

            @Override
            public final void onActivityPaused(Activity activity) {

            }

            @Override
            public final void onActivityStopped(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = false;
                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public final void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
