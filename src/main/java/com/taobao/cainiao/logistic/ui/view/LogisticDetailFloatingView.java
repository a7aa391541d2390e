/*
 * Shows a draggable picture floating above an activity in a window of its own. Callers set the
 * picture URL, an optional start position and a click callback, then call initFloatingView. That
 * call loads the picture, adds the container to the WindowManager, positions it and installs the
 * touch listener. A drag moves the window by the pointer's offset from the down point. On release,
 * a short and nearby touch counts as a click; any other release slides the window to the nearer
 * screen edge.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.taobao.cainiao.logistic.constant.CNConstants;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.util.BitmapUtil;
import app.util.DensityUtils;
import com.taobao.tao.util.ImageStrategyDecider;

import java.util.HashMap;

public class LogisticDetailFloatingView {
    private Context mContext;
    private ViewGroup mFloatingView;
    private boolean mIsMoving;
    /**
     * -1 means no position yet, so setViewPosition picks a default; after that these hold the
     * resting position that drags are measured from.
     */
    private int mOriginX = -1, mOriginY = -1;// 初始位置
    private int mFloatingViewWidth;         //floating view 的大小
    private WindowManager mWindowManager;
    private String mPageName;
    private String mControlName;
    private HashMap<String, String> mBuryMap;

    /**
     * Null until the view is first added to the window; the touch and animation code write
     * coordinates into it.
     */
    private WindowManager.LayoutParams mWmParams; //窗口参数
    private String mFloatingViewPicUrl;         //floating view 的url
    /**
     * Raw screen coordinates of the last down event, used for drag offsets and for the click test.
     */
    private float mWindowStartX;        //记录点击时的位置
    private float mWindowStartY;
    private long mDownTimeMDillis;      //point down时间

    public LogisticDetailFloatingView(Context context, ViewGroup floatingView){
        mContext = context;
        mFloatingView = floatingView;
    }

    public interface FloatingViewEvent{
        public void clickEvent();
    }

    private FloatingViewEvent mFloatingViewEvent;

    /**
     * Removes the view only when the window manager exists and the view still has a window token,
     * which shows it is attached; the removal happens at once rather than being queued.
     */
    public void destroyFloatingView(){
        if(mWindowManager != null){
            if (mFloatingView != null) {
                if (mFloatingView.getWindowToken() != null) {
                    mWindowManager.removeViewImmediate(mFloatingView);
                }
            }
        }
    }

    /**
     * The picture URL and any origin must be set before this call, because the GIF branch
     * positions the window right away using them.
     */
    public void initFloatingView(){

        showFloatingPicture();

        mFloatingView.setOnTouchListener(floatBallTouchListener);
    }

    public void setOriginPosition(int x, int y){
        mOriginX = x;
        mOriginY = y;
    }

    public void setFloatingViewEvent(FloatingViewEvent floatingViewEvent){
        mFloatingViewEvent = floatingViewEvent;
    }
    public void setFloatingViewPicUrl(String url){
        mFloatingViewPicUrl = url;
    }

    /**
     * 添加view到window
     *
     * @param width
     * @param height
     */
    private void addViewToWindow(int width, int height) {
        // A new params object replaces any earlier one. The window is application level and
        // anchored top-start, so x and y are pixel offsets from the top-left. It is not focusable,
        // so key input stays with the activity.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWmParams = new WindowManager.LayoutParams(
                width,
                height,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWmParams.gravity = Gravity.START | Gravity.TOP;
        mWindowManager.addView(mFloatingView,mWmParams);


    }

    private boolean currentActivityIsAlive() {
        // A non-Activity context counts as not alive, so window updates and the bitmap callback
        // then do nothing.
        if (!(mContext instanceof Activity)) {
            return false;
        }
        return !((Activity) mContext).isFinishing();
    }

    /**
     * 判断是否为点击事件
     */
    private boolean isClickEvent(float rawX,float rawY){
        // A click needs the release point within CNConstants.MOVING_DISTANCE of the down point on
        // both axes, and the press must last no longer than CNConstants.CLCIK_DURING_TIME
        // milliseconds.
        if (rawX >= mWindowStartX - CNConstants.MOVING_DISTANCE && rawX <= mWindowStartX + + CNConstants.MOVING_DISTANCE
                && rawY >= mWindowStartY - CNConstants.MOVING_DISTANCE && rawY <= mWindowStartY + + CNConstants.MOVING_DISTANCE ){
            if (System.currentTimeMillis() - mDownTimeMDillis <= CNConstants.CLCIK_DURING_TIME) {
                return true;
            }
        }
        return false;
    }
    /**
     * 竖直悬浮球左右动画
     */
    private void leaveScreen(float rawX,float rawY){
        try {
            if (isClickEvent(rawX, rawY)) {
                if(mFloatingViewEvent != null){
                    mFloatingViewEvent.clickEvent();
                }
            } else {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Compares the window's centre with half the screen width. Example: on a 1080px
                // screen a view 200 wide at x 500 has its centre at 600, which is at least 540, so
                // it slides to 880; at x 300 the centre is 400 and it slides to 0.
                if (mWmParams.x + (int)(mFloatingViewWidth / 2.0) >= com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) / 2){
                    moveToSideAnimation(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) - mFloatingViewWidth);
                } else {
                    moveToSideAnimation(0);
                }
            }
        }catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    /**
     * 移动到左(右）边缘的动画
     */
    private void moveToSideAnimation(int targetX) {
        // Animates x over 300ms with ease-in-out. Every frame also copies x into mOriginX, so a
        // drag started mid-animation begins where the window is.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mWmParams.x, targetX);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newX = (Integer) animation.getAnimatedValue();
                updateBallViewPositionX(newX);
                mOriginX = mWmParams.x;
            }
        });
        valueAnimator.start();
    }



    /**
     * 设置float view 的位置
     */
    private void setViewPosition(int width,int height){
        try {
            addViewToWindow(width, height);
            mFloatingViewWidth = width;
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The default position is flush with the right edge at three quarters of the screen
            // height. Example: a 1080×1920 screen and a view 160 wide give x 920 and y 1440.
            if (mOriginX == -1) {
                mWmParams.x = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) - mFloatingViewWidth;
                mOriginX = mWmParams.x;
            } else {
                mWmParams.x = mOriginX;
            }
            if (mOriginY == -1) {
                mWmParams.y = (int) (com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm) * 3.0 / 4) ;
                mOriginY = mWmParams.y;
            } else {
                mWmParams.y = mOriginY;
            }
            updateBallViewPosition(0,0);
        }catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    /**
     * 显示float view 的图片
     */
    private void showFloatingPicture(){
        if(!TextUtils.isEmpty(mFloatingViewPicUrl)){
            // GIF URLs get a fixed 80dp square view that is positioned before the GIF loads; other
            // URLs wait for the bitmap to learn the window size.
            if(mFloatingViewPicUrl.endsWith(".gif")){

                View gifView = ImageLoaderSupport.getInstance().generateGifView(mContext);
                int width = DensityUtils.dip2px(mContext , 80f);
                int height = DensityUtils.dip2px(mContext , 80f);
                mFloatingView.addView(gifView , new ViewGroup.LayoutParams(width ,height ));

                setViewPosition(width,height);
                ImageLoaderSupport.getInstance().loadGifImage(gifView, mFloatingViewPicUrl);
            } else {
                final ImageView mFloatingPic = new ImageView(mContext);
                mFloatingView.addView(mFloatingPic);
                mFloatingPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderSupport.getInstance().loadImage(
                        ImageStrategyDecider.decideUrl(mFloatingViewPicUrl, DensityUtils.dip2px(mContext , 80f) , DensityUtils.dip2px(mContext , 80f) , null),
                        new ImageLoadService.ImageLoadCallback() {
                            @Override
                            public void onCompleted(String imageUrl, final Bitmap bitmap) {
                                // The window work is posted to the UI thread and skipped once the
                                // activity is finishing; a null bitmap shows nothing.
                                LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(currentActivityIsAlive()){
                                            if(bitmap != null){
                                                Bitmap formatBitmap = BitmapUtil.getDensityBitmap(mContext, bitmap);
                                                // The window takes the size of the density-scaled
                                                // bitmap, not the 80dp size requested from the
                                                // loader.
                                                setViewPosition(formatBitmap.getWidth(),formatBitmap.getHeight());
                                                mFloatingPic.setImageBitmap(formatBitmap);
                                            }
                                        }
                                    }
                                });
                            }

                            // On a failed load the view is never added to the window.
                            @Override
                            public void onFailed(Throwable exception) {

                            }
                        });
            }
        }
    }


    /**
     * float view 按onToucnListener列表
     */
    private View.OnTouchListener floatBallTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            // The listener returns mIsMoving, which is false after a down event and true after a
            // move or up event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsMoving = false;
                    mWindowStartX = event.getRawX();
                    mWindowStartY = event.getRawY();
                    mDownTimeMDillis = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mIsMoving = true;
                    // The offset is the pointer's travel since the down event, added to the
                    // resting origin. Example: origin x 900, down at raw x 950 and now at 700
                    // gives x 650.
                    updateBallViewPosition((int) (x - mWindowStartX),(int) (y-mWindowStartY));
                    break;
                case MotionEvent.ACTION_UP:
                    mIsMoving = true;
                    // The dropped position becomes the new origin before leaveScreen runs, so the
                    // edge animation starts from it.
                    mOriginX = mWmParams.x;
                    mOriginY = mWmParams.y;
                    leaveScreen(x,y);
                    break;
                default:
                    break;
            }
            return mIsMoving;
        }
    };



    /**
     * 更新float view 的坐标
     */
    private void updateBallViewPosition(int moveX ,int moveY){
            // Without an alive Activity the params still change, but the window is not updated.
            mWmParams.x = mOriginX + moveX;
            mWmParams.y = mOriginY + moveY;

            if (currentActivityIsAlive()) {
                mWindowManager.updateViewLayout(mFloatingView, mWmParams);
            }
    }
    private void updateBallViewPositionX(int newX){
        mWmParams.x = newX;
        // Unlike the drag path, update failures during the animation are caught and printed rather
        // than propagated.
        try {
            if (currentActivityIsAlive()) {
                mWindowManager.updateViewLayout(mFloatingView, mWmParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 不声明地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable escape without a throws clause; the method never
        // returns, and its RuntimeException type lets callers write throw.
        throw (T) thrown;
    }
}
