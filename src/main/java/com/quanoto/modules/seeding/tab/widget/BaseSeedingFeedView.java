/*
 * Base LinearLayout for feed cards. init inflates the subclass layout into this view vertically,
 * then runs findViewsById and initData in that order. On attach with valid data, an exposure
 * message is scheduled through mSafeHandler after 500 ms; on detach, all of the handler's pending
 * messages are removed. handleMessage runs exposureDot, exposureGoodsDot or exposureHotCommentDot
 * on TaskExecutor for message codes 1, 2 and 3. For feed type 2, onLayout shifts the card by a
 * left or right offset depending on its column, and isLeft reads that offset back.
 */
package com.quanoto.modules.seeding.tab.widget;

import task.RunnableTask;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bradelor.shape.ShapeLinearLayout;

import app.util.DensityUtils;

import task.TaskRunnable;

import task.TaskExecutor;

import app.handler.ForwardingHandler;

/**
 * 所有feed基类
 */
public abstract class BaseSeedingFeedView extends ShapeLinearLayout implements View.OnAttachStateChangeListener, ForwardingHandler.MessageListener {

    /**
     * The scaled left offset is also the threshold onLayout uses to decide whether a card is in
     * the left column.
     */
    private static final int LEFT_TRANS = DensityUtils.scaleInt(15);
    private static final int RIGHT_TRANS = DensityUtils.scaleInt(5);
    /**
     * Null unless a subclass assigns it; every use below checks it first, so without it no
     * exposure dots are sent.
     */
    protected ForwardingHandler mSafeHandler;

    public BaseSeedingFeedView(Context context) {
        super(context);
    }

    public BaseSeedingFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSeedingFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        // Inflating must come first so findViewsById finds the subclass's children.
        View.inflate(getContext(), getResId(), this);
        setOrientation(LinearLayout.VERTICAL);
        findViewsById();
        initData();
    }

    public void exposureDot() {
    }

    /**
     * 曝光打点
     */
    public void exposureGoodsDot(int position, Object data) {
    }

    /**
     * 曝光热评打点
     */
    public void exposureHotCommentDot() {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Invalid cards schedule no exposure.
        if (isInvalidData()) {
            return;
        }
        if (mSafeHandler != null) {
            // The 500 ms delay means a card detached sooner has its message removed before any
            // exposure dot is sent.
            mSafeHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mSafeHandler != null) {
            // Passing null removes every pending message, so all three exposure kinds are dropped.
            mSafeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only feed type 2 is shifted. A card laid out at l = 0 is in the left column and gets
        // LEFT_TRANS; one starting at half the screen gets RIGHT_TRANS.
        if (getFeedType() == 2) {
            if (l < LEFT_TRANS) {
                // 左
                setTranslationX(LEFT_TRANS);
            } else {
                // 右
                setTranslationX(RIGHT_TRANS);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            //曝光打点
            if (mSafeHandler != null) {
                // exposureDot runs on TaskExecutor, then any further message 1 still queued is
                // removed.
                TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                    @Override
                    public void run() {
                        exposureDot();
                        mSafeHandler.removeMessages(1);
                    }
                }, null));
            }
        } else if (msg.what == 2) {
            if (mSafeHandler != null) {
                // The goods position and data are read from the message before the task is queued.
                final int goodsPosition = msg.arg1;
                final Object goodsData = msg.obj;
                TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                    @Override
                    public void run() {
                        exposureGoodsDot(goodsPosition, goodsData);
                        mSafeHandler.removeMessages(2);
                    }
                }, null));
            }
        } else if (msg.what == 3) {
            if (mSafeHandler != null) {
                TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                    @Override
                    public void run() {
                        exposureHotCommentDot();
                        mSafeHandler.removeMessages(3);
                    }
                }, null));
            }
        }
    }

    public int getLayoutWidth() {
        // Feed type 2 cards use SeedingItemView.WIDTH; all other types use the full screen width.
        if (getFeedType() == 2) {
            return SeedingItemView.WIDTH;
        }
        return DensityUtils.getScreenWidth();
    }

    //feed类型
    public abstract int getFeedType();

    public abstract void findViewsById();

    abstract void initData();

    // 布局id
    public abstract int getResId();

    //数据是否非法
    public abstract boolean isInvalidData();

    public boolean isLeft() {
        // Exact float comparison against LEFT_TRANS, so this is true only for views that onLayout
        // shifted into the left column.
        return Float.compare(getTranslationX(), LEFT_TRANS) == 0;
    }

}
