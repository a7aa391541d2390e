/*
 * Shows a promotion bar at the bottom of the goods detail page for group-buy or deposit offers,
 * and folds it into a narrow short-text tab. setData must run first: it decides from the stored
 * close deadline and the goods status whether the bar may show, binds texts and colours, and in
 * first-screen scenes shows it at once. setBottomGroup, called with the list and the anchor
 * position, then shows the bar once the anchor has scrolled away, or folds it in first-screen
 * scenes. Showing fades in and schedules a fold after 3 seconds; closing fades out and stores a
 * deadline that keeps the bar hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GroupBuyBottomStripView;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.goodsdetail.widget.banner.GoodsDetailBannerView424;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import shared.common.base.util.SpUtils;
import shared.common.base.util.TimeUtils;
import shared.common.nav.router.core.RouterManager;
import shared.common.nav.router.core.RouterRequest;
import shared.common.modules.track.ClickTracker;
import shared.common.modules.track.ExposureTracker;

/**
 * 底部拼团
 */
public class BottomGroupView424 extends RelativeLayout implements View.OnClickListener {
    private GroupBuyBottomStripView mGroupBuyBottomStripView;
    public TextView mGroup_unfold_txt;
    public TextView mGroup_unfold_action;
    public TextView mGroup_fold_txt;
    public ImageView mGroup_close;
    /**
     * 首个视图在屏幕中的位置
     */
    private int[] mLocation = new int[2];
    /**
     * 是否显示底部内容
     */
    private boolean mIsShowBottomGroupPosition = false;
    /**
     * Last value passed to setBottomGroupVisible, so bottomGroupState runs only when the requested
     * visibility changes, not on every scroll callback.
     */
    private boolean mLastBottomGroupShow = false;
    /**
     * Set when the fold animation finishes; after that, reappearing uses the short state (2) and
     * rebinding data reapplies the short text.
     */
    public boolean mHasShowBottomGroupAnimation = false;
    /**
     * Makes scaleGroup do its work at most once per view, whether the 3-second timer or a
     * first-screen scroll triggers it.
     */
    private boolean mHasFold = false;
    private GridLayoutManager mManager;
    private ObjectAnimator mAlphaAnimator;
    private ValueAnimator mScaleAlphaAnimator;
    /**
     * Posts the delayed fold; cleared when folding starts and on detach.
     */
    private Handler mHandler = new Handler();
    /**
     * Anchor view whose screen position decides visibility; looked up once, then cached.
     */
    private View mFirstView;
    /**
     * 2 when styleType is 2, else 0; picks which background drawables bindData and shortStateView
     * use.
     */
    private int mGroupType;
    /**
     * Result of setData's checks; false makes setBottomGroup hide the bar and return at once.
     */
    private boolean mNeedShowBottomGroup;

    static {
        ReportUtil.addClassCallTime(-1719442415);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public BottomGroupView424(Context context) {
        this(context, null);
    }

    private void scaleGroupAfterDelay() {
        scaleGroup();
    }

    public BottomGroupView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BottomGroupView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindData(GroupBuyBottomStripView groupBuyBottomStripView) {
        // Null data gives empty texts; the long and short texts are parsed as HTML, the action
        // text is plain.
        mGroup_unfold_txt.setText(Html.fromHtml(groupBuyBottomStripView!=null?groupBuyBottomStripView.longText:""));
        mGroup_unfold_action.setText(groupBuyBottomStripView!=null?groupBuyBottomStripView.actionText:"");
        mGroup_fold_txt.setText(Html.fromHtml(groupBuyBottomStripView!=null?groupBuyBottomStripView.shortText:""));
        // Only styleType 2 selects the alternative colours and drawables; any other value, or no
        // data, uses the default set.
        if (groupBuyBottomStripView!=null&&groupBuyBottomStripView.styleType == 2) {
            mGroupType = 2;
            setBackgroundResource(2131231708);
            mGroup_unfold_action.setTextColor(Color.parseColor("#E3D3B8"));
            mGroup_unfold_action.setBackgroundResource(2131231706);
            mGroup_close.setImageDrawable(getResources().getDrawable(2131231751));
        } else {
            mGroupType = 0;
            setBackgroundResource(2131231704);
            mGroup_unfold_action.setTextColor(Color.parseColor("#FF0000"));
            mGroup_unfold_action.setBackgroundResource(2131231705);
            mGroup_close.setImageDrawable(getResources().getDrawable(2131231750));
        }
    }

    private void bottomGroupState(int type) {
        // Hides whenever the latest request was not to show, even when type is 1 or 2. Fades alpha
        // from 1 to 0 over 200 ms, then sets GONE and restores alpha to 1.
        if (type == 0 || !mIsShowBottomGroupPosition) {
            mAlphaAnimator = ObjectAnimator.ofFloat(BottomGroupView424.this, "alpha", 1, 0);
            mAlphaAnimator.setDuration(200);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    setAlpha(1);
                }
            });
            mAlphaAnimator.start();
        } else if (type == 1) {
            // First appearance: fade in the full bar, schedule the fold 3 seconds later, and
            // report the appearance and a "bottomtips" exposure.
            setVisibility(VISIBLE);
            mAlphaAnimator = ObjectAnimator.ofFloat(BottomGroupView424.this, "alpha", 0, 1);
            mAlphaAnimator.setDuration(200);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setAlpha(1);
                }
            });
            mAlphaAnimator.start();
            mHandler.postDelayed(() -> scaleGroupAfterDelay(), 3000);
            ClickTracker.track(getContext(),
                new ResponseAction().startBuild().buildActionType("出现").buildZone("拼团右下角入口").commit());
            onExposureDot("bottomtips");
        } else if (type == 2) {
            // Reappearance after folding: fade in the already short bar and report only a
            // "bottomlittletips" exposure, with no new fold timer.
            setVisibility(VISIBLE);
            mAlphaAnimator = ObjectAnimator.ofFloat(BottomGroupView424.this, "alpha", 0, 1);
            mAlphaAnimator.setDuration(200);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(VISIBLE);
                    setAlpha(1);
                }
            });
            mAlphaAnimator.start();
            onExposureDot("bottomlittletips");
        }
    }

    /**
     * The first parameter carries the screen width, and the width shrinks from it by the animated
     * value. Example: screen 1080 px, short text 200 px and 44 dp at 132 px give an end value of
     * 748, so the bar narrows from 1080 to 332 px, the text plus 44 dp.
     */
    private void updateGroupWidth(int measuredHeight, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        getLayoutParams().width = measuredHeight - value;
        setLayoutParams(getLayoutParams());
    }

    private void initView() {
        inflate(getContext(), 2131493517, this);
        // Fixed 35 dp tall and hidden until setData or setBottomGroup decides to show it.
        setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(35)));
        setVisibility(GONE);

        mGroup_unfold_action = (TextView) findViewById(R.id.group_unfold_action);
        mGroup_unfold_txt = (TextView) findViewById(R.id.group_unfold_txt);
        mGroup_fold_txt = (TextView) findViewById(R.id.group_fold_txt);
        mGroup_close = (ImageView) findViewById(R.id.group_close);

        // The long text gets a listener too, but onClick acts on it only once the action button is
        // hidden, that is in the short state.
        mGroup_unfold_action.setOnClickListener(this);
        mGroup_close.setOnClickListener(this);
        mGroup_unfold_txt.setOnClickListener(this);
    }

    private boolean isFirstScreen() {
        // Both checks read mGroupBuyBottomStripView without a null check, so setData must have
        // stored data first; sceneType 1 is the case where the bar shows without waiting for the
        // anchor to scroll away.
        return mGroupBuyBottomStripView.sceneType == 1;
    }

    private boolean isGroup() {
        return mGroupBuyBottomStripView.type == 1;
    }

    /**
     * 曝光事件
     */
    private void onExposureDot(String strip) {
        // Skips reporting when no data is bound; otherwise reports the strip name with the data's
        // type and scm.
        if (mGroupBuyBottomStripView != null) {
            ExposureTracker.trackExposure(this,
                strip, String.valueOf(mGroupBuyBottomStripView.type),
                mGroupBuyBottomStripView.utScm);
        }
    }

    private void scaleGroup() {
        if (mHasFold) {
            return;
        }
        // Set before the position check, so an early return still uses up the one fold and later
        // timers or scrolls do nothing.
        mHasFold = true;
        // Drops the pending 3-second fold so it cannot run again after a scroll-triggered fold.
        mHandler.removeCallbacksAndMessages(null);
        if (!mIsShowBottomGroupPosition) {
            //不在底部显示
            return;
        }
        // Swaps in the short text and hides the action button before the width animation starts.
        shortStateView();
        // 收缩宽度
        final int measuredHeight = DensityUtils.getScreenWidth();
        // End value is screen width minus the short text width minus 44 dp; see updateGroupWidth
        // for a worked case.
        mScaleAlphaAnimator = ValueAnimator.ofInt(0, measuredHeight - (mGroup_fold_txt.getWidth() + DensityUtils.dpToPx(44)));
        mScaleAlphaAnimator.setDuration(300);
        mScaleAlphaAnimator.addUpdateListener(animation -> updateGroupWidth(measuredHeight, animation));
        mScaleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // From here on, showing the bar again uses the short state.
                mHasShowBottomGroupAnimation = true;
            }
        });
        mScaleAlphaAnimator.start();
    }

    /**
     * 是否记录在底部的位置
     */
    private void setBottomGroupVisible(boolean isVisibility) {
        // Always records the request, even when nothing changes, because bottomGroupState and
        // scaleGroup read it. Example: calls with true, true, false fade in once, skip the second,
        // then fade out.
        mIsShowBottomGroupPosition = isVisibility;
        if (isVisibility == mLastBottomGroupShow) {
            return;
        }
        mLastBottomGroupShow = isVisibility;
        //如果底部拼团展示的位置变化了

        if (isVisibility) {
            //如果展示了
            if (mHasShowBottomGroupAnimation) {
                bottomGroupState(2);
            } else {
                bottomGroupState(1);
            }
        } else {
            //如果隐藏了
            bottomGroupState(0);
        }
    }

    private void shortStateView() {
        // The short text goes into the long text view, which becomes the bar's only text and its
        // tap target once the action button is hidden.
        mGroup_unfold_txt.setText(Html.fromHtml(mGroupBuyBottomStripView != null ? mGroupBuyBottomStripView.shortText : ""));
        mGroup_unfold_action.setVisibility(GONE);
        if (mGroupType == 2) {
            setBackgroundResource(2131231707);
        } else {
            setBackgroundResource(2131231703);
        }
        onExposureDot("bottomlittletips");
    }

    public long getDeadLine() {
        // Now plus closeNotShowTime hours at 3,600,000 ms per hour; 24 gives now + 86,400,000 ms.
        // Without data the deadline is now.
        return TimeUtils.currentTimeMillis() + (mGroupBuyBottomStripView != null ? mGroupBuyBottomStripView.closeNotShowTime : 0) * 3600000L;
    }

    public String getTypeKey() {
        // Keeps separate stored deadlines for group-buy (type 1) and deposit bars; reads bound
        // data, so setData must have run.
        return isGroup() ? "closeGroupBar" : "closeDepositBar";
    }

    public void setData(GoodsDetail model) {
        if (model!=null&&model.groupBuyBottomStripView != null) {
            this.mGroupBuyBottomStripView = model.groupBuyBottomStripView;
            // 0 when the bar was never closed, so the time check passes.
            long timeCloseGroup = SpUtils.getLong(getTypeKey(), 0L);
            // Shown when closing never hides it (closeNotShowTime 0) or the stored deadline has
            // passed, and the goods status allows it.
            mNeedShowBottomGroup = (model.groupBuyBottomStripView.closeNotShowTime == 0
                || TimeUtils.currentTimeMillis() > timeCloseGroup) && normalStatus(model);
            if (mNeedShowBottomGroup) {
                bindData(this.mGroupBuyBottomStripView);
                // bindData restored the long texts, so a bar that has already folded is put back
                // in its short form.
                if (mHasShowBottomGroupAnimation) {
                    shortStateView();
                }
                // Other scenes stay hidden until setBottomGroup sees the anchor scroll away.
                if (isFirstScreen()) {
                    setBottomGroupVisible(true);
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public boolean normalStatus(GoodsDetail goodsDetail) {
        // Requires no amount-limit text, onlineStatus 1 and a storeStatus other than 0, 2 and 3;
        // missing store data counts as 0 and fails.
        final SplitWarehouseStoreView splitWarehouseStoreView = goodsDetail != null ? goodsDetail.splitWarehouseStoreView : null;
        int storeStatus = splitWarehouseStoreView != null ? splitWarehouseStoreView.storeStatus : 0;
        return goodsDetail.aboveAmountLimitDesc == null &&
            1 == goodsDetail.onlineStatus &&
            storeStatus != 0 &&
            storeStatus != 3 &&
            storeStatus != 2;
    }

    public void setBottomGroup(RecyclerView recyclerView, int sectionInedx, int position) {
        // Also keeps the later checks, which read the bound data, from running before setData has
        // allowed the bar.
        if(!mNeedShowBottomGroup){
            setVisibility(GONE);
            return;
        }
        if (recyclerView == null) {
            setVisibility(GONE);
            return;
        }
        // The layout manager is cached from the first list passed in and cast to
        // GridLayoutManager.
        if (mManager == null) {
            mManager = (GridLayoutManager) recyclerView.getLayoutManager();
        }
        if (mManager == null) {
            setVisibility(GONE);
            return;
        }
        // Only a banner, through its QuanotoBanner, or a DX view can serve as the anchor. With any
        // other item the bar stays hidden.
        if (mFirstView == null) {
            // findViewByPosition returns null while the anchor item is not laid out, so the lookup
            // repeats on later calls until it finds a view.
            if (mManager.findViewByPosition(sectionInedx) instanceof GoodsDetailBannerView424
            ) {
                mFirstView = ((GoodsDetailBannerView424) mManager.findViewByPosition(sectionInedx)).getQuanotoBanner();
            } else if (mManager.findViewByPosition(sectionInedx) instanceof GoodsDetailPelriToView1){
                mFirstView = mManager.findViewByPosition(sectionInedx);
            }
        }
        if (mFirstView == null) {
            setVisibility(GONE);
            return;
        }
        // First-screen bars are already shown by setData; any positive position folds them, and
        // the anchor's place is not checked.
        if (isFirstScreen()) {
            if (position > 0) {
                scaleGroup();
            }
            return;
        }

        // Show when the first visible item lies past the anchor section and the anchor's on-screen
        // y is exactly 0.
        mFirstView.getLocationOnScreen(mLocation);
        if (mManager.findFirstVisibleItemPosition() > sectionInedx &&
            (mLocation[1] == 0)) {
            setBottomGroupVisible(true);
        } else {
            // Once shown, this branch keeps requesting true, so scrolling back up does not hide
            // the bar; it stays hidden only if it was never shown.
            if (mLastBottomGroupShow) {
                setBottomGroupVisible(true);
            } else {
                setBottomGroupVisible(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Closing fades out over 200 ms; the deadline is saved and the close reported only when
        // the fade ends.
        if (view.getId() == R.id.group_close) {
            mAlphaAnimator = ObjectAnimator.ofFloat(BottomGroupView424.this, "alpha", 1, 0);
            mAlphaAnimator.setDuration(200);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    SpUtils.saveLong(getTypeKey(), getDeadLine());
                    onCloseDot();
                }
            });
            mAlphaAnimator.start();
        } else if ((view.getId() == R.id.group_unfold_txt && mGroup_unfold_action.getVisibility() == View.GONE) ||
            view.getId() == R.id.group_unfold_action) {
            // A tap on the long text counts only in the short state and is reported as
            // "bottomlittletips"; the action button reports "bottomtips". Both report the click,
            // then open actionUrl with the same tracking data as an extra.
            String url = null;
            if (mGroupBuyBottomStripView != null) {
                url = mGroupBuyBottomStripView.actionUrl;
                String strip = "bottomtips";
                if (view.getId() == R.id.group_unfold_txt && mGroup_unfold_action.getVisibility() == View.GONE) {
                    strip = "bottomlittletips";
                }
                ClickTracker.track(getContext(),
                    new UTClickAction().startBuild().buildUTBlock(strip).builderUTPosition(String.valueOf(mGroupBuyBottomStripView.type)).buildUTScm(mGroupBuyBottomStripView.utScm).commit());
                RouterRequest request = RouterManager.with(getContext()).url(url);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock(strip).builderUTPosition(String.valueOf(mGroupBuyBottomStripView.type)).buildUTScm(mGroupBuyBottomStripView.utScm).commit());
                request.start();
            }
        }
    }

    public void onCloseDot() {
        if (mGroupBuyBottomStripView != null) {
            ClickTracker.track(getContext(),
                new UTClickAction().startBuild().buildUTBlock("bottomlittletips").builderUTPosition("close").buildUTScm(mGroupBuyBottomStripView.utScm).commit());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the pending fold and stops animations before detach; Animator.cancel also calls
        // onAnimationEnd, so an interrupted fade-out still sets GONE and a close in progress still
        // saves its deadline.
        mHandler.removeCallbacksAndMessages(null);
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (mScaleAlphaAnimator != null) {
            mScaleAlphaAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
