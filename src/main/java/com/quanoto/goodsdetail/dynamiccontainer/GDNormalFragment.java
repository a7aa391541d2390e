/*
 * Runs a goods detail page: it builds the title bar, tab strip, dynamic container list and bottom
 * bars, then renders whatever goods detail the activity-scoped view model publishes. onCreate must
 * fetch the view model in initData before onViewCreated wires views, listeners and the LiveData
 * observers that pick between a preview render, a container-only render and a full bind. Scroll
 * callbacks from the container drive the title bar fade, the selected tab and the back-to-top
 * button. Address, share, login, add-to-cart and EventBus callbacks mostly end in a view model
 * requestData call or a direct container refresh. onDestroyView undoes the registrations and
 * popups.
 */
package com.quanoto.goodsdetail.dynamiccontainer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import account.AccountService;
import account.FootprintService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.address.AddressPickerCallback;
import app.cursor.GoodsDetailPreviewLoader;
import app.cursor.ScrollSectionResolver;
import app.callback3.IndexListener;
import app.callback3.RequestDataListener;
import app.config.ConfigService;
import app.dialog.DialogFactory;
import app.garrarex.PelriToManager;
import app.goods.track.GoodsTrackListener;
import app.goodsdetail.TimedTaskManager;
import app.goodsdetail3.GoodsDetailViewModelProvider;
import app.image2.ImageLoaderManager;
import app.lifecycle.SkuDataModelProvider;
import app.pager.StringPagerAdapter;
import app.popup2.AddressPopup;
import app.share2.ShareRequests;
import app.track2.PageTracker;
import app.tracing.ProductTracer;
import app.tracing.SpanTimestamps;
import app.ui.card.CardViewFactory;
import app.ui.touch.ForbidFastClickListener;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import app.util.PreferenceUtils;
import goods.like.LikeButtonController;
import goodsdetail.presenter.ScrollToTopListener;
import app.goodsdetail.sku.SkuMessageHandler;
import popup.ClosablePopupWindow;
import popup.ImageFlyPopupWindow;
import router.RouterInitializer;
import ui.dimen.DimenConstants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.bottombuy.view.BottomBuyView422;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.categorydetail.PelriToManagerProvider;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.dynamiccontainer.widget.BottomToTopView;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.quanoto.goodsdetail.widget.GoodsDetailRedPackView;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.dynamicContainer.PaddingListener;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.base.ShareNavigator;
import com.quanoto.modules.share.model.ShareProfitNew;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.preload.PreRequestFlagResolver;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.monitor.impl.processor.IReceivePerformResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商详fragment
 */
public class GDNormalFragment extends BaseFragment implements ScrollToTopListener,
        RequestDataListener, SkuDataModelProvider,
        ShareCommissionWindow.ShareProfitMemberClickListener,
        AddressPopup.AddressCallback, IReceivePerformResult, PelriToManagerProvider,
        GoodsDetailViewModelProvider, DynamicContainerProvider {

    /**
     * Last alpha applied to the title bar; starting at -1 makes the first setTitleLayoutAlpha call
     * with any non-negative value differ and so apply.
     */
    private float mCurrAlphaFloat = -1f;
    private View mContainerView;
    private KLDynamicContainerPlus mDynamicContainer;
    private View mTitleBottomLine;
    private BottomToTopView mToTopView;
    private BottomBuyView422 mBottomBuyView;
    private BottomNoDeliveryView mNoDeliveryView;
    private BottomAboveAmountLimitView mAmountLimitView;
    private LikeButtonController mLikeActionHelper;
    private boolean mBannerVideoDisplay;
    private BottomTipView mTipView;
    private GoodsDetailRedPackView mGoodsDetailRedPackView;
    private ShareProfitNew mShareProfitNew;
    private PopupWindow shareTipPopupWindow;
    /**
     * Starts from a dimension constant and is overwritten by the index the bottom buy view reports
     * through its IndexListener in bindData; getBottomBarHeight hands out whichever was stored
     * last.
     */
    private int mBottomBarHeight = DimenConstants.cardRadius;

    private View mCartContainer;
    private ImageView mCartIv;
    private ImageView mBackIcon;
    private ImageView mLikeIv;
    private ImageView mShareIv;
    private QuanotoImageView mRedIconIv;

    /**
     * Set true in initData and cleared right after the first bindOtherData, so only the first bind
     * passes true to the tip view.
     */
    private boolean mFirstShowTip = false;

    //popup window
    // 加入购物车tips
    private ClosablePopupWindow mBackToBuyPopupWindow;
    /**
     * Runs the delayed share tip; onDestroyView removes every pending callback so the tip cannot
     * be shown after the view is gone.
     */
    private Handler mHandler = new Handler();
    private ImageFlyPopupWindow mAddCartPopupWindow;
    /**
     * Computed once in initView and used as the scroll offset for tab jumps, for section
     * resolution and for the carousel threshold.
     */
    private int mTitleLayoutHeight;
    private SmartTabLayout mSmartTabLayout;
    /**
     * Created in code to back the tab strip; its selection is mirrored into mTabIndex by the page
     * change listener.
     */
    private ViewPager mViewPager;
    /**
     * Current tab position, written by onPageSelected and read by the back-to-top view on each
     * scroll.
     */
    private int mTabIndex;
    private StringPagerAdapter mTabAdapter;
    /**
     * Screen coordinates of the cart icon, filled after layout in bindData and used as the start
     * point of the fly-to-cart animation.
     */
    private int[] mCartLocation = new int[2];

    private PelriToManager mPelriToManager;
    /**
     * Blocks overlapping add-to-cart animations; it is cleared only when the cart icon's wobble
     * animation ends.
     */
    private boolean mIsAddCartAnimating = false;
    private GoodsDataViewModel mGoodsViewModel;
    /**
     * Lets onReceiveData record timing only for the first call.
     */
    private boolean isFirstFullUsable = true;
    /**
     * Set once bindData runs; the scroll listener passes it to PreRequestFlagResolver to decide
     * whether scroll handling should run.
     */
    private boolean hasBindData = false;
    /**
     * Carousel-based fade distance, computed lazily; 0 means not yet computed.
     */
    private int mQuanotoBannerHeight;
    /**
     * Taken from the view model in initData; set to null after onStop finishes it or the error
     * observer fails it, so later marks receive null.
     */
    private FalcoBusinessSpan mBusinessSpan;
    /**
     * Maps each tracking callback onto requestData with a different first number; onSendAddress
     * and DX message 5 also call it directly.
     */
    private final GoodsTrackListener mOnRefreshListener = new GoodsTrackListener() {

        @Override
        public void trackClick(String s, String s1, int i1, String s2, String s3) {
            mGoodsViewModel.requestData(getContext(), 6, false, s, s1, i1, s2, s3, 1, false, 1);
        }

        @Override
        public void trackExposure(int i1) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }

        @Override
        public void trackIndex(int i1) {
            mGoodsViewModel.requestData(getContext(), 3, true, i1, false);
        }

        @Override
        public void trackPage(String tabId) {
            // The tab id replaces the view model's goods id before the request, so the request
            // runs for that id.
            mGoodsViewModel.mGoodsId = tabId;
            mGoodsViewModel.requestData(getContext(), 4, false, 0, false);
        }
    };
    /**
     * Handed to the bottom buy view in bindData and exposed through getAddCartListener; every
     * activity result goes through excuteAddCart.
     */
    private ActivityResultListener mAddCartListener = (requestCode, resultCode, data) -> excuteAddCart(requestCode, resultCode, data);

    // On a successful login the address is reset and the page data is requested again
    private AccountErrorListener mOnLoginResultListener = (code, s, s1) -> {
        // The listener is registered through addLogoutListener in initListener and removed in
        // onDestroyView; contact id and address detail are emptied before the request so it runs
        // with both as empty strings.
        if (code == 1) {
            mGoodsViewModel.mContactId = "";
            mGoodsViewModel.mAddressDetail = "";
            mGoodsViewModel.requestData(getContext(), 2, true, 0, false);
        }
    };

    private boolean mIsStatisticsTitleLayout;

    /**
     * Flies the goods main image out of the cart location; when the flight ends the cart icon
     * rotates 0, -30, 0, 30, 0 degrees over 320 ms. Returns early while an animation runs, when
     * the activity is gone or when there is no goods detail.
     */
    private void addCartViewAnimation() {
        if (mIsAddCartAnimating || !activityIsAlive() || mGoodsViewModel.getGoodsDetail() == null) {
            return;
        }
        mIsAddCartAnimating = true;
        // A new popup is made on every call and replaces the reference, so onDestroyView dismisses
        // only the latest one.
        mAddCartPopupWindow = new ImageFlyPopupWindow(getContext());
        mAddCartPopupWindow.show(mCartLocation, DensityUtils.dpToPx(35), mGoodsViewModel.getGoodsDetail().imgUrl, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(mCartIv, "rotation", 0, -30, 0, 30, 0);
                anim.setDuration(320);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsAddCartAnimating = false;
                    }
                });
                anim.start();
            }
        });
        // Shown against the bottom buy view's window at the bottom edge; the fly path itself comes
        // from mCartLocation given to show.
        mAddCartPopupWindow.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full bind for a loaded goods detail. It stops when there is no context or when the view
     * model handles a redirect page, which consumes the data. requestType 0 goes through
     * requestAllData and 1 through requestBaseData; any other value skips container rendering but
     * still binds the bottom buy view and tracking.
     */
    private void bindData(final int refreshSource, final GoodsDetail goodsDetail, final int requestType) {
        if (getContext() == null) {
            return;
        }
        if (mGoodsViewModel.handleRedirectPage((Activity) getContext())) {
            return;
        }
        hasBindData = true;
        openTracingRenderRecord(refreshSource, goodsDetail);
        mCartContainer.setVisibility(View.VISIBLE);
        // Posted so the cart icon's screen position is read after layout; a read before layout
        // would leave the fly animation starting from stale or zero coordinates.
        mContainerView.post(() -> mCartContainer.getLocationOnScreen(mCartLocation));
        // Sku selection, the change event and view state are reset before the container renders,
        // so the new detail starts without state from the previous one.
        mGoodsViewModel.resetSku(getContext());
        mGoodsViewModel.postGoodsDetailChangeEvent();
        mGoodsViewModel.resetViewState();

        if (requestType == 0) {
            requestAllData(goodsDetail);
        } else if (requestType == 1) {
            requestBaseData(goodsDetail);
        }
        // The bottom buy view reports an index that is stored as the bottom bar height and, when
        // liking is enabled, refreshes the like state against the buy view.
        mBottomBuyView.setData(goodsDetail, mGoodsViewModel.mSkuDataModel, new IndexListener() {

            @Override
            public void onIndexChanged(int currIndex) {
                mBottomBarHeight = currIndex;
                if (LikeButtonController.isEnabled() && mLikeActionHelper != null) {
                    mLikeActionHelper.updateLikeState(goodsDetail.goodsId, goodsDetail.likeView, mBottomBuyView.getBuyView());
                }
            }
        }, mAddCartListener, GDNormalFragment.this, null, 4, null);
        mGoodsViewModel.cacheTitleAndMainPic();
        mGoodsViewModel.handleGlobalTrackInfo(getContext());

        // Tracking info is built from the newly bound detail; page properties are pushed only
        // while the fragment is attached to an activity.
        FragmentActivity activity = getActivity();
        mGoodsViewModel.initTrackInfo();
        if (activity != null) {
            PageTracker.updatePageProperties(activity, mGoodsViewModel.getTrackInfo());
        }
    }

    /**
     * Splits failures by code. Codes from -1 to -89999 show a non-cancellable dialog whose confirm
     * closes the page, with a string resource used for a blank message; every other code shows the
     * net error view, with a toast unless the code is 429. Every code except -1000 sends a monitor
     * alarm, so -1000 gets the dialog and no alarm.
     */
    private void bindFail(int code, String message) {
        if (!activityIsAlive()) {
            return;
        }
        onHideLoading();
        if (code < 0 && code > -90000) {
            if (StringHelper.isBlank(message)) {
                message = StringHelper.getStringRes(R.string.message_4);
            }
            DialogFactory.getInstance().createMessageDialog(getContext(), message, () -> back()).setCancelableValue(false).show();
            mLoadingView.setVisibility(View.GONE);
        } else {
            if (code != 429) {
                ToastUtils.showTextToast(StringHelper.getStringRes(R.string.gd_normal_fragment_text_1));
            }
            mLoadingView.showNetError(code);
        }
        if (code != -1000) {
            TrackHelper.sendMonitorAlarmBoxed(getContext(), "goodsdetail", "goods_chain", "GoodsDetail_Show_Fail"
                    , "GoodsDetailActivity::bindFail", String.valueOf(code), "goodsId:" + mGoodsViewModel.mGoodsId + ";code:" + code + ";msg:" + message, Boolean.FALSE, false);
        }
    }

    /**
     * Renders only the detail's dx JSON; a null dx leaves the container as it was.
     */
    private void bindFirstData(GoodsDetail detail) {
        JSONObject dx = detail.dx;
        if (dx != null) {
            mDynamicContainer.renderData(dx);
        }
    }

    /**
     * Binds the parts outside the container. Each bottom bar's setData returns whether it became
     * visible; if any did, the red pack is hidden, otherwise it may show. Share commission is then
     * requested and, for a logged-in user, the goods id is recorded as the footprint source.
     */
    private void bindOtherData(final GoodsDetail goodsDetail) {
        mToTopView.setData(this);
        boolean noDeliveryVisible = mNoDeliveryView.setData(goodsDetail);
        boolean amountLimitVisible = mAmountLimitView.setData(goodsDetail);
        boolean tipVisible = mTipView.setData(goodsDetail, mFirstShowTip, DensityUtils.dpToPx(60));
        mFirstShowTip = false;
        if (noDeliveryVisible || amountLimitVisible || tipVisible) {
            mGoodsDetailRedPackView.hideRedPackView();
        } else {
            mGoodsDetailRedPackView.tryShowRedPackView();
        }
        requestShareCommission();
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (accountService.isLogin()) {
            FootprintService footprintService = ServiceRegistry.getService(FootprintService.class);
            footprintService.setFootprintSource(String.valueOf(goodsDetail.goodsId));
        }
    }

    // Click cart icon to enter the shopping cart
    private void cartClick() {
        // Opens the cart page with a skip action; page_id is an empty string when no goods detail
        // has been loaded yet.
        RouterInitializer.createRouter(getContext())
                .setPage("cartPage")
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction()
                                .startBuild()
                                .buildUTKey("page_id",
                                        mGoodsViewModel.getGoodsDetail() != null ? String.valueOf(mGoodsViewModel.getGoodsDetail().goodsId) : "")
                                .buildUTBlock("titlebar")
                                .builderUTPosition("cart")
                                .commit())
                .start();
    }

    private void dismissShareTipPopupWindow() {
        if (shareTipPopupWindow != null) {
            shareTipPopupWindow.dismiss();
        }
    }

    /**
     * Handles the add-to-cart activity result. A result map stored under a serializable extra is
     * first copied into plain extras so both kinds of result are read the same way. Only clickCode
     * 303 with result true and a non-blank skuId goes on; the cart tip is then tried and the fly
     * animation runs.
     */
    private void excuteAddCart(int requestCode, int resultCode, Intent data) {
        if (mGoodsViewModel.getGoodsDetail() == null || mBottomBuyView == null) {
            return;
        }
        if (data == null) {
            return;
        }
        Map<String, Object> flutterResult = (Map<String, Object>) data.getSerializableExtra("_flutter_result_");
        if (flutterResult != null) {
            data.putExtra("clickCode", ((Integer) flutterResult.get("clickCode")).intValue());
            data.putExtra("result", ((Boolean) flutterResult.get("result")).booleanValue());
            data.putExtra("skuId", (String) flutterResult.get("skuId"));
        }
        int clickCode = data.getIntExtra("clickCode", 0);
        if (clickCode != 303) {
            return;
        }
        boolean result = data.getBooleanExtra("result", false);
        if (!result) {
            return;
        }
        String skuId = data.getStringExtra("skuId");
        if (StringHelper.isBlank(skuId)) {
            return;
        }
        final CartService cartService = ServiceRegistry.getService(CartService.class);

        // The cart tip is tried only when the cart service's getUserId returns 8 or more; the
        // animation below runs in either case.
        if (cartService.getUserId() >= 8) {
            showCartTip();
        }

        addCartViewAnimation();
    }

    /**
     * Distance over which the title bar fades in: carousel height minus title height minus 15 dp.
     * With a 1000 px carousel, 200 px title and 15 dp as 45 px this gives 755. A missing carousel
     * keeps 0 and the value is recomputed on the next call; any non-zero result, negative ones
     * included, is cached.
     */
    private int getShowTitleLayoutHeight() {
        if (mQuanotoBannerHeight == 0) {
            View carousel = mDynamicContainer.getViewByKey("carousel");
            if (carousel != null) {
                mQuanotoBannerHeight = carousel.getHeight() - mTitleLayoutHeight - DensityUtils.dpToPx(15);
            }
            new StringBuilder().append("calculateCarouseHeight: ").append(mQuanotoBannerHeight);
            return mQuanotoBannerHeight;
        }
        return mQuanotoBannerHeight;
    }

    /**
     * Height of the title area: base plus extra when there is no title layout, otherwise base plus
     * the status bar height on API 23 and above when the title config's flag is set.
     */
    private int getTitleHeight(final TitleLayout mTitleLayout) {
        if (mTitleLayout == null) {
            return StatusBarHelper.getBaseHeight() + StatusBarHelper.getExtraHeight();
        }
        int height = StatusBarHelper.getBaseHeight();
        // the status bar height is added when the title config asks for it
        if (mTitleLayout.getTitleConfig().D && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            height += StatusBarUtils.getStatusBarHeight(mTitleLayout.getContext());
        }
        return height;
    }

    /**
     * mArg1 is written as the selected color position and mArg2 as isOther into the inner carousel
     * JSON; forceRefresh is set so the refreshItem call rebinds the carousel with the new values.
     */
    private void handleColorCardChange(DXMessage dxMessage) {
        int colorIndex = dxMessage.mArg1;
        boolean colorOther = dxMessage.mArg2;

        final JSONObject componentFields = mDynamicContainer.getComponentFields("carousel");
        if (componentFields != null) {
            JSONObject carouselOut = componentFields.getJSONObject("carousel");
            carouselOut.put("selectColorPosition", colorIndex);
            carouselOut.put("isOther", colorOther);
            carouselOut.put("forceRefresh", true);
            mDynamicContainer.refreshItem("carousel");
        }
    }

    /**
     * 处理标题导航
     */
    private void handleNavigation() {
        int currentIndex = ScrollSectionResolver
                .resolveSectionIndex(mDynamicContainer, mTitleLayoutHeight, false);
        boolean needScrollTabLayout = currentIndex != -1;
        if (needScrollTabLayout) {
            mViewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Fades the title bar in as the carousel scrolls under it. With a 755 px threshold and a
     * carousel top of -300 at scrollY 0, showY is 300 and alpha is 300 / 755, about 0.40. No
     * threshold or an empty list leaves alpha alone; a carousel that is no longer laid out gives
     * full alpha.
     */
    private void handleTitleBarAlpha(int currentTitleBarScrollY) {
        int showTitleLayoutHeight = getShowTitleLayoutHeight();
        if (showTitleLayoutHeight == 0) {
            return;
        }
        int childCount = mDynamicContainer.getRecyclerView().getChildCount();

        if (childCount == 0) {
            return;
        }
        View carousel = mDynamicContainer.getViewByKey("carousel");
        if (carousel == null) {
            setTitleLayoutAlpha(1);
            return;
        }
        int carouseTop = carousel.getTop();
        // The absolute value makes an offset past the carousel in either direction count as
        // distance toward the threshold.
        int showY = Math.abs(carouseTop + currentTitleBarScrollY);
        if (showY >= showTitleLayoutHeight) {
            setTitleLayoutAlpha(1);
        } else if (showY > 0) {
            setTitleLayoutAlpha(showY / ((float) showTitleLayoutHeight));
        } else {
            setTitleLayoutAlpha(0);
        }
    }

    /**
     * The view model comes from the activity scope, so it is shared with the activity and any
     * fragment that asks the same way. The expected open card type is copied into the sku model
     * and the tracing span is taken before any view exists.
     */
    private void initData() {
        FragmentActivity activity = getActivity();
        mGoodsViewModel = ViewModelProviders.of(activity).get(GoodsDataViewModel.class);

        mGoodsViewModel.mSkuDataModel.expectedOpenCardType = mGoodsViewModel.mExpectedOpenCardType;

        mBusinessSpan = mGoodsViewModel.mBusinessSpan;

        mFirstShowTip = true;
    }

    /**
     * Wires user input. The loading view consumes every touch so content under it cannot be tapped
     * while it shows, and its net error retry requests data again. Each tab position scrolls the
     * container to its section and records a matching tracking position.
     */
    private void initListener() {
        mLoadingView.setOnTouchListener((v, event) -> true);
        mLoadingView.setOnNetWrongRefreshListener(() -> mGoodsViewModel.requestData(getContext(), 7, true, true, 0, false));
        mCartContainer.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View view) {
                cartClick();
            }
        });
        // Click share button
        mShareIv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                shareClick();
            }
        });
        mSmartTabLayout.setOnTabClickListener(position -> {
            BaseAction.ActionBuilder builder = new UTClickAction().startBuild().buildUTBlock("guidetab");
            switch (position) {
                case 0:
                    builder.builderUTPosition("goods");
                    // scroll to the top of the page
                    mDynamicContainer.scrollToTop();
                    break;
                case 1:
                    builder.builderUTPosition("comment");
                    // positioning the comment section in Recyclerview
                    mDynamicContainer.scrollToKey("goodsdetailComment", false, mTitleLayoutHeight);
                    break;
                case 2: {
                    builder.builderUTPosition("detail");

                    // location the detail in RecyclerView
                    mDynamicContainer.scrollToKey("goodsdetailWebDescription", false, mTitleLayoutHeight);
                    break;
                }

                case 3: {
                    builder.builderUTPosition("rec");
                    // The recommendation feed is loaded lazily before scrolling, so the bottom
                    // widget exists when the scroll runs.
                    DynamicContainerHelper.lazyLoadRecFeed(mDynamicContainer, getContext(), mGoodsViewModel.getGoodsId());
                    // Bottom positioning in Recyclerview
                    mDynamicContainer.scrollToBottomWidget(mTitleLayoutHeight);
                    break;
                }
            }
            // Sent for every tab click; a position outside 0 to 3 sends the action with only the
            // block set.
            TrackHelper.trackAction(getContext(), builder.commit());
        });

        // Registered here and removed in onDestroyView, so the login listener lives exactly as
        // long as the view.
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        accountService.addLogoutListener(mOnLoginResultListener);

        // When red pack data arrives while any bottom bar is visible, it is cleared by passing
        // null so it does not cover the bar.
        mGoodsDetailRedPackView.setRedPackageReadyListener(new GoodsDetailRedPackView.RedPackReadyListener() {
            @Override
            public void onRedPackReady() {
                if (shouldHideRedPackage()) {
                    mGoodsDetailRedPackView.setData(null);
                }
            }

            @Override
            public void onRedPackUnavailable() {
            }
        });
    }

    /**
     * Builds four fixed tab titles whose positions 0 to 3 match the tab click switch in
     * initListener. A stored mTabIndex in range is restored, which is 0 on first creation, and the
     * strip is shifted 40 dp left before being bound to the pager.
     */
    private void initTitleNavigation() {
        List<String> titleList = new ArrayList<>();
        titleList.add("\u5546\u54c1");
        titleList.add("\u8bc4\u4ef7");
        titleList.add("\u8be6\u60c5");
        titleList.add("\u63a8\u8350");
        mTabAdapter = new StringPagerAdapter(titleList);
        mViewPager = new ViewPager(getContext());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mTabIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(mTabAdapter);
        if (mTabIndex >= 0 && mTabIndex < mTabAdapter.getCount()) {
            mViewPager.setCurrentItem(mTabIndex);
        }
        mSmartTabLayout.setTranslationX(-DensityUtils.dpToPx(40));
        mSmartTabLayout.setViewPager(mViewPager);
    }

    /**
     * Looks up views from the inflated root; the tab strip, back icon and right control panel are
     * found inside the title bar by numeric tags. The container is added as a lifecycle observer
     * so it follows the fragment lifecycle. mTitleLayoutHeight must be set here before any scroll
     * or tab jump uses it.
     */
    private void initView() {
        mContainerView = findViewById(R.id.goods_detail_container);
        mLoadingView = findViewById(R.id.loading);
        mTitleLayout = findViewById(R.id.title_bar);
        mTitleBottomLine = findViewById(R.id.layout_bottom_line);
        mSmartTabLayout = (SmartTabLayout) mTitleLayout.findViewWithTag(2097152);
        mBackIcon = (ImageView) mTitleLayout.findViewWithTag(16);
        View mRightControlPan = mTitleLayout.findViewWithTag(262144);
        mCartContainer = mRightControlPan.findViewById(R.id.title_cart_container);
        mCartIv = mRightControlPan.findViewById(R.id.title_cart_iv);
        mLikeIv = mRightControlPan.findViewById(R.id.title_like_iv);
        mShareIv = mRightControlPan.findViewById(R.id.title_share_iv);
        mRedIconIv = mRightControlPan.findViewById(R.id.title_red_iv);
        mDynamicContainer = findViewById(R.id.gd_dynamic_container);
        registerScrollListener();

        DynamicContainerHelper.initContainer(mDynamicContainer, getContext(), false);
        mDynamicContainer.setScrollType(1);

        getLifecycle().addObserver(mDynamicContainer);

        mToTopView = findViewById(R.id.goods_detail_to_top);
        mTipView = findViewById(R.id.goods_detail_bottom_tip_view);
        mAmountLimitView = findViewById(R.id.gd_bottom_above_limit_view);
        mNoDeliveryView = findViewById(R.id.gd_bottom_no_delivery);
        mGoodsDetailRedPackView = findViewById(R.id.gd_red_pack_view);
        mBottomBuyView = findViewById(R.id.goods_detail_goods_buy_view);

        mTitleLayoutHeight = getTitleHeight(mTitleLayout);

        // When liking is disabled mLikeActionHelper stays null, which bindData and the like event
        // handler check before use.
        if (LikeButtonController.isEnabled()) {
            mLikeActionHelper = new LikeButtonController(getContext(), mLikeIv);
            mLikeIv.setVisibility(View.VISIBLE);
        }

        initTitleNavigation();
        mPelriToManager = new PelriToManager(getContext(), "detail");
    }

    /**
     * Marks where rendering started on the tracing span, only for refreshSource 7 and a non-null
     * detail; cached data marks a cache render, fresh data a dynamic render.
     */
    private void openTracingRenderRecord(int refreshSource, GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        if (refreshSource != 7) {
            return;
        }
        if (goodsDetail.mDataFromCache) {
            ProductTracer.ProductSpanHelper.markCacheRenderedStart(mBusinessSpan);
        } else {
            ProductTracer.ProductSpanHelper.markDynamicRenderedStart(mBusinessSpan);
        }

    }

    /**
     * Builds preview JSON from a detail through GoodsDetailPreviewLoader and renders it; returns
     * without rendering on a null detail, missing view model or context, or a null preview.
     */
    private void previewData(GoodsDetail cacheGoodsDetail) {
        if (cacheGoodsDetail == null || mGoodsViewModel == null || getContext() == null) {
            return;
        }

        JSONObject rootData = GoodsDetailPreviewLoader.buildPreviewJson(getContext(), mGoodsViewModel, cacheGoodsDetail, false);
        if (rootData == null) {
            return;
        }

        mDynamicContainer.renderData(rootData);
    }

    /**
     * Both this and requestBaseData render the dx part; bottom bars, share and footprint are bound
     * only for data not from cache, so a cached render shows the container alone until fresh data
     * arrives.
     */
    private void requestAllData(final GoodsDetail goodsDetail) {
        handlePreLoadData(goodsDetail);
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    private void requestBaseData(final GoodsDetail goodsDetail) {
        bindFirstData(goodsDetail);
        if (!goodsDetail.mDataFromCache) {
            bindOtherData(goodsDetail);
        }
    }

    // Request share data
    private void requestShareCommission() {
        GoodsDetail goodsDetail = mGoodsViewModel.getGoodsDetail();
        if (goodsDetail == null) {
            return;
        }
        if (1 == mGoodsViewModel.getGoodsDetail().onlineStatus && !goodsDetail.isDepositGoods()) {
            ShareRequests.checkShareProfit(mGoodsViewModel.mGoodsId, 1,
                    new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<ShareProfitNew>() {
                        @Override
                        public void onSuccess(ShareProfitNew shareProfitNew) {
                            if (!activityIsAlive()) {
                                return;
                            }
                            if (StringHelper.isNotEmpty(shareProfitNew.pdBubbleTxt)) {
                                mShareProfitNew = shareProfitNew;
                                if (mRedIconIv != null && StringHelper.isNotEmpty("https://static.shop.example/9ca3362b-ffb0-41e5-b949-7d75564cc2d3.png")) {
                                    // The icon is 15 dp tall with width from the image ratio:
                                    // ratio 2.0 at density 3 gives 45 px by 90 px.
                                    float ratio = StringHelper.getImageRatio("https://static.shop.example/9ca3362b-ffb0-41e5-b949-7d75564cc2d3.png");
                                    int imgHeight = DensityUtils.dpToPx(15);
                                    int imgWidth = (int) (ratio * imgHeight);
                                    ViewGroup.LayoutParams layoutParams = mRedIconIv.getLayoutParams();
                                    layoutParams.height = imgHeight;
                                    layoutParams.width = imgWidth;
                                    mRedIconIv.setLayoutParams(layoutParams);
                                    ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl("https://static.shop.example/9ca3362b-ffb0-41e5-b949-7d75564cc2d3.png")
                                            .setDraweeView(mRedIconIv), imgWidth, imgHeight);
                                }
                                showShareTip();
                                String utModel = shareProfitNew.utScm;
                                ShareNavigator.openGoodsDetail(getContext(), utModel, mGoodsViewModel.mGoodsId);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    }, this));
        }
    }

    /**
     * Applies alpha to the title background, bottom line and tab strip; negative values are
     * ignored. It re-applies when the value changes or when the current value is 0. 0.5 becomes
     * 127 of 255. mutate keeps the change off other users of the same drawable. While a banner
     * video plays, immersive mode 1 is used above 0.2 and 0 otherwise.
     */
    private void setTitleLayoutAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }

        if (Float.compare(mCurrAlphaFloat, 0) == 0
                || Float.compare(mCurrAlphaFloat, alpha) != 0) {
            if (!mIsStatisticsTitleLayout && alpha >= 0.2f) {
                mIsStatisticsTitleLayout = true;
            }
            int alphaInt = (int) (255 * alpha);
            new StringBuilder().append("setTitleLayoutAlpha: ").append(alphaInt);
            mTitleLayout.getBackground().mutate().setAlpha(alphaInt);
            mTitleBottomLine.getBackground().mutate().setAlpha(alphaInt);
            mSmartTabLayout.setAlpha(alpha);
            mCurrAlphaFloat = alpha;
            if (mBannerVideoDisplay) {
                if (alpha > 0.2f) {
                    GoodsDetailUtils.applyImmersiveMode(1, getContext());
                } else {
                    GoodsDetailUtils.applyImmersiveMode(0, getContext());
                }
            }
        }
    }

    // Share button click event processing
    private void shareClick() {
        dismissShareTipPopupWindow();
        if (mGoodsViewModel.getGoodsDetail() == null) {
            return;
        }
        UTTrackHelper.sendUTClick(getContext(), "titlebar", "share");
        if (mShareProfitNew != null) {
            String utModel = mShareProfitNew.utScm;
            ShareNavigator.openMemberCenter(getContext(), utModel);
        }
        GoodsDetailUtils.loadAndShowCommission(getContext(), mGoodsViewModel.mGoodsId, 1, mGoodsViewModel.getGoodsDetail().isTimeSale(), mContainerView, mLoadingView);
    }

    /**
     * True when any of the three bottom bars is visible, the same rule bindOtherData applies to
     * the setData results.
     */
    private boolean shouldHideRedPackage() {
        return mNoDeliveryView.getVisibility() == View.VISIBLE || mTipView.getVisibility() == View.VISIBLE || mAmountLimitView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the add-to-cart tip below the cart icon when config allows it (a null config counts as
     * allowed) and more than 604800000 ms, 7 × 24 × 3600 × 1000, have passed since the last
     * showing. The popup is made once and reused; the time is stored only when it is shown. The
     * return value is ignored by excuteAddCart.
     */
    private boolean showCartTip() {
        long lastAlertShowTime = PreferenceUtils.getLong3("lastAlertShowTime", 0L);
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        Boolean aBoolean = configService.observeConfigGroup("orangeShowAddToCartGuide", "quanoto_android_goodsdetail_config", Boolean.class, null);
        // the tip is shown at most once a week
        if ((aBoolean == null ? true : aBoolean) && System.currentTimeMillis() - lastAlertShowTime > 604800000L) {
            if (mBackToBuyPopupWindow == null) {
                mBackToBuyPopupWindow = new ClosablePopupWindow(getContext(), R.drawable.gd_normal_fragment_img_1);
            }
            if (mBackToBuyPopupWindow.getContentView() != null) {
                View contentView = mBackToBuyPopupWindow.getContentView();
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Horizontal offset from the anchor: with a 100 px cart container and a 300 px
                // tip, 50 - 300 + 130 = -120 px.
                mBackToBuyPopupWindow.showAsDropDown(mCartContainer, mCartContainer.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() + 130, DensityUtils.dpToPx(4));
                PreferenceUtils.putLong("lastAlertShowTime", System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the share profit bubble under the share icon when profit data has bubble text and the
     * server time has passed the stored close time. The content is measured again after the text
     * is set so its width fits the text, and the offset right-aligns it with the icon: an 80 px
     * icon and 300 px content give -220 px.
     */
    private void showShareTip() {

        if (mShareProfitNew == null) {
            return;
        }
        if (StringHelper.isBlank(mShareProfitNew.pdBubbleTxt)) {
            return;
        }

        long closeShareProfitTime = PreferenceUtils.getLong3("closeShareProfit", 0L);
        if (TimeUtils2.getServerTime() <= closeShareProfitTime) {
            return;
        }

        shareTipPopupWindow = new BaseWhiteBgPopupWindow();
        shareTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTipPopupWindow.setFocusable(false);
        shareTipPopupWindow.setOutsideTouchable(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.gd_normal_fragment_2, null, false);
        contentView.measure(0, 0);
        contentView.setBackgroundResource(R.drawable.gd_normal_fragment_img_2);
        TextView nickNameTv = contentView.findViewById(R.id.share_profit_im_nickname_tv);
        nickNameTv.setText(mShareProfitNew.pdBubbleTxt);
        contentView.measure(0, 0);
        shareTipPopupWindow.setContentView(contentView);
        shareTipPopupWindow.setAnimationStyle(R.style.gd_normal_fragment_style_1);
        final int xOffsetShare = mShareIv.getMeasuredWidth() - contentView.getMeasuredWidth();
        // The popup appears 500 ms later, while the close time is stored at once, so the pause
        // counts even if the view is destroyed before the tip appears.
        mHandler.postDelayed(() -> shareTipPopupWindow.showAsDropDown(mShareIv, xOffsetShare, DensityUtils.dpToPx(4)), 500);
        // the tip is not shown again for three days
        PreferenceUtils.putLong("closeShareProfit", TimeUtils2.getServerTime() + 259200000L);
    }

    private void back() {
        GoodsDetailUtils.finishFragmentActivity(this);
    }

    /**
     * Searches the inflated root; the unchecked cast means a wrong target type fails with
     * ClassCastException where the result is assigned. Valid only after onCreateView has set
     * mContainerView.
     */
    private <T extends View> T findViewById(int viewId) {
        return (T) mContainerView.findViewById(viewId);
    }

    private void handleBottomToTopView() {
        mToTopView.handleVisible(mTabIndex);
    }

    private void handlePreLoadData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }

        bindFirstData(goodsDetail);
    }

    /**
     * Used when cached dynamic data arrives before the full dynamic data; only the dx part renders
     * and no bottom bars are bound.
     */
    private void previewDataByDynamicInterface(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        handlePreLoadData(goodsDetail);
    }

    /**
     * Each padding change updates the title alpha, the selected tab and the back-to-top button,
     * but only once the resolver accepts the hasBindData flag.
     */
    private void registerScrollListener() {
        mDynamicContainer.addOffsetOrScrollListener(new PaddingListener() {

            @Override
            public void onPaddingChanged(int currentTitleBarScrollY, int maxOfThreshold, int lastTitleBarScrollY, int minOfThreshold) {
                if (!PreRequestFlagResolver.resolveDynamicFlag(hasBindData)) {
                    return;
                }
                handleTitleBarAlpha(currentTitleBarScrollY);
                handleNavigation();
                handleBottomToTopView();
            }
        });
    }

    @Override
    public ActivityResultListener getAddCartListener() {
        return mAddCartListener;
    }

    @Override
    public int getBottomBarHeight() {
        return mBottomBarHeight;
    }

    @Override
    public GoodsDataViewModel getDetailViewModel() {
        return mGoodsViewModel;
    }

    @Override
    public PelriToManager getPelriToManager() {
        return mPelriToManager;
    }

    @Override
    public GoodsTrackListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    @Override
    public SkuDataModel getSkuDataModel() {
        return mGoodsViewModel.mSkuDataModel;
    }

    @Override
    public int getTitleLayoutHeight() {
        return mTitleLayoutHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so the private findViewById can search it.
        mContainerView = inflater.inflate(R.layout.gd_normal_fragment, container, false);
        return mContainerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here so the view model and span exist before onViewCreated reads them.
        initData();
    }

    @Override
    public void onDestroyView() {
        // Pending delayed tasks are removed before the popups are dismissed, so the share tip
        // cannot open after the dismiss.
        mHandler.removeCallbacksAndMessages(null);
        dismissShareTipPopupWindow();
        if (mBackToBuyPopupWindow != null) {
            mBackToBuyPopupWindow.dismiss();
        }
        if (mAddCartPopupWindow != null) {
            mAddCartPopupWindow.dismiss();
        }

        mGoodsViewModel.mGoodsDetail.removeObservers(this);
        mGoodsViewModel.mError.removeObservers(this);
        mGoodsViewModel.mLoading.removeObservers(this);
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        accountService.removeLogoutListener(mOnLoginResultListener);

        // Timed tasks are keyed by the context's hash code, the same value DX messages are
        // filtered by.
        TimedTaskManager.getInstance().removeById(getContext().hashCode());
        mGoodsDetailRedPackView.release();
        super.onDestroyView();
    }

    /**
     * Syncs the like icon with like changes sent from web content. The content is parsed as JSON;
     * a missing or different goodsId is ignored, a status of 1 selects the icon and is also
     * written into the detail's likeView. Parse, number and cast errors are printed and dropped.
     */
    public void onEventMainThread(JsObserverNativeEventBus.KlEvent event) {
        if (mLikeActionHelper == null|| event == null) {
            return;
        }
        if (TextUtils.equals("LIKEGoodsLike", event.eventKey) && event.eventContent != null) {
            try {
                Map map = JSON.parseObject(event.eventContent.toString(), Map.class);
                if (map.get("goodsId") == null || Long.parseLong(map.get("goodsId").toString()) != mLikeActionHelper.goodsId) {
                    return;
                }
                int likeStatus = (Integer) map.get("likeStatus");
                if (mGoodsViewModel.getGoodsDetail() != null && mGoodsViewModel.getGoodsDetail().likeView != null) {
                    mGoodsViewModel.getGoodsDetail().likeView.status = likeStatus;
                }
                mLikeIv.setSelected(likeStatus == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLoadingNoTransLate();
    }

    /**
     * Records time-to-usable once. The uptime timestamp is turned into wall-clock time: at wall
     * time 1,000,000, uptime 50,000 and firstFullUsable 48,000 the result is 998,000; the duration
     * is firstFullUsable minus first.
     */
    @Override
    public void onReceiveData(long first, long firstFullUsable) {
        if (!isFirstFullUsable) {
            return;
        }
        isFirstFullUsable = false;
        long now = System.currentTimeMillis();
        long relationTime = now - (SystemClock.uptimeMillis() - firstFullUsable);
        SpanTimestamps.recordApmTimes(mBusinessSpan, relationTime, firstFullUsable - first);
    }

    /**
     * Lets onResume skip the resume that follows the first view creation; only later resumes
     * refresh the red pack.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // Nothing is done until the red pack view reports the detail ready; then it is hidden when
        // a bottom bar is visible or its data is requested again.
        if (!mGoodsDetailRedPackView.isDetailReady()) {
            return;
        }
        if (shouldHideRedPackage()) {
            mGoodsDetailRedPackView.hideRedPackView();
        } else {
            mGoodsDetailRedPackView.requestRedPackData();
        }
    }

    @Override
    public void onScrollToTop() {
        // Clicks tab 0, which scrolls the container to the top and sends the tab tracking action.
        View tab = mSmartTabLayout.getTabAt(0);
        if (tab != null) {
            tab.performClick();
        }
    }

    @Override
    public void onSendAddress(String addressCode, String address, String countryId, String addressId) {
        // countryId goes into the contact id and addressId into the address detail before all four
        // values are passed to trackClick.
        mGoodsViewModel.mContactId = countryId;
        mGoodsViewModel.mAddressDetail = addressId;
        mOnRefreshListener.trackClick(addressCode, address, 1, countryId, addressId);
    }

    @Override
    public void onRequestData(int requestId) {
        // Only request id 20 triggers a request; other ids are ignored.
        if (requestId == 20) {
            mGoodsViewModel.requestData(getContext(), 5, true, 1, false);
        }
    }

    @Override
    public void onShareProfitMemberClickResume(ShareCommissionWindow shareCommissionWindow) {
        mGoodsViewModel.requestData(getContext(), 3, false, 1, false);
    }

    @Override
    public void onShowAddressDialog(final PopupWindow popupWindow) {
        // Opens the address card only for a live activity. A picked address stores city and street
        // codes, then calls onSendAddress with empty country and address ids, so the contact id
        // and address detail become empty strings; the passed popup is then dismissed.
        if (ActivityStack.isActivityAlive(getContext())) {
            CardViewFactory service = ServiceRegistry.getService(CardViewFactory.class);
            service.bindCard(getContext(), "配送至", new AddressPickerCallback() {
                @Override
                public void onAddressPicked(String provinceName, String cityName, String districtName, String streetName, String provinceId, String cityId, String districtId, String streetId) {
                    PreferenceUtils.putInt("defaultDistrict", 0);
                    PreferenceUtils.putString("selected_address_code", cityId);
                    PreferenceUtils.putString("address_street_code", streetId);
                    onSendAddress(cityId, streetId, "", "");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    public void onShowAddressPopWindow(PopupWindow popup) {
        // The popup is anchored to the bottom buy view's window and only shown for a live
        // activity.
        if (!ActivityStack.isActivityAlive(getContext())) {
            return;
        }
        if (popup != null) {
            popup.showAtLocation(mBottomBuyView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * With a background the loading view uses its background mode; otherwise it switches to its
     * translucent mode and shows.
     */
    public void onShowLoading(boolean needBg) {
        if (needBg) {
            showLoadingNeedBg();
        } else {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finished on every stop and nulled, so marks made after returning to the page receive
        // null.
        ProductTracer.ProductSpanHelper.finishSpan(mBusinessSpan);
        mBusinessSpan = null;
    }

    @Override
    public void onTitleAction(int actionId) {
        // Only action 16 is handled, closing the page.
        if (actionId == 16) {
            back();
        }
    }

    /**
     * Order matters: EventBus registration, views, listeners, then alpha 0 so the title starts
     * transparent over the carousel. Preload marks the span and calls previewData before the
     * observers are attached. The goods detail observer picks a render path from the detail's load
     * flags.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        setTitleLayoutAlpha(0);
        mTitleBottomLine.setVisibility(View.VISIBLE);
        if (mGoodsViewModel.mPreload) {
            ProductTracer.ProductSpanHelper.markPreRenderedStart(mBusinessSpan);
            previewData(null);
        }

        mGoodsViewModel.mGoodsDetail.observe(getViewLifecycleOwner(), loadingReturnWrapper -> {
            // restore viewModel state
            mGoodsViewModel.resetViewState();

            GoodsDetail goodsDetail = loadingReturnWrapper.goodsDetail;

            mGoodsViewModel.initGoodsDetailInfo(loadingReturnWrapper.refreshSource, loadingReturnWrapper.requestType);
            GoodsDetailDxHelper.applySkuAndViewState(goodsDetail, mGoodsViewModel.getViewStateCache(), mGoodsViewModel.mSkuDataModel);
            GoodsDetailDxHelper.removeCategoryModules(goodsDetail);
            // Static or pre-no-cache data without full dynamic data shows a preview; pre-cache
            // data without full dynamic data renders only dx; everything else, including full
            // dynamic data, goes through bindData.
            if (goodsDetail.mStaticDataLoaded || goodsDetail.mDynamicPreNoCacheLoaded) {
                if (!goodsDetail.mDynamicDataLoaded) {
                    ProductTracer.ProductSpanHelper.markStaticRenderedStart(mBusinessSpan);
                    previewData(loadingReturnWrapper.goodsDetail);
                    return;
                }
            }
            if (goodsDetail.mDynamicPreCacheLoaded && !goodsDetail.mDynamicDataLoaded) {
                previewDataByDynamicInterface(goodsDetail);
            } else {
                bindData(loadingReturnWrapper.refreshSource, goodsDetail, loadingReturnWrapper.requestType);
            }

        });
        mGoodsViewModel.mLoading.observe(getViewLifecycleOwner(), loadingEvent -> {
            if (loadingEvent.loading) {
                onShowLoading(loadingEvent.needBackground);
            } else {
                onHideLoading();
            }
        });

        // The failure is shown first, then the span is failed and dropped so later tracing calls
        // receive null.
        mGoodsViewModel.mError.observe(getViewLifecycleOwner(), noticeEvent -> {
            bindFail(noticeEvent.code, noticeEvent.msg);
            ProductTracer.ProductSpanHelper.failSpan(mBusinessSpan, noticeEvent.code, noticeEvent.msg);
            mBusinessSpan = null;
        });

    }

    public void scrollToGraphicDetail() {
        // Clicks tab 2, which scrolls to the web description section and sends the tab tracking
        // action.
        View tab = mSmartTabLayout.getTabAt(2);
        if (tab != null) {
            tab.performClick();
        }
    }

    public void showLoadingNeedBg() {
        mLoadingView.setLoadingTransLateNeedBg();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowLoading() {
        onShowLoading(false);
    }

    /**
     * Messages 5 and 14 both request data again; 114 and 122 pass sku and insurance returns to
     * SkuMessageHandler; 116 and 117 set and clear the banner video flag that setTitleLayoutAlpha
     * reads.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        int what = message.mWhat;
        switch (what) {
            case 5:
            case 14:
                mGoodsViewModel.requestData(getContext(), 8, true, 1, false);
                break;
            case 114:
                SkuMessageHandler.handleInsuranceReturn(message, mGoodsViewModel);
                break;
            case 122:
                SkuMessageHandler.handleSkuReturn(getContext(), message, mGoodsViewModel, mDynamicContainer);
                break;
            case 116:
                mBannerVideoDisplay = true;
                break;
            case 117:
                mBannerVideoDisplay = false;
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(DXMessage dxMessage) {
        if (dxMessage == null) {
            return;
        }
        // Only messages whose hash code matches this page's context are handled, so messages meant
        // for other pages are ignored.
        if (getContext().hashCode() != dxMessage.hashCode) {
            return;
        }
        switch (dxMessage.mWhat) {
            case 1:
                scrollToGraphicDetail();
                break;
            case 2: {
                // The color card is found by its view tag and scrolled to mArg1; no card on screen
                // means the message is dropped.
                GoodsDetailColorCardView424 currentColorCard = (GoodsDetailColorCardView424) mContainerView.findViewWithTag(GoodsDetailColorCardView424.viewTag);
                if (currentColorCard != null) {
                    currentColorCard.onColorScrolled(dxMessage.mArg1);
                }
                break;
            }
            case 3:
                handleColorCardChange(dxMessage);
                break;
            case 4:
                GoodsDetailDxHelper.updateSubTitleFold(dxMessage, mDynamicContainer, mGoodsViewModel.getViewStateCache());
                break;
            case 5:
                mOnRefreshListener.trackExposure(dxMessage.mArg1);
                break;
            case 6:
                GoodsDetailDxHelper.refreshPromotionBelts(dxMessage, mDynamicContainer);
                break;
            case 7:
                GoodsDetailDxHelper.updateEffectUnfold(dxMessage, mDynamicContainer, mGoodsViewModel.getViewStateCache());
                break;
            case 14:
                // Loads the recommendation feed lazily without scrolling, unlike tab 3 in
                // initListener.
                DynamicContainerHelper.lazyLoadRecFeed(mDynamicContainer, getContext(), mGoodsViewModel.getGoodsId());
                break;
            default:
                break;
        }
    }

}
