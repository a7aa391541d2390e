/*
 * Shows a floating group-buy entrance that appears only after the product banner row has scrolled
 * out of view. setData stores the goods detail, writes the price and picks the standard or factory
 * drawables. setBottomGroup then works out from the RecyclerView whether the entrance should show,
 * and it needs setData to run first because the show path reads mGoodsDetail. bottomGroupState
 * fades in an expanded panel (with or without a close button), fades the view out, or shows a
 * compact icon. A delayed scaleGroup, or a tap on close, collapses the expanded panel into that
 * icon, and every later appearance uses the icon directly.
 */
package com.quanoto.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView417;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.banner.KLBanner;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

/**
 * Implements the click listener itself so one onClick handles the panel, the icon and the close
 * button by view id.
 */
public class BottomGroupView417 extends RelativeLayout implements View.OnClickListener {
    /**
     * State codes for bottomGroupState; only NULL hides, and the other three choose which child
     * views show.
     */
    private static final int BOTTOM_GROUP_NULL = 0;
    private static final int BOTTOM_GROUP_SHRINK = 3;
    private static final int BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE = 2;
    private static final int BOTTOM_GROUP_UNFOLD_WITH_CLOSE = 1;
    private static final long ANMITION_DURATION1 = 200;
    private static final long ANMITION_DURATION2 = 300;
    /**
     * Delays before an expanded panel collapses on its own: the longer one when a close button is
     * shown, the shorter one when it is not.
     */
    private static final long TWELVE_SECOND = 12000;
    private static final long SIX_SECOND = 6000;
    private FrameLayout mGroupBgContainer;
    private LinearLayout mGroupContentContainer;
    private ImageView mGroupClose;
    private TextView mGroupPrice;
    private TextView mGroupIv;
    private KLBanner mQuanotoBanner;
    private LinearLayoutManager mManager;
    private GoodsDetail mGoodsDetail;
    /**
     * Reused buffer for getLocationOnScreen, where index 1 holds the banner's y coordinate.
     */
    private int[] mLocation = new int[2];
    /**
     * Latest visibility decided from scroll position; animation end callbacks read it again so a
     * fade that has become stale does not hide the view.
     */
    private boolean mIsShowBottomGroupPosition = false;
    /**
     * Last visibility that was acted on, so setBottomGroupVisible reacts only to changes.
     */
    private boolean mLastBottomGroupShow = false;
    private boolean mNeedShowBottomGroup;
    /**
     * Set once by scaleGroup and never cleared, so after the first collapse the entrance always
     * reappears in its compact form.
     */
    private boolean mHasShowBottomGroupAnimation = false;
    private boolean mIsFactoryGoods;
    private ObjectAnimator mAlphaAnimator;
    private ObjectAnimator mScaleAlphaAnimator;
    private ObjectAnimator mScaleCloseAlphaAnimator;
    /**
     * Created on the constructing thread; it posts the delayed collapse and is cleared in
     * scaleGroup and on detach.
     */
    private Handler mHandler = new Handler();

    public BottomGroupView417(Context context) {
        this(context, null);
    }

    public BottomGroupView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomGroupView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view; the entrance stays GONE until bottomGroupState makes
        // it visible.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_bottom_group_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        mGroupBgContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.group_bg_container);
        mGroupContentContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.group_content_container);
        mGroupPrice = (TextView) findViewById(GoodsDetailResources.IdRes.group_price);
        mGroupClose = (ImageView) findViewById(GoodsDetailResources.IdRes.group_close);
        mGroupIv = (TextView) findViewById(GoodsDetailResources.IdRes.group_iv);
        mGroupBgContainer.setOnClickListener(this);
        mGroupClose.setOnClickListener(this);
        mGroupIv.setOnClickListener(this);
    }

    public void setData(GoodsDetail goodsDetail) {
        // A null detail only hides the view, and the flags and detail from an earlier call stay as
        // they were.
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            mGoodsDetail = goodsDetail;
            mNeedShowBottomGroup = goodsDetail.needShowBottomGroup();
            mIsFactoryGoods = goodsDetail.isFactoryGoods();
            if (mNeedShowBottomGroup) {
                // Needs groupBuyEntrance to be non-null whenever needShowBottomGroup is true; the
                // text is the currency unit string followed by the formatted group price.
                mGroupPrice.setText(getResources().getString(GoodsDetailResources.StringRes.unit_of_monkey) + StringUtils.formatPrice(mGoodsDetail.groupBuyEntrance.groupBuyPrice));
                // Factory goods get their own close icon and background, and the same background
                // is used for the expanded panel and the compact icon.
                if (mIsFactoryGoods) {
                    mGroupClose.setImageResource(GoodsDetailResources.DrawableRes.ic_goodsdetail_group_close_factory);
                    mGroupBgContainer.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_group_factory_bg);
                    mGroupIv.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_group_factory_bg);
                } else {
                    mGroupClose.setImageResource(GoodsDetailResources.DrawableRes.ic_goodsdetail_group_close);
                    mGroupBgContainer.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_group_bg);
                    mGroupIv.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_group_bg);
                }
            }
        }
    }

    /**
     * Hides the entrance when setData said not to show it, when there is no RecyclerView or layout
     * manager, or when the banner view cannot be found yet.
     */
    public void setBottomGroup(RecyclerView recyclerView, int index) {
        if (!mNeedShowBottomGroup) {
            setVisibility(GONE);
        } else if (recyclerView == null) {
            setVisibility(GONE);
        } else {
            if (mManager == null) {
                // Cached on the first call; the cast requires a LinearLayoutManager.
                mManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
            if (mManager == null) {
                setVisibility(GONE);
            } else {
                // The banner is found only while the item at index is laid out, and once found it
                // is cached for later calls.
                if (mQuanotoBanner == null && mManager.findViewByPosition(index) instanceof GoodsDetailBannerView417) {
                    mQuanotoBanner = ((GoodsDetailBannerView417) mManager.findViewByPosition(index)).getQuanotoBanner();
                }
                if (mQuanotoBanner == null) {
                    setVisibility(GONE);
                } else {
                    mQuanotoBanner.getLocationOnScreen(mLocation);
                    // Shows only when the first visible item is past the banner's position and the
                    // banner reports a screen y of 0; for example, index 0 with first visible 2
                    // and y 0 shows the entrance, while first visible 0 hides it.
                    if (mManager.findFirstVisibleItemPosition() > index && mLocation[1] == 0) {
                        setBottomGroupVisible(true);
                    } else {
                        setBottomGroupVisible(false);
                    }
                }
            }
        }
    }

    private void setBottomGroupVisible(boolean show) {
        mIsShowBottomGroupPosition = show;
        // Repeated calls with the same value do nothing, so scrolling does not restart animations
        // or resend tracking events.
        if (mIsShowBottomGroupPosition != mLastBottomGroupShow) {
            mLastBottomGroupShow = mIsShowBottomGroupPosition;
            if (mIsShowBottomGroupPosition) {
                if (mHasShowBottomGroupAnimation) {
                    bottomGroupState(BOTTOM_GROUP_SHRINK);
                } else if (mGoodsDetail.groupBuyEntrance.closePopWindow == 1) {
                    bottomGroupState(BOTTOM_GROUP_UNFOLD_WITH_CLOSE);
                } else {
                    bottomGroupState(BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE);
                }
            } else {
                bottomGroupState(BOTTOM_GROUP_NULL);
            }
        }
    }

    private void bottomGroupState(int state) {
        // Cancels the fade still in progress so two alpha animations never run on the same views
        // at once.
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        // The fade-out runs for NULL and also whenever the latest position says hidden, whatever
        // state was asked for.
        if (state == BOTTOM_GROUP_NULL || !mIsShowBottomGroupPosition) {
            mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again at the end because a show may have arrived during the 200 ms
                    // fade; alpha is reset so the next show starts from full opacity.
                    if (!mIsShowBottomGroupPosition) {
                        setVisibility(GONE);
                    }
                    setAlpha(1f);
                }
            });
            mAlphaAnimator.start();
        } else if (state == BOTTOM_GROUP_UNFOLD_WITH_CLOSE) {
            mGroupIv.setVisibility(GONE);
            mGroupClose.setVisibility(VISIBLE);
            mGroupBgContainer.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // This path fades the whole view in, while the path without close fades only the
            // background container.
            mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setAlpha(1f);
                }

            });
            mAlphaAnimator.start();
            // Schedules the automatic collapse; it is cancelled when scaleGroup runs early or when
            // the view is detached.
            mHandler.postDelayed(() -> scaleGroup(), TWELVE_SECOND);

            // Sends an appearance response event for the bottom-right group-buy zone with the
            // goods id; the path without close sends the same event.
            TrackUtils.sendAction(getContext(), new ResponseAction()
                    .startBuild()
                    .buildActionType("出现")
                    .buildZone("拼团右下角入口")
                    .buildID(String.valueOf(mGoodsDetail.goodsId))
                    .commit());
        } else if (state == BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE) {
            mGroupIv.setVisibility(GONE);
            mGroupClose.setVisibility(GONE);
            setVisibility(VISIBLE);
            mGroupBgContainer.setVisibility(VISIBLE);
            mAlphaAnimator = ObjectAnimator.ofFloat(mGroupBgContainer, "alpha", 0f, 1f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupBgContainer.setAlpha(1f);
                }

            });
            mAlphaAnimator.start();
            mHandler.postDelayed(() -> scaleGroup(), SIX_SECOND);

            TrackUtils.sendAction(getContext(), new ResponseAction()
                    .startBuild()
                    .buildActionType("出现")
                    .buildZone("拼团右下角入口")
                    .buildID(String.valueOf(mGoodsDetail.goodsId))
                    .commit());
        } else if (state == BOTTOM_GROUP_SHRINK) {
            // Compact state: only the icon is visible, and no collapse is scheduled and no
            // appearance event is sent.
            mGroupClose.setVisibility(GONE);
            mGroupBgContainer.setVisibility(GONE);
            setVisibility(VISIBLE);
            mGroupIv.setVisibility(VISIBLE);
            mAlphaAnimator = ObjectAnimator.ofFloat(mGroupIv, "alpha", 0f, 1f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupIv.setVisibility(VISIBLE);
                    mGroupIv.setAlpha(1f);
                }

            });
            mAlphaAnimator.start();
        }
    }

    private void scaleGroup() {
        // Removing every pending callback keeps a close tap and the timer from both running the
        // collapse.
        mHasShowBottomGroupAnimation = true;
        mHandler.removeCallbacksAndMessages(null);
        // The collapse animates only while the entrance is meant to be visible; otherwise only the
        // flag and the pending callbacks change.
        if (mIsShowBottomGroupPosition) {
            AnimatorSet set = new AnimatorSet();
            mScaleAlphaAnimator = ObjectAnimator.ofFloat(mGroupContentContainer, "alpha", 1f, 0f);
            // The close button fades together with the content only when it is showing, and its
            // end callback removes it from layout.
            if (mGroupClose.getVisibility() == VISIBLE) {
                mScaleCloseAlphaAnimator = ObjectAnimator.ofFloat(mGroupClose, "alpha", 1f, 0f);
                mScaleCloseAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGroupClose.setVisibility(GONE);
                    }
                });
                set.play(mScaleAlphaAnimator).with(mScaleCloseAlphaAnimator);
            } else {
                set.play(mScaleAlphaAnimator);
            }
            mScaleAlphaAnimator.setDuration(ANMITION_DURATION1);
            mScaleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Width is read once the content has faded; for example, a width of 300 px and
                    // 40 dp equal to 120 px give values 0 to 180, so over 300 ms the container
                    // narrows from 300 to 120 px before the icon replaces it.
                    int width = getWidth();
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, width - DensityUtils.dpToPx(40f));
                    valueAnimator.setDuration(ANMITION_DURATION2);
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mGroupBgContainer.setVisibility(GONE);
                            mGroupIv.setVisibility(VISIBLE);
                        }
                    });
                    // Shrinks the background container's width step by step
                    valueAnimator.addUpdateListener(animation1 -> {
                        int value = (int) animation1.getAnimatedValue();
                        // Each frame sets fresh FrameLayout params with the reduced width and
                        // wrap-content height, which replaces whatever params the container had
                        // before.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width - value, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mGroupBgContainer.setLayoutParams(layoutParams);
                        mGroupBgContainer.invalidate();
                    });
                    valueAnimator.start();
                }
            });
            mScaleAlphaAnimator.start();
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Reports the raw click to ClickTracker before any branch, so every tap on the three views
        // is recorded.
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Close collapses the panel at once instead of waiting for the timer, then sends a click
        // event for the collapse button.
        if (id == GoodsDetailResources.IdRes.group_close) {
            scaleGroup();
            TrackUtils.sendAction(getContext(), new ClickAction()
                    .startBuild()
                    .buildPosition("收起按钮")
                    .buildZone("拼团右下角入口")
                    .commit());
        } else if (id == GoodsDetailResources.IdRes.group_bg_container || id == GoodsDetailResources.IdRes.group_iv) {
            // The panel and the icon both open the group-buy URL through Router, attaching a skip
            // action that records the goods id, the target URL and the h5 page type.
            if (mGoodsDetail != null && mGoodsDetail.groupBuyEntrance != null) {
                String url = mGoodsDetail.groupBuyEntrance.url;
                Router.with(getContext()).load(url)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildID(String.valueOf(mGoodsDetail.goodsId))
                                .buildNextId(url)
                                .buildNextType("h5Page")
                                .buildZone("拼团右下角入口")
                                .buildPosition("跳转区域")
                                .commit())
                        .start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending collapse and cancels the stored animators so none of their callbacks
        // change this view after it leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (mScaleAlphaAnimator != null) {
            mScaleAlphaAnimator.cancel();
        }
        if (mScaleCloseAlphaAnimator != null) {
            mScaleCloseAlphaAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
