/*
 * Builds the home screen's tabbed container. onCreate reads the tab list, the requested target tab
 * and the activity entrance advert from the arguments. onCreateView inflates the layout once and
 * reuses it afterwards. It then shows either a no-network loading view or one pager page per text
 * tab, built by buildPagerItems, with tab icons loaded from the local image cache or queued for
 * download. An item of type 100 becomes a clickable entrance image instead of a page, so when
 * hasImageTab is set, navBarItems indices run one ahead of pager positions and several methods
 * shift by one to convert between them. Event-bus handlers, registered in onCreateView and
 * unregistered in onDestroyView, switch tabs, recolor the title bar, set the search hint and
 * toggle activity badges.
 */
package com.quanoto.modules.main.controller;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.page.AutoTrack;
import config.AppConfig;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.backtop.BackTopable;
import com.quanoto.base.util.ColorUtils;
import app.util.StatusBarHelper;
import app.util.PreferenceUtils;
import app.util.TimeUtils2;
import app.hash.StringHashUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import lifecycle.LifecycleTask;
import com.quanoto.core.center.router.Router;
import task.AsyncCallback;
import task.TaskExecutor;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.boot.splash.SplashImageUtil;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.title.MsgTitleLayout;
import com.quanoto.spring.model.event.HomeTabEvent;
import com.quanoto.modules.event.JumpTargetTabEvent;
import com.quanoto.modules.event.MainFrameEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.event.NavbarColorEvent;
import com.quanoto.modules.main.manager.ActivityEntranceManager;
import com.quanoto.modules.main.manager.ActivityEntranceManager.ActivityEntranceCallback;
import com.quanoto.modules.main.manager.ActivityEntranceManager.ActivityEntranceHost;
import com.quanoto.modules.main.manager.StatusProvider;
import com.quanoto.modules.main.manager.TitleBarColorHelper;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.spring.GuidanceView;
import com.quanoto.modules.main.model.spring.HomeTopNavBar;
import com.quanoto.modules.main.model.spring.ImgButtonItem;
import com.quanoto.spring.ui.message.MessageActivity;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.netlive.event.LiveEvent;
import com.quanoto.modules.netlive.fragment.LiveFeedFragment;
import com.quanoto.modules.search.key.SearchKeyNavigator;
import com.quanoto.modules.search.model.SearchHotKey;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentStatePagerItemAdapter;
import com.bradelor.tab.v4.FragmentPagerItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页，tab页面容器
 */
@AutoTrack
public class HomeContainerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, BackTopable, ActivityEntranceCallback {
    private View mRootView;
    LoadingView mLoadingView;
    private ViewPager mViewPager;
    private SmartTabLayout mTabLayout;
    private FragmentStatePagerItemAdapter mFragmentAdapter;
    private TextView searchTextView;
    /**
     * Requested target tab type; -1 means no request. It is cleared after buildPagerItems and
     * after a JumpTargetTabEvent lookup, so a later rebuild does not jump again.
     */
    private int mType = -1;
    private String mUrl;
    private String mGuidanceId;
    /**
     * Set once any navBarItems entry has type 100. It is then used to subtract one when turning a
     * list index into a pager or tab-strip position, and to add one when going the other way.
     */
    public boolean hasImageTab;
    private QuanotoImageView entranceImage;
    /**
     * Tab models in server order. buildPagerItems removes null entries from this list in place, so
     * later index lookups see the compacted list.
     */
    public List<GuidanceView> navBarItems;
    private RelativeLayout tabContainer;
    /**
     * buildPagerItems leaves a pager position here. onPageSelected stores the navBarItems index
     * instead, which is the position plus one when hasImageTab is set.
     */
    private int mSelectedTab;
    /**
     * Indexed by navBarItems position. An entry is true only when both cached button images were
     * applied to that tab. The array stays null when no tab took the button-image path, and
     * onPageSelected then skips icon refreshing.
     */
    private boolean[] tabIconLoaded;
    private int titleBarColor = -1;  // 状态栏和系统TitleBar颜色
    /**
     * Created only when an advert reaches onCreate or onActivityEntranceShow; a null manager means
     * the entrance stays hidden.
     */
    private ActivityEntranceManager mActivityEntranceManager;


    // ---- titleBar 颜色处理 ----
    private void applyTitleBarColor() {
        TitleBarColorHelper.applyColor(getActivity(), mTitleLayout, titleBarColor);
    }

    // ---- 初始化 ----
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment keeps mRootView across view recreation, so arguments are read only before
        // the first view exists.
        if (mRootView == null) {
            Bundle args = getArguments();
            if (args != null) {
                // 优先使用Fragment Argument传递
                FloatAdvertise advertise = (FloatAdvertise) args.getSerializable("activity_icon_entrance");

                // 如果没有就找Activity传递过来的
                FragmentActivity activity = getActivity();
                // Falls back to the host activity only when the arguments carry no advert and the
                // activity implements ActivityEntranceHost.
                if (advertise == null && activity instanceof ActivityEntranceHost) {
                    advertise = ((ActivityEntranceHost) activity).onActivityEntranceGet();
                }

                if (advertise != null) {
                    mActivityEntranceManager = new ActivityEntranceManager();
                    mActivityEntranceManager.mAdvertise = advertise;
                }
                // 切换tab类型
                this.mType = args.getInt("home_tab_type", -1);
                this.mUrl = args.getString("home_tab_title", null);
                this.mGuidanceId = args.getString("home_guidance_id", null);

                //获取tab的接口数据
                HomeTopNavBar topNavBar = (HomeTopNavBar) args.getSerializable("home_tab_list");
                // A missing tab list leaves navBarItems null, which onCreateView treats like an
                // empty list and answers with the no-network view.
                if (topNavBar != null) {
                    this.navBarItems = topNavBar.getNavBarList();
                } else {
                    this.navBarItems = null;
                }
                if (!CollectionUtils.isEmpty(this.navBarItems)) {
                    getContext();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the views only on the first call; later calls detach the kept view
        // from its old parent and return it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.t8, container, false);

            mLoadingView = (LoadingView) mRootView.findViewById(R.id.ar);
            mViewPager = (ViewPager) mRootView.findViewById(R.id.ng);
            mTabLayout = (SmartTabLayout) mRootView.findViewById(R.id.ze);
            // Every tab is built from this custom layout, so each tab view holds the icon ViewStub
            // and the badge views looked up below.
            mTabLayout.setCustomTabView(R.layout.z_, R.id.ajo);

            tabContainer = (RelativeLayout) mRootView.findViewById(R.id.bis);

            entranceImage = (QuanotoImageView) mRootView.findViewById(R.id.bit);
            entranceImage.setOnClickListener(this);

            // Retrying sends a refresh event and shows the spinner again; if the reload fails, the
            // MainFrameEvent handler switches back to the no-network state.
            mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                @Override
                public void onReloading() {
                    MainFrameEvent.sendRefreshAppEvent();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadingShow();
                }
            });

            mTitleLayout = (MsgTitleLayout) mRootView.findViewById(R.id.bir);
            searchTextView = (TextView) mTitleLayout.getSearchView();
            if (mActivityEntranceManager == null || mActivityEntranceManager.mAdvertise == null) {
                ActivityEntranceManager.hideEntrance(mTitleLayout);
            }

            // With no tabs there is nothing to page, so the pager and tab strip are hidden and the
            // loading view shows the no-network state.
            if (CollectionUtils.isEmpty(this.navBarItems)) {
                mViewPager.setVisibility(View.GONE);
                tabContainer.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadingShow();
                mLoadingView.noNetworkShow();
            } else {
                applyTitleBarColor();
                int tabsSize = this.navBarItems.size();
                if (View.GONE != mLoadingView.getVisibility()) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (View.VISIBLE != tabContainer.getVisibility()) {
                    tabContainer.setVisibility(View.VISIBLE);
                }
                // This must run before buildPagerItems, because that method resets mType and
                // mGuidanceId to -1 and null.
                openSpringTabIfNeeded(mGuidanceId, mUrl, mType);
                mFragmentAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), buildPagerItems());
                mViewPager.setAdapter(mFragmentAdapter);
                mTabLayout.setViewPager(mViewPager);
                // mSelectedTab was just set by buildPagerItems to the default or requested tab,
                // already shifted into pager positions.
                mViewPager.setCurrentItem(mSelectedTab);
                tabContainer.setVisibility(tabsSize > 1 ? View.VISIBLE : View.GONE);

                // Tab icons, badges and the scroll hint are only set up when the strip is visible,
                // which needs at least two tabs.
                if (tabsSize > 1) {
                    try {
                        boolean discoverySwitch = PreferenceUtils.getBoolean("activity_discovery_switch", false);
                        // The tab strip's first child holds one view per pager page; if it is not
                        // a LinearLayout, icon decoration is skipped.
                        View childTabView = mTabLayout.getChildAt(0);
                        if (childTabView instanceof LinearLayout) {
                            for (int i = 0; i < this.navBarItems.size(); i++) {
                                if (100 == this.navBarItems.get(i).getType()) {
                                    //图片tab
                                    this.hasImageTab = true;
                                } else {
                                    // The image tab has no view in the strip. With items [image,
                                    // A, B], item A at list index 1 sits at strip index 0.
                                    int index = hasImageTab ? i - 1 : i;
                                    View tabView = ((LinearLayout) childTabView).getChildAt(index);
                                    if (null != tabView) {
                                        // The icon ViewStub is inflated here, which happens only
                                        // once because this block runs only while mRootView is
                                        // first being built.
                                        QuanotoImageView imageView = (QuanotoImageView) ((ViewStub) tabView.findViewById(R.id.c2s)).inflate();
                                        // When the discovery switch is on, button images are
                                        // ignored and every tab takes the small-icon branch below.
                                        final ImgButtonItem buttonItem = discoverySwitch ? null : this.navBarItems.get(i).getButtonImg();
                                        // Button images are read as local files, so they are used
                                        // only while external storage is mounted.
                                        boolean sdcardState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                                        if (null != buttonItem && sdcardState) {
                                            //icon图标，支持sdcard本地图片加载
                                            if (null == this.tabIconLoaded) {
                                                this.tabIconLoaded = new boolean[this.navBarItems.size()];
                                            }

                                            String activeImg = buttonItem.getActiveImg();
                                            String inactiveImg = buttonItem.getInactiveImg();
                                            boolean activeExist = SplashImageUtil.isImageCached(activeImg);
                                            boolean inActiveExist = SplashImageUtil.isImageCached(inactiveImg);
                                            // Both states must be cached before either is shown;
                                            // otherwise missing ones are downloaded and the tab
                                            // keeps its text title, because getTabTitle returns
                                            // null only in the fully cached case.
                                            if (activeExist && inActiveExist) {
                                                // mSelectedTab is a pager position here, so it is
                                                // compared with the strip index rather than with i.
                                                if (mSelectedTab == index) {
                                                    //选中状态
                                                    loadLocalImage(activeImg, imageView);
                                                    mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.or));
                                                } else {
                                                    loadLocalImage(inactiveImg, imageView);
                                                }
                                                tabIconLoaded[i] = true;
                                            } else {
                                                if (!activeExist) {
                                                    //选中状态
                                                    cacheAdvertiseImage(activeImg);
                                                }
                                                if (!inActiveExist) {
                                                    cacheAdvertiseImage(inactiveImg);
                                                }
                                                tabIconLoaded[i] = false;
                                            }
                                        } else {
                                            //icon图标
                                            QuanotoImageView tabIconIv = (QuanotoImageView) tabView.findViewById(R.id.ad4);
                                            if (tabIconIv != null) {
                                                //图标判断时候要显示
                                                if (discoverySwitch || this.navBarItems.get(i).getIconIsShow() == 0) {
                                                    tabIconIv.setVisibility(View.GONE);
                                                } else {
                                                    ImageRequest request = new ImageRequest();
                                                    request.mImgUrl = this.navBarItems.get(i).getIconURL();
                                                    ImageRequest sizedRequest = request.setSize(15, 15);
                                                    sizedRequest.mImageView = tabIconIv;
                                                    ImageLoader.loadImage(sizedRequest);
                                                    tabIconIv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while decorating tabs is printed and the tabs stay as the
                        // adapter built them.
                        e.printStackTrace();
                    }

                    //延时滚动tab，先滚到最右再回到最左
                    mTabLayout.postDelayed(new ScrollRunnable(mTabLayout, View.FOCUS_RIGHT), 100L);
                    mTabLayout.postDelayed(new ScrollRunnable(mTabLayout, View.FOCUS_LEFT), 1500L);
                }
            }
        } else {
            // A view can have only one parent, so the reused root is removed from its previous
            // container before being returned for re-attachment.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }

        mTabLayout.setOnPageChangeListener(this);

        // A saved hot-key JSON is parsed on a background task bound to this fragment's lifecycle;
        // without one, the fixed hint string is shown at once.
        final String hotKeyJson = PreferenceUtils.getString("search_hot_key", null);
        if (TextUtils.isEmpty(hotKeyJson)) {
            //没有默认的搜索词，显示固定搜索词
            showSearchHotKey(null);
        } else {
            //有默认的搜索词, 显示动态搜索词
            TaskExecutor.getInstance().submit(new LifecycleTask<>(new AsyncCallback<Object>() {

                private SearchHotKey parseSearchHotKey() {
                    SearchHotKey key;
                    try {
                        // A malformed JSON string is logged and turned into null, so
                        // showSearchHotKey falls back to the fixed hint.
                        key = JsonUtils.parseObject(hotKeyJson, SearchHotKey.class);
                    } catch (Exception e) {
                        LogUtils.printException(e);
                        key = null;
                    }
                    return key;
                }

                @Override
                public Object doInBackground() {
                    return parseSearchHotKey();
                }

                @Override
                public void onResult(Object result) {
                    SearchHotKey key = (SearchHotKey) result;
                    showSearchHotKey(key);
                }
            }, this));
        }

        // Sticky registration delivers events posted before the view existed; most handlers remove
        // their sticky event so it is not replayed on the next registration.
        HTApplication.getEventBus().registerSticky(this);
        return mRootView;

    }

    // ---- 构造tab ----
    private FragmentPagerItems buildPagerItems() {
        FragmentPagerItems.Builder items = FragmentPagerItems.with(getActivity());
        // True when there is neither a requested type nor a guidance id, which skips the per-item
        // matching below.
        boolean unMatchType = (-1 == mType && mGuidanceId == null);
        int index;
        int tabIndex = -1;
        for (index = 0; index < navBarItems.size(); index++) {
            GuidanceView guidanceView = this.navBarItems.get(index);
            if (null == guidanceView) {
                // Removing a null entry and stepping back keeps the loop from skipping the next
                // item: with [A, null, B], index 1 is removed and index returns to 1, now pointing
                // at B.
                this.navBarItems.remove(index--);
                continue;
            }

            // An image item makes no page; it only configures the entrance image, and then
            // `continue` moves on to the next item.
            if (100 == guidanceView.getType()) {
                //图片tab
                ImgButtonItem buttonItem = guidanceView.getButtonImg();
                String imgUrl = null;
                // The active image is preferred, and the inactive one is used when the active URL
                // is empty.
                if (buttonItem != null) {
                    imgUrl = buttonItem.getActiveImg();
                    if (TextUtils.isEmpty(imgUrl)) {
                        imgUrl = buttonItem.getInactiveImg();
                    }
                }
                if (null != imgUrl && !TextUtils.isEmpty(imgUrl)) {
                    if (!TextUtils.isEmpty(imgUrl) && SplashImageUtil.isImageCached(imgUrl)) {
                        //已经缓存好了，直接读取
                        entranceImage.setVisibility(View.VISIBLE);
                        //按照比例显示图标, BitmapFactory.Options可以优化内存
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Only the bounds are decoded, which is enough to size the view from the
                        // image's aspect ratio.
                        opts.inJustDecodeBounds = true;    // 只读取图片尺寸
                        BitmapFactory.decodeFile(SplashImageUtil.getImagePath(imgUrl), opts);

                        ViewGroup.LayoutParams lps = entranceImage.getLayoutParams();
                        if (null != lps) {
                            // The width follows the image proportions at the fixed layout height:
                            // a height of 60 with a 300 by 100 image gives a width of 180.
                            lps.width = lps.height * opts.outWidth / opts.outHeight;
                            entranceImage.setLayoutParams(lps);
                            ImageLoader.loadLocalImage(SplashImageUtil.getImagePath(imgUrl), entranceImage);
                        }
                    } else {
                        //还没有缓存好
                        entranceImage.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // An uncached image is downloaded now, and the entrance stays hidden
                            // until a later build finds it in the cache.
                            cacheAdvertiseImage(imgUrl);
                        }
                    }
                } else {
                    entranceImage.setVisibility(View.GONE);
                }

                //设置跳转链接
                entranceImage.setTag(guidanceView);
                hasImageTab = true;
                continue;
            }

            //普通的文字
            Bundle bundle = new Bundle();
            bundle.putString("target_url", guidanceView.getApiTail());
            // The index passed to each page is the navBarItems index, not the pager position.
            bundle.putInt("target_tab_index", index);
            bundle.putString("target_tab_name", guidanceView.getTitle());
            bundle.putInt("tab_show_location", 1);

            // When several items are marked default, the last one wins; the value is converted to
            // a pager position after the loop.
            if (1 == guidanceView.getIsDefault()) {
                //设置当前默认的tab
                mSelectedTab = index;
            }

            //寻找是否有对应的tab
            if (!unMatchType) {
                int matchIndex = -1;
                if (mType == guidanceView.getType()) {
                    if (mType != 0) {
                        matchIndex = index;
                    } else {
                        if (!TextUtils.isEmpty(mGuidanceId) && mGuidanceId.equals(guidanceView.getGuidanceId())) {
                            matchIndex = index;
                        }
                    }
                }
                if (hasImageTab) {
                    matchIndex--;
                }
                if (matchIndex >= 0) {
                    tabIndex = matchIndex;
                }
            }
            // Types 0, 1, 2, 4 and 6 open SpringTabFragment, type 5 opens LiveFeedFragment and
            // type 7 opens HomeFactoryTabFragment; any other type adds no page.
            switch (guidanceView.getType()) {
                case 0:
                    bundle.putString("target_tab_id", guidanceView.getGuidanceId());
                    bundle.putInt("target_tab_type", guidanceView.getType());
                    items.addFragmentWithArguments(getTabTitle(guidanceView), SpringTabFragment.class, bundle);
                    break;
                case 1:
                    bundle.putInt("target_tab_type", guidanceView.getType());
                    items.addFragmentWithArguments(getTabTitle(guidanceView), SpringTabFragment.class, bundle);
                    break;
                case 2:
                case 6:
                    bundle.putInt("target_tab_type", guidanceView.getType());
                    items.addFragmentWithArguments(getTabTitle(guidanceView), SpringTabFragment.class, bundle);
                    break;
                case 4://活动
                    bundle.putInt("target_tab_type", guidanceView.getType());
                    items.addFragmentWithArguments(getTabTitle(guidanceView), SpringTabFragment.class, bundle);
                    break;
                case 5: //直播
                    bundle.putInt("target_tab_type", guidanceView.getType());
                    items.addFragmentWithArguments(getTabTitle(guidanceView), LiveFeedFragment.class, bundle);
                    break;
                case 7://H5
                    // For H5 tabs, the apiTail put under target_url above is replaced by the H5
                    // link.
                    bundle.putString("target_url", guidanceView.getLinkForH5());
                    items.addFragmentWithArguments(getTabTitle(guidanceView), HomeFactoryTabFragment.class, bundle);
                    break;
                default:
                    break;
            }
        }
        // The default tab's list index becomes a pager position here; a requested tab then
        // overrides it.
        if (hasImageTab) {
            mSelectedTab--;
        }
        if (tabIndex >= 0) {
            mSelectedTab = tabIndex;
        }
        // With no default and an image tab, the field's initial 0 becomes -1 and is clamped back
        // to 0, the first page.
        if (mSelectedTab < 0) {
            mSelectedTab = 0;
        }

        // The request is consumed so that a later rebuild falls back to the default tab.
        mType = -1;
        mGuidanceId = null;
        return items.items;
    }

    private static String getTabTitle(GuidanceView item) {
        // A null title leaves the tab to show only its image icon. That happens only when the
        // discovery switch is off and both the active and inactive button images are cached.
        if (item.getButtonImg() == null) {
            return item.getTitle();
        } else {
            boolean switchOn = PreferenceUtils.getBoolean("activity_discovery_switch", false);
            //开关打开了,还是显示hot
            if (switchOn) {
                return item.getTitle();
            } else {
                String activeImg = item.getButtonImg().getActiveImg();
                if (SplashImageUtil.isImageCached(activeImg)) {
                    String inActiveImg = item.getButtonImg().getInactiveImg();
                    if (SplashImageUtil.isImageCached(inActiveImg)) {
                        return null;
                    } else {
                        return item.getTitle();
                    }
                } else {
                    return item.getTitle();
                }
            }
        }
    }

    // ---- 搜索框 ----
    final void showSearchHotKey(SearchHotKey key) {
        // The box prefers the display key, then the plain key, and uses the fixed hint string for
        // a null key or when both keys are empty.
        if (key == null) {
            searchTextView.setText(R.string.pi);
        } else if (!TextUtils.isEmpty(key.getKeyShowInBox())) {
            searchTextView.setText(key.getKeyShowInBox());
        } else if (!TextUtils.isEmpty(key.getKeyInBox())) {
            searchTextView.setText(key.getKeyInBox());
        } else {
            searchTextView.setText(R.string.pi);
        }
    }

    // 只有一个tab且其中没有目标类型时，直接打开目标tab页面
    private void openSpringTabIfNeeded(String guidanceId, String url, int type) {
        // A type must be requested, the list must hold exactly one tab, and the URL must contain
        // both "apiTail" and "title" before a separate tab activity can be opened.
        if ((-1 != type) && !CollectionUtils.isEmpty(this.navBarItems) && this.navBarItems.size() < 2
                && !TextUtils.isEmpty(url) && url.contains("apiTail")
                && url.contains("title")) {
            boolean needQuery = true;
            // The activity opens only when the single tab is not already of the requested type;
            // null entries never count as a match.
            for (GuidanceView ele : this.navBarItems) {
                if ((ele != null)
                        && (ele.getType() == type)) {
                    needQuery = false;
                    break;
                }
            }
            if (needQuery) {
                SpringTabActivity.launchActivity(getContext(), url, guidanceId, type);
            }
        }
    }

    // ---- 标题栏动作 ----
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);

        // Action 16384 opens the message list and 4194304 opens search, each with a tracking
        // event; 32 routes to a fixed page URL, and other actions do nothing.
        switch (action) {
            case 16384: {
                MessageActivity.launchActivity(getActivity());
                StatisticsTracker.trackEvent("首页", "左上角通知", "点击数", null);
            }
            break;

            case 4194304: {
                SearchKeyNavigator.openSearchKey(getActivity(), "HomeFragmentEdit", null);
                StatisticsTracker.trackEvent("分类tab页", "搜索", null);
            }
            break;

            case 32:
                Router.with(getActivity()).url("http://m.store.example/about?klpn=qrCodePage").start();
                break;

            default:
                break;
        }
    }

    // ---- 埋点 ----
    @Override
    public String getStatisticPageType() {
        // Used as the event id of the page-view dot built in scrollTrack.
        return "homePage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    /**
     * Fills the shared baseDotBuilder with a page view for the current tab. The dot is sent only
     * on page selection; on resume, the attributes are filled but not sent.
     */
    private void scrollTrack(boolean isResume) {
        if ((this.mViewPager != null) && !CollectionUtils.isEmpty(this.navBarItems)) {
            try {
                // The pager position is turned into a navBarItems index by adding one when an
                // image tab precedes the pages.
                int index = this.mViewPager.getCurrentItem();
                if (hasImageTab) {
                    index += 1;
                }

                baseDotBuilder.eventId = getStatisticPageType();
                baseDotBuilder.category = "pageView";
                if ((this.navBarItems != null) && (index < this.navBarItems.size())) {
                    GuidanceView model = this.navBarItems.get(index);
                    if (model != null) {
                        final String title = model.getTitle();
                        String contentId = HomeSectionAdapter.getPageId();
                        Map<String, String> resultMap = new HashMap<>();

                        baseDotBuilder.attributeMap.put("ID", contentId);
                        if (7 == model.getType()) {
                            resultMap.put("content", model.getLinkForH5());
                        }
                        String status = StatusProvider.getStatus();
                        resultMap.put("status", status);
                        // The status is also stored in the static jump attribute map, so it is
                        // shared beyond this builder.
                        BaseDotBuilder.jumpAttributeMap.put("status", status);

                        // Common attributes are built before the extra map so that the
                        // page-specific entries are applied after them.
                        super.buildCommDotMap();

                        baseDotBuilder.buildExtraMap(resultMap);

                        resultMap.put("actionType", "page");
                        resultMap.put("serverTime", TimeUtils2.getServerTime() + "");

                        // Live tabs post a LiveEvent first. With no saved isShowList, option type
                        // 3 is posted and the method returns before any attribute is added or a
                        // dot is sent; otherwise option type 4 is posted and the value is
                        // recorded.
                        if (5 == this.navBarItems.get(index).getType()) {
                            String showList = PreferenceUtils.getString("isShowList", "");

                            LiveEvent event = new LiveEvent();
                            event.setMessage(title);
                            event.setPosition(index);

                            if (TextUtils.isEmpty(showList)) {
                                event.setOptType(3);
                                HTApplication.getEventBus().post(event);
                                return;
                            } else {
                                event.setOptType(4);
                                HTApplication.getEventBus().post(event);
                                resultMap.put("isShowList", showList);
                            }
                        }

                        baseDotBuilder.attributeMap.putAll(resultMap);
                        if (!isResume) {
                            baseDotBuilder.dot();
                        }
                    }
                }
            } catch (Exception e) {
                // Tracking failures are silent except in debug builds.
                if (AppConfig.IS_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Shows or hides the home's title bar (a tab page with a title of its own hides it). */
    public final void showTitleBar(boolean show) {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // ---- titleBar自定义设置 ----
    public final void setActivityButtonVisible(boolean isVisible) {
        // Finds the first item of type 4 and toggles the badge view inside its tab, then returns
        // whether or not the view was found, so later type-4 items are never touched.
        if ((this.mRootView != null) && (this.navBarItems != null) && (this.navBarItems.size() > 0)) {
            for (int i = 0; i < this.navBarItems.size(); i++) {
                GuidanceView item = this.navBarItems.get(i);
                if ((item != null) && (4 == item.getType())) {
                    try {
                        View childTabView = this.mTabLayout.getChildAt(0);
                        if (childTabView != null) {
                            // The strip index skips the image tab in the same way as in
                            // onCreateView.
                            int index = this.hasImageTab ? i - 1 : i;
                            if (childTabView instanceof LinearLayout) {
                                View tabView = ((LinearLayout) childTabView).getChildAt(index);
                                if (tabView != null) {
                                    View unreadMsgLyt = tabView.findViewById(R.id.atg);
                                    if (unreadMsgLyt != null) {
                                        unreadMsgLyt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                                        return;
                                    }
                                }
                            }
                        }

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public final int getCurrentTabIndex() {
        // Returns -1 until the pager exists.
        return this.mViewPager != null ? this.mViewPager.getCurrentItem() : -1;
    }

    // ---- 事件 ----
    public void onEventMainThread(MainFrameEvent event) {
        // Option type 4 reports a load error; it is shown only while the loading view is still
        // visible, so tabs that are already on screen are not replaced.
        if (null != event) {
            switch (event.getOptType()) {
                case 4: {
                    //没有数据显示接口里面出现错误
                    if (mLoadingView.getVisibility() == View.VISIBLE) {
                        mLoadingView.noNetworkShow();
                        mLoadingView.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    public void onEventMainThread(SearchHotKey key) {
        if (key != null) {
            // An exposure action with the scm info is tracked before the hint is updated.
            BaseAction action = new ExposureAction()
                    .startBuild()
                    .buildZone("搜索底纹")
                    .buildScm(key.scmInfo)
                    .commit();
            TrackUtils.track(getContext(), action);
            showSearchHotKey(key);
        }
    }

    public void onEventMainThread(JumpTargetTabEvent event) {
        // Only option type 1 is handled; the event is then removed from the sticky store so it is
        // not applied again on the next registration.
        if ((null != event) && 1 == event.getOptType()) {
            mType = event.mTabType;
            mUrl = event.mUrl;
            mGuidanceId = event.mTabGuidance;
            // Launches the separate tab activity when the single-tab rule applies, before the
            // request fields below are cleared.
            openSpringTabIfNeeded(mGuidanceId, mUrl, mType);

            // Finds the first matching list index with the same rule as buildPagerItems; -1 means
            // no match, and it stays negative after the image-tab shift.
            int desideIndex = -1;
            if (navBarItems != null && navBarItems.size() != 0) {
                for (int i = 0; i < navBarItems.size(); i++) {
                    GuidanceView item = navBarItems.get(i);
                    if (mType == item.getType()) {
                        if (mType != 0) {
                            desideIndex = i;
                            break;
                        } else {
                            if (!TextUtils.isEmpty(mGuidanceId) && mGuidanceId.equals(item.getGuidanceId())) {
                                desideIndex = i;
                                break;
                            }
                        }
                    }
                }

                // The request fields are cleared only when the list has items.
                mType = -1;
                mGuidanceId = null;
            }

            if (this.hasImageTab) {
                desideIndex -= 1;
            }
            if (desideIndex >= 0) {
                final int targetIndex = desideIndex;
                // Selection is delayed 200 ms. The runnable selects the page computed here, and
                // mSelectedTab is left for onPageSelected to update.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(targetIndex);
                    }
                }, 200L);
            }

            HTApplication.getEventBus().removeStickyEvent(event);
        }
    }

    public void onEventMainThread(HomeTabEvent event) {
        if (event != null) {
            // Message type 0 shows the activity badge, 1 hides it, and other types only remove the
            // sticky event.
            switch (event.mMsgType) {
                case 0: //活动
                    setActivityButtonVisible(true);
                    break;
                case 1://活动
                    setActivityButtonVisible(false);
                    break;
            }

            HTApplication.getEventBus().removeStickyEvent(event);
        }
    }

    public void onEventMainThread(NavbarColorEvent event) {
        if (event != null) {
            // The sticky color event is removed first, so it is applied once per post.
            HTApplication.getEventBus().removeStickyEvent(event);
            // White and non-string values leave the current color unchanged; otherwise the string
            // is parsed with -1 as the fallback argument, and onResume treats -1 as no custom
            // color.
            if (event.getEvent() instanceof String && !"#FFFFFF".equals(event.getEvent())) {
                titleBarColor = ColorUtils.parseColor((String) event.getEvent(), -1);
                applyTitleBarColor();
            }
        }
    }

    // ---- Activity EntranceCallback ----
    @Override
    public void onActivityEntranceShow(FloatAdvertise advertise) {
        // Ignored until the view exists. An existing manager keeps its original advert, and the
        // new one is used only when there was no manager.
        if (mRootView != null) {
            if (mActivityEntranceManager == null) {
                mActivityEntranceManager = new ActivityEntranceManager();
                mActivityEntranceManager.mAdvertise = advertise;
            }
            mActivityEntranceManager.showEntrance(getContext(), mTitleLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果转发给当前可见的子页面
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            try {
                if (fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && fragment.getUserVisibleHint()) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---- onClick ----
    @Override
    public void onClick(View v) {
        // Only the entrance image is handled; its GuidanceView tag was set in buildPagerItems.
        int id = v.getId();
        switch (id) {
            case R.id.bit: {
                Object tag = v.getTag();
                if (null != tag && tag instanceof GuidanceView) {
                    GuidanceView guanceItem = (GuidanceView) tag;
                    Router.with(getContext()).url(guanceItem.getApiTail()).start();
                }
            }
            break;
        }
    }

    // ---- 生命周期 ----
    @Override
    public void onResume() {
        // Fills the page-view attributes without sending a dot, before the base class resume runs.
        scrollTrack(true);
        super.onResume();
        // 状态栏设置
        if (titleBarColor != -1) {
            StatusBarHelper.setDarkStatusBar(getActivity());
            mTitleLayout.setHintColor(0xffffffff, titleBarColor);
        } else {
            StatusBarHelper.setLightStatusBar(getActivity());
            mTitleLayout.setHintColor(0xffff0000, 0xffffffff);
        }

        // The entrance is shown again on each resume when an advert was found.
        if (mActivityEntranceManager != null) {
            mActivityEntranceManager.showEntrance(getContext(), mTitleLayout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView; because mRootView is kept, the next
        // onCreateView registers again and reuses the same view.
        HTApplication.getEventBus().unregister(this);
    }

    // ---- 下载图片 ----
    private static void loadLocalImage(String imgUrl, QuanotoImageView imageView) {
        // Uses the same bounds-only decode and aspect-ratio width as the entrance image, then
        // loads the cached file; nothing happens without layout params.
        if (imageView != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(SplashImageUtil.getImagePath(imgUrl), opts);
            ViewGroup.LayoutParams lps = imageView.getLayoutParams();
            if (null != lps) {
                lps.width = lps.height * opts.outWidth / opts.outHeight;
                imageView.setLayoutParams(lps);
                ImageLoader.loadLocalImage(SplashImageUtil.getImagePath(imgUrl), imageView);
            }
        }
    }

    private static void cacheAdvertiseImage(String imgUrl) {
        // Starts a download into the "advertise" cache, keyed by a hash of the URL.
        new DownloadTask(imgUrl, "advertise", StringHashUtils.stringHash(imgUrl), 0L).execute();
    }

    // ---- 界面滚动控制 ----
    private static final class ScrollRunnable implements Runnable {

        /**
         * Holds the tab layout passed in; the class is static, so the posted runnables keep no
         * reference to the fragment.
         */
        private HorizontalScrollView mList;

        private int direction;

        public ScrollRunnable(HorizontalScrollView list, int direction) {
            mList = list;
            this.direction = direction;
        }

        @Override
        public void run() {
            mList.fullScroll(direction);
        }
    }

    // ---- 触发子页面 ----
    @Override
    public void onBackTop() {
        // Back-to-top is forwarded to the current page only when that page implements BackTopable.
        if ((null != mFragmentAdapter) && (mViewPager != null)) {
            int index = mViewPager.getCurrentItem();
            Fragment fragment = mFragmentAdapter.getPage(index);
            if (fragment instanceof BackTopable) {
                ((BackTopable) fragment).onBackTop();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting an activity tab (type 4) saves the clicked flag and hides its badge; the page
        // position is shifted by one past the image tab.
        if (!CollectionUtils.isEmpty(this.navBarItems)) {
            GuidanceView info = this.navBarItems.get(this.hasImageTab ? position + 1 : position);
            if (info != null && info.getType() == 4) {
                PreferenceUtils.saveBoolean("activity_button_info_clicked", true);
                setActivityButtonVisible(false);
            }
        }

        int pos = position;
        if (this.hasImageTab) {
            pos += 1;
        }

        scrollTrack(false);
        // Icons are swapped only when the button-image path ran in onCreateView. The indicator
        // color is reset, then the previously selected tab and the newly selected tab are
        // refreshed.
        if (tabIconLoaded != null) {
            View childTabView = mTabLayout.getChildAt(0);
            mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.m2));
            if (childTabView instanceof LinearLayout && !PreferenceUtils.getBoolean("activity_discovery_switch", false)) {
                ImgButtonItem buttonItem = this.navBarItems.get(mSelectedTab).getButtonImg();
                if (buttonItem != null) {
                    refreshTabIcon(mSelectedTab, childTabView, buttonItem);
                }
                buttonItem = this.navBarItems.get(pos).getButtonImg();
                if (buttonItem != null) {
                    refreshTabIcon(pos, childTabView, buttonItem);
                }
            }
        }

        // From here on, the selected tab is stored as a navBarItems index, the value that
        // refreshTabIcon and the next selection compare against.
        mSelectedTab = pos;
    }

    /**
     * mCurrentIndex is a navBarItems index and is shifted to a strip index for the view lookup.
     * Nothing changes unless both images are cached and tabIconLoaded marks the tab as set up.
     */
    private void refreshTabIcon(int mCurrentIndex, View childTabView, ImgButtonItem buttonItem) {
        String activeImg = buttonItem.getActiveImg();
        String inactiveImg = buttonItem.getInactiveImg();
        if (SplashImageUtil.isImageCached(activeImg) && SplashImageUtil.isImageCached(inactiveImg)) {//已经缓存好了，直接读取
            int index = hasImageTab ? mCurrentIndex - 1 : mCurrentIndex;
            LinearLayout parentLayout = (LinearLayout) childTabView;
            View tabView = parentLayout.getChildAt(index);
            if (tabView != null) {
                QuanotoImageView imageView = (QuanotoImageView) tabView.findViewById(R.id.c2r);
                if (tabIconLoaded[mCurrentIndex]) {
                    // A tab equal to mSelectedTab receives the inactive image, and any other tab
                    // receives the active image and the indicator color.
                    if (mCurrentIndex == mSelectedTab) {                //选中状态
                        loadLocalImage(inactiveImg, imageView);
                    } else {
                        mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.or));
                        loadLocalImage(activeImg, imageView);
                    }
                }
            }
        }
    }
}
