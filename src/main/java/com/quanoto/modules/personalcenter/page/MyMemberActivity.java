/*
 * Shows a full-screen welcome for the member card, then closes itself. onCreate inflates the
 * layout, and initViews looks up and sizes the views. initData reads the user name, VIP flag and
 * card bean from the intent, registers a finish receiver and calls updateBlackCard. That method
 * starts the entrance animation only once the card background image loads, and finishes on a
 * missing bean or a failed load. Two flags, mAnimationFinish and mReceivedFinishEvent, let the
 * animation end and the finish broadcast arrive in either order. Either the second event closes
 * the screen, or a 5 second delay closes it after the animation.
 */
package com.quanoto.modules.personalcenter.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import task.TaskExecutor;
import task.DelayedTask;
import app.log2.IntentExtras;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterFragment;
import com.quanoto.modules.personalcenter.animation.PersonalCenterAnimator;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.util.PersonalCenterTextUtils;

/**
 * The back key is ignored, so the screen closes only through finish(): on a load failure, a
 * missing bean, the broadcast, or the timer after the animation.
 */
public class MyMemberActivity extends BaseActivity {
    public static final String KEY_BLACK_CARD_BEAN = "key_black_card_bean";
    public static final String KEY_IS_VIP = "key_is_vip";
    public static final String KEY_USER_NAME = "key_user_name";
    /**
     * Card height in pixels, fixed at 0.6 of mBlackCardWidth in initBlackCardViews.
     */
    private int mBlackCardHeight;
    private QuanotoImageView mIvBlackCardBg;
    private QuanotoImageView mIvBlackCardLeft;
    private QuanotoImageView mIvBlackCardRight;
    private ImageView mIvCardCenter;
    private ImageView mIvLeftCorner;
    private ImageView mIvQuote;
    private ImageView mIvQuoteDown;
    private ImageView mIvSeal;
    private ImageView mIvWelcomeBack;
    private PersonalCenterModel.PersonalCenterBlackCardViewBean mCardBean;
    private TextView mTvBlackCardActivateDesc;
    private TextView mTvBlackCardBenefitDesc;
    private TextView mTvUserName;
    private View mViewBlackCard;
    private View mViewCardBg;
    private View mViewDotOne;
    private View mViewDotThree;
    private View mViewDotTwo;
    private View mViewWelcomeView;
    /**
     * Card width in pixels. It is also the target size passed to ImageLoader for the background
     * image.
     */
    private int mBlackCardWidth;
    /**
     * Set only in onAnimationEnd while the activity is alive. The receiver reads it to decide
     * whether to finish at once.
     */
    private boolean mAnimationFinish = false;
    /**
     * Set by the receiver when the broadcast arrives before the animation has ended.
     * onAnimationEnd then finishes immediately instead of scheduling the delay.
     */
    private boolean mReceivedFinishEvent = false;
    // Finishes right away if the animation is done, otherwise defers the finish until it ends.
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtils.debug("Received finish event by broadcast.");
            if (MyMemberActivity.this.isAlive()) {
                if (MyMemberActivity.this.mAnimationFinish) {
                    LogUtils.debug("animation -> Received finished event -> finish");
                    MyMemberActivity.this.finish();
                } else {
                    MyMemberActivity.this.mReceivedFinishEvent = true;
                }
            }
        }
    };

    /**
     * The extras written here use the same strings as the KEY_ constants that initData reads back.
     * The bean must be Serializable, because initData reads it with getSerializableExtra.
     */
    public static Intent createIntent(Activity activity, String userName, PersonalCenterModel.PersonalCenterBlackCardViewBean blackCardBean, boolean isVip) {
        Intent intent = new Intent(activity, MyMemberActivity.class);
        intent.putExtra("key_user_name", userName);
        intent.putExtra("key_black_card_bean", blackCardBean);
        intent.putExtra(KEY_IS_VIP, isVip);
        return intent;
    }

    /**
     * Builds a shrink animator for one dot, from dpToPx(8) to dpToPx(5), starting after delay.
     * Width and height both come from the one animated value, so the dot stays square; the Integer
     * cast requires animateSize to yield Integer values.
     */
    private ValueAnimator getDotSizeAnimation(final View dotView, long delay) {
        return PersonalCenterAnimator.animateSize(DensityUtils.dpToPx(8), DensityUtils.dpToPx(5), delay, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dotView.getLayoutParams();
                lp.height = (Integer)animation.getAnimatedValue();
                lp.width = (Integer)animation.getAnimatedValue();
                dotView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Grows the welcome view's height from dpToPx(82) to dpToPx(97). It passes 700L in the
     * position getDotSizeAnimation uses for its delay. The params are cast to LinearLayout's, so
     * the view's parent must be a LinearLayout.
     */
    private ValueAnimator getWelcomeViewHeightChangeAnimator() {
        return PersonalCenterAnimator.animateSize(DensityUtils.dpToPx(82), DensityUtils.dpToPx(97), 700L, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) MyMemberActivity.this.mViewWelcomeView.getLayoutParams();
                lp.height = (Integer)animation.getAnimatedValue();
                MyMemberActivity.this.mViewWelcomeView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Must run after mIvLeftCorner is looked up, which initViews does first. With a screen width
     * of 1080 and dpToPx(4) of 12, the card is 1068 wide and (int)(1068*0.6) = 640 high.
     */
    private void initBlackCardViews() {
        this.mBlackCardWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(4);
        this.mBlackCardHeight = (int) (this.mBlackCardWidth * 0.6);
        this.mViewBlackCard = findViewById(R.id.d0n);
        this.mIvBlackCardLeft = (QuanotoImageView) findViewById(R.id.d0o);
        this.mIvBlackCardRight = (QuanotoImageView) findViewById(R.id.d0q);
        this.mTvBlackCardActivateDesc = (TextView) findViewById(R.id.d0r);
        this.mTvBlackCardBenefitDesc = (TextView) findViewById(R.id.d0p);
        this.mIvBlackCardBg = (QuanotoImageView) findViewById(R.id.d0h);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.mViewBlackCard.getLayoutParams();
        lp.width = this.mBlackCardWidth;
        lp.height = this.mBlackCardHeight;
        this.mViewBlackCard.setLayoutParams(lp);
        // Scale of the card against a 1125-unit width. For 1068 px this gives about 0.949, which
        // shrinks the 15 dp dot spacing proportionally.
        float whRate = ((float) this.mBlackCardWidth) / 1125.0f;
        int dotHorizontalSpace = DensityUtils.dpToPx(15);
        // Gap below the card: cardTopOffset minus the card height minus the scaled spacing. With
        // cardTopOffset 900, height 640 and dpToPx(15) of 45, this is 900 - 640 - (int)(45*0.949 =
        // 42.7) = 218.
        int cardMarginBottom = (PersonalCenterFragment.cardTopOffset - this.mBlackCardHeight) - ((int) (((float) dotHorizontalSpace) * whRate));
        this.mViewCardBg = findViewById(R.id.d1z);
        // The background takes 0.6 of the screen height left after both 218 px margins. For a
        // screen height of 1920, that is (int)(1484*0.6) = 890.
        int bgWidh = (int) ((DensityUtils.getScreenHeight() - (cardMarginBottom * 2)) * 0.6);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) this.mViewCardBg.getLayoutParams();
        lp2.width = bgWidh;
        // A left margin of minus the screen width starts the background one screen to the left;
        // startAnimation passes the same screen width to its slide of this view. The top margin
        // adds the stored "ExtraHeight" preference, read with default 0.
        lp2.setMargins(-DensityUtils.getScreenWidth(), PreferenceUtils.getInt("ExtraHeight", 0) + cardMarginBottom, 0, cardMarginBottom);
        this.mViewCardBg.setLayoutParams(lp2);
        this.mViewCardBg.setBackgroundResource(R.drawable.ag4);
        // The corner size scales 80 dp by the background width over 1044. With a width of 890 and
        // dpToPx(80) of 240, this gives (int)(890/1044*240) = 204.
        int leftCornerSize = (int) ((((float) bgWidh) / 1044.0f) * ((float) DensityUtils.dpToPx(80)));
        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) this.mIvLeftCorner.getLayoutParams();
        lp3.width = leftCornerSize;
        lp3.height = leftCornerSize;
        this.mIvLeftCorner.setLayoutParams(lp3);
        View viewBottomLine = findViewById(R.id.d21);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) viewBottomLine.getLayoutParams();
        // Places the bottom line one pixel below cardTopOffset minus the card height, shifted by
        // the same "ExtraHeight" value as the background's top margin.
        lp4.setMargins(0, ((PersonalCenterFragment.cardTopOffset - this.mBlackCardHeight) + PreferenceUtils.getInt("ExtraHeight", 0)) + 1, 0, 0);
        viewBottomLine.setLayoutParams(lp4);
    }

    /**
     * Depends on initViews having filled mTvUserName and mIvWelcomeBack. The receiver is
     * registered even when updateBlackCard has already called finish(); onDestroy pairs it with
     * the unregister.
     */
    private void initData() {
        if (getIntent() != null) {
            boolean isVip = IntentExtras.getBooleanExtra(getIntent(), KEY_IS_VIP, false);
            // The user name extra is passed as the single format argument to one of two string
            // resources, chosen by the VIP flag, which defaults to false.
            this.mTvUserName.setText(isVip ? getString(R.string.ait, new Object[] {getIntent().getStringExtra(KEY_USER_NAME)}) : getString(R.string.aje, new Object[] {getIntent().getStringExtra(KEY_USER_NAME)}));
            // A null bean here makes updateBlackCard finish the activity.
            this.mCardBean = (PersonalCenterModel.PersonalCenterBlackCardViewBean) getIntent().getSerializableExtra(KEY_BLACK_CARD_BEAN);
            this.mIvWelcomeBack.setImageResource(isVip ? R.drawable.ava : R.drawable.av_);
            updateBlackCard();
        }
        // Only broadcasts with this action reach mBroadcastReceiver.
        IntentFilter homeTabActivateFilter = new IntentFilter("com.quanoto.WEBVIEW_FINISH");
        registerReceiver(this.mBroadcastReceiver, homeTabActivateFilter);
    }

    /**
     * The views must be looked up before initBlackCardViews runs, because it resizes
     * mIvLeftCorner.
     */
    private void initViews() {
        this.mIvLeftCorner = (ImageView) findViewById(R.id.d22);
        this.mIvQuote = (ImageView) findViewById(R.id.d23);
        this.mViewWelcomeView = findViewById(R.id.d28);
        this.mIvWelcomeBack = (ImageView) findViewById(R.id.d29);
        this.mIvCardCenter = (ImageView) findViewById(R.id.d2_);
        this.mIvQuoteDown = (ImageView) findViewById(R.id.d2a);
        this.mIvSeal = (ImageView) findViewById(R.id.d2b);
        this.mTvUserName = (TextView) findViewById(R.id.d24);
        this.mViewDotOne = findViewById(R.id.d25);
        this.mViewDotTwo = findViewById(R.id.d26);
        this.mViewDotThree = findViewById(R.id.d27);
        initBlackCardViews();
    }

    /**
     * Runs from the background image's onSuccess. All animators play together, and each delay
     * argument staggers its start: the dots fade in at 600, 800 and 1000, then pulse in turn from
     * 1200 to 1800. The set's end fires after the last of them.
     */
    private void startAnimation() {
        AnimatorSet set = new AnimatorSet();
        int bottomMovePx = DensityUtils.dpToPx(15);
        set.playTogether(PersonalCenterAnimator.slide(this.mViewCardBg, DensityUtils.getScreenWidth(), 400L, 0L),
                PersonalCenterAnimator.slide(this.mIvLeftCorner, DensityUtils.dpToPx(80), 400L, 0L),
                PersonalCenterAnimator.fadeIn(this.mTvUserName, 500L),
                PersonalCenterAnimator.fadeIn(this.mIvQuote, 500L),
                PersonalCenterAnimator.fadeIn(this.mIvWelcomeBack, 600L),
                PersonalCenterAnimator.fadeIn(this.mIvCardCenter, 700L),
                PersonalCenterAnimator.fadeIn(this.mIvQuoteDown, 800L),
                PersonalCenterAnimator.slide(this.mIvQuote, bottomMovePx, 500L),
                PersonalCenterAnimator.slide(this.mTvUserName, bottomMovePx, 500L),
                PersonalCenterAnimator.slide(this.mIvWelcomeBack, bottomMovePx, 600L),
                PersonalCenterAnimator.fade(this.mViewDotOne, 0.0f, 1.0f, 600L),
                PersonalCenterAnimator.fade(this.mViewDotTwo, 0.0f, 1.0f, 800L),
                PersonalCenterAnimator.slide(this.mViewDotTwo, DensityUtils.dpToPx(12), 200L, 800L),
                PersonalCenterAnimator.fade(this.mViewDotThree, 0.0f, 1.0f, 1000L),
                PersonalCenterAnimator.slide(this.mViewDotThree, DensityUtils.dpToPx(12), 200L, 1000L),
                PersonalCenterAnimator.fade(this.mViewDotOne, 1.0f, 0.3f, 1200L),
                getDotSizeAnimation(this.mViewDotOne, 1200L),
                PersonalCenterAnimator.fade(this.mViewDotTwo, 1.0f, 0.3f, 1400L),
                getDotSizeAnimation(this.mViewDotTwo, 1400L),
                PersonalCenterAnimator.fade(this.mViewDotOne, 0.3f, 1.0f, 1400L),
                PersonalCenterAnimator.fade(this.mViewDotThree, 1.0f, 0.3f, 1600L),
                getDotSizeAnimation(this.mViewDotThree, 1600L),
                PersonalCenterAnimator.fade(this.mViewDotTwo, 0.3f, 1.0f, 1600L),
                PersonalCenterAnimator.fade(this.mViewDotOne, 1.0f, 0.5f, 1600L),
                PersonalCenterAnimator.fade(this.mViewDotOne, 0.5f, 0.3f, 1800L),
                PersonalCenterAnimator.fade(this.mViewDotTwo, 1.0f, 0.6f, 1800L),
                PersonalCenterAnimator.fade(this.mViewDotThree, 0.3f, 1.0f, 1800L),
                getWelcomeViewHeightChangeAnimator(),
                PersonalCenterAnimator.slide(this.mIvCardCenter, bottomMovePx, 700L),
                PersonalCenterAnimator.slide(this.mIvQuoteDown, bottomMovePx, 800L),
                PersonalCenterAnimator.slide(this.mIvSeal, -DensityUtils.dpToPx(120), 150L, 400L),
                PersonalCenterAnimator.slide(this.mIvSeal, -DensityUtils.dpToPx(120), 150L, 400L, new AccelerateDecelerateInterpolator()));
        // Only the end callback acts; the cancel, repeat and start callbacks are empty.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator arg0) {
            }

            @Override
            public final void onAnimationEnd(Animator arg0) {
                // The alive check keeps a late animation end from marking or finishing an activity
                // that is already gone.
                if (MyMemberActivity.this.isAlive()) {
                    MyMemberActivity.this.mAnimationFinish = true;
                    // The broadcast came first, so close now rather than wait.
                    if (MyMemberActivity.this.mReceivedFinishEvent) {
                        LogUtils.debug("Received finished event -> animation -> finish");
                        MyMemberActivity.this.finish();
                        return;
                    }
                    // Without a broadcast, the screen closes by itself 5000 ms after the animation
                    // ends. The activity is passed to DelayedTask along with the runnable.
                    TaskExecutor.getInstance().schedule(new DelayedTask(new Runnable() {
                        @Override
                        public final void run() {
                            LogUtils.debug("Received finished event and finish after 5s.");
                            MyMemberActivity.this.finish();
                        }
                    }, MyMemberActivity.this), 5000L);
                }
            }

            @Override
            public final void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public final void onAnimationStart(Animator arg0) {
            }
        });
        set.start();
    }

    /**
     * Called from initData once mCardBean is set. The animation and the left corner wait on the
     * background load, so a failed load closes the screen without ever animating.
     */
    private void updateBlackCard() {
        if (this.mCardBean == null) {
            finish();
            return;
        }
        this.mViewBlackCard.setVisibility(View.VISIBLE);
        this.mViewBlackCard.setBackgroundResource(android.R.color.transparent);
        // The background is requested at the card's own pixel size from initBlackCardViews.
        ImageRequest request = new ImageRequest(this.mIvBlackCardBg, this.mCardBean.getBlackCardBackgroundImg());
        request.listener = new ImageRequest.ImageLoadListener() {
            @Override
            public final void onSuccess(String url, ImageInfo imageInfo) {
                MyMemberActivity.this.mIvLeftCorner.setVisibility(View.VISIBLE);
                MyMemberActivity.this.startAnimation();
            }

            @Override
            public final void onFailure(View view, String url) {
                MyMemberActivity.this.finish();
            }
        };
        ImageLoader.load(request, this.mBlackCardWidth, this.mBlackCardHeight);
        // Each logo's width comes from an aspect ratio derived from its image URL string and a
        // fixed height. For example, a ratio of 3.0 with a height of 45 gives a width of 135.
        float leftLogoWHRate = StringUtils.getAspectRatio(this.mCardBean.getBlackCardBackgroundLeftBottomImg());
        int leftLogoHeight = DensityUtils.dpToPx(15);
        int leftLogoWidth = (int) (leftLogoWHRate * leftLogoHeight);
        this.mIvBlackCardLeft.getLayoutParams().width = leftLogoWidth;
        this.mIvBlackCardLeft.getLayoutParams().height = leftLogoHeight;
        ImageLoader.load(new ImageRequest(this.mIvBlackCardLeft, this.mCardBean.getBlackCardBackgroundLeftBottomImg()), leftLogoWidth, leftLogoHeight);
        float rightLogoWHRate = StringUtils.getAspectRatio(this.mCardBean.getBlackCardBackgroundRightTopImg());
        int rightLogoHeight = DensityUtils.dpToPx(20);
        int rightLogoWidth = (int) (rightLogoWHRate * rightLogoHeight);
        this.mIvBlackCardRight.getLayoutParams().width = rightLogoWidth;
        this.mIvBlackCardRight.getLayoutParams().height = rightLogoHeight;
        ImageLoader.load(new ImageRequest(this.mIvBlackCardRight, this.mCardBean.getBlackCardBackgroundRightTopImg()), rightLogoWidth, rightLogoHeight);
        // The description is cleaned once for the emptiness test and again for display. An empty
        // result hides the view, and any other text is rendered as HTML.
        if (TextUtils.isEmpty(PersonalCenterTextUtils.cleanText(this.mCardBean.getCardActivateDesc()))) {
            this.mTvBlackCardActivateDesc.setVisibility(View.GONE);
        } else {
            this.mTvBlackCardActivateDesc.setVisibility(View.VISIBLE);
            this.mTvBlackCardActivateDesc.setText(Html.fromHtml(PersonalCenterTextUtils.cleanText(this.mCardBean.getCardActivateDesc())));
        }
        // The benefit description is hidden whatever the bean holds.
        this.mTvBlackCardBenefitDesc.setVisibility(View.GONE);
    }

    /**
     * Applies R.anim.x as the exit transition with no enter animation, on every path that closes
     * the screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.x);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the same transition call as finish(), made before super.onCreate.
        overridePendingTransition(0, R.anim.x);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_v);
        setSwipeBackEnable(false);
        // initViews must precede initData, which writes into the views it looks up.
        initViews();
        initData();
    }

    /**
     * Unregisters the receiver that initData registered, before the base class teardown.
     */
    @Override
    public void onDestroy() {
        if (this.mBroadcastReceiver != null) {
            unregisterReceiver(this.mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
