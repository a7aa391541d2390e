/*
 * Shows one brand's page: a header image that stretches when pulled, the brand's info and follow
 * state, activity banners, and a ViewPager whose tab fragments are built from a config fetched by
 * BrandDetailDataLoader. onCreate reads the brand id and deep-link query values from the intent
 * and builds the views. It then picks a header presenter by isSelf, and initData starts the brand,
 * VIP and browse-mission requests; the brand callback fills the page through getDataSuccess or
 * getDataFail. A ForwardingHandler runs a barrage loop on the home tab (message 1 shows an item,
 * message 2 hides it), and the loop only continues while mResume is true. Follow changes go out
 * through focusBrand and are broadcast on EventBus, which onEventMainThread also consumes; touch
 * dispatch and scroll-layout callbacks stretch, shift and fade the header and tab icons.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import account.AccountService;
import account.ServiceRegistry;

import app.anniversary.AnniversaryPresenter;
import app.brand.header.BrandHeaderDefault;
import app.brand.header.BrandHeaderHolder2;
import app.brand.header.BrandHeaderWithTabs;
import config.AppConfig2;
import app.handler.ForwardingHandler;
import app.image2.ImageLoaderManager;
import app.share.image.SinaShareConfig;
import app.ui.touch.BackTopIconController;
import app.ui.touch.BackTopListener;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.ViewAnimUtils;
import app.util.ViewUtils3;
import app.util2.ListUtils;
import brand.data.BrandDetailDataLoader;
import brand.data.FocusBrandRequest;
import callbacks.StyleNumListener;
import pager.CachedFragmentStatePagerAdapter;
import router.RouterInitializer;
import share.ShareHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brands.branddetail.model.BasicBrandInfo;
import com.quanoto.modules.brands.branddetail.model.BrandActivityInfo;
import com.quanoto.modules.brands.branddetail.model.BrandAuthorizedModel;
import com.quanoto.modules.brands.branddetail.model.BrandConfigModel;
import com.quanoto.modules.brands.branddetail.model.BrandDetailBarrageModel;
import com.quanoto.modules.brands.branddetail.model.BrandFeedKlData;
import com.quanoto.modules.brands.branddetail.model.BrandFeedRespData;
import com.quanoto.modules.brands.branddetail.model.BrandLiveData;
import com.quanoto.modules.brands.branddetail.model.BrandTabBean;
import com.quanoto.modules.brands.branddetail.model.BrandTabInfoModel;
import com.quanoto.modules.brands.branddetail.model.BrandVipData;
import com.quanoto.modules.brands.branddetail.ui.anniversary.Anniversary4YearView;
import com.quanoto.modules.brands.branddetail.ui.live.BrandLiveView;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.CallbackHolder.Callback2;
import com.quanoto.modules.brick.component.CallbackHolder.SafeCallback;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.widget.filter.FilterWindow;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements BrandNestedScrollLayout.OnScrollToListener, View.OnClickListener,
        StyleNumListener, TabSwitchListener, LoadingView.NetWrongRefreshListener, BackTopIconController,
        ForwardingHandler.MessageListener, BrandMainFragment.BarrageListener {

    /**
     * Scroll container for the header and tabs. Its top padding is the total status-bar height set
     * in initView, plus a quarter of the current pull-down distance while changeDragState is
     * stretching the header.
     */
    public BrandNestedScrollLayout mNestedScrollLayout;

    protected SmartTabLayout mTabLayout;

    private LinearLayout mBannerContainer;

    /**
     * Loads and holds the page data. basicInfo, config, shopInfo and tabInfos are read from it
     * after loadBrandData succeeds, and it also serves the VIP, live, barrage and browse-mission
     * requests. onCreate creates it before initView, so every later method can rely on it being
     * non-null.
     */
    protected BrandDetailDataLoader mManager;

    private QuanotoImageView mHeaderImage;
    private QuanotoImageView mHeaderImageBlur;

    private ViewPager mViewPager;

    private CachedFragmentStatePagerAdapter mFragmentAdapter;

    /**
     * The same object as mManager.basicInfo, assigned in getDataSuccess. It stays null until the
     * first successful load, so focusBrand and share return early before then.
     */
    private BasicBrandInfo mData;

    /**
     * Stays 0 when neither the brandId extra nor the last URI path segment yields a number.
     */
    private long mBrandId;

    private DrawerLayout mDrawerLayout;

    private FilterWindow mFilterWindow;

    /**
     * 整个主View
     */
    private View mMainView;

    private LoadingView mLoadingView;

    private QuanotoImageView mAuthorizeImage;

    private View mAuthorizeLayout;
    private BrandDetailAuthorizeWidget mAuthorizePager;

    /**
     * Tab key to open first, taken from the jumpType extra. It is -1 when the extra is absent, and
     * getDataSuccess replaces that -1 with 2 when the loader reports a simple layout.
     */
    private int mDestinationTabType;

    private QuanotoImageView mLogoImage;
    private TextView mBrandName;
    private SubTitleView mBrandDetail;
    private QuanotoImageView mAllowanceView;

    /**
     * Tab view whose config key is 1, set in initTabContent. It stays null when the config has no
     * such tab, and setHomeHeaderImg returns early in that case.
     */
    private View mHomeTabView;

    /**
     * Tab view whose config key is 3. It receives style counts through onNewStyleNumChange and
     * stays null when there is no such tab.
     */
    private View mNewGoodsTabView;

    private ImageView mBackTop;
    /**
     * Passed to the key-2 tab fragment as its stickGoods argument. It can come from the extra
     * itself, or from the URI query that getFastBuyRequestData copies into the extras.
     */
    private String mStickGoods;
    /**
     * Defaults used until initTabContent finds the tabs with keys 1 and 2. onPageSelected compares
     * the selected page against these two indexes.
     */
    private int mHomeIndex = 0;
    private int mAllGoodsIndex = 1;
    private FrameLayout mTopImageLayout;
    private FrameLayout mFeedKLContainer;
    private TextView mFeedKLTxt;
    private QuanotoImageView mFeedKLGif;
    private BrandDetailBarrageWidget mBarrageWidget;
    /**
     * The barrage enter or exit animation currently running. startBarrageAnimation cancels it
     * before loading a new one, and it is set to null whenever the barrage loop stops for lack of
     * data or state.
     */
    private Animation mBarrageAnimation;
    /**
     * Delivers message 1 (show the next barrage) and message 2 (hide the current one) to
     * handleMessage on this activity.
     */
    private ForwardingHandler mHandler;
    //记录拖拽状态
    private boolean mDragFlag;
    /**
     * -1 means no start point has been recorded for the current drag. The first ACTION_MOVE after
     * startDrag stores the touch Y here, and resetDragState sets it back to -1.
     */
    private float mDragStartY = -1;
    /**
     * Header height read on ACTION_DOWN, used as the base that changeDragState adds a quarter of
     * the drag distance to.
     */
    private int mOriginHeadImageHeight;
    /**
     * Last downward drag distance in pixels. resetDragState animates it back to 0.
     */
    private int mDragDistance;
    /**
     * BrandHeaderWithTabs when isSelf is true, otherwise BrandHeaderDefault. It receives the
     * config, the brand info and the follow state.
     */
    private BrandHeaderHolder2 mPresenter;

    /**
     * stickGoods query value from a deep link. It is used only when the intent has no brandId
     * extra, and is passed to loadBrandData.
     */
    private String mFastBuyId;
    // feed流浏览任务的一些参数
    private String missionId;
    private String activitySchemeId;
    /**
     * Stays 0 unless parsed from the URI. fetchFeedKlData only rejects negative values, so whether
     * the mission request runs depends on missionId and activitySchemeId.
     */
    private int activityId;
    private QuanotoImageView mVipIv;
    private AnniversaryPresenter mAnniversary4YearHelper;
    /**
     * Set only by getBrandId, when the URI's second-to-last path segment is fromSearchStrollShop.
     * It switches the header presenter, the search hint, the key-2 tab filter arguments, the
     * retained scroll height and the statistic page type.
     */
    private boolean isSelf;
    /**
     * True between onResume and onStop. Animation-end and mission callbacks check it, so the
     * barrage loop stops scheduling messages and the mission reward is not shown while the page is
     * stopped.
     */
    private boolean mResume;
    private BrandLiveView mBrandLiveView;

    /**
     * Forwards the back-top click to the visible tab fragment. If that fragment does not implement
     * BackTopListener, the click does nothing.
     */
    private void backTop() {
        Fragment fragment = getCurrentFragment();
        if (!(fragment instanceof BackTopListener))
            return;
        ((BackTopListener) fragment).onBackTop();
    }

    /**
     * Fills the id and deep-link fields from the launching intent. A null intent leaves every
     * field at its default, so the brand id stays 0.
     */
    private void getBrandInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        mBrandId = getBrandId(intent);
        getFeedKlRequestData(intent);
        getFastBuyRequestData(intent);
        mDestinationTabType = intent.getIntExtra("jumpType", -1);
        // Read after getFastBuyRequestData has run, because that call may copy the stickGoods
        // query value into this extra.
        mStickGoods = intent.getStringExtra("stickGoods");
    }

    /**
     * A non-zero brandId extra wins. Otherwise the last URI path segment is parsed. For example, a
     * path ending in fromSearchStrollShop/123.html sets isSelf and returns 123.
     */
    private long getBrandId(Intent intent) {
        long brandId = intent.getLongExtra("brandId", 0);
        if (0 != brandId) {
            return brandId;
        }
        Uri data = intent.getData();
        if (data != null) {
            try {
                List<String> pathSegments = data.getPathSegments();
                int size;
                // At least two segments are needed, so a single-segment path leaves the id at 0.
                if (!ListUtils.isEmptyCollection(pathSegments) && pathSegments.size() > 1) {
                    size = pathSegments.size();
                    if (size >= 2 && "fromSearchStrollShop".equals(pathSegments.get(size - 2))) {
                        isSelf = true;
                    }
                    String lastPath = pathSegments.get(size - 1);
                    // Keeps only the text before .html, so 123.html becomes 123 before it is
                    // parsed.
                    if (StringHelper.isNotEmpty(lastPath) && lastPath.contains(".html")) {
                        lastPath = lastPath.substring(0, lastPath.indexOf(".html"));
                    }
                    // A segment that is not a number throws here. The catch keeps brandId at 0,
                    // while isSelf may already have been set above.
                    brandId = Long.parseLong(lastPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return brandId;
    }

    /**
     * Returns null until initTab has created the adapter. After that it returns whatever fragment
     * the adapter holds for the current page index.
     */
    private Fragment getCurrentFragment() {
        if (mViewPager == null || mFragmentAdapter == null) {
            return null;
        }
        int currentItem = mViewPager.getCurrentItem();
        return mFragmentAdapter.getFragment(currentItem);
    }

    private void hideAuthorizeImage() {
        mAuthorizeImage.setVisibility(View.GONE);
    }

    @Deprecated
    private void hideAuthorizePager() {
        if (mAuthorizeLayout == null) {
            return;
        }
        mAuthorizeLayout.setVisibility(View.GONE);
    }

    /**
     * When now is true, any running animation is cancelled and the widget is hidden at once.
     * Otherwise the exit animation plays first. Either way nothing happens if the widget is
     * missing or already GONE.
     */
    private void hideBarrage(boolean now) {
        if (!activityIsAlive() || isFinishing()) {
            return;
        }
        if (mBarrageWidget != null && BrandDetailBarrageWidget.GONE != mBarrageWidget.getVisibility()) {
            if (now) {
                if (null != mBarrageAnimation) {
                    mBarrageAnimation.cancel();
                }
                mBarrageWidget.setVisibility(BrandDetailBarrageWidget.GONE);
            } else {
                // After the exit animation, the widget is hidden and message 1 is posted for 4
                // seconds later, so the next barrage item follows. This only happens while the
                // page is resumed.
                startBarrageAnimation(new ViewAnimUtils.EmptyAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!activityIsAlive() || isFinishing()) {
                            return;
                        }
                        if (mResume) {
                            mBarrageWidget.setVisibility(BrandDetailBarrageWidget.GONE);
                            mHandler.sendEmptyMessageDelayed(1, 4000);
                        }
                    }
                }, R.anim.y_from_0_to_1);
            }
        }
    }

    /**
     * Shows one barrage item, but only on the home tab and only after that tab reports it has
     * finished loading. Otherwise the loop stops: the animation is dropped and pending messages
     * are cleared.
     */
    private void showBarrage(BrandDetailBarrageModel data) {
        if (data == null || !checkIsHomeTab() || !checkHomeTabLoadComplete()) {
            mBarrageAnimation = null;
            removeBarrageMsg();
            return;
        }
        if (mBarrageWidget == null) {
            // The widget may still be inside a ViewStub, so it is looked up or inflated on first
            // use and kept in the field.
            mBarrageWidget = (BrandDetailBarrageWidget) ViewUtils3.findViewByIdOrStub(findViewById(android.R.id.content),
                    R.id.brand_barrage_widget, R.id.view_barrage_widget_stub);
        }
        if (mBarrageWidget == null) {
            removeBarrageMsg();
            return;
        }
        // Removes the item being shown from the loader, so the next message 1 picks the following
        // item. The loop ends when the list is empty.
        mManager.removeBarrage(data);
        mBarrageWidget.setVisibility(BrandDetailBarrageWidget.VISIBLE);
        mBarrageWidget.setData(data);
        startBarrageAnimation(new ViewAnimUtils.EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!activityIsAlive() || isFinishing()) {
                    return;
                }
                if (mResume) {
                    // Once the item has slid in, message 2 is scheduled 3 seconds later to hide
                    // it. One cycle is therefore show, 3 s visible, hide, then a 4 s gap.
                    mHandler.sendEmptyMessageDelayed(2, 3000);
                }
            }
        }, R.anim.y_from_neg1_to_0);

    }

    /**
     * Drops only the two barrage messages and leaves any other messages on the handler.
     */
    private void removeBarrageMsg() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }

    /**
     * Loads the selected or default icon for the key-1 tab at 21×18. It returns without change
     * when the tab view or its tab-info entry is missing.
     */
    private void setHomeHeaderImg(View tabHeader, boolean isSelected) {
        if (tabHeader == null) {
            return;
        }
        BrandTabInfoModel tabInfoModel = findTabHeaderInfo(1);
        QuanotoImageView tabHeaderImg = (QuanotoImageView) tabHeader.findViewById(R.id.tab_home_header_img);
        if (tabInfoModel == null) {
            return;
        }
        if (isSelected) {
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(tabInfoModel.getSelectedImg())
                    .setDraweeView(tabHeaderImg)
                    .setSize(21, 18));
        } else {
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(tabInfoModel.getDefaultImg())
                    .setDraweeView(tabHeaderImg)
                    .setSize(21, 18));
        }
    }

    /**
     * Writes the count into the key-3 tab view. An empty count is shown as 0.
     */
    private void refreshNewStyleHeaderNum(View tabHeader, String num) {
        if (tabHeader == null) {
            return;
        }
        TextView tabHeaderTxv = (TextView) tabHeader.findViewById(R.id.tab_new_style_header_txv);
        if (StringHelper.isEmptyChars(num)) {
            tabHeaderTxv.setText("0");
        } else {
            tabHeaderTxv.setText(num);
        }
    }

    /**
     * Unlike removeBarrageMsg, this clears every pending message and callback on the handler. It
     * then schedules the first barrage 2 seconds later.
     */
    private void showBarrageDelay() {
        if (!activityIsAlive() || isFinishing()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Handler entry for message 1. It always takes the first item of the config's barrage list,
     * because showBarrage(data) removes each item from the loader once it is shown.
     */
    private void showBarrage() {
        if (!activityIsAlive() || isFinishing()) {
            mBarrageAnimation = null;
            removeBarrageMsg();
            return;
        }
        if (mManager == null || mManager.config == null) {
            mBarrageAnimation = null;
            removeBarrageMsg();
            return;
        }
        List<BrandDetailBarrageModel> barrageModels = mManager.config.getCommentBarrageVos();
        if (ListUtils.isEmptyCollection(barrageModels)) {
            mBarrageAnimation = null;
            removeBarrageMsg();
        } else {
            // 每次取第一条
            BrandDetailBarrageModel data = barrageModels.get(0);
            showBarrage(data);
        }
    }

    /**
     * Snaps the stretched header back. A positive distance is animated to 0 over 300 ms, with each
     * frame passed to changeDragState. Otherwise the header is set to its base height at once.
     */
    private void resetDragState() {
        if (mDragDistance > 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mDragDistance, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int dis = (int) valueAnimator.getAnimatedValue();
                    changeDragState(dis);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The drag flags reset only when the animation ends. Until then mDragFlag is
                    // still true, so an ACTION_DOWN during the snap-back does not read the
                    // half-stretched header height as the new base.
                    mDragDistance = 0;
                    mDragStartY = -1;
                    mDragFlag = false;
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        } else {
            changeDragState(0);
            mDragDistance = 0;
            mDragStartY = -1;
            mDragFlag = false;
        }
    }

    /**
     * Builds an animator that sets the view's layout height to each value from start to end. The
     * animator is returned unstarted and without a duration.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
        return animator;
    }

    /**
     * Requires mBarrageWidget to be non-null. Clearing messages 1 and 2 first stops an earlier
     * show or hide from firing while the new animation runs, and the listener decides what is
     * scheduled next.
     */
    private void startBarrageAnimation(Animation.AnimationListener animationListener, int animaId) {
        if (null != mBarrageAnimation && !mBarrageAnimation.hasEnded()) {
            mBarrageAnimation.cancel();
        }
        removeBarrageMsg();
        mBarrageAnimation = AnimationUtils.loadAnimation(this, animaId);
        mBarrageAnimation.setAnimationListener(animationListener);
        mBarrageWidget.setAnimation(mBarrageAnimation);
        mBarrageWidget.startAnimation(mBarrageAnimation);
    }

    /**
     * Gives the title view found by the tag that onTitleAction routes to startSearchActivity a 10
     * dp right margin, but only when its layout params are FrameLayout params.
     */
    private void makeSearchViewCenter() {
        View searchView = mTitleLayout.findViewWithTag(4194304);
        if (searchView == null)
            return;
        if (mTitleLayout.findViewWithTag(4194304).getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) mTitleLayout.findViewWithTag(4194304)
                    .getLayoutParams()).rightMargin = DensityUtils.dpToPx(10);
        }
    }

    /**
     * Toggles the follow state. When the user is not logged in, login is started with request code
     * 666, and onActivityResult calls this method again after RESULT_OK. With no loaded data it
     * does nothing.
     */
    private void focusBrand() {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).showBadge(this, 666);
            return;
        }
        if (mData == null) {
            return;
        }

        FocusBrandRequest focusBrandRequest = new FocusBrandRequest();
        final FocusBrandJson json = new FocusBrandJson();
        FocusBrandJson.BrandListEntity brandVo = new FocusBrandJson.BrandListEntity();
        brandVo.setId(mBrandId);
        // The request asks for the opposite of the current flag. For example, isFocus 0 sends
        // status 1.
        final int status = mData.getIsFocus() == 0 ? 1 : 0; // 0未关注 1已关注
        brandVo.setStatus(status);
        List<FocusBrandJson.BrandListEntity> brandList = new ArrayList<>();
        brandList.add(brandVo);
        json.setBrandList(brandList);
        focusBrandRequest.saveFocusedBrands(json, new CallbackHolder.Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                QuanotoMessage quanotoMessage = new QuanotoMessage();
                quanotoMessage.mWhat = 8;
                quanotoMessage.mObj = mBrandId;
                // The local state follows the status sent with this request. The follower count never
                // goes below 0. The posted message (mWhat 8, brand id, new state) reaches every
                // registered page, including this one, through onEventMainThread.
                if (status == 1) {
                    mData.setIsFocus(1);
                    ToastUtils.showTextToastCompat(getApplicationContext(), getResources().getString(R.string.focusbrand_label));
                    quanotoMessage.mArg1 = 1;
                    long count = mData.getFocusCount() + 1;
                    mData.setFocusCount(count);
                    mAnniversary4YearHelper.followBrand(Long.toString(mBrandId));
                } else {
                    mData.setIsFocus(0);
                    quanotoMessage.mArg1 = 0;
                    // For example, 5 followers become 4. A count of 0 becomes -1 here and is then
                    // clamped back to 0.
                    long count = mData.getFocusCount() - 1;
                    count = count <= 0 ? 0L : count;
                    mData.setFocusCount(count);
                }
                updateCountryAndFans();
                updateFocusStatus(mData.getIsFocus());
                EventBus.getDefault().post(quanotoMessage);
            }

            @Override
            public void onFail(int code, String msg) {
                // Codes between -90000 and 0, exclusive, show the message returned by the request.
                // Any other code shows the generic server-error text.
                if (code < 0 && code > -90000) {
                    ToastUtils.showTextToastCompat(getApplicationContext(), msg);
                } else {
                    ToastUtils.showTextToastCompat(getApplicationContext(), getResources().getString(R.string.server_error));
                }
            }
        });
        // Tracked as soon as the request is sent, whatever its outcome. The position is follow or
        // unfollow according to the requested status.
        TrackHelper.trackAction(this, new UTClickAction().startBuild()
                .buildUTBlock("brand_introduction")
                .builderUTPosition(status == 1 ? "follow" : "unfollow")
                .commit());
    }

    /**
     * Undoes the title changes made by startSearchActivity. onActivityResult calls it only when
     * request 1000 returns RESULT_OK.
     */
    private void recoverTitleLayout() {
        mTitleLayout.findViewWithTag(4096).setVisibility(View.VISIBLE);
        mTitleLayout.findViewWithTag(131072).setVisibility(View.VISIBLE);
        mTitleLayout.findViewWithTag(16).setVisibility(View.VISIBLE);
        mTitleLayout.findViewWithTag(4194304).setVisibility(View.VISIBLE);
        mTitleLayout.findViewWithTag(524288).setVisibility(View.GONE);
    }

    /**
     * Opens the share popup built from the loaded brand data. Nothing opens before the first
     * successful load.
     */
    private void share() {
        if (mData == null)
            return;
        final String shareContent = mData.getShareContent();
        new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData shareDataGlobal) {
                shareDataGlobal.title = mData.getName() + "-" + getResources().getString(R.string.brand_default_share_postfix);
                if (StringHelper.isNotEmpty(mData.getShareLinkUrl())) {
                    shareDataGlobal.linkUrl = mData.getShareLinkUrl();
                } else {
                    // Used when no share link was supplied. For brand id 123 the link is the M
                    // host followed by /brand/123.html.
                    shareDataGlobal.linkUrl = ApiHosts.getMHost() + "/brand/" + mData.getId() + ".html";
                }
                shareDataGlobal.imageUrl = mData.getLogoUrl();
                shareDataGlobal.style = 0;
                // A blank shareContent falls back to the brand name plus resource texts. Otherwise
                // friends get the content alone, and the circle text is prefixed with the brand
                // name and a colon.
                if (StringHelper.isBlank(shareContent)) {
                    shareDataGlobal.friendDesc = mData.getName() + ":" + getResources().getString(R.string.brand_detail_default_share_content);
                    shareDataGlobal.circleDesc = mData.getName() + getResources().getString(R.string.brand_default_share);
                } else {
                    shareDataGlobal.friendDesc = shareContent;
                    shareDataGlobal.circleDesc = mData.getName() + ":" + shareContent;
                }
                return shareDataGlobal;
            }

            @Override
            public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData baseShareData) {
                // The Qzone text is the name, a dash, the content or default text, the share URL
                // from ShareHelper, and an @ mention of the configured official name.
                if (StringHelper.isBlank(shareContent)) {
                    baseShareData.desc = mData.getName() + "-" + getResources().getString(R.string.brand_detail_default_share_content) + ShareHelper.buildShareUrl(5, baseShareData.linkUrl) + " @" + SinaShareConfig.getSinaOfficialName();
                } else {
                    baseShareData.desc = mData.getName() + "-" + shareContent + ShareHelper.buildShareUrl(5, baseShareData.linkUrl) + " @" + SinaShareConfig.getSinaOfficialName();
                }
                return baseShareData;
            }
        }).show(this, mMainView);
    }

    /**
     * Opens the brand search page with request code 1000, passing the brand id, a hint chosen by
     * isSelf, and isSelf. The title views are swapped so only the tag-524288 view shows until
     * recoverTitleLayout runs.
     */
    private void startSearchActivity() {
        int defaultId = isSelf ? R.string.brand_detail_search_hint_text_brand : R.string.brand_detail_search_hint_text;
        String defaultKeyWord = StringHelper.getStringRes(defaultId);
        BrandDetailSearchActivity.launchBrandDetailSearchActivity(this, 1000, mBrandId, null, defaultKeyWord, isSelf);
        mTitleLayout.findViewWithTag(131072).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(4096).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(16).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(4194304).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(524288).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.brand_focus_txv) {
            focusBrand();
        } else if (view.getId() == R.id.back_top) {
            backTop();
        }
    }

    /**
     * The order matters. getBrandInfo sets mBrandId and isSelf before the loader is created and
     * before initView reads isSelf. The handler exists before any barrage call. The presenter
     * needs mMainView from initView, and initData runs last because its callbacks use the
     * presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_detail_activity_main);
        getBrandInfo();
        mManager = new BrandDetailDataLoader();
        mManager.brandId = mBrandId;
        mHandler = new ForwardingHandler(this);
        initView();
        mPresenter = isSelf ? new BrandHeaderWithTabs(mMainView, this) : new BrandHeaderDefault(mMainView, this);
        // Registers for QuanotoMessage events handled in onEventMainThread, including the one
        // focusBrand posts. onDestroy unregisters.
        initData();
        //注册消息事件
        EventBus.getDefault().register(this);
        ActivityStack.trimToTwoInstances(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the data-error toast, swaps the share icon, hides the search view, and shows the
     * loading view in its no-network state instead of the content. Its refresh action calls
     * onReloading.
     */
    private void getDataFail() {
        ToastUtils.showResToast(R.string.brand_detail_data_error);
        ((ImageView) mTitleLayout.findViewWithTag(16)).setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_share2));
        mTitleLayout.getSearchView().setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.noNetworkShow();
        mNestedScrollLayout.setVisibility(View.GONE);
    }

    /**
     * Treated as a failure unless the basic info, the config and a non-empty tab list are all
     * present. Then the page is filled in this order: presenter config, authorization panel,
     * banners, tabs, live entry, images, texts, allowance entry and follow state.
     */
    private void getDataSuccess() {
        if (mManager == null || mManager.basicInfo == null || mManager.config == null || ListUtils.isEmptyCollection(mManager.config.getTabs())) {
            getDataFail();
            return;
        }
        // With no requested tab and a simple layout, the page opens on the tab with key 2.
        if (-1 == mDestinationTabType && mManager.isSimpleLayout()) {
            mDestinationTabType = 2;
        }
        StatusBarUtils.resetStatusBarStyle(this);
        mLoadingView.setVisibility(View.GONE);
        mNestedScrollLayout.setVisibility(View.VISIBLE);

        initBrandDetailManager(mManager);
        mData = mManager.basicInfo;
        mPresenter.bindConfig(mManager);
        showAuthorizePaper();
        initBanner();
        initTab();
        initLiveData();

        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(mData.getLogoUrl())
                .setDraweeView(mLogoImage)
                .setSize(75, 75));

        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(mData.getZoneStripImgUrl()).setDraweeView(mHeaderImage));
        // Blurred copy of the strip image sized to the screen width by a third of it. For example,
        // a 1080 px screen gives 1080×360, matching the header height set in initView.
        ImageLoaderManager.loadBlurredImage(mHeaderImageBlur, mData.getZoneStripImgUrl(), 1, 20, DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth() / 3);
        showBrandDetail(mData.getIntroduce());
        if (StringHelper.isNotEmpty(mData.getName())) {
            mBrandName.setText(mData.getName());
        }
        // The allowance entry shows only when a banner with a non-empty image URL exists. Its
        // exposure is tracked with the brand id as page_id.
        if (mData.getBrandAllowanceBanner() != null && !TextUtils.isEmpty(mData.getBrandAllowanceBanner().getBannerImgUrl()) ) {
            String img = mData.getBrandAllowanceBanner().getBannerImgUrl();
            String url = mData.getBrandAllowanceBanner().getLink();
            mAllowanceView.setVisibility(View.VISIBLE);
            showAllowanceEnter(img, url);
            HashMap<String, String> params = new HashMap<>();
            params.put("page_id", String.valueOf(mBrandId));
            UTTrackHelper.exposeWithMap(mAllowanceView, "subsidy", "", null, params);
        } else {
            mAllowanceView.setVisibility(View.GONE);
        }

        updateFocusStatus(mData.getIsFocus());
        // Passes the intent, the brand id and whether the brand is already followed, after the
        // follow state has been applied.
        mAnniversary4YearHelper.handleBrandIntent(getIntent(), Long.toString(mBrandId), mData.getIsFocus() == 1);
        updateCountryAndFans();
    }

    /**
     * Checks whichever fragment is current, so it only means the home tab when the caller has
     * already checked checkIsHomeTab, as showBarrage does.
     */
    private boolean checkHomeTabLoadComplete() {
        Fragment homeFragment = getCurrentFragment();
        return homeFragment instanceof LoadCompleteChecker && ((LoadCompleteChecker) homeFragment).checkLoadComplete();
    }

    /**
     * Builds the adapter from the config tabs and wires it to the tab strip. It does nothing when
     * buildPagerItems returns null.
     */
    private void initTab() {
        FragmentPagerItems pages = buildPagerItems();
        if (pages == null) {
            return;
        }

        mFragmentAdapter = new CachedFragmentStatePagerAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setCustomTabView(R.layout.brand_tab_item_custom_view, R.id.brand_detail_tab_name);
        mTabLayout.setViewPager(mViewPager);
        // The tab views are configured with the destination position before the pager is moved to
        // that position.
        int destinationPos = mManager.getTabPosition(mDestinationTabType);
        initTabContent(mTabLayout, destinationPos);
        mViewPager.setCurrentItem(destinationPos);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The filter drawer can be opened only while the tab with key 2 is selected. On
                // every other page it is locked closed.
                if (mAllGoodsIndex == position) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }

                if (mHomeIndex == position) {
                    setHomeHeaderImg(mHomeTabView, true);
                } else {
                    setHomeHeaderImg(mHomeTabView, false);
                }
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BrandBaseFragment) {
                    ((BrandBaseFragment) fragment).onTabSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one fragment per known tab key with its arguments. Null tabs and unknown keys are
     * skipped. With no config or tabs it shows the no-network view, hides the drawer layout and
     * returns null.
     */
    private FragmentPagerItems buildPagerItems() {
        FragmentPagerItems.Builder builder = FragmentPagerItems.with(this);
        BrandDetailDataLoader managerAdapter = mManager;
        BrandConfigModel configModel = managerAdapter.config;
        BasicBrandInfo basicMode = managerAdapter.basicInfo;
        if (configModel == null || ListUtils.isEmptyCollection(configModel.getTabs())) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            mDrawerLayout.setVisibility(View.GONE);
            return null;
        }
        for (BrandTabBean tabBean : configModel.getTabs()) {
            if (tabBean == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            // Key 5 maps to BrandSeedingFragment, 1 to BrandMainFragment, 2 to
            // BrandAllGoodsFragment, 3 to BrandNewStyleFragment and 4 to BrandSaleFragment. The
            // tab title comes from the tab value.
            switch (tabBean.getTabKey()) {
                case 5:
                    bundle.putLong("brandId", mBrandId);
                    bundle.putBoolean("showFeed", mManager.hasModuleSeven());
                    if (basicMode != null) {
                        bundle.putString("brand", basicMode.getName());
                    }
                    builder.addFragmentWithArguments(tabBean.getTabValue(), BrandSeedingFragment.class, bundle);
                    break;
                case 1:
                    bundle.putSerializable("configInfo", mManager.config);
                    bundle.putSerializable("goodsInfo", mManager.shopInfo);
                    bundle.putLong("brandId", mBrandId);
                    if (basicMode != null) {
                        bundle.putString("brand", basicMode.getName());
                    }
                    builder.addFragmentWithArguments(tabBean.getTabValue(), BrandMainFragment.class, bundle);
                    break;
                case 2:
                    bundle.putLong("brandId", mBrandId);
                    bundle.putString("stickGoods", mStickGoods);
                    // For isSelf pages the key-2 fragment gets arguments that disable its filter
                    // widget and set self filtering.
                    if (isSelf) {
                        bundle.putBoolean("disableFilterWidget", true);
                        bundle.putBoolean("filterSelf", true);
                    }
                    builder.addFragmentWithArguments(tabBean.getTabValue(), BrandAllGoodsFragment.class, bundle);
                    break;
                case 3:
                    bundle.putLong("brandId", mBrandId);
                    builder.addFragmentWithArguments(tabBean.getTabValue(), BrandNewStyleFragment.class, bundle);
                    break;
                case 4:
                    bundle.putLong("brandId", mBrandId);
                    builder.addFragmentWithArguments(tabBean.getTabValue(), BrandSaleFragment.class, bundle);
                    break;
                default:
                    break;
            }
        }
        return builder.items;
    }

    /**
     * Records the indexes and views of the key-1, key-2 and key-3 tabs, tags each tab view with
     * its key, and then styles each one.
     */
    private void initTabContent(SmartTabLayout tabLayout, int destinationPos) {
        if (tabLayout == null) {
            return;
        }

        ArrayList<View> tabViews = tabLayout.getTabViewList();
        BrandConfigModel configModel = mManager.config;
        if (configModel == null) {
            return;
        }

        List<BrandTabBean> moduleList = configModel.getTabs();
        if (ListUtils.isEmptyCollection(moduleList) || ListUtils.isEmptyCollection(tabViews)) {
            return;
        }

        // Each tab view is paired with the config tab at the same index in getTabs().
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            BrandTabBean brandModuleModel = moduleList.get(i);
            if (brandModuleModel != null) {
                if (brandModuleModel.getTabKey() == 1) {
                    mHomeTabView = tabView;
                    mHomeIndex = i;
                }
                if (brandModuleModel.getTabKey() == 2) {
                    mAllGoodsIndex = i;
                }
                if (brandModuleModel.getTabKey() == 3) {
                    mNewGoodsTabView = tabView;
                }
                // setSingleTabContent reads this tag back as the tab type. It is only set when the
                // model is non-null, which is also the only case in which setSingleTabContent goes
                // on to read it.
                tabView.setTag(brandModuleModel.getTabKey());
            }
            setSingleTabContent(tabView, brandModuleModel, destinationPos);
        }
    }

    /**
     * Styles one tab view. Without tab infos, only the title is shown and the strip is 50 scaled
     * units tall. With tab infos, the strip is 65 tall and each tab shows an icon (head type 0), a
     * text count (head type 1) or 0 (no matching info).
     */
    public void setSingleTabContent(View tabView, BrandTabBean tabBean, final int position) {

        //为null说明没有对应的header。
        if (tabView == null || tabBean == null) {
            return;
        }

        int tabType = (Integer) tabView.getTag();
        boolean hasTabInfos = !ListUtils.isEmptyCollection(mManager.tabInfos);

        BrandTabInfoModel tabInfoModel = findTabHeaderInfo(tabType);

        QuanotoImageView icon = (QuanotoImageView) tabView.findViewById(R.id.tab_home_header_img);
        TextView number = (TextView) tabView.findViewById(R.id.tab_new_style_header_txv);
        TextView content = (TextView) tabView.findViewById(R.id.brand_detail_tab_name);

        if (!hasTabInfos) {
            icon.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            content.setText(tabBean.getTabValue());
            // These are static fields on BrandNestedScrollLayout, so the values written here are
            // shared by every instance of that layout.
            BrandNestedScrollLayout.TAB_HEIGHT = DensityUtils.scaleInt(50);
            BrandNestedScrollLayout.SCALE_HEIGHT = DensityUtils.scaleInt(0);
            ViewGroup.LayoutParams params = mTabLayout.getLayoutParams();
            params.height = DensityUtils.scaleInt(50);
            mTabLayout.setLayoutParams(params);
        } else {
            BrandNestedScrollLayout.TAB_HEIGHT = DensityUtils.scaleInt(65);
            BrandNestedScrollLayout.SCALE_HEIGHT = DensityUtils.scaleInt(15);
            ViewGroup.LayoutParams params = mTabLayout.getLayoutParams();
            params.height = DensityUtils.scaleInt(65);
            mTabLayout.setLayoutParams(params);

            if (tabInfoModel == null) {
                number.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                number.setText("0");
            } else if (tabInfoModel.getTabHeadType() == 0) {
                number.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                // position is the destination index passed in for every tab, not this tab's own
                // index. An icon tab therefore gets its selected image only when the page opens on
                // the home tab.
                if (mHomeIndex == position) {
                    ImageLoaderManager.displayImage(new ImageOptions2()
                            .setUrl(tabInfoModel.getSelectedImg())
                            .setDraweeView(icon)
                            .setSize(21, 18));
                } else {
                    ImageLoaderManager.displayImage(new ImageOptions2()
                            .setUrl(tabInfoModel.getDefaultImg())
                            .setDraweeView(icon)
                            .setSize(21, 18));
                }
            } else if (tabInfoModel.getTabHeadType() == 1) {
                number.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                number.setText(tabInfoModel.getText());
            }
            content.setText(tabBean.getTabValue());
        }
    }

    /**
     * Returns the first non-null tab info whose key equals type, or null when there are no infos
     * or no match.
     */
    private BrandTabInfoModel findTabHeaderInfo(int type) {
        List<BrandTabInfoModel> tabHeadInfos = mManager.tabInfos;
        if (ListUtils.isEmptyCollection(tabHeadInfos)) {
            return null;
        }

        for (BrandTabInfoModel tabInfoModel : tabHeadInfos) {
            if (tabInfoModel == null) {
                continue;
            }
            if (type == tabInfoModel.getTabKey()) {
                return tabInfoModel;
            }
        }
        return null;
    }

    /**
     * Finds and sizes the views and hides the title items that start hidden. It also puts the
     * loading view into its loading state until getDataSuccess or getDataFail replaces it.
     */
    public void initView() {
        int screenWidth = DensityUtils.getScreenWidth();
        mTitleLayout = (TitleLayout) findViewById(R.id.brand_detail_title_layout);
        mTitleLayout.findViewWithTag(4096).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(524288).setVisibility(View.GONE);
        makeSearchViewCenter();
        mTitleLayout.getSearchView().setVisibility(View.GONE);

        mAuthorizeImage = (QuanotoImageView) findViewById(R.id.authorize_image);

        mNestedScrollLayout = (BrandNestedScrollLayout) findViewById(R.id.nested_scroll_layout);
        mNestedScrollLayout.setOnScrollYListener(this);
        mNestedScrollLayout.setPadding(0, StatusBarHelper.getTotalHeight(), 0, 0);
        if (isSelf) {
            mNestedScrollLayout.disableRetainHeight(true);
        }
        mBannerContainer = (LinearLayout) findViewById(R.id.brand_detail_banner_container);
        mTabLayout = (SmartTabLayout) findViewById(R.id.brand_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mHeaderImage = (QuanotoImageView) findViewById(R.id.brand_header_image);
        mHeaderImageBlur = (QuanotoImageView) findViewById(R.id.brand_header_image_blur);
        mTopImageLayout = (FrameLayout) findViewById(R.id.top_image_layout);
        ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
        // The header and its blurred copy are a third of the screen width tall. For example, a
        // 1080 px screen gives 360 px.
        params.height = screenWidth / 3;

        params = mHeaderImageBlur.getLayoutParams();
        params.height = screenWidth / 3;

        // The scroll area is the header height minus the status-bar height. With a 360 px header
        // and a 60 px status bar it is 300 px.
        findViewById(R.id.scroll_area).getLayoutParams().height = screenWidth / 3 - StatusBarHelper.getTotalHeight();

        mMainView = findViewById(R.id.main_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mLoadingView.setOnNetWrongRefreshListener(this);

        mLogoImage = (QuanotoImageView) findViewById(R.id.brand_logo);
        mBrandName = (TextView) findViewById(R.id.brand_name);
        mBrandDetail = (SubTitleView) findViewById(R.id.brand_detail);
        mAllowanceView = (QuanotoImageView) findViewById(R.id.brand_allowance_enter);
        mFilterWindow = (FilterWindow) findViewById(R.id.filter_window);
        mFilterWindow.getLayoutParams().width = FilterWindow.FILTER_WINDOW_WIDTH;
        mFilterWindow.setPadding();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.filter_drawlayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mBackTop = (ImageView) findViewById(R.id.back_top);
        mBackTop.setOnClickListener(this);
        mBackTop = (ImageView) findViewById(R.id.back_top);
        mBackTop.setOnClickListener(this);
        mLoadingView.loadingShow();

        // Every tab click is tracked under the same block. The looked-up title is passed to
        // tabClickTrack.
        mTabLayout.setOnTabClickListener(position ->
                tabClickTrack(getTabTitle(position))
        );
        mAnniversary4YearHelper = new AnniversaryPresenter((Anniversary4YearView) findViewById(R.id.anniversary_4th_view));
        mVipIv = (QuanotoImageView) findViewById(R.id.vip_iv);
        mFeedKLContainer = (FrameLayout) findViewById(R.id.feedkl_container);
        mFeedKLTxt = (TextView) findViewById(R.id.feedkl_txt);
        mFeedKLGif = (QuanotoImageView) findViewById(R.id.feedkl_gif);
        mBrandLiveView =findViewById(R.id.brand_live_container);
    }

    private void tabClickTrack(String title){
        TrackHelper.trackAction(this, new UTClickAction().startBuild()
                .buildUTBlock("brand_main_navigation_area")
                .commit());
    }

    /**
     * Returns null when the config is missing or the position is outside the tab list.
     */
    private String getTabTitle(int position) {
        if (mManager == null || mManager.config == null) {
            return null;
        }
        List<BrandTabBean> tabBeanList = mManager.config.getTabs();
        if (ListUtils.isEmptyCollection(tabBeanList) || position < 0 || position >= tabBeanList.size()) {
            return null;
        }
        BrandTabBean tabBean = tabBeanList.get(position);
        if (tabBean == null) {
            return null;
        }
        return tabBean.getTabValue();
    }

    /**
     * Also run by onReloading after a failure. It starts the brand load (its result goes to
     * getDataSuccess or getDataFail), the VIP request and, when deep-link parameters are present,
     * the browse-mission request.
     */
    private void initData() {
        mManager.loadBrandData(mBrandId, mFastBuyId, buildBrandDetailCallback());
        mManager.requestVipData(mBrandId, new SafeCallback<>(new Callback2<BrandVipData>() {
            @Override
            public void onSuccess(BrandVipData brandVipData) {
                showVipIcon(brandVipData);
            }

            @Override
            public void onFail(int code, String msg) {
                if (mVipIv != null) {
                    mVipIv.setVisibility(View.GONE);
                }
            }
        }, this));
        fetchFeedKlData();
    }

    /**
     * The VIP entry shows only when data exists, status is non-zero and a picture URL is present.
     * It is drawn at 65 dp, and a click routes to jumpUrl with a skip-action extra carrying the
     * page id and scm info.
     */
    private void showVipIcon(BrandVipData data) {
        if (data == null || data.status == 0 || TextUtils.isEmpty(data.entryPictureUrl)) {
            mVipIv.setVisibility(View.GONE);
            return;
        }
        mVipIv.setVisibility(View.VISIBLE);
        ImageLoaderManager.displayImageSized(new ImageOptions2(mVipIv, data.entryPictureUrl),
                DensityUtils.dpToPx(65), DensityUtils.dpToPx(65));
        mVipIv.setOnClickListener(view ->
                RouterInitializer.createRouter(this)
                        .url(data.jumpUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildID(getStatisticPageID())
                                .buildZone("品牌会员入口")
                                .buildScm(data.scmInfo)
                                .buildUTBlock("brand_member_entrance")
                                .commit()
                        ).start()
        );
    }

    /**
     * Runs only when the deep link supplied both missionId and activitySchemeId and activityId is
     * not negative. A successful result with an image shows the floating mission view.
     */
    private void fetchFeedKlData() {
        if (activityId < 0 || TextUtils.isEmpty(missionId) || TextUtils.isEmpty(activitySchemeId)) {
            return;
        }
        mManager.requestBrowseMission(activityId, missionId, activitySchemeId, String.valueOf(mBrandId),
                new SafeCallback<>(new Callback2<BrandFeedKlData>() {
                    @Override
                    public void onSuccess(BrandFeedKlData brandFeedKlData) {
                        if (brandFeedKlData == null || TextUtils.isEmpty(brandFeedKlData.appImg)) {
                            return;
                        }
                        // Only acts while the container is GONE, so a second successful result
                        // does not reload the animation once it is showing.
                        if (mFeedKLContainer.getVisibility() == View.GONE) {
                            mFeedKLContainer.setVisibility(View.VISIBLE);
                            hasShowed = false;
                            loadGifOnce(brandFeedKlData, mFeedKLGif);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (mFeedKLContainer != null) {
                            mFeedKLContainer.setVisibility(View.GONE);
                        }
                    }
                }, this));
    }

    boolean hasShowed;

    /**
     * Sets an animated image on the view with autoplay turned off. What happens after loading is
     * left to GifLoadListener, which receives this activity and the mission data.
     */
    public void loadGifOnce(final BrandFeedKlData feedKlData, SimpleDraweeView feedKlGif) {
        Uri uri = Uri.parse(feedKlData.appImg);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setUri(uri)
                .setControllerListener(new GifLoadListener(this, feedKlData))
                .build();
        feedKlGif.setController(controller);
    }

    /**
     * Opens an activity popup at most once per phone number and activity type. It requires login
     * and a server time strictly inside the start and end window, and returns true only when it
     * actually routed.
     */
    private boolean showActivityPop(BrandActivityInfo activityModel) {
        if (activityModel == null) {
            return false;
        }
        // Local time corrected by the configured server offset, compared against the activity's
        // start and end times.
        long serverTime = System.currentTimeMillis() + AppConfig2.getInstance().serverTimeOffset;
        long startTime = activityModel.getStartTime();
        long endTime = activityModel.getEndTime();

        if (ServiceRegistry.getService(AccountService.class).isLogin() && serverTime > startTime && serverTime < endTime) {
            String href = activityModel.getLinkUrl();
            if (StringHelper.isEmptyChars(href)) {
                return false;
            }
            // The appended query is added to whatever link the activity supplied.
            href += "&isShowModal=1";

            String phone = ServiceRegistry.getService(AccountService.class).getPhone();
            String flag_key;
            if (activityModel.getActivityType() == 1) {
                flag_key = phone + "brand_activity_type_1";
            } else {
                flag_key = phone + "brand_activity_type_2";
            }
            // The key is the phone number followed by a type-1 or type-2 suffix. Once the marker
            // value is stored under it, later calls return false, and banner clicks in initBanner
            // store the same marker.
            String activityPopShowTime = PreferenceUtils.getString(flag_key, "");
            if (activityPopShowTime.equals("brand_activity_info_value")) {
                return false;
            }

            PreferenceUtils.putString(flag_key, "brand_activity_info_value");

            RouterInitializer.createRouter(this).url(href).start();
            return true;
        }
        return false;
    }

    /**
     * Only when there is no brandId extra, copies the stickGoods query value into mFastBuyId. A
     * non-empty value is also put back into the intent extras, where getBrandInfo then reads it as
     * mStickGoods.
     */
    private void getFastBuyRequestData(Intent intent) {
        if (0 == intent.getLongExtra("brandId", 0)) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    mFastBuyId = data.getQueryParameter("stickGoods");
                    if (!TextUtils.isEmpty(mFastBuyId)) {
                        intent.putExtra("stickGoods", mFastBuyId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only for URI launches, reads the browse-mission parameters. activityId is parsed only when
     * both ids are present, and a parse failure is caught, leaving activityId at 0 while the ids
     * stay set.
     */
    private void getFeedKlRequestData(Intent intent) {
        if (0 == intent.getLongExtra("brandId", 0)) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    missionId = data.getQueryParameter("missionId");
                    activitySchemeId = data.getQueryParameter("activitySchemeId");
                    if (!TextUtils.isEmpty(missionId) && !TextUtils.isEmpty(activitySchemeId)) {
                        String activityId1 = data.getQueryParameter("activityId");
                        activityId = Integer.parseInt(activityId1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the 0 or 1 follow flag to the header presenter.
     */
    public void updateFocusStatus(int isFocus) {
        mPresenter.setLogoState(isFocus);
    }


    /**
     * Makes the mission view clickable. The click is tracked, then it routes to activityMainUrl,
     * or leaves the page when there is no such URL.
     */
    private void bindClick(final BrandFeedKlData lastFeedKlData) {
        mFeedKLContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackHelper.trackAction(BrandDetailActivity.this, new UTClickAction().startBuild()
                        .buildUTBlock("scan_hover")
                        .builderUTPosition("back")
                        .commit());
                if (lastFeedKlData == null || TextUtils.isEmpty(lastFeedKlData.activityMainUrl)) {
                    // Calls the base class's back handling directly, not this class's
                    // onBackPressed override.
                    BrandDetailActivity.super.onBackPressed();
                } else {
                    RouterInitializer.createRouter(BrandDetailActivity.this)
                            .url(lastFeedKlData.activityMainUrl).start();
                }
            }
        });
    }

    /**
     * Shows "+" followed by exp and expText, for example +10 followed by the text, at full opacity
     * and fades it to transparent over 4 seconds.
     */
    private void showLocalView(BrandFeedKlData lastFeedKlData) {
        if (lastFeedKlData == null) {
            return;
        }
        try {
            if (mFeedKLTxt != null) {
                mFeedKLTxt.setAlpha(1f);
                mFeedKLTxt.setVisibility(View.VISIBLE);
                mFeedKLTxt.setText("+" + lastFeedKlData.exp + lastFeedKlData.expText);
                ObjectAnimator.ofFloat(mFeedKLTxt, "alpha", 1f, 0f).setDuration(4000).start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports the finished browse mission. A positive exp in the reply, while the page is resumed,
     * shows the reward text and binds the click. A failure still binds the click, but shows no
     * text.
     */
    final void missionComplete(final BrandFeedKlData lastFeedKlData) {
        mManager.requestDoBrowseMission(activityId, missionId, activitySchemeId, String.valueOf(mBrandId), new SafeCallback<>(new Callback2<BrandFeedRespData>() {
            @Override
            public void onSuccess(BrandFeedRespData feedKlRespData) {
                if (!activityIsAlive() || isFinishing()) {
                    return;
                }
                if (mResume && null != feedKlRespData && feedKlRespData.exp > 0) {
                    showLocalView(lastFeedKlData);
                    bindClick(lastFeedKlData);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                bindClick(lastFeedKlData);
            }
        }, BrandDetailActivity.this));
    }

    private boolean checkIsHomeTab() {
        return 1 == getCurrentTabType();
    }

    /**
     * Returns the config tab key of the current pager page, or -1 when the pager, the config or
     * the tab entry is missing or the index is out of range.
     */
    private int getCurrentTabType() {
        if (mViewPager == null || mManager == null || mManager.config == null) {
            return -1;
        }
        List<BrandTabBean> tabBeanList = mManager.config.getTabs();
        if (ListUtils.isEmptyCollection(tabBeanList)) {
            return -1;
        }
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < 0 || currentItem >= tabBeanList.size()) {
            return -1;
        }
        BrandTabBean brandModuleModel = tabBeanList.get(currentItem);
        if (brandModuleModel == null) {
            return -1;
        }
        return brandModuleModel.getTabKey();
    }

    /**
     * Maps the current tab's key (1 to 5) to a fixed label string, and returns null for other keys
     * or missing data.
     */
    private String getCurrentTabLoaction() {
        if (mManager == null) {
            return null;
        }
        BrandConfigModel configModel = mManager.config;
        if (configModel == null || ListUtils.isEmptyCollection(configModel.getTabs())) {
            return null;
        }
        List<BrandTabBean> tabBeanList = configModel.getTabs();
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < 0 || currentItem >= tabBeanList.size()) {
            return null;
        }
        BrandTabBean tabBean = tabBeanList.get(currentItem);
        if (tabBean == null) {
            return null;
        }
        switch (tabBean.getTabKey()) {
            case 1:
                return "\u9996\u9875";
            case 2:
                return "\u5168\u90e8\u5546\u54c1";
            case 3:
                return "\u4e0a\u65b0tab";
            case 4:
                return "\u4fc3\u9500tab";
            case 5:
                return "\u79cd\u8349tab";
            default:
                return null;
        }
    }

    /**
     * Header stretch on pull-down. ACTION_DOWN records the header height as the base, except while
     * a snap-back is still running. MOVE events only stretch after startDrag has set mDragFlag. The
     * first such MOVE records the start Y, and only downward (positive) distances are applied. UP
     * and OUTSIDE animate back. The event is always passed to super, so the scroll layout and
     * children still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mDragFlag) {
                    mOriginHeadImageHeight = mHeaderImage.getHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragFlag) {
                    if (mDragStartY < 0) {
                        mDragStartY = ev.getY();
                    }
                    mDragDistance = (int) (ev.getY() - mDragStartY);
                    if (mDragDistance > 0) {
                        changeDragState(mDragDistance);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (mDragFlag) {
                    resetDragState();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 下拉时按拖动距离的四分之一拉高头图
    private void changeDragState(int disY) {
        if (mHeaderImage != null && mHeaderImageBlur != null && mNestedScrollLayout != null) {
            ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
            // A quarter of the drag is applied. For example, a 200 px pull on a 360 px header
            // makes it 410 px and moves the scroll layout's top padding down by 50 px. The blurred
            // header shares the same params object.
            params.height = mOriginHeadImageHeight + disY / 4;
            mHeaderImage.setLayoutParams(params);
            mHeaderImageBlur.setLayoutParams(params);
            mNestedScrollLayout.setPadding(0, StatusBarHelper.getTotalHeight() + disY / 4, 0, 0);
        }
    }

    @Override
    public void scrollToY(int y) {

    }

    /**
     * Returns false when the scroll layout is missing. isScrollToTop below returns true in that
     * case.
     */
    public boolean isTop() {
        if (mNestedScrollLayout == null) {
            return false;
        }
        return mNestedScrollLayout.isTop();
    }

    public boolean isScrollToTop() {
        return mNestedScrollLayout == null ? true : mNestedScrollLayout.isScrollToTop();
    }

    @Override
    public void onScrolling(int scrollY, boolean isTop) {
    }

    /**
     * The header strip moves up at a fifth of the scroll speed, capped at the header height minus
     * the status bar. On a 1080 px screen with a 60 px status bar the cap is 300 px: scrollY 1000
     * moves it 200 px, and scrollY 2000 stops at 300 px.
     */
    @Override
    public void onScrollYWighMaxScrollHeight(int scrollY, int maxScrollY) {
        // 图片移动
        if (scrollY * 0.2f < DensityUtils.getScreenWidth() / 3 - StatusBarHelper.getTotalHeight()) {
            mTopImageLayout.setTranslationY(-scrollY * 0.2f);
        } else {
            mTopImageLayout.setTranslationY(-(DensityUtils.getScreenWidth() / 3 - StatusBarHelper.getTotalHeight()));
        }
        // 图片渐显
        if (scrollY >= maxScrollY) {
            mHeaderImage.setImageAlpha(0);
        } else {
            // The header fades linearly with scroll. For example, with maxScrollY 500, scrollY 250
            // gives 255 - 127 = 128, and any scrollY at or past the maximum gives 0.
            mHeaderImage.setImageAlpha((255 - scrollY * 255 / maxScrollY));
        }
    }

    /**
     * As the header folds, icons and counts shrink and fade while titles grow slightly and rise.
     * With foldStickHeight 100 and headViewBottom 40, icons get alpha and scale 0.4, and titles
     * get scale 1.06 and move up 24 px. A foldStickHeight of 0 returns early, avoiding a division
     * by zero.
     */
    @Override
    public void onStartAni(int headViewBottom, int foldStickHeight) {
        ArrayList<View> tabViews = mTabLayout.getTabViewList();
        if (ListUtils.isEmptyCollection(tabViews) || foldStickHeight == 0) {
            return;
        }
        for (View tabView : tabViews) {
            View iconImgView = tabView.findViewById(R.id.tab_home_header_img);
            View numView = tabView.findViewById(R.id.tab_new_style_header_txv);
            View tabTitleTxv = tabView.findViewById(R.id.brand_detail_tab_name);
            if (iconImgView != null) {
                iconImgView.setAlpha((1 - (float) (foldStickHeight - headViewBottom) / foldStickHeight));
                iconImgView.setScaleX((1 - (float) (foldStickHeight - headViewBottom) / foldStickHeight));
                iconImgView.setScaleY((1 - (float) (foldStickHeight - headViewBottom) / foldStickHeight));
            }
            if (numView != null) {
                numView.setAlpha((1 - (float) (foldStickHeight - headViewBottom) / foldStickHeight));
                numView.setScaleX((1 - (float) (foldStickHeight - headViewBottom) / foldStickHeight));
                numView.setScaleY((1 - (float) (foldStickHeight - headViewBottom) / foldStickHeight));
            }
            if (tabTitleTxv != null) {
                tabTitleTxv.setScaleX((float) (1 + 0.1 * (foldStickHeight - headViewBottom) / foldStickHeight));
                tabTitleTxv.setScaleY((float) (1 + 0.1 * (foldStickHeight - headViewBottom) / foldStickHeight));
                tabTitleTxv.setTranslationY(-2 * (foldStickHeight - headViewBottom) / (float) 5);
            }
        }
    }

    /**
     * Arms the pull-down stretch handled in dispatchTouchEvent. resetDragState clears the flag
     * when the snap-back finishes.
     */
    @Override
    public void startDrag() {
        mDragFlag = true;
    }

    public void smoothScrollToTop() {
        if (mNestedScrollLayout != null) {
            mNestedScrollLayout.autoSmoothToTop();
        }
    }

    /**
     * Opens the brand dynamic page with this brand id as the top id and tracks the click.
     */
    private void startBrandFeeds() {
        RouterInitializer.createRouter(getActivity()).page("brandDynamicPage")
                .putExtra("key_top_id_list", mBrandId).start();
        TrackHelper.trackAction(this, new UTClickAction().startBuild()
                .buildUTBlock("top")
                .builderUTPosition("brandstreet")
                .commit());
    }

    /**
     * Action 4096 opens sharing and action 4194304 opens search. Every action is passed to the
     * base class first.
     */
    @Override
    public void onTitleAction(int i) {
        super.onTitleAction(i);
        switch (i) {
            case 4096:
                share();
                break;
            case 4194304:
                startSearchActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReloading() {
        initData();
    }

    /**
     * Links the brand load result to getDataSuccess or getDataFail, wrapped in a SafeCallback tied
     * to this activity.
     */
    private SafeCallback<Void> buildBrandDetailCallback() {
        return new SafeCallback<>(new Callback2<Void>() {
            @Override
            public void onSuccess(Void data) {
                getDataSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                getDataFail();
            }
        }, this);
    }

    /**
     * Results other than RESULT_OK are ignored. Code 666 retries the follow after login, and code
     * 1000 restores the title bar after search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 666:
                focusBrand();
                break;
            case 1000:
                recoverTitleLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewStyleNumChange(String num) {
        refreshNewStyleHeaderNum(mNewGoodsTabView, num);
    }

    /**
     * Visibility changes only when needed, so repeated calls while visible or gone do nothing.
     */
    @Override
    public void showBackTopIcon() {
        if (mBackTop != null && View.VISIBLE != mBackTop.getVisibility()) {
            mBackTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBackTopIcon() {
        if (mBackTop != null && View.GONE != mBackTop.getVisibility()) {
            mBackTop.setVisibility(View.GONE);
        }
    }

    /**
     * When the barrage widget already exists, the barrage loop restarts with a 2-second delay on
     * each resume. Before the widget exists, it is created the first time showBarrage(data) finds
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
        if (mBarrageWidget != null) {
            removeBarrageMsg();
            showBarrageDelay();
        }
    }

    /**
     * Stops the barrage loop and hides a visible barrage. Clearing mResume also keeps in-flight
     * animation callbacks from scheduling new messages.
     */
    @Override
    public void onStop() {
        super.onStop();
        mResume = false;
        removeBarrageMsg();
        if (mBarrageWidget != null && BrandDetailBarrageWidget.VISIBLE == mBarrageWidget.getVisibility()) {
            mBarrageWidget.setVisibility(BrandDetailBarrageWidget.GONE);
        }
    }

    /**
     * Called through BrandMainFragment's BarrageListener. Hiding is immediate here, while
     * onShowBarrage restarts the loop with the 2-second delay.
     */
    @Override
    public void onHideBarrage() {
        hideBarrage(true);
    }

    @Override
    public void onShowBarrage() {
        showBarrageDelay();
    }

    /**
     * Message 1 shows the next barrage item and message 2 hides the current one with its exit
     * animation. Other values are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                showBarrage();
                break;
            case 2:
                hideBarrage(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitchTab(int key) {
        switchTab(key);
    }

    /**
     * Moves the pager to the first tab whose key matches, without smooth scrolling. The counter is
     * incremented before the null check, so it stays equal to the position in the list.
     */
    private void switchTab(int key) {
        if (mManager == null || mManager.config == null) {
            return;
        }
        List<BrandTabBean> list = mManager.config.getTabs();
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        int i = -1;
        for (BrandTabBean brandTabBean : list) {
            i++;
            if (brandTabBean == null) {
                continue;
            }
            if (key == brandTabBean.getTabKey()) {
                mViewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    /**
     * Applies follow changes for this brand, including the message this page posts itself. Only
     * the flag and header state change here; the follower count is updated only in focusBrand.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.mWhat) {
            case 8:
                if (mData != null && mBrandId == (long) msg.mObj) {
                    updateFocusStatus(msg.mArg1);
                    switch (msg.mArg1) {
                        case 0:
                            mData.setIsFocus(0);
                            break;
                        case 1:
                            mData.setIsFocus(1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the basic info to the presenter again, for example after focusBrand has changed the
     * follower count. It does nothing before the data has loaded.
     */
    public void updateCountryAndFans() {
        if (mManager == null || mManager.basicInfo == null) {
            return;
        }
        mPresenter.bindBrandInfo(mManager.basicInfo);
    }

    /**
     * Rebuilds the banner column from the config's activity list and then may auto-open one
     * activity popup. When the list is empty, the existing views and padding are left as they
     * were.
     */
    private void initBanner() {
        BrandConfigModel configModel = mManager.config;
        if (configModel == null || ListUtils.isEmptyCollection(configModel.getBrandActivityInfoList())) {
            return;
        }
        mBannerContainer.removeAllViews();
        mBannerContainer.setPadding(0, 0, 0, DensityUtils.dpToPx(15));
        int size = configModel.getBrandActivityInfoList().size();
        int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);
        BrandActivityInfo data1 = null;
        BrandActivityInfo data2 = null;
        for (int i = 0; i < size; ++i) {
            QuanotoImageView bannerView = new QuanotoImageView(BrandDetailActivity.this);
            final BrandActivityInfo data = configModel.getBrandActivityInfoList().get(i);
            // data2 ends up as the last activity of type 1, and data1 as the last activity of any
            // other type.
            if (data.getActivityType() == 1) {
                data2 = data;
            } else {
                data1 = data;
            }
            String url = data.getImgUrl();
            // The height keeps the image ratio at the screen width minus 30 dp. For example, a
            // 1020 px width and a ratio of 3 give 340 px.
            int imageHeight = (int) (screenWidth / StringHelper.getImageRatio(url));
            float[] corners = new float[]{DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4)};
            ImageLoaderManager.displayImageSized(
                    new ImageOptions2(bannerView, url)
                            .setCornersRadii(corners)
                            .setPlaceholderImageResId(R.drawable.placeholder)
                            .setFailureImageResId(R.drawable.placeholder)
                            .setRoundingColor(R.drawable.placeholder), screenWidth, imageHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, imageHeight);
            // Only the second banner gets a 10 dp top margin. Banners after it are stacked with
            // none.
            if (i == 1) {
                layoutParams.topMargin = DensityUtils.dpToPx(10);
            }
            mBannerContainer.addView(bannerView, layoutParams);
            bannerView.setOnClickListener(view -> {
                String link = data.getLinkUrl();
                if (!StringHelper.isEmptyChars(link)) {

                    RouterInitializer.createRouter(BrandDetailActivity.this).url(link).start();

                    // After a click by a logged-in user, the same marker that showActivityPop
                    // checks is stored, so that activity type will not auto-open later.
                    if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                        String phone = ServiceRegistry.getService(AccountService.class).getPhone();
                        String flag_key;
                        if (data.getActivityType() == 1) {
                            flag_key = phone + "brand_activity_type_1";
                        } else {
                            flag_key = phone + "brand_activity_type_2";
                        }
                        PreferenceUtils.putString(flag_key, "brand_activity_info_value");
                    }
                }
            });
        }
        // The non-type-1 activity is tried first. If it did not open (missing, outside its time
        // window, already shown, no link or not logged in), the type-1 activity is tried when one
        // exists.
        if ((data1 != null || data2 != null)
                && !showActivityPop(data1)
                && data2 != null) {
            showActivityPop(data2);
        }
    }

    /**
     * Sizes the cooperation image to the screen width minus two 15-unit margins at its URL's ratio
     * and shows it. It does nothing when the URL is empty.
     */
    private void showAuthorizeImage() {
        if (mManager == null || mManager.basicInfo == null) {
            return;
        }
        final String authorizeImageUrl = mManager.basicInfo.getBrandCooperationImg();
        if (TextUtils.isEmpty(authorizeImageUrl)) {
            return;
        }
        float ratio = StringHelper.getImageRatio(authorizeImageUrl);
        int imageWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15) * 2;
        int imageHeight = (int) (imageWidth / ratio);
        ViewGroup.LayoutParams params = mAuthorizeImage.getLayoutParams();
        if (params != null) {
            params.width = imageWidth;
            params.height = imageHeight;
        } else {
            params = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        }
        mAuthorizeImage.setLayoutParams(params);
        mAuthorizeImage.setVisibility(View.VISIBLE);
        ImageLoaderManager.displayImageSized(
                new ImageOptions2(mAuthorizeImage, authorizeImageUrl), imageWidth, imageHeight);
    }

    /**
     * Shows the authorization panel when the basic info carries authorization data. The panel's
     * layout is looked up or inflated from its stub on the first call, and the method returns
     * without showing anything if either view cannot be found.
     */
    private void showAuthorizePaper() {
        if (mManager == null || mManager.basicInfo == null || mManager.basicInfo.getBrandAuthorizedVo() == null) {
            return;
        }
        BrandAuthorizedModel data = mManager.basicInfo.getBrandAuthorizedVo();
        if (mAuthorizeLayout == null) {
            View parent = ViewUtils3.findViewByIdOrStub(findViewById(android.R.id.content), R.id.brand_detail_authorize_layout, R.id.brand_detail_authorize_layout_stub);
            mAuthorizeLayout = parent;
            if (parent == null) {
                return;
            }
            BrandDetailAuthorizeWidget authView = (BrandDetailAuthorizeWidget) mAuthorizeLayout.findViewById(R.id.pager_view);
            mAuthorizePager = authView;
            if (authView == null) {
                return;
            }
        }
        mAuthorizeLayout.setVisibility(View.VISIBLE);
        mAuthorizePager.setData(data);
    }

    /**
     * Requests live data only when the config opens the live entrance. The entry shows, with an
     * exposure event, only when the cover, the room URL and the title are all non-empty; a failure
     * hides it.
     */
    private void initLiveData(){
        BrandConfigModel configModel = mManager.config;
        if (configModel != null && configModel.openLiveEntrance) {
            mManager.requestLiveData(mBrandId, new SafeCallback<BrandLiveData>(new Callback2<BrandLiveData>() {
                @Override
                public void onSuccess(BrandLiveData brandLiveData) {
                    if(!isAlive() || mBrandLiveView == null){
                        return;
                    }
                    if(brandLiveData != null && !TextUtils.isEmpty(brandLiveData.getLiveCover()) && !TextUtils.isEmpty(brandLiveData.getLiveRoomUrl()) && !TextUtils.isEmpty(brandLiveData.getLiveTitle())){
                        mBrandLiveView.setVisibility(View.VISIBLE);
                        mBrandLiveView.setData(brandLiveData, mBrandId);
                        TrackHelper.trackAction(BrandDetailActivity.this,
                                new UTExposureAction().startBuild().buildUTBlock("live_module").commit());
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if(isAlive() && mBrandLiveView != null){
                        mBrandLiveView.setVisibility(View.GONE);
                    }
                }
            }, this));
        }
    }

    /**
     * Empty here. getDataSuccess calls it with the loaded manager before the page fields are
     * filled.
     */
    public void initBrandDetailManager(BrandDetailDataLoader mManager) {
    }

    public long getBrandId() {
        return mBrandId;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public FilterWindow getFilterWindow() {
        return mFilterWindow;
    }

    /**
     * The statistic page id is the brand id as text, and is 0 before an id is known.
     */
    @Override
    public String getStatisticPageID() {
        return String.valueOf(mBrandId);
    }

    /**
     * Runs on the UI thread and returns quietly when there is no focused view, window token or
     * input service.
     */
    public void hideSoftKeyboard() {
        runOnUiThread(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus == null) {
                return;
            }
            IBinder windowToken = focus.getWindowToken();
            if (windowToken == null) {
                return;
            }
            if (inputMethodManager == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        });
    }

    @Override
    public String getStatisticPageType() {
        return isSelf ? "selfbrand" : "brandPage";
    }

    /**
     * Finishes the activity directly on back.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Shows the allowance image at full screen width, with its height from the URL's ratio
     * (default 1). For example, 1080 px and a ratio of 4 give 270 px. A click routes to the link
     * and tracks the brand id as page_id.
     */
    private void showAllowanceEnter(String image, String url) {
        if (TextUtils.isEmpty(image)) {
            return;
        }

        int imageWidth = DensityUtils.getScreenWidth();
        int imageHeight = (int) (imageWidth / StringHelper.getImageRatioOrDefault(image, 1));

        ImageLoaderManager.displayImageSized(new ImageOptions2(mAllowanceView, image), imageWidth, imageHeight);
        if (mAllowanceView.getLayoutParams() != null) {
            mAllowanceView.getLayoutParams().width = imageWidth;
            mAllowanceView.getLayoutParams().height = imageHeight;
        }
        mAllowanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterInitializer.createRouter(BrandDetailActivity.this).url(url).start();
                HashMap<String,String> utParam = new HashMap<>();
                utParam.put("page_id",String.valueOf(mBrandId));
                TrackHelper.trackAction(BrandDetailActivity.this,new UTClickAction().startBuild()
                .buildUTBlock("subsidy").buildUTKeys(utParam).commit());
            }
        });
    }

    /**
     * Empty text leaves the view unchanged. Newlines are replaced by spaces, so the introduction
     * shows as one line of text.
     */
    private void showBrandDetail(String data) {
        if (!StringHelper.isNotEmpty(data)) {
            return;
        }
        if (data.contains("\n")) {
            mBrandDetail.setData("", data.replace("\n", " "));
        } else {
            mBrandDetail.setData("", data);
        }
    }

}
