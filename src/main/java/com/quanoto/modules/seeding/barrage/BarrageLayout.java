/*
 * Plays scrolling barrage messages in a vertical stack of lines, where each line is a FrameLayout
 * that slides item views from its right edge until they are past its left edge. setWaitingItems
 * loads the queue, rebuilds the lines and posts mStartBarrageLineRunnable, which gives one waiting
 * message to each empty line. Each line then chains its own items: once an item starts moving,
 * mAddBarrageRunnable is scheduled to pull the next waiting message after enough of a gap has
 * opened. When an item's animation ends, its view goes to a shared cache and its message returns
 * to the tail of the waiting queue, so messages loop. mWaitingItems is the lock for both lists.
 */
package com.quanoto.modules.seeding.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.util.DensityUtils;
import app.util.ObjectUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.tab.model.BarrageSimpleModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BarrageLayout extends LinearLayout {
    private String TAG = BarrageLayout.class.getSimpleName();
    /**
     * Messages not on screen, taken from the head; this list is also the monitor that guards both
     * lists.
     */
    private final List<BarrageMessage> mWaitingItems = new ArrayList<>();
    /**
     * Messages currently on a line; a reset moves them back into mWaitingItems so none are lost.
     */
    private final List<BarrageMessage> mWalkingItems = new ArrayList<>();

    /**
     * Line count used by the four-argument setWaitingItems.
     */
    private int mMaxLines = 3;
    /**
     * -1 until setWaitingItems sets it; it is used as each line's layout height, and -1 is the
     * value of MATCH_PARENT.
     */
    private int mItemHeight = -1;
    private int mItemDistance = -1;
    /**
     * Base scroll duration in ms; addBarrageLine adds 800 ms per line index.
     */
    private long mTotalDuration = 10 * 1000L;
    private BarrageClickListener mBarrageListener;

    public BarrageLayout(Context context) {
        this(context, null);
    }

    /**
     * Scans from the last line back to the first and returns the first line with no items; returns
     * null when every line is busy.
     */
    private BarrageLine getAvailableAnimLine() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (((BarrageLine) getChildAt(i)).getChildCount() == 0) {
                return ((BarrageLine) getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Existing lines are reset first, so their walking messages go back to the queue, and then
     * maxLines fresh lines are built; with 0 lines nothing ever plays.
     */
    private void initView(int maxLines) {
        if (getChildCount() > 0) {
            safeReset();
            removeAllViews();
        }

        for (int i = 0; i < maxLines; i++) {
            addBarrageLine(i);
        }
    }

    /**
     * 弹幕播放完之后，回调
     */
    private void onItemWalkDone(final BarrageMessage message) {
        // Puts the finished message at the tail of the queue, then tries to fill an idle line.
        synchronized (mWaitingItems) {
            mWaitingItems.add(message);
            mWalkingItems.remove(message);
        }
        startBarrage();
    }

    /**
     * Stops every line's timers and animations and clears its views, cancels the pending
     * line-filling pass, and appends the walking messages after those already waiting, so a later
     * start resumes with every message.
     */
    private void removeViewAndCallbacks() {
        for (int i = 0; i < getChildCount(); i++) {
            ((BarrageLine) getChildAt(i)).releaseResource();
        }
        removeCallbacks(mStartBarrageLineRunnable);

        synchronized (mWaitingItems) {
            mWaitingItems.addAll(mWalkingItems);
            mWalkingItems.clear();
        }
    }

    private void startBarrage() {
        if (!ListUtils.isEmptyCollection(mWaitingItems)) {
            // Posting defers the fill to a later main-thread message instead of running it inside
            // the caller.
            post(mStartBarrageLineRunnable);
        }
    }

    public void addBarrageLine(int index) {
        BarrageLine barrageLine = new BarrageLine(getContext());
        barrageLine.mCurrentDuration = mTotalDuration + index * 800;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        addView(barrageLine, layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops animations and pending callbacks when leaving the window; the messages stay
        // queued.
        safeReset();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resets on every visibility change, including a change to VISIBLE; the reset clears only
        // the items inside the lines, so the lines remain and can be refilled by the restart 300
        // ms later.
        safeReset();
        if (visibility == VISIBLE) {
            BarrageLayout self = this;
            self.postDelayed(() -> self.startBarrage(), 300);
        }
    }

    public void safeReset() {
        // Exceptions raised during teardown are reported and swallowed, so lifecycle hooks never
        // throw from here; the child check skips the work before any lines exist.
        try {
            if (getChildCount() > 0) {
                removeViewAndCallbacks();
            }
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    public void setWaitingItems(List<BarrageMessage> messages, int itemHeight, int itemDistance, long oneSecondDuration) {
        // Uses mMaxLines, which is 3, as the line count.
        setWaitingItems(messages, itemHeight, itemDistance, mMaxLines, oneSecondDuration);
    }

    /**
     * Fills idle lines one message per pass and reposts itself while another line is empty and
     * messages remain. For example, 3 empty lines and 5 messages take three passes and leave 2
     * queued for the lines' own chaining.
     */
    private Runnable mStartBarrageLineRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending post of this runnable, so only one pass is queued.
            BarrageLayout.this.removeCallbacks(this);
            synchronized (BarrageLayout.this.mWaitingItems) {
                if (BarrageLayout.this.mWaitingItems.size() > 0) {
                    final BarrageLine line = getAvailableAnimLine();
                    if (line != null) {
                        final BarrageMessage message = BarrageLayout.this.mWaitingItems.remove(0);
                        line.addBarrageItem(message, true);
                        BarrageLayout.this.mWalkingItems.add(message);
                    }

                    if (BarrageLayout.this.getAvailableAnimLine() != null
                            && !BarrageLayout.this.mWaitingItems.isEmpty()) {
                        BarrageLayout.this.post(this);
                    }
                }
            }
        }
    };

    public BarrageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param messages         弹幕数据
     * @param itemHeight       每条弹幕的高度
     * @param itemDistance     每条弹幕之间最短距离
     * @param barrageRoows     弹幕显示的行数
     * @param oneSecondDuration 弹幕滚动的基础时长（毫秒）
     */
    public void setWaitingItems(List<BarrageMessage> messages, int itemHeight, int itemDistance, int barrageRoows, long oneSecondDuration) {
        // Both lists are cleared before initView, so its teardown re-queues nothing and only the
        // new messages play.
        mWaitingItems.clear();
        mWalkingItems.clear();
        // Height, distance and duration must be stored before initView, because addBarrageLine
        // reads them when it builds each line.
        mItemHeight = itemHeight;
        mItemDistance = itemDistance;
        mTotalDuration = oneSecondDuration;
        // The queue keeps the list's order, and the head goes to the first empty line found by
        // getAvailableAnimLine.
        mWaitingItems.addAll(messages);
        initView(barrageRoows);
        startBarrage();
    }

    public BarrageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Pool of finished item views shared by all lines; only the head is ever checked for reuse.
     */
    private List<BarrageItemView> mBarrageItemViewCache = new LinkedList<>();

    public void setBarrageListener(BarrageClickListener listener) {
        this.mBarrageListener = listener;
    }

    /**
     * One horizontal track that holds a row's moving item views and decides when the next waiting
     * message enters it.
     */
    public class BarrageLine extends FrameLayout {
        /**
         * Time in ms an item would need to travel twice the line's width; it sets every item's
         * speed on this line.
         */
        public long mCurrentDuration;

        public BarrageLine(Context context) {
            this(context, null);
        }

        private void init() {
            BarrageLayout.this.setGravity(Gravity.BOTTOM);
            BarrageLayout.this.setGravity(Gravity.CENTER_VERTICAL);
        }

        public BarrageLine(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BarrageLine(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * Starts the newest child moving, then schedules the next add for when that child has
         * moved its own width plus a gap.
         */
        Runnable mShowBarrageRunnable = new Runnable() {
            @Override
            public void run() {
                BarrageLayout.this.removeCallbacks(this);

                if (getChildCount() > 0) {
                    // Only the last-added child is started, because earlier children are already
                    // moving.
                    BarrageItemView itemView = (BarrageItemView) getChildAt(getChildCount() - 1);
                    itemView.startMarquee();

                    synchronized (BarrageLayout.this.mWaitingItems) {
                        // If either width is still 0, no next add is scheduled; the line then
                        // stays idle until its items finish and startBarrage refills it once it is
                        // empty.
                        if (BarrageLayout.this.mWaitingItems.size() > 0 && itemView.getMeasuredWidth() > 0
                                && getMeasuredWidth() > 0) {
                            final Random random = new Random(System.currentTimeMillis());
                            // A random extra gap below 90 px, so the lines don't space their items
                            // identically.
                            int randomOffset = Math.abs(random.nextInt()) % 90;
                            // This is the time needed to move the item's width plus the gap at
                            // 2W/mCurrentDuration px per ms: an item of 200 px, distance 40,
                            // offset 60, duration 10000 and a 1000 px line give 300*10000/2000 =
                            // 1500 ms.
                            final long delayMills = (itemView.getMeasuredWidth() + mItemDistance + randomOffset)
                                    * mCurrentDuration / (getMeasuredWidth() * 2);

                            // Replacing any pending add keeps at most one add scheduled on this
                            // line.
                            BarrageLayout.this.removeCallbacks(mAddBarrageRunnable);
                            BarrageLayout.this.postDelayed(mAddBarrageRunnable, delayMills);
                        }
                    }
                }
            }
        };

        /**
         * Pulls the head of the queue into this line; adding it posts mShowBarrageRunnable again,
         * so the line keeps chaining until the queue is empty.
         */
        Runnable mAddBarrageRunnable = new Runnable() {
            @Override
            public void run() {
                BarrageLayout.this.removeCallbacks(this);
                synchronized (BarrageLayout.this.mWaitingItems) {
                    if (BarrageLayout.this.mWaitingItems.size() > 0) {
                        final BarrageMessage message = BarrageLayout.this.mWaitingItems.remove(0);
                        addBarrageItem(message, false);
                        BarrageLayout.this.mWalkingItems.add(message);
                    }
                }
            }
        };

        /**
         * Items start INVISIBLE until their animation begins at the right edge. Only the first
         * item of an empty line gets a random delay under 300 ms, so the lines don't all start
         * together.
         */
        public void addBarrageItem(BarrageMessage message, boolean isFristBarrage) {
            final BarrageItemView itemView = getCacheItem(message);
            addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setVisibility(INVISIBLE);
            long delay = 0;
            if (isFristBarrage) {
                final Random random = new Random(System.currentTimeMillis());
                delay = Math.abs(random.nextLong()) % 300;
            }

            postDelayed(mShowBarrageRunnable, delay);
        }

        /**
         * If the pool head has a different type tag, it is removed from the pool, not put back,
         * and a new view is inflated instead.
         */
        private BarrageItemView getCacheItem(BarrageMessage message) {
            BarrageItemView itemView = null;
            if (!BarrageLayout.this.mBarrageItemViewCache.isEmpty()) {
                BarrageItemView tempItemView = BarrageLayout.this.mBarrageItemViewCache.remove(0);
                Integer type = (Integer) tempItemView.getTag();
                if (type == message.getBarrageType()) {
                    itemView = tempItemView;
                    itemView.updateMessage(message);
                    // addView throws if the child already has a parent, so a cached view still
                    // attached anywhere is detached first.
                    if (itemView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) itemView.getParent()).removeView(itemView);
                    }
                }
            }

            if (itemView == null) {
                itemView = new BarrageItemView(getContext(), message);
            }
            return itemView;
        }

        /**
         * The listeners are removed before the cancel, so onAnimationEnd does not recycle the
         * cancelled items into the pool or re-queue their messages here.
         */
        public void releaseResource() {
            removeCallbacks(mShowBarrageRunnable);
            removeCallbacks(mAddBarrageRunnable);
            for (int i = 0; i < getChildCount(); i++) {
                ((BarrageItemView) getChildAt(i)).cancelMarquee();
            }
            removeAllViews();
        }
    }

    /**
     * One message's view; its layout is inflated once at creation based on the message type, which
     * is why reuse requires a matching tag.
     */
    public class BarrageItemView extends FrameLayout {
        private BarrageMessage message;
        /**
         * Null when idle; kept so cancelMarquee can stop the animation.
         */
        private ObjectAnimator mMarqueeAnim;

        private void cancelMarquee() {
            if (mMarqueeAnim != null) {
                mMarqueeAnim.removeAllListeners();
                mMarqueeAnim.cancel();
                mMarqueeAnim = null;
            }
        }

        public BarrageItemView(Context context, BarrageMessage message) {
            super(context);
            this.message = message;
            initWidget(context);
        }

        private void initWidget(Context context) {
            BarrageLayout.this.setGravity(Gravity.BOTTOM);
            // Type 1 shows an avatar and a comment, type 2 a text-only layout, and any other type
            // the default layout filled with the content's toString().
            switch (message.getBarrageType()) {
                case 1:
                    inflate(context, R.layout.barrage_avatar_layout, this);
                    setAvatarImageView();
                    break;
                case 2:
                    inflate(context, R.layout.barrage_waterfall_layout, this);
                    setWaterFallView();
                    break;
                default:
                    inflate(context, R.layout.barrage_default_layout, this);
                    setDefaultView();
            }
            // The tag records the inflated type for getCacheItem; updateMessage never changes it.
            setTag(message.getBarrageType());
        }

        private void setAvatarImageView() {
            // Content that is not a CommentItem leaves the view unfilled and sets no click
            // listener.
            if (message.getBarrageContent() instanceof CommentItem) {
                CommentItem barrageItem = (CommentItem) message.getBarrageContent();
                QuanotoImageView avatarIv = findViewById(R.id.image_view);
                TextView contentTv = findViewById(R.id.content_tv);

                if (ObjectUtils.notEmpty(barrageItem.getComment())) {
                    if (ObjectUtils.notEmpty(barrageItem.getComment().getUser())) {
                        ImageLoaderManager.displayImageSized(new ImageOptions2(avatarIv, barrageItem.getComment().getUser().getProfilePhoto())
                                        .setPlaceholderImageResId(R.drawable.shareorder_default_icon)
                                        .setFailureImageResId(R.drawable.shareorder_default_icon)
                                        .setProgressiveRender(true)
                                , DensityUtils.dpToPx(26.0F), DensityUtils.dpToPx(26.0F));
                    }
                    contentTv.setText(TextUtils.isEmpty(barrageItem.getComment().getContent()) ? "" : barrageItem.getComment().getContent());
                }

                // The listener field and the message field are read at click time, so a later
                // setBarrageListener or updateMessage takes effect.
                this.setOnClickListener((view) -> {
                    if (null != mBarrageListener) {
                        mBarrageListener.onItemClick(view, message);
                    }
                });
            }
        }

        private void setDefaultView() {
            TextView barrageName = findViewById(R.id.barrage_name_tv);
            barrageName.setText(message.getBarrageContent().toString());
            this.setOnClickListener((view) -> {
                if (null != mBarrageListener) {
                    mBarrageListener.onItemClick(view, message);
                }
            });
        }

        private void setWaterFallView() {
            if (message.getBarrageContent() instanceof BarrageSimpleModel) {
                BarrageSimpleModel barrageItem = (BarrageSimpleModel) message.getBarrageContent();
                TextView contentTv = findViewById(R.id.content_tv);
                contentTv.setText(TextUtils.isEmpty(barrageItem.content) ? "" : barrageItem.content);

                this.setOnClickListener((view) -> {
                    if (null != mBarrageListener) {
                        mBarrageListener.onItemClick(view, message);
                    }
                });
            }
        }

        /**
         * Refills an already-inflated layout for a reused view, relying on getCacheItem's type
         * match; content of the wrong class leaves the old text shown.
         */
        public void updateMessage(BarrageMessage message) {
            this.message = message;
            switch (message.getBarrageType()) {
                case 1:
                    setAvatarImageView();
                    break;
                case 2:
                    setWaterFallView();
                    break;
                default:
                    setDefaultView();
                    break;
            }
        }

        /**
         * Defers the start to a later main-thread message so the item can be measured first.
         */
        public void startMarquee() {
            BarrageItemView self = this;
            self.post(() -> self.startMarqueeAnim());
        }

        private void startMarqueeAnim() {
            final BarrageItemView self = this;
            final BarrageLine line = (BarrageLine) self.getParent();
            if (null == line) {
                return;
            }
            // The item moves from translation W at the right edge to minus its own width, which is
            // fully past the left edge.
            int remainWidth = line.getMeasuredWidth();
            int startWalkWidth = remainWidth;
            int finalWidth = -self.getMeasuredWidth();
            // With an unmeasured line or item there is no animation, so the invisible item stays
            // in the line and keeps it busy until a reset.
            if (remainWidth == 0 || finalWidth == 0) {
                return;
            }

            ObjectAnimator anim = ObjectAnimator.ofFloat(self, View.TRANSLATION_X, startWalkWidth, finalWidth);
            // Duration scales with distance: W 1000, an item of 200 and mCurrentDuration 10000
            // give 10000*1200/2000 = 6000 ms.
            anim.setDuration(line.mCurrentDuration * (startWalkWidth - finalWidth) / (startWalkWidth * 2));
            anim.setInterpolator(new LinearInterpolator());

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The item is hidden so it never shows at its end position, and recycling is
                    // posted to run outside the animator callback.
                    self.setVisibility(INVISIBLE);
                    BarrageItemView selfItem = self;
                    selfItem.post(() -> recycleFromLine(line));
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    self.setVisibility(VISIBLE);
                }

                private void recycleFromLine(BarrageLine line) {
                    // A reset between the end and this post has already removed the view and
                    // re-queued its message, so this check stops a second re-queue.
                    if (self.getParent() != line) {
                        return;
                    }
                    // The view joins the pool, is detached, and its message goes back to the tail
                    // of the queue.
                    mBarrageItemViewCache.add(self);
                    line.removeView(self);
                    onItemWalkDone(self.message);
                }
            });
            mMarqueeAnim = anim;
            anim.start();
        }
    }
}
