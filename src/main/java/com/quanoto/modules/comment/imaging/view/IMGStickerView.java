/*
 * Abstract sticker ViewGroup that centres a subclass-built content view, with a remove anchor at
 * the top-left and an adjust anchor at the bottom-right, both ANCHOR_SIZE square. setScale scales
 * only the content view and re-lays this view out around its current centre, and onMeasure follows
 * by sizing from each child's scaled size. Show, dismiss and remove state lives in
 * StickerStateHelper. Drags run through onTouchEvent, which reads and writes StickerMoveHelper's
 * last position and its static rotation matrix. A hidden sticker takes the first ACTION_DOWN to
 * show itself, and non-text stickers draw their children and white frame only while showing.
 */
package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.comment.PageMoveAction;
import com.quanoto.modules.comment.imaging.core.sticker.AdjustHandleHelper;
import com.quanoto.modules.comment.imaging.core.sticker.Sticker;
import com.quanoto.modules.comment.imaging.core.sticker.StickerListeners;
import com.quanoto.modules.comment.imaging.core.sticker.StickerMoveHelper;
import com.quanoto.modules.comment.imaging.core.sticker.StickerStateHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 实现了Sticker协议的定制View区域，
 * 子View的scale变化会影响到本View的Layout,(父View如果有需要处理layout)
 * <p>
 * 子类需要实现:
 * 1. 如何创建contentView
 */
public abstract class IMGStickerView extends ViewGroup implements View.OnClickListener, Sticker {
    static {
        ReportUtil.addClassCallTime(1616600715);
        ReportUtil.addClassCallTime(1072827294);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Side length in pixels of both square anchor buttons, converted from 24dp.
     */
    private static final int ANCHOR_SIZE = DensityUtils.dpToPx(24f);

    /**
     * Half the anchor size; draw insets the white frame by this, so the frame runs through the
     * centres of the corner anchors.
     */
    private static final int ANCHOR_SIZE_HALF = ANCHOR_SIZE >> 1;
    /**
     * Current content scale, starting at 1; addScale multiplies it and setScale applies it to the
     * content view only.
     */
    private float mScale = 1;
    /**
     * 显示后按下的次数
     */
    private int mDownShowing = 0;
    private float mMaxScaleValue = 4f;
    /**
     * 参考Matrix对象, 用于移动层的View的Layout
     */
    private Matrix mMatrix = new Matrix();
    /**
     * 参考rect对象, 用于移动层的View的Layout参数获取
     */
    private RectF mFrame = new RectF();
    /**
     * 参考rect对象, 用于移动层的View的Layout参数获取
     */
    private Rect mTempFrame = new Rect();
    /**
     * 拖动位移的帮助类型
     */
    private StickerMoveHelper mMoveHelper;
    /**
     * 显示/隐藏/移除状态的帮助类型
     */
    private StickerStateHelper<IMGStickerView> mStickerHelper;
    /**
     * 简单绘制的工具常量
     */
    private Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 记录上次强制刷新的时间戳, 用于限制requestLayout的频率
     */
    private long lastTimeStamp;
    /**
     * 子类创建内容View时使用的Drawable
     */
    protected Drawable mStickDrawable;
    private View mContentView;
    private ImageView mRemoveView;
    private ImageView mAdjustView;

    {
        // Instance initializers run before the constructor body, so the paint is ready before
        // onInitialize and draw can use it.
        PAINT.setColor(0xffffffff);
        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setStrokeWidth(3f);
    }

    public IMGStickerView(Context context, AttributeSet attrs, int defStyleAttr, Drawable stickDrawable) {
        super(context, attrs, defStyleAttr);
        // onInitialize runs inside the super constructor chain, so a subclass's
        // onCreateContentView is called before that subclass's own field initializers have run.
        onInitialize(context, stickDrawable);
    }

    public IMGStickerView(Context context, Drawable stickDrawable) {
        this(context, null, 0, stickDrawable);
    }

    public IMGStickerView(Context context, AttributeSet attrs, Drawable stickDrawable) {
        this(context, attrs, 0, stickDrawable);
    }

    /**
     * 初始化
     *
     * @param context       上下文
     * @param stickDrawable 用来创建ImageView的资源
     */
    public void onInitialize(Context context, Drawable stickDrawable) {
        setBackgroundColor(0x00000000);
        // Assigned before onCreateContentView is called, so the subclass can read it there.
        mStickDrawable = stickDrawable;
        //创建和添加contentView
        mContentView = onCreateContentView(context);
        // Child order is content (index 0), remove anchor, adjust anchor; children draw in that
        // order, so the anchors cover the content.
        addView(mContentView, getContentLayoutParams());
        //创建和添加删除按钮
        mRemoveView = new ImageView(context);
        mRemoveView.setScaleType(ImageView.ScaleType.FIT_XY);
        mRemoveView.setImageResource(R.drawable.b9v);
        addView(mRemoveView, getAnchorLayoutParams());
        // Only the remove anchor gets this click listener, and onClick tells it apart by identity.
        mRemoveView.setOnClickListener(this);
        //创建和添加功能控制按钮
        mAdjustView = new ImageView(context);
        mAdjustView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdjustView.setImageResource(R.drawable.b9p);
        addView(mAdjustView, getAnchorLayoutParams());
        new AdjustHandleHelper(this, mAdjustView);
        //helper类型
        mStickerHelper = new StickerStateHelper<>(this);
        mMoveHelper = new StickerMoveHelper(this);
    }

    @Override
    public float getScale() {
        return mScale;
    }

    /**
     * Re-lays this view out so its bounds equal the content's measured size times the scale,
     * centred on the current centre. Example: centre (200,150), content 100x60, scale 2 gives
     * frame (150,120,250,180), which the matrix maps to (100,90,300,210).
     */
    public void setScale(float scale) {
        this.mScale = scale;
        {
            mContentView.setScaleX(this.mScale);
            mContentView.setScaleY(this.mScale);
        }
        // The shift binds looser than +, so this is (left + right) / 2, the current centre x.
        int left = getLeft() + getRight() >> 1;
        int top = getTop() + getBottom() >> 1;

        mFrame.set(left, top, left, top);
        // A negative inset grows the zero-size rect to the unscaled content size; an odd size
        // loses one pixel to the shift.
        mFrame.inset(-(mContentView.getMeasuredWidth() >> 1), -(mContentView.getMeasuredHeight() >> 1));
        mMatrix.setScale(mScale, mScale, mFrame.centerX(), mFrame.centerY());
        mMatrix.mapRect(mFrame);
        // mTempFrame keeps the laid-out size, and draw compares it with getWidth() to detect a
        // stale layout.
        mFrame.round(mTempFrame);

        layout(mTempFrame.left, mTempFrame.top, mTempFrame.right, mTempFrame.bottom);
    }

    @Override
    public void addScale(float scale) {
        // Scaling is relative: applying a factor of 1.1 twice from 1 gives 1.21.
        setScale(getScale() * scale);
    }

    /**
     * Called once from onInitialize during construction; onLayout centres the returned view at its
     * WRAP_CONTENT measured size.
     */
    public abstract View onCreateContentView(Context context);

    /**
     * 用来创建ContentView的layout参数
     *
     * @return LayoutParams
     */
    private ViewGroup.LayoutParams getContentLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 用来创建锚点的layout参数
     *
     * @return LayoutParams
     */
    private ViewGroup.LayoutParams getAnchorLayoutParams() {
        return new ViewGroup.LayoutParams(ANCHOR_SIZE, ANCHOR_SIZE);
    }

    //------------------------------------------针对父类的方法覆盖---------------------------------------------
    @Override
    public void draw(Canvas canvas) {
        if (!isTextSticker()) {
            if (isShowing()) {
                // If the real width differs by more than 2px from the width setScale last laid
                // out, and setScale has run (nonzero width), a relayout is requested at most once
                // per second, and the frame is not drawn on that pass.
                if (Math.abs(getWidth() - (mTempFrame.right - mTempFrame.left)) > 2
                        && mTempFrame.right - mTempFrame.left != 0
                        && SystemClock.uptimeMillis() - lastTimeStamp > 1000) {
                    lastTimeStamp = SystemClock.uptimeMillis();
                    requestLayout();
                } else {
                    canvas.drawRect(ANCHOR_SIZE_HALF, ANCHOR_SIZE_HALF, getWidth() - ANCHOR_SIZE_HALF,
                            getHeight() - ANCHOR_SIZE_HALF, PAINT);
                }
            }
        }
        // Children are drawn after the frame, so the anchors and content cover it.
        super.draw(canvas);
    }

    /**
     * Sizes this view to its largest scaled child, passing the parent's specs straight to each
     * child. Example: content 100x60 at scale 2 with smaller anchors gives 200x120.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = 0;
        int height = 0;
        int childState = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(widthMeasureSpec, heightMeasureSpec);
            // Multiplying by scaleX and scaleY makes the measured size follow setScale, since only
            // the content view is scaled.
            width = Math.round(Math.max(width, child.getMeasuredWidth() * child.getScaleX()));
            height = Math.round(Math.max(height, child.getMeasuredHeight() * child.getScaleY()));
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        width = Math.max(width, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * 删除按钮放在左上角, 调整按钮放在右下角, 内容View居中
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // mFrame is overwritten with parent-relative bounds here, so between calls it holds only
        // scratch values.
        mFrame.set(l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        if (isTextSticker()) {
            // Hidden anchors are GONE, so onMeasure also skips them and the size follows the
            // content alone.
            mRemoveView.setVisibility(GONE);
            mAdjustView.setVisibility(GONE);
        } else {
            mRemoveView.layout(0, 0, mRemoveView.getMeasuredWidth(), mRemoveView.getMeasuredHeight());
            // Child coordinates are local, so the right edge is r - l. For example, bounds
            // 100..300 put a 24px anchor at x 176..200.
            mAdjustView.layout(r - l - mAdjustView.getMeasuredWidth(), b - t - mAdjustView.getMeasuredHeight(), r - l, b - t);
        }
        int r1 = r - l >> 1;
        int b1 = b - t >> 1;

        int width = mContentView.getMeasuredWidth() >> 1;
        int height = mContentView.getMeasuredHeight() >> 1;
        // The content is laid out at its unscaled size around the centre; its scaleX and scaleY,
        // pivoting at the centre by default, stretch it to fill the scaled bounds.
        mContentView.layout(r1 - width, b1 - height, r1 + width, b1 + height);
    }

    /**
     * 处理Child View的绘制, 非文字贴纸只在显示状态下绘制子View
     *
     * @param canvas      画布
     * @param child       子View
     * @param drawingTime 绘制时间
     * @return 是否需要重绘
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (isTextSticker()) {
            return super.drawChild(canvas, child, drawingTime);
        }
        return isShowing() && super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 未显示时按下先切换为显示状态并拦截事件, 显示时按默认规则处理
     *
     * @param event 事件对象
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting the down sends it to onTouchEvent, which counts it as the first press after
        // showing.
        if (!isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownShowing = 0;
            show();
            return true;
        }
        return isShowing() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves the sticker by the finger delta rotated into parent space, locks page movement
        // while dragging, and treats a quick tap on an already shown sticker as a content tap.
        boolean bDone = false;
        StickerMoveHelper helper = this.mMoveHelper;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                bDone = true;
                // Local coordinates are used: translation keeps the view under the finger, so
                // later moves are measured from the same local point.
                helper.mX = event.getX();
                helper.mY = event.getY();
                {
                    // 按当前旋转角度映射手指的位移
                    StickerMoveHelper.rotateMatrix.reset();
                    // rotateMatrix is static and shared by every sticker, so it is reset on each
                    // down. getX is in the rotated local frame, and rotating the delta by the
                    // view's rotation turns it into parent translation.
                    StickerMoveHelper.rotateMatrix.setRotate(getRotation());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                bDone = true;
                float x = event.getX() - helper.mX;
                float y = event.getY() - helper.mY;
                {
                    float[] pts = new float[2];
                    pts[0] = x;
                    pts[1] = y;
                    // Example: at rotation 90, a local delta of (10,0) maps to (0,10).
                    StickerMoveHelper.rotateMatrix.mapPoints(pts);
                    setTranslationX(helper.mView.getTranslationX() + pts[0]);
                    setTranslationY(helper.mView.getTranslationY() + pts[1]);
                }
                if (helper.mPageMoveAction != null) {
                    // The page move is locked again on every move event; registerMoveAction may
                    // leave it null.
                    helper.mPageMoveAction.lockPageMoveAction();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (helper.mPageMoveAction != null) {
                    helper.mPageMoveAction.releasePageMoveAction();
                }
                break;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ++mDownShowing;
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A content tap needs at least the second down since showing, and a press shorter
                // than the tap timeout; the first tap only shows the sticker.
                if (mDownShowing > 1 && (event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout())) {
                    onContentTap();
                    // Returning early skips super.onTouchEvent, so the view's own click handling
                    // does not see this up.
                    return true;
                }
            }
            break;
        }
        // The non-short-circuit | makes super always receive the event.
        bDone = super.onTouchEvent(event) | bDone;
        return bDone;
    }

    @Override
    public void onClick(View view) {
        if (view == mRemoveView) {
            onRemove();
        }
    }

    /**
     * 点击删除按钮的时候回调
     */
    public void onRemove() {
        mStickerHelper.remove();
    }

    /**
     * 点击内容的时候触发
     */
    public void onContentTap() {

    }

    //------------------------------------------三个触发状态切换的快捷方法-----------------------------------------

    @Override
    public boolean show() {
        // The subclass hook runs before the state helper changes state; dismiss follows the same
        // order.
        showChildView();
        return mStickerHelper.show();
    }

    /**
     * Unlike show and dismiss, no child-view hook runs here.
     */
    public boolean remove() {
        return mStickerHelper.remove();
    }

    @Override
    public boolean dismiss() {
        dismissChildView();
        return mStickerHelper.dismiss();
    }

    /**
     * dismiss方法的扩展
     */
    protected void dismissChildView() {

    }

    /**
     * show 的扩展
     */
    protected void showChildView() {

    }
    //------------------------------------------获取状态数据的API---------------------------------------------

    @Override
    public boolean isShowing() {
        return mStickerHelper.isShowing();
    }

    @Override
    public RectF getFrame() {
        // The frame comes from the state helper, not from the layout scratch mFrame.
        return mStickerHelper.getFrame();
    }

    @Override
    public void onSticker(Canvas canvas) {
        // Draws only the content, shifted by its position in this view, where getX and getY
        // include the content's translation; the anchors and the frame are left out.
        canvas.translate(mContentView.getX(), mContentView.getY());
        mContentView.draw(canvas);
    }

    //------------------------------------------注册的API---------------------------------------------

    @Override
    public void registerCallback(StickerListeners.StickerCallback callback) {
        mStickerHelper.registerCallback(callback);
    }

    @Override
    public void unregisterCallback(StickerListeners.StickerCallback callback) {
        mStickerHelper.unregisterCallback(callback);
    }

    @Override
    public void registerMoveAction(PageMoveAction action) {
        // onTouchEvent reads this on move, up and cancel.
        mMoveHelper.mPageMoveAction = action;
    }

    /**
     * @return {@code true} 文字贴纸有自定义的绘制规则
     */
    protected boolean isTextSticker() {
        // Returning true hides the anchors, skips the frame and draws the children even when not
        // showing.
        return false;
    }
}
