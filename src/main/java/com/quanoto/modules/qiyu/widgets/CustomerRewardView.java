/*
 * Animates a reward panel that expands or collapses a column (activeRl) holding a flower and a
 * stone icon, and flies a copy of either icon along a quadratic Bézier path to an end point at
 * height mTop. Four flags (isExpand, isShrink, isSendFlower, isSendStone) are raised when an
 * animation begins and cleared in an end listener. isCanClick refuses a send while any flag is
 * set, whereas the open and close taps check only the first two. A flower send is finished by
 * FlowerSendListener and HeartResetListener, which work through this view's public fields. A stone
 * send chains sendStone, moveLeftAvatar, then moveRightAvatar and moveAndScaleStone within this
 * class.
 */
package com.quanoto.modules.qiyu.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

public class CustomerRewardView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeIv;
    private ImageView openIv;
    public ImageView flowerIv;
    public ImageView stoneIv;
    private RelativeLayout activeRl;
    public ImageView dynamicFlowerIv;
    public ImageView dynamicStoneIv;
    public ImageView heartIv1;
    public ImageView heartIv2;
    public ImageView heartIv3;
    public ImageView heartIv4;
    public QuanotoImageView avatarIv;
    public ImageView tempFlowerIv;
    /**
     * Static, so all instances share it and each construction reassigns it to 100dp in pixels; it
     * sets how far the avatar slides during a stone send, the stone's end x and its final drift.
     */
    private static float mAvatarDistance;
    /**
     * Raised by FlowerSendListener when the flower flight starts and cleared by HeartResetListener
     * when the heart burst ends.
     */
    public boolean isSendFlower;
    /**
     * Raised when the stone flight set starts and cleared when moveAndScaleStone ends, so it spans
     * both 400ms stages.
     */
    public boolean isSendStone;
    /**
     * Set by openReward and cleared only when the 300ms tempFlower animation ends.
     */
    public boolean isExpand;
    /**
     * Set by closeReward and cleared only when the flower half of the shrink ends.
     */
    public boolean isShrink;
    public Context mContext;

    /**
     * Avatar top margin and the y end point of both flight paths; 40dp by default and replaced by
     * setAvatarParams.
     */
    private int mTop;
    /**
     * Half the avatar's side. At density 3, 17.5dp gives (int) 52.5 = 52, so the avatar is 104px
     * square.
     */
    private int mRadius;

    /**
     * Replaced by each accepted sendStone and invoked by moveAndScaleStone's end listener.
     */
    public StoneAnimCallback mOnStoneAnimFinishedCallback;

    private IconClickListener mOnIconClickListener;

    static {
        ReportUtil.addClassCallTime(2096393622);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CustomerRewardView(Context context) {
        this(context, null);
    }

    public CustomerRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomerRewardView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search the inflated children.
        View view = inflater.inflate(R.layout.customer_reward_layout, this, true);
        closeIv = (ImageView) view.findViewById(R.id.close_iv);
        openIv = (ImageView) view.findViewById(R.id.open_iv);
        flowerIv = (ImageView) view.findViewById(R.id.flower_iv);
        stoneIv = (ImageView) view.findViewById(R.id.stone_iv);
        activeRl = (RelativeLayout) view.findViewById(R.id.active_rl);
        dynamicFlowerIv = (ImageView) view.findViewById(R.id.dynamic_flower_iv);
        dynamicStoneIv = (ImageView) view.findViewById(R.id.dynamic_stone_iv);
        heartIv1 = (ImageView) view.findViewById(R.id.heart_iv_1);
        heartIv2 = (ImageView) view.findViewById(R.id.heart_iv_2);
        heartIv3 = (ImageView) view.findViewById(R.id.heart_iv_3);
        heartIv4 = (ImageView) view.findViewById(R.id.heart_iv_4);
        avatarIv = (QuanotoImageView) view.findViewById(R.id.avatar_iv);
        tempFlowerIv = (ImageView) view.findViewById(R.id.temp_flower_iv);

        closeIv.setOnClickListener(this);
        openIv.setOnClickListener(this);
        flowerIv.setOnClickListener(this);
        stoneIv.setOnClickListener(this);

        // Pins the panel to the bottom right at 65×200dp, raised 135dp; at density 2 that is
        // 130×400px with a 270px margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activeRl.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lp.height = (int) dpToPx(mContext, 200);
        lp.width = (int) dpToPx(mContext, 65);
        lp.bottomMargin = (int) dpToPx(mContext, 135);
        activeRl.setLayoutParams(lp);

        mAvatarDistance = (int) dpToPx(mContext, 100);

        // Starts the panel background fully transparent; expand and shrink fade it by writing
        // alpha 0..255 on each frame.
        activeRl.getBackground().setAlpha(0);

        mTop = (int) dpToPx(mContext, 40);
        mRadius = (int) dpToPx(mContext, 17.5f);

        // Sizes the avatar to a 2·mRadius square at top margin mTop, the same steps
        // setAvatarParams repeats with new values.
        ViewGroup.MarginLayoutParams avatarLp = (MarginLayoutParams) avatarIv.getLayoutParams();

        avatarLp.width = mRadius * 2;
        avatarLp.height = mRadius * 2;

        avatarLp.topMargin = mTop;

        avatarIv.setLayoutParams(avatarLp);
    }

    /**
     * True only when no animation flag is set; only sendFlower and sendStone consult it.
     */
    private boolean isCanClick() {
        return !isSendFlower && !isSendStone && !isExpand && !isShrink;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_iv) {
            // Open and close taps are ignored while either toggle animation runs, but not during a
            // send.
            if (isShrink || isExpand) {
                return;
            }
            closeReward();
        } else if (view.getId() == R.id.open_iv) {
            if (isExpand || isShrink) {
                return;
            }
            openReward();
        } else if (view.getId() == R.id.flower_iv) {
            // Icon taps are forwarded without checking any flag; with no listener set they do
            // nothing.
            if (mOnIconClickListener != null) {
                mOnIconClickListener.onFlowerClicked();
            }
        } else if (view.getId() == R.id.stone_iv) {
            if (mOnIconClickListener != null) {
                mOnIconClickListener.onStoneClicked();
            }
        }
    }

    public void openReward() {
        // Public and unguarded here; isExpand is set before the animations start and is cleared by
        // tempFlowerMoveAnimator's end.
        isExpand = true;
        openIv.setVisibility(View.INVISIBLE);
        closeIv.setVisibility(View.VISIBLE);
        expandIconAnimator();
        tempFlowerMoveAnimator();
    }

    private void closeReward() {
        closeReward(null);
    }

    /**
     * isShrink stays set until the flower half of the shrink finishes. That is before the callback
     * runs.
     */
    public void closeReward(ShrinkCallback shinkCallback) {
        // Set before the animations start, so any open or close tap during the 300ms is dropped by
        // onClick.
        isShrink = true;
        closeIv.setVisibility(View.INVISIBLE);
        openIv.setVisibility(View.VISIBLE);
        shrinkIconAnimator(shinkCallback);
    }

    private void tempFlowerMoveAnimator() {
        // The temporary flower shrinks to 0 while rising 40dp over 300ms; its end listener is the
        // only place isExpand is cleared.
        tempFlowerIv.setVisibility(View.VISIBLE);
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", 0, dpToPx(mContext, -40));

        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 1, 0);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(tempFlowerIv, pvh2, pvh3, pvh1);
        iconAnimator.setDuration(300);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Duration-0 animate snaps scale and translation back, so the next open starts
                // from full size at rest.
                tempFlowerIv.animate().translationY(0).scaleY(1).scaleX(1).setDuration(0);
                tempFlowerIv.setVisibility(INVISIBLE);
                isExpand = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        iconAnimator.start();
    }

    private void expandIconAnimator() {
        // Both icons are made visible, fade 0→1 and slide up to rest over 300ms while the
        // background fades in; the three animations are started separately and share no end
        // listener.
        stoneIv.setVisibility(View.VISIBLE);
        flowerIv.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(stoneIv, "alpha", 0, 1);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(flowerIv, "alpha", 0, 1);
        //透明
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator1.setDuration(300);
        objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());

        // The stone starts 49dp below rest, passes rest to 10dp above at 80% of the fraction, then
        // settles at 0, giving a small overshoot; the flower rises from 126dp below without one.
        Keyframe keyframe = Keyframe.ofFloat(0, dpToPx(mContext, 49));
        Keyframe keyframe2 = Keyframe.ofFloat(0.8f, dpToPx(mContext, -10));
        Keyframe keyframe3 = Keyframe.ofFloat(1.0f, 0);
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofKeyframe("translationY", keyframe, keyframe2, keyframe3);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(stoneIv, pvh1);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        //位移
        float a = dpToPx(mContext, 126);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(flowerIv, "translationY",
                a, 0);
        objectAnimator2.setDuration(300);
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        // Drives the background fade: values 0..1 are mapped by fadeInActiveBackground to alpha
        // 0..255.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> fadeInActiveBackground(animation));
        valueAnimator.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, anim);
        animatorSet.start();

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2);
        animatorSet1.start();
    }

    private void fadeInActiveBackground(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        // For example, a value of 0.5 gives (int) 127.5 = 127.
        activeRl.getBackground().setAlpha((int) (alpha * 255));
    }

    private void shrinkIconAnimator(ShrinkCallback callback) {
        // Mirrors the expand: the icons fade 1→0 and slide down to 49dp and 126dp, the background
        // fades 255→0, and openIv pops in.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(stoneIv, "alpha", 1, 0);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(flowerIv, "alpha", 1, 0);
        //透明
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator1.setDuration(300);
        objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        //位移
        float a = dpToPx(mContext, 49);
        ObjectAnimator anim = ObjectAnimator.ofFloat(stoneIv, "translationY", 0, a);

        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        //位移
        float b = dpToPx(mContext, 126);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(flowerIv, "translationY", 0, b);
        objectAnimator2.setDuration(300);
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> fadeOutActiveBackground(animation));
        valueAnimator.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, anim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The stone is hidden only after its fade and slide end; expandIconAnimator makes
                // it visible again.
                stoneIv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2);
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // isShrink is cleared before the callback runs, so a sendFlower or sendStone made
                // from inside it is not refused by the shrink.
                flowerIv.setVisibility(INVISIBLE);
                CustomerRewardView.this.isShrink = false;
                if(callback != null){
                    callback.onShrinkFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet1.start();

        // openIv scales from 0 to 1 while dropping from 100dp above to rest over 300ms; it has no
        // listener.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", dpToPx(mContext, -100), 0);

        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 0, 1);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 0, 1);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(openIv, pvh2, pvh3, pvh1);
        iconAnimator.setDuration(300);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimator.start();
    }

    private void fadeOutActiveBackground(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        activeRl.getBackground().setAlpha((int) (alpha * 255));
    }

    public interface ShrinkCallback{
        void onShrinkFinished();
    }

    public void moveAndScaleStone() {
        // Second stone stage: dynamicStoneIv shrinks 2→0 over 400ms while drifting right 0.6 and
        // down 0.1 of mAvatarDistance (300px gives 180px and 30px).
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 2, 0);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 2, 0);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(dynamicStoneIv, pvh2, pvh3);
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isSendStone = false;
                avatarIv.setVisibility(INVISIBLE);
                // Zeroing the translation returns the stone to its layout position, which the next
                // sendStone reads as its start.
                dynamicStoneIv.animate().translationX(0).setDuration(0);
                dynamicStoneIv.animate().translationY(0).setDuration(0);

                if(mOnStoneAnimFinishedCallback != null){
                    mOnStoneAnimFinishedCallback.onStoneAnimFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        iconAnimator.start();
        // Relative moves added on top of the translation the Bézier flight left behind.
        dynamicStoneIv.animate().translationXBy((float) (mAvatarDistance * 0.6)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(400);
        dynamicStoneIv.animate().translationYBy((float) (mAvatarDistance * 0.1)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(400);
    }

    public void moveLeftAvatar() {
        // Slides the avatar left by mAvatarDistance over 400ms; it is started from the stone set's
        // start listener, so it runs alongside the flight, and its end starts the return slide and
        // the stone shrink together.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationX", 0, -mAvatarDistance);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(avatarIv, pvh1);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimator.setDuration(400);
        iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                moveRightAvatar();
                moveAndScaleStone();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        iconAnimator.start();
    }

    public void moveRightAvatar() {
        // Returns the avatar from −mAvatarDistance to 0 over 400ms, in step with
        // moveAndScaleStone; it has no listener.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationX", -mAvatarDistance, 0);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(avatarIv, pvh1);
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimator.start();
    }

    /**
     * The callback is stored after the guard. A refused call leaves the callback a running stone
     * animation will invoke in place.
     */
    public void sendStone(StoneAnimCallback callback) {
        if (!isCanClick()) {
            return;
        }
        mOnStoneAnimFinishedCallback = callback;
        // Shown for the stone sequence; moveAndScaleStone's end hides it again.
        avatarIv.setVisibility(VISIBLE);
        int[] startPosition = getStoneStartPosition();
        int[] endPosition = getStoneEndPosition();
        // The control point is midway in x and 100dp above the start in y. For example, start
        // (100,800), end (300,120) and density 2 give control (200,600).
        int[] controlPoint = new int[]{(startPosition[0] + endPosition[0]) / 2,
                (int) (startPosition[1] - dpToPx(mContext, 100))};
        Point controlPoint1 = new Point(controlPoint[0], controlPoint[1]);
        Point startP1 = new Point(startPosition[0], startPosition[1]);
        Point endP1 = new Point(endPosition[0], endPosition[1]);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(controlPoint1), startP1, endP1);
        // Each frame places the stone at the curve point with setX/setY.
        valueAnimator.addUpdateListener(animation -> moveDynamicStone(animation));
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


        // The stone grows 0→2 and tilts to −45° while it flies.
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 0, 2);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 0, 2);

        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("rotation", 0, -45);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(dynamicStoneIv, pvh2, pvh3, pvh4);
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, iconAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Showing the stone, starting the avatar slide and raising isSendStone all happen
                // when the set starts.
                dynamicStoneIv.setVisibility(VISIBLE);
                moveLeftAvatar();
                isSendStone = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    public void sendFlower(FlowerSendCallback callback) {
        // Uses the same guard as sendStone; the callback is not stored in a field but handed to
        // FlowerSendListener.
        if (!isCanClick()) {
            return;
        }

        avatarIv.setVisibility(INVISIBLE);

        int[] startPosition = getFlowerStartPosition();
        int[] endPosition = getFlowerEndPosition();
        // Uses the same control point rule. The end is the screen centre less 15dp; for example,
        // width 1080 at density 3 gives 540 − 45 = 495.
        int[] controlPoint = new int[]{(startPosition[0] + endPosition[0]) / 2,
                (int) (startPosition[1] - dpToPx(mContext, 100))};
        Point controlPoint1 = new Point(controlPoint[0], controlPoint[1]);
        Point startP1 = new Point(startPosition[0], startPosition[1]);
        Point endP1 = new Point(endPosition[0], endPosition[1]);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(controlPoint1), startP1, endP1);
        valueAnimator.addUpdateListener(animation -> moveDynamicFlower(animation));
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 0, 2);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 0, 2);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(dynamicFlowerIv, pvh2, pvh3);
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


        // Scales the avatar 1→2, matching the 2 that FlowerSendListener's pulse starts from.
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleX", 1, 2);

        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("scaleY", 1, 2);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(avatarIv, pvh4, pvh5);
        scaleAnimator.setDuration(400);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, iconAnimator, scaleAnimator);
        // Raising isSendFlower and the heart burst are left to FlowerSendListener.
        animatorSet.addListener(new FlowerSendListener(CustomerRewardView.this, callback));
        animatorSet.start();
    }

    /**
     * setX/setY store an offset from the layout position; HeartResetListener zeroes that
     * translation, so the next flight starts from the layout spot.
     */
    private void moveDynamicFlower(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        dynamicFlowerIv.setX(point.x);
        dynamicFlowerIv.setY(point.y);
    }

    private void moveDynamicStone(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        dynamicStoneIv.setX(point.x);
        dynamicStoneIv.setY(point.y);
    }

    /**
     * The start is the icon's current x/y within its parent, truncated to int.
     */
    private int[] getFlowerStartPosition() {
        int[] flowerPosition = new int[2];
        flowerPosition[0] = (int) dynamicFlowerIv.getX();
        flowerPosition[1] = (int) dynamicFlowerIv.getY();
        return flowerPosition;
    }

    private int[] getFlowerEndPosition() {
        int[] flowerPosition = new int[2];
        flowerPosition[0] = (int) (getScreenWidth(mContext) / 2 - dpToPx(mContext, 15));
        flowerPosition[1] = mTop;
        return flowerPosition;
    }

    private int[] getStoneStartPosition() {
        int[] flowerPosition = new int[2];
        flowerPosition[0] = (int) dynamicStoneIv.getX();
        flowerPosition[1] = (int) dynamicStoneIv.getY();
        return flowerPosition;
    }

    private int[] getStoneEndPosition() {
        int[] flowerPosition = new int[2];
        // Half the screen width less 0.8·mAvatarDistance; for example, width 1080 with a distance
        // of 300 gives 540 − 240 = 300.
        flowerPosition[0] = (int) ((int) (getScreenWidth(mContext) / 2) - mAvatarDistance * 0.8);
        flowerPosition[1] = mTop;
        return flowerPosition;
    }

    /**
     * Multiplies by display density (17.5dp at density 3 is 52.5); a null context yields −1, which
     * callers use unchecked.
     */
    public float dpToPx(Context context, float dpSize) {
        if (context == null) {
            return -1;
        }
        return dpSize * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Width of the whole display in pixels, not of this view; −1 on a null context.
     */
    private float getScreenWidth(Context context) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // Quadratic Bézier curve from start to end through the control point
    public class BezierEvaluator implements TypeEvaluator<Point> {

        /**
         * Fixed for one flight; each send builds a new evaluator from its own start point.
         */
        public Point controlPoint;

        public BezierEvaluator(Point controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public Point evaluate(float t, Point startValue,
                              Point endValue) {

            // With t=0.5, start (100,800), control (300,600) and end (500,40), this gives x =
            // 25+150+125 = 300 and y = 200+300+10 = 510; results are truncated to int.
            int x = (int) (startValue.x * (1 - t) * (1 - t) + controlPoint.x * 2 * t
                    * (1 - t) + endValue.x * t * t);
            int y = (int) (startValue.y * (1 - t) * (1 - t) + controlPoint.y * 2 * t
                    * (1 - t) + endValue.y * t * t);

            return new Point(x, y);
        }
    }

    public void setAvatarParams(int top, int size, String avatarUrl) {
        // size is stored as the radius, so the avatar side is 2·size; top replaces mTop, which
        // moves both the avatar and the y where later flights end. The image is then loaded as a
        // circle at that square size, with a default head image.
        mTop = top;
        mRadius = size;
        ViewGroup.MarginLayoutParams avatarLp = (MarginLayoutParams) avatarIv.getLayoutParams();

        avatarLp.width = mRadius * 2;
        avatarLp.height = mRadius * 2;

        avatarLp.topMargin = mTop;

        avatarIv.setLayoutParams(avatarLp);
        ImageRequest imageRequest = new ImageRequest(avatarIv, avatarUrl);
        imageRequest.setDefaultImage(R.drawable.default_head_image_circle);
        imageRequest.setCircle(true);
        ImageLoader.loadImage(imageRequest,mRadius * 2,mRadius * 2);
    }

    /**
     * Receives the raw flower and stone taps from onClick.
     */
    public interface IconClickListener{

        public void onFlowerClicked();

        public void onStoneClicked();
    }

    public void setOnIconClickListener(IconClickListener listener){
        mOnIconClickListener = listener;
    }

    /**
     * Fired when the stone shrink ends, after isSendStone is cleared and the avatar is hidden.
     */
    public interface StoneAnimCallback{

        public void onStoneAnimFinished();
    }

    /**
     * Fired by HeartResetListener after isSendFlower is cleared.
     */
    public interface FlowerSendCallback{

        public void onFlowerSent();
    }
}
