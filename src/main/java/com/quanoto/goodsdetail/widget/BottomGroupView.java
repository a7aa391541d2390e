/*
 * Manages a floating group-buy entry on the goods detail page that appears after the list scrolls
 * past the banner, first as an expanded price card and later as a compact icon. setData decides
 * whether the entry applies and styles it. setBottomGroup is called as the list scrolls and turns
 * the position into a show or hide request; setBottomGroupVisible acts only when that request
 * changes and picks a state for bottomGroupState, which fades views in or out. scaleGroup shrinks
 * an expanded card after a delay or when close is tapped, and every later appearance then uses the
 * compact icon. The pending delay and stored animators are cleared on detach.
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
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.banner.KLBanner;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class BottomGroupView extends RelativeLayout implements View.OnClickListener {
    /**
     * State codes for bottomGroupState: hidden, expanded with a close button, expanded without
     * one, and compact icon only.
     */
    private static final int BOTTOM_GROUP_NULL = 0;
    private static final int BOTTOM_GROUP_UNFOLD_WITH_CLOSE = 1;
    private static final int BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE = 2;
    private static final int BOTTOM_GROUP_SHRINK = 3;
    /**
     * Delays in milliseconds before an expanded card shrinks by itself: the longer one applies
     * when the close button is shown, the shorter one when it is not.
     */
    private static final long SIX_SECOND = 6000;
    private static final long TWELVE_SECOND = 12000;
    /**
     * Fade duration for show, hide and the content fade in scaleGroup; the longer one times the
     * width shrink that follows.
     */
    private static final long ANMITION_DURATION1 = 200;
    private static final long ANMITION_DURATION2 = 300;
    private GoodsDetail mGoodsDetail;
    private FrameLayout mGroupBgContainer;
    private LinearLayout mGroupContentContainer;
    private TextView mGroupPrice;
    private ImageView mGroupClose;
    private TextView mGroupIv;
    private boolean mNeedShowBottomGroup;
    private KLBanner mQuanotoBanner;
    private LinearLayoutManager mManager;
    /**
     * Reused buffer for the banner's screen coordinates; index 1 holds the vertical position.
     */
    private int[] mLocation = new int[2];
    /**
     * Latest show request from the scroll check, read by bottomGroupState and scaleGroup to
     * abandon work once the entry should be hidden.
     */
    private boolean mIsShowBottomGroupPosition = false;
    /**
     * Last request that was acted on; it starts false to match the GONE set in initView.
     */
    private boolean mLastBottomGroupShow = false;
    private boolean mIsFactoryGoods;
    /**
     * Becomes true the first time scaleGroup runs and is never reset, so later appearances go
     * straight to the compact icon.
     */
    private boolean mHasShowBottomGroupAnimation = false;
    /**
     * Handler bound to the constructing thread; it runs the delayed automatic shrink.
     */
    private Handler mHandler = new Handler();
    private ObjectAnimator mAlphaAnimator;
    private ObjectAnimator mScaleAlphaAnimator;
    private ObjectAnimator mScaleCloseAlphaAnimator;

    public BottomGroupView(Context context) {
        this(context, null);
    }

    public BottomGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_bottom_group_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        mGroupBgContainer = findViewById(GoodsDetailResources.IdRes.group_bg_container);
        mGroupContentContainer = findViewById(GoodsDetailResources.IdRes.group_content_container);
        mGroupPrice = findViewById(GoodsDetailResources.IdRes.group_price);
        mGroupClose = findViewById(GoodsDetailResources.IdRes.group_close);
        mGroupIv = findViewById(GoodsDetailResources.IdRes.group_iv);
        mGroupBgContainer.setOnClickListener(this);
        mGroupClose.setOnClickListener(this);
        mGroupIv.setOnClickListener(this);
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        mGoodsDetail = goodsDetail;
        mNeedShowBottomGroup = mGoodsDetail.needShowBottomGroup();
        mIsFactoryGoods = mGoodsDetail.isFactoryGoods();
        if (mNeedShowBottomGroup) {
            // groupBuyEntrance is dereferenced whenever the entry is wanted, so the model must
            // supply it then; the label is the currency unit string followed by the formatted
            // price.
            mGroupPrice.setText(getResources().getString(GoodsDetailResources.StringRes.unit_of_monkey) + StringUtils.formatPrice(mGoodsDetail.groupBuyEntrance.groupBuyPrice));
            // Factory goods get their own close icon and background drawables for both the card
            // and the compact icon.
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

    public void setBottomGroup(RecyclerView recyclerView, int position) {
        if (!mNeedShowBottomGroup) {
            setVisibility(GONE);
            return;
        }
        if (recyclerView == null) {
            setVisibility(GONE);
            return;
        }
        if (mManager == null) {
            // Cached after the first success and cast to LinearLayoutManager, so the list must use
            // that type.
            mManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (mManager == null) {
            setVisibility(GONE);
            return;
        }
        // The banner is found only while its item at position is laid out, then cached; until then
        // the entry stays hidden.
        if (mQuanotoBanner == null && mManager.findViewByPosition(position) instanceof GoodsDetailBannerView) {
            mQuanotoBanner = (((GoodsDetailBannerView) mManager.findViewByPosition(position)).getQuanotoBanner());
        }
        if (mQuanotoBanner == null) {
            setVisibility(GONE);
            return;
        }
        mQuanotoBanner.getLocationOnScreen(mLocation);
        // Shown only when the first visible item is past the banner item and the banner's
        // on-screen top is exactly 0: with position 0, first visible 1 and top 0 it shows, while
        // first visible 0 hides it.
        if (mManager.findFirstVisibleItemPosition() > position && mLocation[1] == 0) {
            setBottomGroupVisible(true);
        } else {
            setBottomGroupVisible(false);
        }
    }

    private void setBottomGroupVisible(boolean isShow) {
        // The request is recorded every time, even when unchanged, so pending animations read the
        // latest value.
        mIsShowBottomGroupPosition = isShow;
        if (mIsShowBottomGroupPosition != mLastBottomGroupShow) {
            mLastBottomGroupShow = mIsShowBottomGroupPosition;
            if (mLastBottomGroupShow) {
                // Compact icon after a shrink has happened; otherwise the expanded card with close
                // when closePopWindow is 1, or without close for any other value.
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
        // Only one show or hide fade runs at a time; cancelling the previous one also fires its
        // end listener, so an interrupted fade-out still hides the view and restores alpha before
        // the new state applies.
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        // Any state becomes a fade-out when the latest request is to hide; the end listener resets
        // alpha to 1 so a later show is not left transparent.
        if (state == BOTTOM_GROUP_NULL || !mIsShowBottomGroupPosition) {
            mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    setAlpha(1.0f);
                }
            });
            mAlphaAnimator.start();
            return;
        }

        if (state == BOTTOM_GROUP_UNFOLD_WITH_CLOSE) {
            mGroupIv.setVisibility(GONE);
            mGroupClose.setVisibility(VISIBLE);
            mGroupBgContainer.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // Here the whole view fades in, while the variant without close fades only the card
            // container.
            mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setAlpha(1.0f);
                }
            });
            mAlphaAnimator.start();

            // Schedules the automatic shrink; a close tap runs it earlier, and scaleGroup then
            // drops this pending callback.
            mHandler.postDelayed(() -> {
                scaleGroup();
            }, TWELVE_SECOND);
            // An appearance event with the goods id is tracked on each expanded show.
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildZone("拼团右下角入口").buildID(String.valueOf(mGoodsDetail.goodsId)).commit());
            return;
        }

        if (state == BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE) {
            mGroupIv.setVisibility(GONE);
            mGroupClose.setVisibility(GONE);
            setVisibility(VISIBLE);
            mGroupBgContainer.setVisibility(VISIBLE);
            mAlphaAnimator = ObjectAnimator.ofFloat(mGroupBgContainer, "alpha", 0.0f, 1.0f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupBgContainer.setAlpha(1.0f);
                }
            });
            mAlphaAnimator.start();

            mHandler.postDelayed(() -> {
                scaleGroup();
            }, SIX_SECOND);
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildZone("拼团右下角入口").buildID(String.valueOf(mGoodsDetail.goodsId)).commit());
            return;
        }

        // Compact state hides the card and close button and fades in only the icon.
        if (state == BOTTOM_GROUP_SHRINK) {
            mGroupClose.setVisibility(GONE);
            mGroupBgContainer.setVisibility(GONE);
            setVisibility(VISIBLE);
            mGroupIv.setVisibility(VISIBLE);
            mAlphaAnimator = ObjectAnimator.ofFloat(mGroupIv, "alpha", 0.0f, 1.0f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupIv.setVisibility(VISIBLE);
                    mGroupIv.setAlpha(1.0f);
                }
            });
            mAlphaAnimator.start();
        }
    }

    private void scaleGroup() {
        // Set before the position check, so even a skipped shrink makes later appearances compact;
        // removing callbacks drops any still-pending delayed shrink so it cannot run a second
        // time.
        mHasShowBottomGroupAnimation = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mIsShowBottomGroupPosition) {
            AnimatorSet set = new AnimatorSet();
            mScaleAlphaAnimator = ObjectAnimator.ofFloat(mGroupContentContainer, "alpha", 1.0f, 0.0f);
            // The close button fades with the content only if shown, and is hidden when that fade
            // ends.
            if (mGroupClose.getVisibility() == VISIBLE) {
                mScaleCloseAlphaAnimator = ObjectAnimator.ofFloat(mGroupClose, "alpha", 1.0f, 0.0f);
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
                    // Width is measured when the content fade ends. Example: width 300px with 40dp
                    // equal to 120px at density 3 animates 0 to 180, so the container narrows from
                    // 300 to 120px.
                    int from = getWidth();
                    int to = 0;
                    ValueAnimator animator = ValueAnimator.ofInt(to, from - DensityUtils.dpToPx(40.0F));
                    animator.setDuration(ANMITION_DURATION2);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // At the end the card is hidden and the compact icon takes its place.
                            mGroupBgContainer.setVisibility(GONE);
                            mGroupIv.setVisibility(VISIBLE);
                        }
                    });
                    // Shrinks the background container's width as the animation runs
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int per = (int) animation.getAnimatedValue();
                            ViewGroup.LayoutParams params = mGroupBgContainer.getLayoutParams();
                            params.width = from - per;
                            mGroupBgContainer.setLayoutParams(params);
                        }
                    });
                    animator.start();
                }
            });
            mScaleAlphaAnimator.start();
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Close shrinks the card early instead of hiding the entry, and tracks the tap.
        if (id == GoodsDetailResources.IdRes.group_close) {
            scaleGroup();
            TrackUtils.track(getContext(), new ClickAction().startBuild().buildPosition("收起按钮").buildZone("拼团右下角入口").commit());
        } else if (id == GoodsDetailResources.IdRes.group_bg_container || id == GoodsDetailResources.IdRes.group_iv) {
            // Both the card and the compact icon open the entry's url with skip tracking; nothing
            // happens before setData supplies an entry.
            if (mGoodsDetail != null && mGoodsDetail.groupBuyEntrance != null) {
                String nextUrl = mGoodsDetail.groupBuyEntrance.url;
                Router.with(getContext()).toUrl(nextUrl).put("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId)).buildNextId(nextUrl).buildNextType("h5Page").buildZone("拼团右下角入口").buildPosition("跳转区域").commit()).start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending automatic shrink and cancels the stored animators so their callbacks do
        // not change the view after it leaves the window.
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
