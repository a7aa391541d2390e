/*
 * Shows a community feed screen made of a collapsible header with a background image, a title bar
 * with search and portrait, and a pager of category tabs built from server data. Loading starts in
 * init with getTabData, which fetches banner data. setTabData then fetches the navbar once and
 * hands it to setupNavbar, which builds the pager, the tab strip and the first selection. EventBus
 * handlers, registered in onCreate and dropped in onDestroy, drive tab jumps, red-point counts,
 * message bubbles, login changes and refresh hints. Page-view dots are sent by hand: onCreate
 * turns automatic tracking off, and it is turned on only around the statisticsTrack calls in
 * onResume and manualPageView.
 */
package com.quanoto.modules.seeding.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.annotation.page.PageAnnotation;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.backtop.BackTopable;
import com.quanoto.base.util.ActivityUtils;
import app.util.StatusBarHelper;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.framework.util.ClickUtil;
import com.quanoto.modules.brick.title.MsgTitleLayout;
import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.widget.interpolator.MsgShakeInterpolator;
import com.quanoto.modules.seeding.CommentNavigator;
import com.quanoto.modules.seeding.SeedingUserInfo;
import app.seeding3.SeedingUserRepository;
import com.quanoto.modules.seeding.event.SeedingRedPointEvent;
import app.feed.PraiseHelper;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import app.seeding4.SeedingPortraitViewKt;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.modules.seeding.tab.model.RefreshCompleteEvent;
import com.quanoto.modules.seeding.tab.model.header.BannerBackgroundVo;
import com.quanoto.modules.seeding.tab.model.header.NavbarData;
import com.quanoto.modules.seeding.tab.model.header.NavbarItem;
import com.quanoto.modules.seeding.tab.model.header.SearchBox;
import com.quanoto.modules.seeding.tab.model.header.SeedingBannerData;
import com.quanoto.modules.seeding.tab.widget.SeedingHomeHeader;
import com.quanoto.modules.seeding.tab.widget.SeedingWriteIdeaLayout;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.seeding.SeedingR.SeedingIdRes;
import com.quanoto.seeding.SeedingR.SeedingLayoutRes;
import com.quanoto.seeding.SeedingR.SeedingStringRes;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshListener;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;
import com.bradelor.tab.v4.FragmentStatePagerItemAdapter;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Acts as pager listener, click handler, back-to-top target, pull-to-refresh listener and scroll
 * listener for its nested layout, and all of these callbacks share the tab positions and dot id
 * fields below.
 */
@PageAnnotation
public class SeedingHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, BackTopable, OnRefreshListener, VerticalNestedScrollLayout.OnScrollYListener, VerticalNestedScrollLayout.OnRecyclerViewScrollListener {
    private LoadingView mLoadingView;
    private View mRootView;
    private VerticalNestedScrollLayout mNestedScrollLayout;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private ShapeTextView mRedPointTv;
    /**
     * Holds the tabs from the last successful navbar response and stays null until then; while it
     * is non-empty, getNavbarData sends no new request.
     */
    private List<NavbarItem> mNavbarItems;
    /**
     * Created in setupNavbar; null means the tabs are not built yet, and several handlers check
     * this before touching pages.
     */
    private FragmentStatePagerItemAdapter mTabAdapter;
    /**
     * Index of the selected tab, set only by onPageSelected; it starts at 0.
     */
    public int mCurPosition;
    /**
     * Set from the navbar item of type 2, and stays 0 when no such item exists.
     */
    public int mFocusPosition;
    /**
     * Set from the item of type 3 whose id is -1, and stays 0 if there is none.
     */
    public int mRecommendPosition;
    /**
     * Set from the item of type 4, and stays 0 if there is none.
     */
    private int mQaPosition;
    /**
     * Dot ID for statistics; on selection it becomes "社区-" followed by the selected tab's title.
     */
    public String mDotId = "社区";
    private FeedManager mManager;
    private BannerBackgroundVo mBannerBackgroundVo;
    private QuanotoImageView mSeedingPtrHeaderImg;
    private TextView mSearchBarTv;
    /**
     * Height of the header image, computed once in init from the screen width.
     */
    private int mSeedingPtrHeaderImgHeight;
    private ShapeFrameLayout mSeedingPtrHeaderBg;
    private SearchBox mSearchBox;
    /**
     * Field id taken from the arguments and passed on to the navbar request.
     */
    private String mFiledId;
    /**
     * Alternate mode read from the arguments; it changes the title flags, the portrait's tag, the
     * banner and navbar requests and the reported page type.
     */
    private boolean mIsGangGang = false;
    public static final String EXTRA_BOL_GANGGANG = "isGangG";
    public static final String FIELD_ID = "fieldId";
    private SeedingWriteIdeaLayout mSeedingWriteIdeaLayout;
    /**
     * False until the first manual page view; after that, onResume re-sends a page view and tab
     * switches use pageViewDot.
     */
    private boolean mIsJumpDot;
    private TextView mRefreshHint;
    /**
     * Guards the refresh hint, so a RefreshCompleteEvent that arrives during a running hint
     * animation is ignored.
     */
    private boolean mIsShowReFreshHint;
    private SeedingPortraitView mSeedingPortraitView;
    private SeedingMsgSlideView mSeedingMsgSlideView;
    /**
     * True between onResume and onPause; bubbles are only shown while it is set.
     */
    private boolean mIsPageVisible;
    /**
     * Shared by msgShake and the root view's detach listener, which ends the set and clears the
     * field.
     */
    public AnimatorSet mMsgAnimatorSet;

    static {
        ReportUtil.addClassCallTime(2110551633);
        ReportUtil.addClassCallTime(1340548499);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1801824265);
        ReportUtil.addClassCallTime(795387630);
        ReportUtil.addClassCallTime(-1921211947);
    }

    public static SeedingHomeFragment newInstance() {
        return new SeedingHomeFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional; missing keys keep the defaults of a null field id and the normal
        // mode.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(FIELD_ID)) {
            mFiledId = arguments.getString(FIELD_ID);
        }
        if (arguments != null && arguments.containsKey(EXTRA_BOL_GANGGANG)) {
            mIsGangGang = arguments.getBoolean(EXTRA_BOL_GANGGANG);
        }
        // Turns off the builder's automatic tracking so page views go out only through the manual
        // calls.
        baseDotBuilder.track = false;
        // Registers the onEventMainThread handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The root is inflated once and kept across view recreations, so init and its requests run
        // only on the first creation.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(SeedingLayoutRes.seeding_fragment, group, false);
            init(this.mRootView);
        } else {
            // A reused root is still attached to its old container, and an Android view can have
            // only one parent, so it is detached before being returned.
            ViewParent parent = this.mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mRootView);
            }
        }
        return this.mRootView;
    }

    private void init(View view) {
        // The FeedManager instance is used for the navbar request, while the banner request is a
        // static call.
        mManager = new FeedManager();
        mRefreshHint = (TextView) view.findViewById(SeedingIdRes.seed_refresh_hint);
        mSeedingMsgSlideView = (SeedingMsgSlideView) view.findViewById(SeedingIdRes.seeding_msg_slide_view);
        mSeedingPtrHeaderBg = (ShapeFrameLayout) view.findViewById(SeedingIdRes.seeding_tab_header_bg);
        mSeedingPtrHeaderImg = (QuanotoImageView) view.findViewById(SeedingIdRes.seeding_tab_header_img);
        // The header image keeps a 343:960 height-to-width ratio; on a 1080 px screen, 1080 * 343
        // / 960 = 385.875, which integer division truncates to 385 px.
        mSeedingPtrHeaderImgHeight = (DensityUtils.getScreenWidth() * 343) / 960;
        mSeedingPtrHeaderImg.getLayoutParams().height = mSeedingPtrHeaderImgHeight;
        // The header background covers the status bar plus the tab strip, and setBgImg aligns the
        // image's bottom edge to this height.
        mSeedingPtrHeaderBg.getLayoutParams().height = StatusBarHelper.getTotalHeight() + SeedingHomeHeader.TAB_LAYOUT_HEIGHT;
        mTitleLayout = (TitleLayout) view.findViewById(SeedingIdRes.seeding_search_tab_title);
        // In alternate mode the current action flags move to the extra action flags and the title
        // is rebuilt; the portrait then sits under tag 262144 and gets a 15 dp left margin and an
        // 8 dp right margin.
        if (mIsGangGang) {
            int actionFlags = mTitleLayout.getTitleConfig().actionFlags;
            mTitleLayout.getTitleConfig().extraActionFlags = actionFlags;
            mTitleLayout.getTitleConfig().actionFlags = 0;
            // 16 | 16384 | 262144 | 4194304：返回、消息、头像、搜索
            mTitleLayout.getTitleConfig().titleFlags = 4472848;
            mTitleLayout.assembleTitle();
            mSeedingPortraitView = (SeedingPortraitView) mTitleLayout.findViewWithTag(262144).findViewById(SeedingIdRes.seeding_home_user);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSeedingPortraitView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.convertDpToPx(15.0F);
            layoutParams.rightMargin = DensityUtils.convertDpToPx(8.0F);
            mSeedingPortraitView.setLayoutParams(layoutParams);
        } else {
            // In the default title the portrait sits under the view tagged 512; onTitleAction
            // treats both tags the same way.
            mSeedingPortraitView = (SeedingPortraitView) mTitleLayout.findViewWithTag(512).findViewById(SeedingIdRes.seeding_home_user);
        }
        ((MsgTitleLayout) mTitleLayout).setSeedingMsg(true);
        mTitleLayout.setHintColor(-1, -65536);
        // On an activity whose page type is "homePage", the back view (tag 16) is hidden.
        if (getActivity() instanceof BaseActivity && "homePage".equals(((BaseActivity) getActivity()).getStatisticPageType())) {
            mTitleLayout.findViewWithTag(16).setVisibility(View.GONE);
        }
        mSearchBarTv = (TextView) mTitleLayout.getSearchView();
        mSeedingWriteIdeaLayout = (SeedingWriteIdeaLayout) view.findViewById(SeedingIdRes.seeding_write_idea_view);
        mSeedingWriteIdeaLayout.setDot(baseDotBuilder);
        mNestedScrollLayout = (VerticalNestedScrollLayout) view.findViewById(SeedingIdRes.seeding_tab_nested_scroll_layout);
        // Pushes the nested layout below the status bar's extra height, but only when its layout
        // params support margins.
        if (mNestedScrollLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mNestedScrollLayout.getLayoutParams()).topMargin = StatusBarHelper.getExtraHeight();
        }
        mNestedScrollLayout.setOnScrollYListener(this);
        mNestedScrollLayout.setOnRecyclerViewScrollListener(this);
        // Sets the default retained header height to the tab strip plus 3 dp; setBgImg may replace
        // it once banner data arrives.
        mNestedScrollLayout.setHeaderRetainHeight(SeedingHomeHeader.TAB_LAYOUT_HEIGHT + DensityUtils.dpToPx(3));
        mSmartTabLayout = (SmartTabLayout) view.findViewById(SeedingIdRes.seeding_header_stl);
        mViewPager = (ViewPager) view.findViewById(SeedingIdRes.seeding_tab_view_pager);
        mLoadingView = (LoadingView) view.findViewById(SeedingIdRes.seeding_loading);
        // The loading view stays up until the navbar loads, and its retry restarts the whole chain
        // from the banner request.
        mLoadingView.loadingShow();
        mLoadingView.setOnNetWrongRefreshListener(() -> getTabData());
        getTabData();
    }

    private void getTabData() {
        // The banner request is wrapped in a lifeful callback bound to this fragment; success goes
        // to setTabData, which moves on to the navbar even when the data is null.
        FeedManager.requestBannerData(mIsGangGang, new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback<SeedingBannerData>() {
            @Override
            public final void onSuccess(SeedingBannerData seedingBannerData) {
                SeedingHomeFragment.this.setTabData(seedingBannerData);
            }

            @Override
            public final void onFail(int code, String message) {
                // A failure only switches to the no-network state while the loading view is still
                // visible, so a failed refresh after the tabs exist leaves the page unchanged.
                if (SeedingHomeFragment.this.mLoadingView != null && SeedingHomeFragment.this.mLoadingView.getVisibility() == View.VISIBLE) {
                    SeedingHomeFragment.this.mLoadingView.noNetworkShow();
                }
            }
        }, this));
    }

    private void msgShake() {
        // Runs 200 ms later and reads the title views' sizes at that time to set the pivots.
        mNestedScrollLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Shakes only when the layout is in its no-scroll state and a TextView tagged
                // 16385 exists with non-empty text; otherwise it does nothing.
                if (SeedingHomeFragment.this.mNestedScrollLayout != null && SeedingHomeFragment.this.mNestedScrollLayout.isNoScroll() && (SeedingHomeFragment.this.mTitleLayout.findViewWithTag(16385) instanceof TextView)) {
                    TextView msgText = (TextView) SeedingHomeFragment.this.mTitleLayout.findViewWithTag(16385);
                    if (!StringUtils.isEmpty(msgText.getText().toString())) {
                        ImageView iconView = (ImageView) SeedingHomeFragment.this.mTitleLayout.findViewWithTag(16384);
                        // The text pivots around a point 20 dp left of it and 20 dp below its
                        // bottom, so it swings in an arc, while the icon tagged 16384 turns about
                        // its own center.
                        msgText.setPivotX(-DensityUtils.convertDpToPx(20.0F));
                        msgText.setPivotY(msgText.getHeight() + DensityUtils.convertDpToPx(20.0F));
                        iconView.setPivotX(iconView.getWidth() / 2);
                        iconView.setPivotY(iconView.getHeight() / 2);
                        // The text rotates to 10 degrees and back and the icon to 20 degrees and
                        // back, both played together over 2000 ms.
                        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(msgText, "rotation", 0.0f, 10.0f, 0.0f);
                        ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0.0f, 20.0f, 0.0f);
                        // The set is reused between calls and is created only on the first shake
                        // or after the detach listener has cleared it.
                        if (SeedingHomeFragment.this.mMsgAnimatorSet == null) {
                            SeedingHomeFragment.this.mMsgAnimatorSet = new AnimatorSet();
                        }
                        SeedingHomeFragment.this.mMsgAnimatorSet.setInterpolator(new MsgShakeInterpolator());
                        SeedingHomeFragment.this.mMsgAnimatorSet.playTogether(textAnimator, iconAnimator);
                        SeedingHomeFragment.this.mMsgAnimatorSet.setDuration(2000L);
                        SeedingHomeFragment.this.mMsgAnimatorSet.start();
                    }
                }
            }
        }, 200L);
    }

    private void getNavbarData() {
        // Requests the tabs only once; later banner refreshes skip this because the items are
        // already set.
        if (CollectionUtils.isEmpty(mNavbarItems)) {
            mManager.requestNavbarData(mIsGangGang, mFiledId, new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback<NavbarData>() {
                @Override
                public final void onSuccess(NavbarData navbarData) {
                    // Needs the root view; a missing or empty list is shown in the same way as a
                    // network failure.
                    if (SeedingHomeFragment.this.mRootView != null) {
                        if (navbarData == null || CollectionUtils.isEmpty(navbarData.getList())) {
                            SeedingHomeFragment.this.mLoadingView.noNetworkShow();
                            return;
                        }
                        // Parks the bubble view off-screen to the right and centers it vertically
                        // in the title bar below the status bar's extra height; with a 48 px base
                        // height and a 24 px bubble, it sits at the extra height plus 12 px.
                        SeedingHomeFragment.this.mSeedingMsgSlideView.setTranslationX(DensityUtils.getScreenWidth());
                        SeedingHomeFragment.this.mSeedingMsgSlideView.setTranslationY(StatusBarHelper.getExtraHeight() + ((StatusBarHelper.getBaseHeight() - SeedingHomeFragment.this.mSeedingMsgSlideView.getMeasuredHeight()) / 2));
                        SeedingHomeFragment.this.setupNavbar(navbarData);
                        SeedingHomeFragment.this.mLoadingView.setVisibility(View.GONE);
                        // Replays a bubble stored in preferences now that the loading view is
                        // gone, which showMsgBubble requires.
                        SeedingHomeFragment.this.showMsgBubble(PreferenceUtils.getString("bubble_content", ""), PreferenceUtils.getInt("bubble_msg_type", 0));
                    }
                }

                @Override
                public final void onFail(int code, String msg) {
                    // On failure, shows the no-network state and toasts the server message.
                    if (SeedingHomeFragment.this.mLoadingView != null) {
                        SeedingHomeFragment.this.mLoadingView.noNetworkShow();
                        ToastUtils.show(msg);
                    }
                }
            }, this));
        }
    }

    private void setTabData(SeedingBannerData seedingBannerData) {
        // Banner data may be null; the navbar request and the portrait reload still run in that
        // case.
        if (this.mRootView != null) {
            if (seedingBannerData != null) {
                mBannerBackgroundVo = seedingBannerData.getBannerBackground();
                setBgImg(seedingBannerData.isHideHeader());
                // When the server sends no search box, a local one is built from the hint string
                // with color #666666 and stored back into the banner data.
                if (seedingBannerData.getSearchBox() == null) {
                    mSearchBox = new SearchBox();
                    mSearchBox.setSearchPageContent(this.getResources().getString(SeedingStringRes.seeding_search_key_hint));
                    mSearchBox.setIndexContent(this.getResources().getString(SeedingStringRes.seeding_search_key_hint));
                    mSearchBox.setContentColor("#666666");
                    seedingBannerData.setSearchBox(mSearchBox);
                } else {
                    mSearchBox = seedingBannerData.getSearchBox();
                }
                mSearchBarTv.setText(mSearchBox.getIndexContent());
                mSearchBarTv.setEllipsize(TextUtils.TruncateAt.END);
                // Applies the text color only when the box gives one.
                if (!StringUtils.isEmpty(mSearchBox.getContentColor())) {
                    mSearchBarTv.setTextColor(Color.parseColor(mSearchBox.getContentColor()));
                }
            }
            getNavbarData();
            setupUserHeader();
        }
    }

    private void setupNavbar(NavbarData navbarData) {
        // Needs an attached activity for its fragment manager; without one, the tabs stay unbuilt.
        if (getActivity() != null) {
            mNavbarItems = navbarData.getList();
            FragmentPagerItems.Builder builder = FragmentPagerItems.with(getActivity());
            // Each non-null item becomes a SeedingCategoryFragment page whose arguments carry its
            // id, type, title and mode; the recommend tab also receives the banner background.
            for (NavbarItem navbarItem : mNavbarItems) {
                if (navbarItem != null) {
                    Bundle bundle = new Bundle();
                    if (navbarItem.getType() == 2) {
                        this.mFocusPosition = this.mNavbarItems.indexOf(navbarItem);
                    } else if (navbarItem.getType() == 4) {
                        this.mQaPosition = this.mNavbarItems.indexOf(navbarItem);
                    } else if (navbarItem.getType() == 3 && navbarItem.getId() == -1) {
                        this.mRecommendPosition = this.mNavbarItems.indexOf(navbarItem);
                        bundle.putSerializable("image", this.mBannerBackgroundVo);
                    }
                    bundle.putInt("id", navbarItem.getId());
                    bundle.putInt("type", navbarItem.getType());
                    bundle.putString("title", navbarItem.getTitle());
                    bundle.putBoolean(EXTRA_BOL_GANGGANG, this.mIsGangGang);
                    builder.addFragmentWithArguments(navbarItem.getTitle(), SeedingCategoryFragment.class, bundle);
                }
            }
            this.mTabAdapter = new FragmentStatePagerItemAdapter(getActivity().getSupportFragmentManager(), builder.create());
            this.mViewPager.setAdapter(this.mTabAdapter);
            this.mViewPager.addOnPageChangeListener(this);
            setupTabLayout(this.mNavbarItems);
            // A stored "seeding_main" value of 1 opens the focus tab instead of the server's
            // index; the value is reset to -1 below, so this happens only once.
            if (PreferenceUtils.getInt("seeding_main", -1) == 1) {
                navbarData.setIndex(mFocusPosition);
            }
            // The bounds check stops a server index past the end of the list from being read here.
            if (mNavbarItems.size() > navbarData.getIndex()) {
                if (mNavbarItems.get(navbarData.getIndex()) != null) {
                    mDotId = "社区-" + this.mNavbarItems.get(navbarData.getIndex()).getTitle();
                    mSeedingWriteIdeaLayout.setDotInfo(mNavbarItems.get(mCurPosition).getTitle());
                }
            }
            // ViewPager notifies listeners only when the current item changes, so index 0 on a
            // fresh adapter would not call onPageSelected; it is called directly instead.
            if (navbarData.getIndex() == 0) {
                this.onPageSelected(0);
            } else {
                this.mViewPager.setCurrentItem(navbarData.getIndex(), false);
            }
            PreferenceUtils.saveInt("seeding_main", -1);
            // Shakes once now and again on every reattach, while detaching ends the animation and
            // drops the set.
            msgShake();
            mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public final void onViewAttachedToWindow(View view) {
                    msgShake();
                }

                @Override
                public final void onViewDetachedFromWindow(View view) {
                    if (mMsgAnimatorSet != null) {
                        mMsgAnimatorSet.end();
                        mMsgAnimatorSet = null;
                    }
                }
            });
        }
    }

    private void setBgImg(boolean isHideHeader) {
        // A hidden header lets the layout scroll, with a retained height of the tab strip plus 3
        // dp; otherwise the retained height is the tab strip plus the title height.
        this.mNestedScrollLayout.setScrollable(isHideHeader);
        if (isHideHeader) {
            mNestedScrollLayout.setHeaderRetainHeight(SeedingHomeHeader.TAB_LAYOUT_HEIGHT + DensityUtils.dpToPx(3));
        } else {
            mNestedScrollLayout.setHeaderRetainHeight(SeedingHomeHeader.TAB_LAYOUT_HEIGHT + StatusBarHelper.getTitleHeight(mTitleLayout));
        }
        // With a top image URL, the image loads at the screen width and the computed height, then
        // shifts up by how much it exceeds the header background so their bottom edges line up: a
        // 385 px image over a 300 px background moves up 85 px. Without a URL the image is hidden.
        if (mBannerBackgroundVo != null && !StringUtils.isEmpty(mBannerBackgroundVo.getTopBackImg())) {
            ImageLoader.load(new ImageRequestBuilder(mSeedingPtrHeaderImg, mBannerBackgroundVo.getTopBackImg()).setDefaultImage(0).setFailImage(0), DensityUtils.getScreenWidth(), mSeedingPtrHeaderImgHeight);
            int i = mSeedingPtrHeaderImgHeight - (StatusBarHelper.getTotalHeight() + SeedingHomeHeader.TAB_LAYOUT_HEIGHT);
            mSeedingPtrHeaderImg.setTranslationY(-i);
            mSeedingPtrHeaderImg.setVisibility(View.VISIBLE);
            return;
        }
        mSeedingPtrHeaderImg.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restores the status bar style, shows the write-idea and bubble views, and
        // retries any stored bubble.
        StatusBarHelper.applyStatusBarStyle(getActivity());
        mSeedingWriteIdeaLayout.setVisibility(View.VISIBLE);
        mSeedingWriteIdeaLayout.setGangGang(mIsGangGang);
        mIsPageVisible = true;
        mSeedingMsgSlideView.setVisibility(View.VISIBLE);
        showMsgBubble(PreferenceUtils.getString("bubble_content", ""), PreferenceUtils.getInt("bubble_msg_type", 0));
        // The current page is resumed by hand, matching the way onPause pauses each page by hand.
        if (mTabAdapter != null) {
            SeedingCategoryFragment fragment = (SeedingCategoryFragment) mTabAdapter.getPage(this.mCurPosition);
            if (fragment != null) {
                fragment.onResume();
            }
        }
        // After the first manual page view, coming back to the page re-sends a page view, with
        // tracking turned on for this call only.
        if (mIsJumpDot) {
            baseDotBuilder.track = true;
            statisticsTrack();
            baseDotBuilder.track = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the overlays, drops any showing bubble and clears the stored bubble text so it
        // does not reappear on return.
        mSeedingWriteIdeaLayout.setVisibility(View.INVISIBLE);
        mIsPageVisible = false;
        hideMsgBubble();
        mSeedingMsgSlideView.setVisibility(View.GONE);
        PreferenceUtils.saveString("bubble_content", "");
        if (mTabAdapter == null && CollectionUtils.isEmpty(mNavbarItems)) {
            return;
        }
        // Pauses every created page; pages not yet created return null and are skipped.
        for (int i = 0; i < this.mNavbarItems.size(); i++) {
            if (mTabAdapter.getPage(i) != null) {
                mTabAdapter.getPage(i).onPause();
            }
        }
    }

    /**
     * 接收社区任务完成事件，跳转推荐tab
     */
    public void onEventMainThread(SeedingTaskEvent seedingTaskEvent) {
        // Acts only when the tabs exist, the fragment is alive, its activity is on top and the
        // action URL is one of the two native actions; it then selects the recommend tab and asks
        // that page to open its special item.
        if (mTabAdapter == null || !isAlive() || ActivityUtils.getTopActivity() != getActivity() || seedingTaskEvent == null || (!"native://Browse".equals(seedingTaskEvent.actionUrl) && !"native://LikeIt".equals(seedingTaskEvent.actionUrl))) {
            return;
        }
        this.mViewPager.setCurrentItem(this.mRecommendPosition);
        SeedingCategoryFragment fragment = (SeedingCategoryFragment) mTabAdapter.getPage(this.mRecommendPosition);
        if (fragment != null) {
            fragment.openSpecialItem();
        }
    }

    /**
     * 接收banner数据事件，刷新banner数据
     */
    public void onEventMainThread(SeedingBannerData seedingBannerData) {
        // Takes the same path as the banner response: the navbar is not requested again once tabs
        // exist, but the portrait reloads.
        setTabData(seedingBannerData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also releases the tab resources held for this context.
        EventBus.getDefault().unregister(this);
        TabResourceManager.getInstance().release(getContext());
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void onBackTop() {
        // Back-to-top requests go through autoSmoothToBottom.
        autoSmoothToBottom();
    }

    /**
     * 回到顶部
     */
    public void autoSmoothToBottom() {
        // Scrolls the nested layout with autoDownScroll, then 700 ms later posts ScrollToTopTask
        // for the current page, so the list scroll starts after the layout's scroll.
        if (mNestedScrollLayout != null) {
            mNestedScrollLayout.autoDownScroll();
        }
        if (mTabAdapter != null) {
            SeedingCategoryFragment fragment = (SeedingCategoryFragment) mTabAdapter.getPage(this.mCurPosition);
            if (fragment != null) {
                new Handler().postDelayed(ScrollToTopTask.create(fragment), 700);
            }
        }
    }

    private void setupTabLayout(List<NavbarItem> list) {
        // Tabs use a custom view with bold text and are bound to the pager before any padding is
        // set, so the tab views already exist.
        this.mSmartTabLayout.setCustomTabView(SeedingLayoutRes.seeding_fragment_tab, SeedingIdRes.seeding_tab_tv);
        this.mSmartTabLayout.setNeedBold(true, SeedingIdRes.seeding_tab_tv);
        this.mSmartTabLayout.setViewPager(this.mViewPager);
        // Tabs are spread evenly only if every title, measured at 18 dp, leaves at least 30 dp
        // (first and last tabs) or 10 dp (all others) in its equal share of the screen. For
        // example, 1080 px across 4 tabs gives 270 px each; a 72 px title leaves 198 px, split
        // into 99 px of padding on each side.
        boolean fitEvenly = true;
        int size = list.size();
        float[] spaceWidths = new float[size];
        float[] textWidths = new float[size];
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.convertDpToPx(18.0F));
        int screenWidth = DensityUtils.getScreenWidth() / size;
        for (int i = 0; i < size; i++) {
            textWidths[i] = paint.measureText(list.get(i).getTitle());
            spaceWidths[i] = screenWidth - textWidths[i];
            int minSpace = (i == 0 || i == size - 1) ? DensityUtils.convertDpToPx(30.0F) : DensityUtils.convertDpToPx(10.0F);
            if (spaceWidths[i] >= minSpace) {
                fitEvenly = true;
            } else {
                fitEvenly = false;
                break;
            }
        }
        // The tab layout's first child is taken as the strip holding one ViewGroup per tab;
        // clipping is off so views placed past a tab's bounds, such as the red point, still draw.
        if (this.mSmartTabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) this.mSmartTabLayout.getChildAt(0);
            linearLayout.setClipChildren(false);
            for (int index = 0; index < size; index++) {
                ViewGroup viewGroup = (ViewGroup) linearLayout.getChildAt(index);
                if (fitEvenly) {
                    int halfSpace = (int) (spaceWidths[index] / 2.0f);
                    viewGroup.setPadding(halfSpace, 0, halfSpace, 0);
                } else {
                    // When the titles do not fit, fixed padding is used instead: 15 dp at the
                    // outer edges and 24 dp after each tab except the last.
                    if (index == 0) {
                        viewGroup.setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(24), 0);
                    }
                    if (index == size - 1) {
                        viewGroup.setPadding(viewGroup.getPaddingLeft(), 0, DensityUtils.dpToPx(15), 0);
                    }
                    if (index != 0 && index != size - 1) {
                        viewGroup.setPadding(0, 0, DensityUtils.dpToPx(24), 0);
                    }
                }
                // The focus tab (type 2) owns the red point, shifted right by the title width less
                // 3 dp; it is shown with the stored count only when the flag is set, the count is
                // positive and the user is logged in.
                if (2 == list.get(index).getType()) {
                    this.mRedPointTv = (ShapeTextView) viewGroup.findViewById(SeedingIdRes.seeding_tab_red_point);
                    this.mRedPointTv.setTranslationX(textWidths[index] - DensityUtils.convertDpToPx(3.0F));
                    if (PreferenceUtils.getBoolean("show_seeding_focus_red_point", false) && PreferenceUtils.getInt("seeding_focus_count", 0) > 0 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                        this.mRedPointTv.setVisibility(View.VISIBLE);
                        SeedingRedPointEvent seedingRedPointEvent = new SeedingRedPointEvent();
                        seedingRedPointEvent.mCount = PreferenceUtils.getInt("seeding_focus_count", 0);
                        onEventMainThread(seedingRedPointEvent);
                    }
                }
            }
        }
    }

    public void onEventMainThread(SeedingRedPointEvent seedingRedPointEvent) {
        // Ignored until setupTabLayout has found the red point.
        if (seedingRedPointEvent != null && this.mRedPointTv != null) {
            ViewGroup.LayoutParams layoutParams = this.mRedPointTv.getLayoutParams();
            // A positive count shows the badge and saves the flag; above 9 the badge wraps its
            // content with 4 dp side padding, and the text is capped at 99, so 150 shows "99". A
            // count of zero or less resets the badge to an empty 17 dp view, hides it and clears
            // the flag.
            if (seedingRedPointEvent.mCount > 0) {
                this.mRedPointTv.setVisibility(View.VISIBLE);
                PreferenceUtils.saveBoolean("show_seeding_focus_red_point", true);
                if (seedingRedPointEvent.mCount > 9) {
                    layoutParams.width = -2;
                    this.mRedPointTv.setLayoutParams(layoutParams);
                    this.mRedPointTv.setPadding(DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(4), 0);
                }
                mRedPointTv.setText(String.valueOf(Math.min(99, seedingRedPointEvent.mCount)));
                return;
            }
            layoutParams.width = DensityUtils.dpToPx(17);
            this.mRedPointTv.setLayoutParams(layoutParams);
            this.mRedPointTv.setPadding(0, 0, 0, 0);
            this.mRedPointTv.setVisibility(View.INVISIBLE);
            PreferenceUtils.saveBoolean("show_seeding_focus_red_point", false);
        }
    }

    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        // Only message code 100 is handled: it reloads the portrait, and on logout it hides the
        // red point and clears its flag.
        if (quanotoMessage == null || quanotoMessage.mWhat != 100) {
            return;
        }
        setupUserHeader();
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            if (this.mRedPointTv != null) {
                this.mRedPointTv.setVisibility(View.INVISIBLE);
            }
            PreferenceUtils.saveBoolean("show_seeding_focus_red_point", false);
            return;
        }
        if (mTabAdapter == null) {
            return;
        }
        // While logged in, the current page reloads if it is showing a prompt.
        SeedingCategoryFragment fragment = (SeedingCategoryFragment) mTabAdapter.getPage(mCurPosition);
        if (fragment != null && fragment.isShowPrompt()) {
            fragment.getData(true);
        }
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        // Bubble text comes from the message count, and empty text is ignored.
        if (msgEvent == null || msgEvent.getMessageCount() == null || StringUtils.isEmpty(msgEvent.getMessageCount().getBubbleContent())) {
            return;
        }
        showMsgBubble(msgEvent.getMessageCount().getBubbleContent(), msgEvent.getMessageCount().getBubbleMsgType());
    }

    private void setupUserHeader() {
        // Clears the portrait first, so it stays empty when the user is logged out or the load
        // fails.
        mSeedingPortraitView.setPortraitViewInfo(null);
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            SeedingUserRepository.loadUserInfo(new CallbackHolder.Callback2<SeedingUserInfo>() {
                @Override
                public void onSuccess(SeedingUserInfo seedingUserInfo) {
                    if (seedingUserInfo != null && mSeedingPortraitView != null) {
                        // Builds the portrait info with sizes of 30 dp and 10 dp from the loaded
                        // user info.
                        mSeedingPortraitView.setPortraitViewInfo(SeedingPortraitViewKt.buildPortraitInfoBasic(mSeedingPortraitView, seedingUserInfo, DensityUtils.convertDpToPx(30.0F), DensityUtils.convertDpToPx(10.0F)));
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    private void showMsgBubble(String text, int type) {
        // A bubble appears only while the page is visible, the layout is in its no-scroll state,
        // no bubble is already showing, the text is non-empty and loading has finished; otherwise
        // a stored text stays for a later attempt.
        if (mIsPageVisible && mNestedScrollLayout.isNoScroll() && !mSeedingMsgSlideView.isShowing() && !StringUtils.isEmpty(text) && mLoadingView.getVisibility() == View.GONE) {
            mSeedingMsgSlideView.setMsg(text, type);
            mSeedingMsgSlideView.show();
            // Hides the bubble after 5 s and clears the stored text, so each text is shown only
            // once.
            new Handler().postDelayed(() -> hideMsgBubble(), 5000);
            PreferenceUtils.saveString("bubble_content", "");
        }
    }

    private void hideMsgBubble() {
        if (mSeedingMsgSlideView.isShowing()) {
            mSeedingMsgSlideView.hide();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selection updates the position, the dot id and the write-idea info, then informs each
        // created page.
        this.mCurPosition = position;
        if (!CollectionUtils.isEmpty(mNavbarItems)) {
            mDotId = "社区-" + this.mNavbarItems.get(mCurPosition).getTitle();
            this.baseDotBuilder.commAttributeMap.put("ID", mDotId);
            mSeedingWriteIdeaLayout.setDotInfo(mNavbarItems.get(mCurPosition).getTitle());
            for (int i = 0; i < mNavbarItems.size(); i++) {
                // Every created page learns the selected item and whether the header is not in its
                // no-scroll state, and recommend pages also get the banner background; the
                // instanceof check skips pages not yet created.
                if (this.mTabAdapter.getPage(i) instanceof SeedingCategoryFragment) {
                    SeedingCategoryFragment fragment = (SeedingCategoryFragment) this.mTabAdapter.getPage(i);
                    fragment.setCurNavbarItem(this.mNavbarItems.get(mCurPosition), !this.mNestedScrollLayout.isNoScroll());
                    if (fragment.isRecom()) {
                        fragment.setBannerBackgroundVo(this.mBannerBackgroundVo);
                    }
                    // The selected page posts its remind text and, if it shows a prompt, reloads
                    // when its adapter holds no items or the prompt is visible.
                    if (i == position) {
                        fragment.postRemindTextMsg();
                        if (fragment.isShowPrompt()) {
                            boolean isDataEmpty = fragment.getAdapter() != null && CollectionUtils.isEmpty(fragment.getAdapter().getItems());
                            boolean isPromptVisible = fragment.isPromptVisible();
                            if (isDataEmpty || isPromptVisible) {
                                fragment.getData(true);
                            }
                        }
                    }
                }
            }
        }
        // A page view is sent on every selection, including the first one.
        manualPageView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            case 512:
            case 262144:
                // Both portrait tags open the portrait click with a skip action for zone "顶栏" and
                // position "头像".
                CommentNavigator.onPortraitClick(mTitleLayout.findViewWithTag(action), new SkipAction().startBuild().buildZone("顶栏").buildPosition("头像").commit());
                break;
            case 16384:
                // The message page opens only when the click guard allows it, but the jump
                // attributes are written either way, with the zone chosen by whether the layout is
                // in its no-scroll state.
                if (ClickUtil.isClickable(mTitleLayout.findViewWithTag(16384))) {
                    Router.with(getActivity()).url("http://community.example/pusherror.html").start();
                }
                BaseDotBuilder.jumpAttributeMap.put("ID", mDotId);
                BaseDotBuilder.jumpAttributeMap.put("nextType", "communityMessagePage");
                //是否是在吸顶状态点击
                if (this.mNestedScrollLayout.isNoScroll()) {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "顶栏吸附icon");
                } else {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "默认icon");
                }
                break;
            case 16:
                // The back action sends a click dot with zone "返回".
                baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> map) {
                        super.fillParams(map);
                        map.put("zone", "返回");
                    }
                });
                break;
            case 4194304:
                // Search copies the common dot attributes into the jump attributes and then opens
                // the search page with the box's page content (passed twice) and its link; nothing
                // opens until banner data has set a box.
                BaseDotBuilder.jumpAttributeMap.putAll(baseDotBuilder.getCommAttributeMap());
                BaseDotBuilder.jumpAttributeMap.put("zone", "顶栏搜索框");
                BaseDotBuilder.jumpAttributeMap.put("nextType", "communitySearchKeyPage");
                if (mSearchBox != null) {
                    SeedingSearchKeyActivity.startSearchKeyActivity(getContext(), mSearchBox.getSearchPageContent(), mSearchBox.getLink(), mSearchBox.getSearchPageContent(), null, SearchType.SEEDING_SEARCH);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticPageType() {
        // Alternate mode reports the page type with a "-gg" suffix, which also marks the click,
        // refresh and page-view dots.
        return mIsGangGang ? "discoveryTabPage-gg" : "discoveryTabPage";
    }

    @Override
    public String getStatisticPageID() {
        return super.getStatisticPageID();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Only the bubble view's id is handled: it writes jump attributes for the bubble zone and
        // opens the message page.
        if (id == SeedingIdRes.seeding_msg_slide_view) {
            BaseDotBuilder.jumpAttributeMap.put("ID", mDotId);
            BaseDotBuilder.jumpAttributeMap.put("zone", "气泡消息入口");
            BaseDotBuilder.jumpAttributeMap.put("nextType", "communityMessagePage");
            Router.with(getContext()).url("http://community.example/pusherror.html").start();
            return;
        }
    }


    public void onEventMainThread(WeexMessage weexMessage) {
        if (weexMessage == null) {
            return;
        }
        // Either of the two codes selects the focus tab after 200 ms, reloads that page right away
        // if it exists, and resets the stored "seeding_main" value.
        if (weexMessage.mWhat == 300006 || weexMessage.mWhat == 300106) {
            if (mTabAdapter != null) {
                mViewPager.postDelayed(() -> mViewPager.setCurrentItem(mFocusPosition), 200);
                SeedingCategoryFragment fragment = (SeedingCategoryFragment) mTabAdapter.getPage(mFocusPosition);
                if (fragment != null) {
                    fragment.getData(true);
                }
            }
            PreferenceUtils.saveInt("seeding_main", -1);
        } else if (weexMessage.mWhat == 300018) {
            //切换到问答tab
            mViewPager.postDelayed(() -> mViewPager.setCurrentItem(mQaPosition), 200);
        }
    }

    //刷新成功后的回调
    public void onEventMainThread(RefreshCompleteEvent refreshCompleteEvent) {
        if (refreshCompleteEvent != null) {
            String remindText = refreshCompleteEvent.getRemindText();
            // Shows one hint at a time; the flag clears on the animator's final frame.
            if (!this.mIsShowReFreshHint && !StringUtils.isEmpty(remindText)) {
                this.mIsShowReFreshHint = true;
                mRefreshHint.setVisibility(View.VISIBLE);
                mRefreshHint.setText(remindText);
                // Places the hint 100 dp below the fully expanded header plus the status bar.
                if (mRefreshHint.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) mRefreshHint.getLayoutParams()).topMargin = this.mNestedScrollLayout.getMaxScrollHeight() + StatusBarHelper.getTotalHeight() + DensityUtils.dpToPx(100);
                }
                // Counts from 0 to 400 linearly over 4 s, which is 10 units per 100 ms. Below 50
                // the hint drops from -25 dp to 24 dp while fading in; from 50 to 350 it holds;
                // above 350 it rises from 24 dp back to -25 dp while fading out, so at 375 it sits
                // at 0 dp with alpha 0.5.
                ValueAnimator animator = ValueAnimator.ofInt(0, 400);
                animator.setDuration(4000).setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(animation -> {
                    int intValue = (Integer) animation.getAnimatedValue();
                    //0-50 执行动画 下降淡入
                    if (intValue < 50) {
                        this.mRefreshHint.setTranslationY(DensityUtils.dpToPx(intValue - 25));
                        this.mRefreshHint.setAlpha(intValue / 50.0f);
                    } else if (intValue > 350) {
                        //执行动画 上升 淡出
                        mRefreshHint.setTranslationY(DensityUtils.dpToPx(375 - intValue));
                        mRefreshHint.setAlpha((400 - intValue) / 50.0f);
                        if (intValue == 400) {
                            mIsShowReFreshHint = false;
                        }
                    }
                });
                animator.start();
            }

        }
    }

    @Override
    public void onScrolling(int scrollY, int nestedScrollRange, float titleHeight, boolean isHideHeader, boolean isIdle) {
        // Forwards the scroll to the write-idea view and moves the header background up by scrollY
        // so it travels with the content.
        this.mSeedingWriteIdeaLayout.onScrolling(scrollY, nestedScrollRange, titleHeight, isHideHeader, isIdle);
        mSeedingPtrHeaderBg.setTranslationY(-scrollY);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Feeds list scroll deltas to the write-idea view.
        this.mSeedingWriteIdeaLayout.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the banner data, and with it the portrait, scrolls the current
        // page to the top and reloads it, then sends a response dot with action type "刷新".
        getTabData();
        if (this.mTabAdapter != null) {
            SeedingCategoryFragment fragment = (SeedingCategoryFragment) mTabAdapter.getPage(mCurPosition);
            if (fragment != null) {
                fragment.scrollToTop();
                fragment.getData(true);
            }
        }
        baseDotBuilder.responseDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("actionType", "刷新");
            }
        });
    }

    /**
     * 这里手动统计PV，如果切换tab则重新进行pv统计
     */
    private void manualPageView() {
        // The first call sends the page view through statisticsTrack, with tracking on for that
        // call only, and marks it done. Later calls, one per tab switch, send pageViewDot with the
        // current dot id and copy the property attributes into the jump attributes.
        if (!mIsJumpDot) {
            this.baseDotBuilder.track = true;
            statisticsTrack();
            this.baseDotBuilder.track = false;
            this.mIsJumpDot = true;
            return;
        }
        baseDotBuilder.pageViewDot(this.getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                //切换tab 重新带上新的ID
                map.put("ID", mDotId);
                BaseDotBuilder.jumpAttributeMap.putAll(baseDotBuilder.propAttributeMap);
            }
        });
    }
}
