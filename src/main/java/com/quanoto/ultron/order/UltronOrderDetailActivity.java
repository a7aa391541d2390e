/*
 * Order detail screen. A presenter built from the launching intent fills a two-column staggered
 * list and a bottom bar. A SmartRefreshLayout asks for more items, and loadRecMoreFinish ends each
 * paging round. showShareRedBag shows or hides a badge that counts share gift packets. When shown,
 * the badge is shaken once by shakeRun after 700 ms; onPause cancels that run and onResume posts
 * it again. Fields follow Kotlin lateinit rules: reading one before bindView or initPresenter has
 * assigned it throws UninitializedPropertyAccessException.
 */
package com.quanoto.ultron.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.order.model.ShareRedGiftInfo;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.mall.recycler.decoration.SpacingItemDecoration;
import app.mall.base.widget.span.CustomSpan;
import app.mall.base.util.AnimationHelper;
import com.quanoto.base.util.collections.CollectionUtils;
import app.mall.base.util.DensityUtils;
import app.mall.base.util.collection.MapUtils;
import app.mall.thread.task.ActivityRunnable;
import app.mall.thread.scheduler.DelayedTaskScheduler;
import app.mall.ultron.order.UltronOrderPresenter;
import app.mall.feature.image.ImageLoader;
import app.mall.feature.titlebar.TitleBarPromotion;
import app.mall.feature.titlebar.TitleBarPromotionDisplay;
import app.mall.feature.titlebar.TitleBarPromotionHelper;
import app.mall.feature.pagetrack.PageTrackInitializer;
import app.mall.feature.media.request.ImageLoadRequest;
import app.mall.feature.recommend.feed.RecFeedManagerFactory;
import app.mall.feature.dynamic.RecFeedManager;
import app.mall.feature.dynamic.host.DXDataChannel;
import app.mall.feature.dynamic.host.DXHost;
import app.mall.feature.dynamic.host.DXViewEngine;
import com.bradelor.refresh.api.RefreshLayout;
import app.widget.refresh.listener.OnLoadMoreListener;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class UltronOrderDetailActivity extends BaseCompatActivity implements TitleBarPromotion, DXHost {
    /**
     * Set by onPause so that onResume posts the shake again, since pausing cancelled it.
     */
    private boolean checkShakeOnResume;
    /**
     * Once true, the badge is never shaken again by this activity instance.
     */
    private boolean isShake;
    public LinearLayout mOrderBottomView;
    private QuanotoImageView mOrderRedBagImgView;
    private TextView mOrderRedBagNum;
    public View mOrderRedBagView;
    public UltronOrderPresenter mPresenter;
    private RecFeedManager mRecFeedManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TitleBarPromotionDisplay titleBarPromotionDisplay;
    /**
     * A single Runnable instance, so DelayedTaskScheduler.cancel in onPause removes the same
     * object that was posted earlier.
     */
    private final Runnable shakeRun = new Runnable() {

        @Override
        public final void run() {
            UltronOrderDetailActivity.this.shakeRedBag();
        }
    };

    static {
        ReportUtil.addClassCallTime(1048851725);
        ReportUtil.addClassCallTime(463207350);
        ReportUtil.addClassCallTime(1560165330);
    }

    /**
     * This host supplies no DX data channel, and getViewEngine likewise returns no engine; only
     * getDXManager provides a real object.
     */
    @Override
    public DXDataChannel getDXDataChannel() {
        return null;
    }

    @Override
    public DXViewEngine getViewEngine() {
        return null;
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    /**
     * Shows the badge only when giftInfo is non-null and has a positive packet count; otherwise it
     * hides it. When shown, it loads the gift image at 65x65 with a square aspect ratio. It then
     * sets the count text with an optional message prefix, schedules a shake after 700 ms, and
     * sets a click handler. Every red-bag view must already be bound by bindView, or this throws.
     */
    public final void showShareRedBag(final ShareRedGiftInfo giftInfo) {
        if (giftInfo != null && giftInfo.getRedPackageNum() > 0) {
            View view = mOrderRedBagView;
            if (view != null) {
                // 0 is View.VISIBLE.
                view.setVisibility(0);
                QuanotoImageView quanotoImageView = this.mOrderRedBagImgView;
                if (quanotoImageView != null) {
                    quanotoImageView.setAspectRatio(1.0f);
                    ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
                    imageLoadRequest.setUrl(giftInfo.getRedGiftImg());
                    imageLoadRequest.setSize(65, 65);
                    QuanotoImageView quanotoImageView2 = this.mOrderRedBagImgView;
                    if (quanotoImageView2 != null) {
                        imageLoadRequest.into(quanotoImageView2);
                        ImageLoader.load(imageLoadRequest);
                        String redGiftMsg = giftInfo.getRedGiftMsg();
                        int redPackageNum = giftInfo.getRedPackageNum();
                        // The defaults apply to counts of 9 or less. A count of 12 gets textSize
                        // 14 sp, spanSize 9 and 1 dp of left and top padding. A count of 5 keeps
                        // 16 and 11, and its padding is reset to 0.
                        int spanSize = 11;
                        int textSize = 16;
                        // Two-digit counts use smaller fonts and a slight padding.
                        if (redPackageNum > 9) {
                            textSize = 14;
                            TextView textView = this.mOrderRedBagNum;
                            if (textView != null) {
                                textView.setPadding(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), 0, 0);
                                spanSize = 9;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagNum");
                                throw null;
                            }
                        } else if (this.mOrderRedBagNum != null) {
                            // The padding is reset explicitly because an earlier call with a count
                            // above 9 may have left 1 dp of padding on this view.
                            this.mOrderRedBagNum.setPadding(0, 0, 0, 0);
                        }
                        String str = String.valueOf(redPackageNum);
                        TextView textView2 = this.mOrderRedBagNum;
                        if (textView2 != null) {
                            // Clearing the text first makes each call replace the previous content
                            // rather than append to it.
                            textView2.setText("");
                            TextView textView3 = this.mOrderRedBagNum;
                            if (textView3 != null) {
                                textView3.setTextSize(textSize);
                                // Text is appended only when there is a gift message; with no
                                // message nothing is appended and the count view stays empty. With
                                // the message "ab" and count 12, the text is "ab12": the span
                                // covers "ab" and the digits keep textSize.
                                if (CollectionUtils.isNotEmpty(redGiftMsg)) {
                                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(redGiftMsg + str);
                                    // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so the span covers
                                    // exactly the message characters.
                                    spannableStringBuilder.setSpan(new CustomSpan(spanSize), 0, redGiftMsg.length(), 34);
                                    TextView textView4 = this.mOrderRedBagNum;
                                    if (textView4 != null) {
                                        textView4.append(spannableStringBuilder);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagNum");
                                        throw null;
                                    }
                                }
                                // The shake runs 700 ms later through shakeRun; if the activity
                                // pauses first, onPause cancels it and onResume posts it again.
                                DelayedTaskScheduler.getInstance().postDelayed(this.shakeRun, (long) 700);
                                View view2 = this.mOrderRedBagView;
                                if (view2 != null) {
                                    view2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            // clearAnimation stops any running shake before the
                                            // presenter's gift action runs with this activity and
                                            // the bottom bar.
                                            mOrderRedBagView.clearAnimation();
                                            mPresenter.getRedGiftAction(giftInfo).execute(UltronOrderDetailActivity.this, mOrderBottomView);
                                        }
                                    });
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagNum");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagNum");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagImgView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagImgView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagView");
                throw null;
            }
        } else {
            View view3 = this.mOrderRedBagView;
            if (view3 != null) {
                // 8 is View.GONE, so the hidden badge takes no layout space.
                view3.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagView");
                throw null;
            }
        }
    }

    /**
     * Shakes only a visible badge, and only once. If the badge is hidden when the delayed run
     * fires, isShake stays false, so a run posted later by onResume can still shake it.
     */
    public final void shakeRedBag() {
        if (!isShake) {
            View view = this.mOrderRedBagView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagView");
                throw null;
            }
            if (view.getVisibility() == 0) {
                isShake = true;
                View view2 = this.mOrderRedBagView;
                if (view2 != null) {
                    AnimationHelper.shake(view2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mOrderRedBagView");
                    throw null;
                }
            }
        }
    }

    @Override
    public RecFeedManager getDXManager() {
        // The feed manager is created on first use and reused afterwards; the factory receives
        // this activity.
        if (this.mRecFeedManager == null) {
            this.mRecFeedManager = RecFeedManagerFactory.create(this);
        }
        RecFeedManager recFeedManager = this.mRecFeedManager;
        if (recFeedManager != null) {
            return recFeedManager;
        }
        // Throws if the factory returned null.
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        // Adds dynamicViewVersion "1" as an extra statistic parameter for this page.
        return MapUtils.of("dynamicViewVersion", "1");
    }

    @Override
    public String getStatisticPageID() {
        // The page ID comes from the presenter, so calling this before initPresenter throws.
        UltronOrderPresenter ultronOrderPresenter = this.mPresenter;
        if (ultronOrderPresenter != null) {
            return ultronOrderPresenter.getPageId();
        }
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        throw null;
    }

    @Override
    public String getStatisticPageType() {
        return "orderDetailPage";
    }

    @Override
    public String getTitleBarPromotionKey() {
        return "otherPage";
    }

    @Override
    public TitleLayout getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    public int inflateLayoutId() {
        return 2131492967;
    }

    @Override
    public void initData() {
        // Reloading from the no-network state repeats the initial load through the presenter.
        loadingNoNetworkListener(new KLLoadingView.OnReloadListener() {
            @Override
            public void onReloading() {
                mPresenter.loadData();
            }
        });
        UltronOrderPresenter ultronOrderPresenter = this.mPresenter;
        if (ultronOrderPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }
        // Starts the first load, which needs initPresenter to have run already.
        ultronOrderPresenter.loadData();
    }

    @Override
    public void initPresenter() {
        // The presenter must exist before the intent is parsed and the views are wired; initData,
        // onResume, onDestroy and getStatisticPageID all read mPresenter and throw if this step
        // has not run.
        this.mPresenter = new UltronOrderPresenter(this);
        UltronOrderPresenter ultronOrderPresenter = this.mPresenter;
        if (ultronOrderPresenter != null) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            ultronOrderPresenter.parseIntent(intent);
            View findViewById = findViewById(2131302604);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ultron_order_detail_bottom)");
            this.mOrderBottomView = (LinearLayout) findViewById;
            View findViewById2 = findViewById(2131302608);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.ultron_order_detail_srl)");
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById2;
            this.mSmartRefreshLayout = smartRefreshLayout;
            if (smartRefreshLayout != null) {
                // Scrolling to the end asks the presenter for more items; loadRecMoreFinish is
                // what ends the footer's loading state afterwards.
                smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public final void onLoadMore(RefreshLayout it) {
                        mPresenter.loadMore();
                    }
                });
                View findViewById3 = findViewById(2131302605);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.ultron_order_detail_list)");
                RecyclerView recyclerView = (RecyclerView) findViewById3;
                // Two columns; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
                recyclerView.addItemDecoration(new SpacingItemDecoration());
                UltronOrderPresenter ultronOrderPresenter2 = this.mPresenter;
                if (ultronOrderPresenter2 != null) {
                    LinearLayout linearLayout = this.mOrderBottomView;
                    if (linearLayout != null) {
                        // The presenter receives null as its first argument, plus the list and the
                        // bottom bar that were just looked up.
                        ultronOrderPresenter2.initView(null, recyclerView, linearLayout);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mOrderBottomView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }
    }

    @Override
    public void bindView() {
        // Binds the base class loading view and the three red-bag views that showShareRedBag and
        // shakeRedBag need; those methods throw if this has not run.
        this.mLoadingView = (LoadingView) findViewById(2131302606);
        View findViewById = findViewById(2131300273);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.order_detail_share_rl)");
        this.mOrderRedBagView = findViewById;
        View findViewById2 = findViewById(2131300271);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.order_detail_shake_view)");
        this.mOrderRedBagImgView = (QuanotoImageView) findViewById2;
        View findViewById3 = findViewById(2131300272);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.order_detail_share_num_tv)");
        this.mOrderRedBagNum = (TextView) findViewById3;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PageTrackInitializer.init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new promotion display is created on every start, with this activity passed as all
        // three arguments.
        this.titleBarPromotionDisplay = new TitleBarPromotionDisplay(this, this, this);
    }

    @Override
    public void initDefaultTitleLayout() {
        this.mTitleLayout = (TitleLayout) findViewById(2131302609);
    }

    @Override
    public void changeTitleBarIcon2PromotionStyle(TitleBarPromotionConfig config) {
        // Returns quietly if no title layout was bound. Otherwise it applies the promotion style
        // with -1 (opaque white) and sets the hint colors to white and -65536 (opaque red).
        if (getTitleLayout() == null) {
            return;
        }
        TitleLayout titleLayout = getTitleLayout();
        if (titleLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        TitleBarPromotionHelper.INSTANCE.apply(titleLayout, -1);
        this.mTitleLayout.setHintColor(-1, -65536);
    }

    /**
     * The normal-style and background hooks are deliberately empty for this screen.
     */
    @Override
    public void changeTitleBarIcon2NormalStyle() {
    }

    @Override
    public void changeTitleBarBackground2NormalStyle() {
    }

    @Override
    public void changeTitleBarBackground2PromotionStyle(TitleBarPromotionConfig config) {
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before super.onDestroy; if initPresenter never ran, this
        // throws instead of calling super.
        UltronOrderPresenter ultronOrderPresenter = this.mPresenter;
        if (ultronOrderPresenter != null) {
            ultronOrderPresenter.onDestroy();
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set even when no shake was pending; the run posted by onResume then does
        // nothing if the badge is hidden or has already shaken.
        this.checkShakeOnResume = true;
        DelayedTaskScheduler.getInstance().cancel(this.shakeRun);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.checkShakeOnResume) {
            this.checkShakeOnResume = false;
            // Uses the same 700 ms delay as showShareRedBag, so after a pause the shake comes 700
            // ms after resuming.
            DelayedTaskScheduler.getInstance().postDelayed(this.shakeRun, (long) 700);
        }
        UltronOrderPresenter ultronOrderPresenter = this.mPresenter;
        if (ultronOrderPresenter != null) {
            ultronOrderPresenter.onResume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }
    }

    /**
     * With true, the current load-more round ends and more can still be requested; with false, the
     * footer is also marked as having no more data.
     */
    public final void loadRecMoreFinish(boolean z) {
        if (z) {
            SmartRefreshLayout smartRefreshLayout = this.mSmartRefreshLayout;
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
                throw null;
            }
        } else {
            SmartRefreshLayout smartRefreshLayout2 = this.mSmartRefreshLayout;
            if (smartRefreshLayout2 != null) {
                smartRefreshLayout2.finishLoadMoreWithNoMoreData();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
                throw null;
            }
        }
    }
}
