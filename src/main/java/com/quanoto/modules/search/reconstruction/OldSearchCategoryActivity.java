/*
 * Runs an abstract product search and category results screen: a two-column or single-column goods
 * list, a sort bar, a horizontal quick-filter strip with drop-down condition popups, and a
 * side-drawer filter window. Subclasses load the data through getData, getSearchParams and
 * initData; this class keeps the shared filter state and turns each user choice into a new query.
 * The state is the service flags (activity, self, stock, tax-free, factory, black card, general),
 * mFilterInfoList, mSortType and mIsDesc. Every filter path ends in onFilterChange, which stores
 * the new state, brings the quick-filter views and drawer icon back in line, resets paging and
 * then calls getData. List cards come from a DinamicX engine that is built before the adapter,
 * swapped on ReinitPelriToEngineEvent and released in onDestroy. EventBus events drive promotion
 * filters, login refreshes and the dismissal of the similar-goods layer.
 */
package com.quanoto.modules.search.reconstruction;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.model.FootprintFlag;
import com.quanoto.modules.search.holder.BrandHolder;
import com.quanoto.modules.search.holder.one.ActivityImageHolder;
import com.quanoto.modules.search.holder.one.BottomKeyHolder;
import com.quanoto.modules.search.holder.one.CategoryNavHolder;
import com.quanoto.modules.search.holder.one.CouponFilterHolder;
import com.quanoto.modules.search.holder.one.GoodsHolder;
import com.quanoto.modules.search.holder.one.GoodsNewHolder;
import com.quanoto.modules.search.holder.one.KeyWordHolder;
import com.quanoto.modules.search.holder.one.LiveHolder;
import com.quanoto.modules.search.holder.one.PromotionFilterHolder;
import com.quanoto.modules.search.holder.one.PromotionListHolder;
import com.quanoto.modules.search.holder.one.RecommendHeaderHolder;
import com.quanoto.modules.search.holder.one.RedEnvelopeHolder;
import com.quanoto.modules.search.holder.one.SmartFilterHolder;
import com.quanoto.modules.search.holder.shop.ShopHolder;
import com.quanoto.modules.search.holder.two.GoodsTwoHolder;
import com.quanoto.modules.search.holder.two.KeyWordTwoHolder;
import com.quanoto.modules.search.holder.two.LiveTwoHolder;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.QuanotoSearchServiceFilterModel;
import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.SearchSortTab;
import com.quanoto.modules.search.model.SearchSortTabItem;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.model.SortTabItemNode;
import com.quanoto.modules.search.model.filter.PromotionListData;
import com.quanoto.modules.search.reconstruction.eventbus.PromotionFilterEvent;
import com.quanoto.modules.search.reconstruction.eventbus.ReinitPelriToEngineEvent;
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo;
import com.quanoto.modules.search.reconstruction.oldholder.OldActivityImageTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldBuyListHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldBuyTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldGoodsHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldGoodsNewHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldGoodsTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldKeyWordHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldKeyWordTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldSkuCollectHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldSkuCollectTwoHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardOneEachLineHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardTwoEachLineHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxGoodsCardOneEachLineHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxGoodsCardTwoEachLineHolder;
import com.quanoto.modules.search.widget.BrandLinkView;
import com.quanoto.modules.search.widget.SearchBottomKeyLayout;
import com.quanoto.modules.search.widget.SearchPOPShopView;
import com.quanoto.modules.search.widget.filter.FilterView;
import com.quanoto.modules.search.widget.filter.FilterWindow;
import com.quanoto.modules.search.widget.page.PageNumberWidget;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import account.AccountService;
import account.ServiceRegistry;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.KeyboardUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import dynamicx.PelriToEngineHelper;
import app.log2.ErrorReporter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.holder.LoadMoreHolder;
import com.quanoto.modules.search.reconstruction.adapter.SearchDxAdapter;
import search.pelrito.SearchDxConfig;
import app.search.api.SearchApi;
import com.quanoto.modules.search.config.SearchConfig;
import search.SearchConfigHelper;
import dxengine.PelriToEngineFactory;
import app.search3.FootprintPresenter;
import app.search3.FootprintPresenter2;
import app.search3.FootprintView;
import app.search.track.SearchTrackUtils;
import app.search.track.BrandTipPopup;
import app.search.track.SearchTrackHelper;
import com.quanoto.modules.search.widget.filter.FilterActionListener;
import app.search.sort.SortPopupWindow;
import app.search.sort.FilterPopup;
import app.search.sort.SortChangeListener;
import app.search.sort.SortPopup;
import com.quanoto.modules.track.TrackUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品搜索页和分类页
 */
public abstract class OldSearchCategoryActivity extends BaseCompatActivity implements FilterActionListener, SortChangeListener, View.OnClickListener, FootprintView {
    /**
     * The service flags here and below (mIsFactory, mIsSelf, mIsStock, mIsTaxFree, mIsActivity,
     * mIsBlackCard, mIsGeneral) are passed as one set to onFilterChange, getSearchParams and the
     * filter window, and are compared against the drawer's copies when the drawer closes.
     */
    public boolean mIsFactory;
    /**
     * Static, so the current keyword is shared by every instance of this class and its subclasses;
     * it is sent with promotion, activity, brand and similar-goods tracking.
     */
    public static String mKey;
    public String mDistrictCode;
    public String mAddress;
    public String mSrId;                    //用于埋点页面返回srid时，传值给其他页面
    public int mRecommendType;
    public boolean mIsFilter;               //是否选择过筛选项
    public long mDefaultAddressId;          //地址id
    /**
     * Page size used to turn a list position into a page number in the scroll listeners: position
     * 45 with size 20 gives page 45 / 20 + 1 = 3.
     */
    public int mPageSize = 20;

    /**
     * Toggled by changeStyle; true picks the single-line card size (1000 or 1100) in
     * SearchDxConfig, false picks 2000, the value SpanOffsetDecoration treats as two columns.
     */
    public boolean mIsSingleLine;         //是否单行展示

    public boolean mDistrictCodeChanged;    //地址是否改变
    public boolean mAddCartAnimating;
    /**
     * -1 means no sort is chosen; initSortType and applySort set it, and setSortType matches it
     * against each tab's nodes to pick labels, arrows and the highlight.
     */
    public int mSortType = -1;               //商品排序
    /**
     * Starts at -1 and is flipped between 0 and 1 only when the current price sort is tapped
     * again; in setSortType, 0 shows the up icon and any other value the down icon.
     */
    public int mIsDesc = -1;                //升序降序
    private View mSearchTopImageLine;

    /**
     * Two-span staggered grid built in initRecyclerViews; the scroll listeners and
     * mWaterfallRepair read and re-lay its spans.
     */
    public StaggeredGridLayoutManager mLayoutManager;
    public Handler mHandler;

    public boolean mIsShowNewGoodsInCatalory = false;
    /**
     * Reset to 1 whenever filters change or resetCondition runs; showHeader scrolls back to the
     * header only while it is 1.
     */
    public int mCurrentPage = 1; //http翻页
    /**
     * Set by the load-more listener before it calls getData, and checked there so a second page
     * request is not started while one is pending.
     */
    public boolean mIsLoadingData;
    /**
     * Records which top block was shown last: 0 activity banner, 1 brand link view, 2 pop shop
     * view, -1 none yet.
     */
    public int mShowTopStyle = -1;
    public boolean mHasFloatAdvertise;
    public View mHeaderContainer;

    public RelativeLayout mListViewContainer;
    public RecyclerView mDataRv;
    /**
     * Adapter for every list item type; it holds the DinamicX engine and is watched by
     * itemDecorationsDataObserver so spacing is recomputed after each data change.
     */
    public SearchDxAdapter mOneAdapter;
    public LoadingView mLoadingView;

    public boolean mIsSelf; //是否自营
    public boolean mIsStock; //是否有货
    public boolean mIsTaxFree; //是否包税
    public View mFooterView;
    private View mBackTop;
    public View mBackTopContainer;

    private FootprintFlag mFootprint;

    public boolean mIsShowCoupon; //是否显示优惠券说明
    public boolean mIsNeedShowCouponSelectView = false; //是否显示优惠券筛选View
    public boolean mIsActivity; //是否参加活动

    public ImageView mColumnImage;
    public ListItem mPromotionListType;//促销列表类型
    public VerticalNestedScrollLayout mNestedSL;
    public FilterPopup mConditionPopWindow;
    private View mAllCategoryContainer;
    public TextView mAllCategoryTv;

    public SortPopupWindow mCategoryPopWindow;
    public SortPopup mSortPopWindow;
    public LinearLayout mBottomView;
    public LinearLayout mSortContainer;
    private View mFilterSortContainer;
    public View mFilterConditionLine;
    private HorizontalScrollView mScrollView;
    private LinearLayout mFilterConditionView;
    /**
     * Set to true in onCreate so the first data load can be told apart from later ones.
     */
    public boolean mIsFirst;   // 是否第一次加载数据
    public View mConditionPopBg;
    public ViewGroup mMainView;
    /**
     * Hook called when the drawer filter button opens the drawer; it does nothing here and
     * subclasses can override it.
     */
    public void filterClickDot() {
    }          //筛选项点击

    /**
     * Current attribute filters, one FilterInfo per filter type; resetFilterCondition edits it in
     * place, and onFilterChangeWithoutRefresh replaces it with the list it is given.
     */
    public List<FilterInfo> mFilterInfoList;
    /**
     * All filters the server offers; getShortCutFilter takes quick-filter entries from it by
     * filter type, and the shortcut list stays empty while it is null or empty.
     */
    public List<Filter> mFilterList;
    public LinearLayout mNoResultView;
    public TextView mNoResultText;

    //筛选页滚动
    public int mLastVisibleItem;
    /**
     * Updated on every scroll together with mLastVisibleItem above, so subclasses can read the
     * visible range.
     */
    public int mFirstVisibleItem;

    public boolean mShowNewStyle; //展示样式是否更改
    /**
     * Both store counts are zeroed by onFilterChangeWithoutRefresh when a new filter query starts.
     */
    public int mNoStoreCount;
    public int mStoreCount;
    public int mTotalGoodsNum;
    /**
     * Total pages of the current result; the scroll listeners clamp the computed page to it and
     * show the page number only when it is above 1.
     */
    public int mTotalPageNum;
    /**
     * Passed to the condition popup on each bind as the brand list size limit.
     */
    public int mFastFilterBrandMaxSize;
    /**
     * Promotion shortcut nodes picked through PromotionFilterEvent; selectPromotionData fills it
     * and resetPromotionData sets it back to null.
     */
    public List<ShortCutFilterNode> mSelectedPromotionFilters; //多个筛选底层数据
    public PageNumberWidget pageNumberWidget;   //页码部件

    public boolean mShowActivityImage;          //是否显示分类页活动页条
    public boolean mIsGeneral;
    private TextView mFilterText;
    public FilterWindow mFilterWindow;
    public boolean mIsSearch;
    public boolean mNeedShowWhiteStyle;
    public DrawerLayout mDrawerLayout;
    public View mCancelButton;
    public QuanotoSearchServiceFilterModel mQuanotoSearchServiceFilterModel;
    public LinearLayout mSearchKeyContainer;
    public HorizontalScrollView mSearchKeyScrollContainer;
    private QuanotoImageView mSearchTopImage;
    /**
     * Static count of leading non-goods items, shared across instances; goods positions in
     * tracking subtract it, and the static block starts it at 0.
     */
    public static int headerCount;
    //搜索关键词层
    public SearchBottomKeyLayout mKeyListLayout2;

    public FrameLayout mSearchBarBgView;

    /**
     * Mirrors the header retain height last set by showQuickFilter: 45dp when the quick-filter
     * strip is shown, 0 when hidden.
     */
    public int mPreHeaderRetainHeight;//刷新时记录之前的值

    /**
     * Last visibility passed to showQuickFilter; quickFilterShow reads it through
     * getQuickFilterVisibleState instead of the view.
     */
    private int mQuickFilterVisibleState;

    /**
     * True only when showShortCutProperty built at least one quick-filter item or the activity
     * image, so quickFilterShow never shows an empty strip.
     */
    public boolean mIsShowQuickFilter = false;
    public boolean mPromotionFilterNeedShow = false;

    public boolean mNeedShowOldActivityImage;

    public FootprintPresenter mRightPresenter;

    /**
     * Scroll position of each condition popup tab, keyed by filter type; getShortCutFilter creates
     * it with 0 for each attribute shortcut, and updateConditionPosition only updates keys that
     * already exist.
     */
    public Map<Integer, Integer> mQuickPositionMap;
    /**
     * Service shortcut nodes keyed by show name; their selected flags drive the quick-filter view
     * state through isSelected and are written back by setFilterNodeState and the drawer close
     * handler.
     */
    public Map<String, ShortCutFilterNode> mSingleShortCutFilterCache;

    /**
     * True while more pages exist; it gates the load-more listener, and updateBottomView only acts
     * when it is false.
     */
    public boolean mHasMore;

    public boolean mIsBlackCard;

    /**
     * Created by pelriToInitStep, handed to the adapter, and destroyed in onDestroy or when a
     * ReinitPelriToEngineEvent arrives.
     */
    public DinamicXEngine pelriToEngine;
    /**
     * Kept in a field so the same listener instance can be unregistered from the engine before it
     * is released.
     */
    private IDXNotificationListener idxNotificationListener;

    /**
     * First field of the latest type-6 filter, set by onDealBabyFilterChange and compared with
     * fresh data in onDealGetBabySuccess.
     */
    public Field mSelectedFilterBaby;

    public SearchSortTab mSearchSortTab;
    private SearchPOPShopView mPopShop;
    public List<String> mSrIdList;

    /**
     * Holds the item models for the multi-type list.
     */
    public List<ListItem> typeList = new ArrayList<>();//多类型列表model
    public BrandLinkView mBrandLinkView;//精选品牌热区view

    static {
        // Registers five class-call markers with ReportUtil when the class loads; the last line
        // starts the shared headerCount at 0.
        ReportUtil.addClassCallTime(-652396799);
        ReportUtil.addClassCallTime(-75514665);
        ReportUtil.addClassCallTime(-1422916235);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-483834776);
        headerCount = 0;
    }

    /**
     * Tracks a tap on one hot area of the brand banner; the long guard drops taps whose position
     * is outside the area list or that point at a null entry, and the position is tracked 1-based.
     */
    private void onBrandHotAreaClick(SearchResult.BrandBannerViewBean brandBannerViewBean, View view, int position) {
        if (brandBannerViewBean.getHotAreaImgVo() != null &&
                !CollectionUtils.isEmpty(brandBannerViewBean.getHotAreaImgVo().getResponseAreaVos())
                && position >= 0 && position < brandBannerViewBean.getHotAreaImgVo().getResponseAreaVos().size()
                && brandBannerViewBean.getHotAreaImgVo().getResponseAreaVos().get(position) != null) {
            ResponseAreaVosBean responseAreaVosBean = brandBannerViewBean.getHotAreaImgVo().getResponseAreaVos().get(position);
            SearchTrackHelper.Companion.trackBrandHotZoneClick(this, responseAreaVosBean, String.valueOf(position + 1), mSrId, brandBannerViewBean.getHotAreaImgVo().scmInfo, getStatisticPageID());
        }
    }

    /**
     * Chooses between two brand-banner click tracking calls: the brand-id variant when the banner
     * has a brand page URL, the generic one otherwise.
     */
    private void onBrandBannerClick(SearchResult.BrandBannerViewBean brandBannerViewBean, View view) {
        if (!StringUtils.isEmpty(brandBannerViewBean.getBrandPageUrl())) {
            SearchTrackHelper.Companion.trackBrandIdBannerClick(this, brandBannerViewBean, getStatisticPageID(), mSrId);
        } else {
            SearchTrackHelper.Companion.trackBrandBannerClick(this, brandBannerViewBean, getStatisticPageID(), mSrId);
        }
    }

    /**
     * Posted from showBrandsView, so it runs after the brand link view has been laid out.
     */
    private void showBrandLinkBackground() {
        mBrandLinkView.showBackground();
    }

    /**
     * Pushes the no-result layout below the list by using the list's total scroll range as the top
     * margin; showNoResult posts this so the range is measured after layout.
     */
    private void updateNoResultTopMargin(RelativeLayout.LayoutParams nlp) {
        // 无结果布局放在列表内容下方
        nlp.topMargin = mDataRv.computeVerticalScrollRange();
        mNoResultView.setLayoutParams(nlp);
    }

    /**
     * Adds the activity image toggle as the first quick-filter item when filterView is non-null;
     * addProperties passes null when there is no activity image, and then nothing is added.
     */
    private void addActivity(FilterView filterView, LinearLayout.LayoutParams layoutParams, String activityImageUrl) {
        if (filterView != null) {
            // addProperties uses -1 to mean width by name, and MATCH_PARENT also has the value -1,
            // so in that case the image item gets a fixed 81dp instead of filling the strip.
            if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = DensityUtils.dp2px(81.0F);
            }
            filterView.setLayoutParams(layoutParams);
            mFilterConditionView.addView(filterView);
            filterView.setData(activityImageUrl, mIsActivity, new FilterView.FilterListener() {
                @Override
                public void onSelfToggled(boolean selected, Filter filter) {
                }

                @Override
                public void onFilterClick() {
                }

                @Override
                public void onImageToggled(boolean selected) {
                    // The image toggle is tracked at position "1" and applies the selection
                    // straight away as the new activity flag, keeping all other flags.
                    filterClickDot("1", null, "");
                    closeConditionPopWindow();
                    onFilterChange(mFilterInfoList, selected, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                    if (mFilterWindow != null) {
                        mFilterWindow.showMainPage();
                    }
                }
            });
        }
    }

    /**
     * Builds one attribute quick-filter item whose tap opens the shared drop-down condition popup
     * for that filter type; index is the 0-based place in the shortcut list and is tracked
     * 1-based.
     */
    private void addCondition(final Filter filter, int itemWidth, int itemHeight, int verticalSpace, final int index) {
        FilterView filterView = new FilterView(OldSearchCategoryActivity.this);
        filterView.setData(filter, new FilterView.FilterListener() {
            @Override
            public void onSelfToggled(boolean selected, Filter filter) {
            }

            @Override
            public void onFilterClick() {
                // Any tap on an attribute item counts as a user filter choice, and the side drawer
                // is closed first so the popup and the drawer are never open together.
                mIsFilter = true;
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                }
                filterClickDot(String.valueOf(index + 1), filter.scmInfo, filter.getUtScm());
                final int filterType = filter.getFilterType();
                final String filterName = filter.getName();
                // The popup is built lazily and reused for every attribute item; getShortCutFilter
                // sets it back to null, so a new shortcut list gets a new popup.
                if (mConditionPopWindow == null) {
                    mConditionPopWindow = new FilterPopup(OldSearchCategoryActivity.this);
                    mConditionPopWindow.setListener(OldSearchCategoryActivity.this);
                    mConditionPopWindow.bindViews(mConditionPopBg, mDrawerLayout);
                } else {
                    // Tapping the tab whose popup is already open closes it, so one item acts as
                    // an open/close toggle.
                    if (mConditionPopWindow.isShowing()
                            && filterType == mConditionPopWindow.getTabId()) {
                        OldSearchCategoryActivity.this.closeConditionPopWindow();
                        return;
                    }
                }

                // Saves the scroll position of the tab that was shown before the popup is rebound
                // to the new filter type.
                updateConditionPosition(mConditionPopWindow.getTabId(), mConditionPopWindow.getPosition());

                mConditionPopWindow.setTrackParams(getStatisticPageType(), getStatisticPageID(), filterName, mSrId);

                mConditionPopWindow.bindData(filterType, filter.getFieldList(), getSelectedField(filterType),
                        filter.isMultiChoose(), mFastFilterBrandMaxSize);

                // Only when the popup is not yet showing: the drawer is locked closed and the
                // popup height fills the screen below the strip, e.g. 2340 - 400 - 135 = 1805px
                // for a strip at y 400 that is 135px tall.
                if (!mConditionPopWindow.isShowing()) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    int availHeight = DensityUtils.getScreenHeight() - ViewUtils3.getScreenY(mFilterConditionLine) - mFilterConditionLine.getHeight();
                    mConditionPopWindow.setHeight(availHeight);
                    mConditionPopWindow.showAsDropDown(mFilterConditionLine);
                    mConditionPopBg.setVisibility(View.VISIBLE);
                    //条件筛选板显示动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mConditionPopBg, "alpha", 0f, 1f);
                    animator.setDuration(300);
                    animator.start();
                }
                removeSimilarLayout();
                // Restores the scroll position saved for this filter type, if there is one.
                if (mQuickPositionMap.containsKey(filterType)) {
                    mConditionPopWindow.setPosition(mQuickPositionMap.get(filterType));
                }
                // Highlights only the item whose type matches the open popup's tab; the dismiss
                // listener below clears that highlight again.
                resetConditionsView();
                mConditionPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        resetConditionsView();
                    }
                });

                if (mFilterWindow != null) {
                    mFilterWindow.showMainPage();
                }
            }

            @Override
            public void onImageToggled(boolean selected) {
            }
        });

        // Sizes the item with the width from addProperties, a 9dp gap to its left and half of the
        // 18dp row spacing above it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.leftMargin = DensityUtils.dp2pxInt(9);
        layoutParams.topMargin = verticalSpace / 2;
        filterView.setLayoutParams(layoutParams);
        // Items start unhighlighted; resetConditionsView marks the active one later.
        filterView.setInitialView(false);
        mFilterConditionView.addView(filterView);
        // Tracks exposure of the new item at its 1-based position.
        filterExposure(filterView, String.valueOf(index + 1), filter.scmInfo);
    }

    /**
     * Fills the quick-filter strip: an optional activity image first, then one item per shortcut
     * filter, either a service toggle (addSelf) or an attribute popup trigger (addCondition).
     */
    private void addProperties(List<Filter> datas, boolean hasActivityImage, String activityImageUrl) {
        mFilterConditionLine.setVisibility(View.VISIBLE);
        // The activity image counts as one more item, so it shares the width split with the
        // filters.
        int filterSize = datas == null ? 0 : datas.size();
        int itemHeight = DensityUtils.dp2pxInt(30);
        int verticalSpace = DensityUtils.dp2pxInt(18);
        FilterView filterActivityView = null;
        if (hasActivityImage) {
            filterSize++;
            filterActivityView = new FilterView(this);
            filterExposure(filterActivityView, "0", "filter-activity-no-scm");
        }
        // -1表示按名称长度计算宽度
        int itemWidth = -1;
        // With four items or fewer the strip width is shared equally after the 9dp gaps and 12dp
        // edges: on a 1080px, 3x-density screen, 3 items give (1080 - 54 - 72) / 3 = 318px each.
        // With more items, widths come from the name length.
        if (filterSize <= 4) {
            itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2pxInt(9) * (filterSize - 1) - DensityUtils.dp2pxInt(12) * 2) / filterSize;
        }
        LinearLayout.LayoutParams activityLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        activityLayoutParams.leftMargin = DensityUtils.dp2pxInt(10);
        activityLayoutParams.topMargin = verticalSpace / 2;
        // Called even when no image is wanted; addActivity ignores a null view.
        addActivity(filterActivityView, activityLayoutParams, activityImageUrl);

        if (datas != null && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                Filter filter = datas.get(i);
                int width;
                // itemWidth stays -1 only when there are more than four items.
                if (itemWidth == -1) {
                    width = getFilterWithByName(filter.getName());
                } else {
                    width = itemWidth;
                }
                // Service-type filters become toggles; every other type opens the condition popup.
                if (FilterInfo.isSelfFilter(filter.getFilterType())) {
                    addSelf(width, itemHeight, filter, verticalSpace, i);
                } else {
                    //属性筛选
                    addCondition(filter, width, itemHeight, verticalSpace, i);
                }

                // Show tracking is sent only for filters that have a name.
                if (!TextUtils.isEmpty(filter.getName())) {
                    SearchTrackUtils.Companion.trackQuickFilterShow(this, getStatisticPageID(), String.valueOf(i + 1), filter.scmInfo, mSrId);
                }
            }
        }
    }

    /**
     * Width by name: empty names get 0, names under 3 characters 65dp, longer ones 78dp. A
     * 2-character name gives 65dp, so 195px on a 3x-density screen.
     */
    private int getFilterWithByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if (name.length() < 3) {
            return DensityUtils.dp2px(65.0F);
        } else {
            return DensityUtils.dp2px(78.0F);
        }
    }

    /**
     * Builds a service toggle item; its first state comes from mIsSelf for type 4, mIsBlackCard
     * for type 7, and from the cached shortcut node's selected flag for all other types.
     */
    private void addSelf(int itemWidth, int itemHeight, final Filter filter, int verticalSpace, final int index) {
        FilterView filterSelfView = new FilterView(this);
        boolean isOnly = false;
        int type = filter.getFilterType();
        // The same type mapping is used in changeSelfView and syncCondition, so the three places
        // have to stay in step.
        if (type == 4) {
            isOnly = mIsSelf;
        } else if (type == 7) {
            isOnly = mIsBlackCard;
        } else {
            isOnly = isSelected(filter.getName());
        }
        filterSelfView.setData(isOnly, filter, new FilterView.FilterListener() {
            @Override
            public void onSelfToggled(boolean selected, Filter filterNode) {
                if (filterNode == null) {
                    return;
                }
                mIsFilter = true;
                setFilterNodeState(filterNode, selected);
                filterClickDot(String.valueOf(index + 1), filterNode.scmInfo, filterNode.getUtScm());
                // Type 4 and type 7 pass the new value straight into onFilterChange as the self or
                // black-card flag.
                if (filterNode.getFilterType() == 4) {
                    onFilterChange(mFilterInfoList, mIsActivity, selected, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                } else if (filterNode.getFilterType() == 7) {
                    onFilterChange(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, selected, mIsGeneral);
                } else {
                    // Other types change a flag only when their name is in the shortcut cache: 8
                    // stock, 9 tax-free, 10 factory, 14 general. Any other type still triggers a
                    // refresh with the flags unchanged.
                    if (mSingleShortCutFilterCache != null && mSingleShortCutFilterCache.containsKey(filterNode.getName())) {
                        if (filterNode.getFilterType() == 8) {
                            mIsStock = selected;
                        } else if (filterNode.getFilterType() == 9) {
                            mIsTaxFree = selected;
                        } else if (filterNode.getFilterType() == 10) {
                            mIsFactory = selected;
                        } else if (filterNode.getFilterType() == 14) {
                            mIsGeneral = selected;
                        }
                    }

                    // setFilterNodeState above has already updated the cached node, so
                    // syncCondition inside onFilterChange reads the new selection.
                    onFilterChange(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }
                closeConditionPopWindow();

                if (mFilterWindow != null) {
                    mFilterWindow.showMainPage();
                }
            }

            @Override
            public void onFilterClick() {
            }

            @Override
            public void onImageToggled(boolean selected) {
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.leftMargin = DensityUtils.dp2pxInt(9);
        layoutParams.topMargin = verticalSpace / 2;
        filterSelfView.setLayoutParams(layoutParams);
        mFilterConditionView.addView(filterSelfView);
        filterExposure(filterSelfView, String.valueOf(index + 1), filter.scmInfo);
    }

    /**
     * Shows or hides the back-to-top button; the container is only ever made visible here, and the
     * scroll handlers hide it.
     */
    @Override
    public void onShowBackIcon(boolean visible) {
        if (mBackTop != null) {
            mBackTop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (mBackTopContainer != null && visible) {
            this.mBackTopContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the event that dismisses any open similar-goods layer when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        removeSimilarLayout();
    }

    /**
     * Scrolls the list to the top and expands the nested header after a 50ms delay, then hides the
     * back icon and its container.
     */
    private void backToTop() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataRv.scrollToPosition(0);
                mNestedSL.autoDownScroll();
                mRightPresenter.setBackIconVisible(false);
                mBackTopContainer.setVisibility(View.INVISIBLE);
            }
        }, 50);
    }

    /**
     * Caches a shortcut node under its show name; when two nodes share a name, the first one
     * stays.
     */
    private void cacheFilterNode(ShortCutFilterNode shortCutFilterNode) {
        if (mSingleShortCutFilterCache == null) {
            mSingleShortCutFilterCache = new HashMap<>();
        }
        if (!mSingleShortCutFilterCache.containsKey(shortCutFilterNode.getShowName())) {
            mSingleShortCutFilterCache.put(shortCutFilterNode.getShowName(), shortCutFilterNode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        // The engine must exist before initView, because initRecyclerViews hands pelriToEngine to
        // the adapter. If these two calls are swapped, the adapter receives null.
        pelriToInitStep();
        // initView builds the adapter, so repairItemDecoration, which registers an observer on it,
        // has to run after this call.
        initView();
        // Marks the first data load before initData starts it.
        mIsFirst = true;
        // The stock flag starts from configuration, and onFilterWindowDismiss below draws the
        // filter icon from it.
        mIsStock = SearchConfigHelper.isStockOpen();
        mHandler = new Handler();
        onFilterWindowDismiss();

        // Registers the observer that refreshes item spacing after every adapter change.
        repairItemDecoration();
        initData(getIntent());
        // Registered last, after the views and adapter exist; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    /**
     * Same layout that onCreate passes to setContentView.
     */
    @Override
    public int inflateLayoutId() {
        return R.layout.activity_product_search;
    }

    /**
     * Pushes mIsActivity into every image quick-filter item; a child that is not a FilterView
     * throws a cast error that is caught and printed, and the loop goes on.
     */
    private void changeFilterView() {
        int itemCount = 0;
        itemCount = mFilterConditionView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterConditionView.getChildAt(i);
                if (filterView.getIsImage()) {
                    filterView.onSelectedChanged(mIsActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Brings every service toggle in the strip in line with the current flags, using the same type
     * mapping as addSelf.
     */
    private void changeSelfView() {
        int itemCount = 0;
        itemCount = mFilterConditionView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterConditionView.getChildAt(i);
                if (filterView.getIsSelf()) {
                    if (filterView.getType() == 4) {
                        filterView.onSelfChanged(mIsSelf);
                    } else if (filterView.getType() == 7) {
                        filterView.onSelfChanged(mIsBlackCard);
                    } else {
                        filterView.onSelfChanged(isSelected(filterView.getFilterName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches between single-line and two-column cards: the column icon follows the new mode and,
     * when needed, the white style, and the card size in SearchDxConfig changes: 1100 or 1000 for
     * single line depending on mShowNewStyle, 2000 for two columns.
     */
    public void changeStyle() {
        mIsSingleLine = !mIsSingleLine;
        if (mIsSingleLine) {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.mipmap.insearch_icon_style1_white);
            } else {
                mColumnImage.setImageResource(R.mipmap.insearch_icon_style1_normal);
            }
            if (mShowNewStyle) {
                SearchDxConfig.Companion.setMaxSize(1100);
            } else {
                SearchDxConfig.Companion.setMaxSize(1000);
            }
        } else {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.mipmap.icon_style2_white);
            } else {
                mColumnImage.setImageResource(R.mipmap.icon_style2_normal);
            }
            SearchDxConfig.Companion.setMaxSize(2000);
        }
        //刷新列表样式
        mOneAdapter.notifyDataChanged();
        showBottomView();
    }

    /**
     * Sends sort-click tracking only for a non-empty label.
     */
    public void clickDotForSortWidget(String className) {
        if (!TextUtils.isEmpty(className)) {
            SearchTrackUtils.Companion.trackSortClick(this, getStatisticPageID(), className, mSrId);
        }
    }

    /**
     * Creates the engine for the "search" business and registers the notification listener that
     * refreshes cards after template updates.
     */
    private void pelriToInitStep() {
        pelriToEngine = PelriToEngineFactory.create("search", this);
        idxNotificationListener = result -> onDxNotificationResult(result);
        pelriToEngine.registerNotificationListener(idxNotificationListener);
    }

    /**
     * Exposure tracking for one quick-filter item; position is a 1-based string, and "0" is used
     * for the activity image.
     */
    private void filterExposure(View view, String position, String scmInfo) {
        SearchTrackUtils.Companion.trackFilterExposure(view, getStatisticPageID(), position, scmInfo, mSrId);
    }

    /**
     * Joins the field names, each followed by a space, for tracking: fields "A" and "B" give "A B
     * ".
     */
    private String getDotString(List<Field> fieldList) {
        StringBuilder info = new StringBuilder();
        if (fieldList != null && fieldList.size() > 0) {
            for (Field f : fieldList) {
                info.append(f.getName()).append(" ");
            }
        }
        return info.toString();
    }

    /**
     * Turns the server's shortcut nodes into Filters for the quick-filter strip and resets
     * mQuickPositionMap and the condition popup for the new list. Nothing is produced unless both
     * mFilterList and the node list are non-empty.
     */
    private List<Filter> getShortCutFilter(List<ShortCutFilterNode> searchShortCutFilterNodeList) {
        List<Filter> resultList = new ArrayList<>();
        mQuickPositionMap = new HashMap<>();
        mConditionPopWindow = null;
        if (mFilterList != null && !mFilterList.isEmpty() && searchShortCutFilterNodeList != null && !searchShortCutFilterNodeList.isEmpty()) {
            for (ShortCutFilterNode node : searchShortCutFilterNodeList) {
                // Inner service nodes become new single-choice Filters whose type is the node's
                // related id, and they are cached by show name so their selected state can be
                // tracked.
                if (node.isRelatedInner()) {
                    if (node.isQuanotoService()) {
                        Filter filter = new Filter();
                        filter.setName(node.getShowName());
                        filter.setFilterType(node.getRelatedId());
                        filter.setMultiChoose(false);
                        filter.scmInfo = node.scmInfo;
                        resultList.add(filter);
                        cacheFilterNode(node);
                    } else {
                        // Other inner nodes reuse the first Filter in mFilterList with the same
                        // type, and that type's popup position starts at 0; with no match the node
                        // is dropped.
                        for (Filter filter : mFilterList) {
                            if (filter != null && filter.getFilterType() == node.getRelatedId()) {
                                mQuickPositionMap.put(node.getRelatedId(), 0);
                                resultList.add(filter);
                                break;
                            }
                        }
                    }
                } else {
                    // Among nodes that are not inner, only related id 11 becomes a synthetic
                    // Filter; all others are skipped.
                    if (node.getRelatedId() == 11) {
                        Filter filter = new Filter();
                        filter.setName(node.getShowName());
                        filter.setFilterType(node.getRelatedId());
                        filter.setMultiChoose(false);
                        filter.scmInfo = node.scmInfo;
                        resultList.add(filter);
                        cacheFilterNode(node);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Asks the presenter to reload the footprint; the result arrives in onFootPrintLoaded.
     */
    public void getFooterInfo() {
        mRightPresenter.refreshFootprint();
    }

    /**
     * Requests the match count for a filter state the drawer is still editing and shows it in the
     * filter window; a failed request leaves the shown count as it was.
     */
    @Override
    public void getGoodsCount(final List<FilterInfo> filterInfoList, final boolean isActivity, final boolean isSelf, final boolean isStock, final boolean isTaxFree, final boolean isFactory, final boolean isBlackCard, final boolean isGeneral) {
        Map<String, String> goodsCountParams = new HashMap<>();
        // Passes true for the address-change parameter of getSearchParams.
        goodsCountParams.put("search", getSearchParams(filterInfoList, isActivity, isSelf, isStock, true, isTaxFree, isFactory, isBlackCard, isGeneral));
        SearchApi.fetchListCountByParams(goodsCountParams, new CallbackHolder.Callback2<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (mFilterWindow != null) {
                    mFilterWindow.setGoodsNum(count);
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Returns the largest last-visible position across all spans, e.g. spans [17, 18] give 18; it
     * returns -2 when the layout manager is not a staggered grid.
     */
    public int getLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = mDataRv.getLayoutManager();
        int lastVisibleItem = -2;
        if (layoutManager instanceof StaggeredGridLayoutManager) {

            // The array is sized from the span count, so it stays correct for any number of
            // columns.
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            for (int i : lastPositions) {
                if (i > lastVisibleItem) {
                    lastVisibleItem = i;
                }
            }
        }
        return lastVisibleItem;
    }

    /**
     * Returns the visibility last given to showQuickFilter, not the view's current state.
     */
    public int getQuickFilterVisibleState() {
        return mQuickFilterVisibleState;
    }


    /**
     * Returns the selected fields of the first FilterInfo with this type, or null when there is
     * none, which the condition popup gets as its selection.
     */
    public List<Field> getSelectedField(int filterType) {
        if (mFilterInfoList != null && mFilterInfoList.size() > 0) {
            Iterator<FilterInfo> iterator = mFilterInfoList.iterator();
            while (iterator.hasNext()) {
                FilterInfo filterInfo = iterator.next();
                if (filterInfo.filterType == filterType) {
                    return filterInfo.fieldList;
                }
            }
        }
        return null;
    }

    public String getSrid() {
        return mSrId;
    }

    @Override
    public String getStatisticPageID() {
        return super.getStatisticPageID();
    }

    @Override
    public String getStatisticPageType() {
        return super.getStatisticPageType();
    }

    /**
     * The footprint presenter feeds onFootPrintLoaded and controls the back-to-top icon through
     * setBackIconVisible.
     */
    @Override
    public void initPresenter() {
        mRightPresenter = new FootprintPresenter2();
        mRightPresenter.attachView(this);

    }

    /**
     * Sets mSortType from the first node of the first tab, but only when that tab has type 0 and
     * at least one node; otherwise it stays -1 and no sort is highlighted.
     */
    public void initSortType(SearchResult mSearchResult) {
        mSortType = -1;
        if (mSearchResult != null && mSearchResult.getSearchSortTab() != null && !CollectionUtils.isEmpty(mSearchResult.getSearchSortTab().getSearchSortTabItems()) &&
                mSearchResult.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemType() == 0) {
            List<SortTabItemNode> sortNodes = mSearchResult.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemNodes();
            if (!CollectionUtils.isEmpty(sortNodes)) {
                SortTabItemNode node = sortNodes.get(0);
                mSortType = node.getSortType();
            }
        }
    }

    /**
     * The column-style icon is the title view tagged 131072, the same value onTitleAction handles
     * as the style toggle.
     */
    public void initTitleLayout() {
        mColumnImage = (ImageView) mTitleLayout.findViewWithTag(131072);
    }

    /**
     * Binds and sizes every view; the background behind the search bar is given the title height
     * so it covers the status bar area.
     */
    public void initView() {
        mTitleLayout = findViewById(R.id.search_title_layout);
        mSearchBarBgView = findViewById(R.id.search_bar_layout_bg);
        mSearchBarBgView.getLayoutParams().height = StatusBarHelper.getTitleHeight(mTitleLayout);

        initTitleLayout();

        mMainView = findViewById(R.id.main_view_layout);
        mListViewContainer = findViewById(R.id.list_container);
        mHeaderContainer = findViewById(R.id.header_container);

        mSearchTopImage = findViewById(R.id.search_list_top_image);
        mSearchTopImageLine = findViewById(R.id.search_list_top_image_line);

        mPopShop = findViewById(R.id.search_pop_shop_view);

        mBrandLinkView = findViewById(R.id.search_brand_link_view);

        mFilterSortContainer = findViewById(R.id.filter_sort_container);
        View filterContainer = findViewById(R.id.filter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterContainer.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // The filter button takes one fifth of the screen width, and the sort bar below is given
        // at least the other four fifths.
        params.width = DensityUtils.getScreenWidth() / 5;
        filterContainer.setLayoutParams(params);
        mFilterText = findViewById(R.id.search_result_filter);
        mAllCategoryContainer = findViewById(R.id.all_category_container);
        mAllCategoryTv = findViewById(R.id.all_category_tv);
        mSortContainer = findViewById(R.id.sort_layout);
        mSortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5);
        mFilterConditionLine = findViewById(R.id.filter_condition_layout);
        mScrollView = findViewById(R.id.condition_scroll_view);
        mFilterConditionView = findViewById(R.id.search_result_activity_layout);
        // The strip is at least as wide as the screen, so a few items do not leave it shorter than
        // the scroll view.
        mFilterConditionView.setMinimumWidth(DensityUtils.getScreenWidth());
        mConditionPopBg = findViewById(R.id.search_condition_pop_bg);

        mNoResultView = findViewById(R.id.no_result_layout);
        mNoResultText = findViewById(R.id.no_result_text);
        mLoadingView = findViewById(R.id.loading_view);
        // A null listener still makes the loading view clickable, so touches on it do not reach
        // the views beneath.
        mLoadingView.setOnClickListener(null);

        pageNumberWidget = findViewById(R.id.page_number_widget);
        mBottomView = findViewById(R.id.bottom_view);

        // The list and adapter are built here, before initialListener adds its scroll listeners
        // and before repairItemDecoration uses the adapter.
        initRecyclerViews();
        initSmartRefreshLayout();

        mFooterView = findViewById(R.id.footer);
        mBackTop = findViewById(R.id.back_top_separate_btn);
        mBackTopContainer = findViewById(R.id.back_top_container);
        mFilterWindow = findViewById(R.id.filter_window);
        // The filter window width is fixed by FilterWindow's constant.
        mFilterWindow.getLayoutParams().width = FilterWindow.FILTER_WINDOW_WIDTH;
        mFilterWindow.setPadding();


        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The drawer stays locked closed until initialDrawerLayout has filled the filter window
        // with data.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        onDrawerLayoutCloseListener();
        initialListener();
    }

    /**
     * Posts the decoration refresh to the list's queue so it runs after the pending layout pass;
     * nothing happens before the list exists.
     */
    public void invalidateItemDecorations() {
        if (mDataRv == null) {
            return;
        }
        mDataRv.post(() -> refreshItemDecorations());
    }

    /**
     * Fills the filter window: a new search passes the whole filter list with setData, and later
     * calls only refresh the selections with refreshView. Then it unlocks the drawer.
     */
    public void initialDrawerLayout() {
        if (mIsSearch) {
            mFilterWindow.setData(mFilterList, mQuanotoSearchServiceFilterModel, mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
        } else {
            mFilterWindow.refreshView(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
        }
        mFilterWindow.setListener(this);
        mFilterWindow.setImageActivity(mShowActivityImage);
        mFilterWindow.setAddress(mDefaultAddressId, mAddress);
        // LOCK_MODE_UNDEFINED lets the drawer open by swipe again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
    }

    /**
     * Wires the filter button, back-to-top and footer clicks, plus two scroll listeners: one
     * tracks the visible range, the other switches between the page number and the back icon.
     */
    private void initialListener() {
        mFilterText.setOnClickListener(this);
        mBackTop.setOnClickListener(this);
        mFooterView.setOnClickListener(this);
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePos = mLayoutManager.findFirstVisibleItemPositions(new int[2])[0];
                //滑过20条后不再显示优惠券说明
                if (firstVisiblePos >= 20) {
                    // The coupon hint is dropped only once, the first time the first visible
                    // position in the first span reaches 20.
                    if (mIsShowCoupon) {
                        mIsShowCoupon = false;
                        onListViewScrollOnePage();
                    }
                }
                // Visible count is last minus first, so positions 4 to 13 report 9.
                mFirstVisibleItem = firstVisiblePos;
                mLastVisibleItem = getLastVisibleItemPosition();
                onListViewScroll(firstVisiblePos, mLastVisibleItem - mFirstVisibleItem);
            }
        });
        // While a scroll is moving, this listener only closes the similar-goods layer on a drag;
        // page logic runs when the list comes to rest.
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        //拖动列表时隐藏找相似浮层
                        removeSimilarLayout();
                    }
                    return;
                }

                // At rest the page is worked out from the last visible item and capped at
                // mTotalPageNum; with page size 20, position 45 gives page 3.
                int last = getLastVisibleItemPosition();
                int curPage = last / mPageSize + 1;
                if (curPage > mTotalPageNum) {
                    curPage = mTotalPageNum;
                }

                // Past the first page the back icon shows and the page number hides; on page 1
                // both are hidden together with the back-to-top container.
                if (curPage > 1) {
                    mRightPresenter.setBackIconVisible(true);
                    pageNumberWidget.setVisibility(View.GONE);
                } else {
                    mRightPresenter.setBackIconVisible(false);
                    pageNumberWidget.setVisibility(View.GONE);
                    mBackTopContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves smaller than 1dp are ignored, so tiny layout changes do not bring up the
                // page widget.
                if (Math.abs(dy) < DensityUtils.dp2px(1)) {
                    // dy小于阈值的话，认为正在处于停止状态
                    return;
                }
                // While moving with more than one page, the page number replaces the back icon.
                if (mTotalPageNum > 1) {
                    int last = getLastVisibleItemPosition();
                    int curPage = last / mPageSize + 1;
                    if (curPage > mTotalPageNum) {
                        curPage = mTotalPageNum;
                    }
                    mBackTopContainer.setVisibility(View.VISIBLE);
                    pageNumberWidget.setVisibility(View.VISIBLE);
                    pageNumberWidget.setData(curPage, mTotalPageNum);
                    mRightPresenter.setBackIconVisible(false);
                }

            }
        });
    }

    /**
     * The nested scroll layout starts below the title bar, using the same title height as the
     * search bar background.
     */
    private void initSmartRefreshLayout() {
        mNestedSL = findViewById(R.id.swipe_refresh_layout);

        if (mNestedSL.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            //动态设置topMargin
            ((ViewGroup.MarginLayoutParams) mNestedSL.getLayoutParams()).topMargin = StatusBarHelper.getTitleHeight(mTitleLayout);
        }
    }

    /**
     * True only when the cache holds a non-null node under this name that is selected.
     */
    private boolean isSelected(String text) {
        return mSingleShortCutFilterCache != null && mSingleShortCutFilterCache.containsKey(text)
                && mSingleShortCutFilterCache.get(text) != null && mSingleShortCutFilterCache.get(text).isSelected();
    }

    /**
     * Compares two filter lists regardless of order. Null and empty count as equal; lists of
     * different size differ; otherwise each entry in list needs an isSame partner in
     * mFilterInfoList, and partners are not used up, so one entry can match several.
     */
    public boolean isConditionsSame(List<FilterInfo> list) {
        //都为空
        if (list == null && mFilterInfoList == null) {
            return true;
        }
        // One list null and the other empty also counts as the same.
        if ((list == null && mFilterInfoList.size() == 0) || (mFilterInfoList == null && list.size() == 0)) {
            return true;
        }
        boolean same = false;
        if (list != null && mFilterInfoList != null && list.size() == mFilterInfoList.size()) {
            for (FilterInfo filterInfo : list) {
                same = false;
                Iterator<FilterInfo> iterator = mFilterInfoList.iterator();
                while (iterator.hasNext()) {
                    if (filterInfo.isSame(iterator.next())) {
                        same = true;
                        break;
                    }
                }
                if (!same) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * True when the last visible position is the last adapter item, e.g. position 39 in a 40-item
     * list; false when no adapter is set.
     */
    public boolean isLastItemVisible() {
        if (mDataRv.getAdapter() == null) {
            return false;
        }
        return (getLastVisibleItemPosition() + 1 == mDataRv.getAdapter().getItemCount());
    }

    /**
     * Adds horizontal spacing only in two-column mode (card size 2000) and only for items that
     * take one span: 6dp on the outer edge, 3dp on the inner edge, so the gap between columns is
     * 6dp as well.
     */
    public class SpanOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (SearchDxConfig.Companion.getMaxSize() == 2000 && !params.isFullSpan()) {
                if (params.getSpanIndex() == 0) {
                    outRect.left = DensityUtils.dp2pxInt(6);
                    outRect.right = DensityUtils.dp2pxInt(3);
                } else {
                    outRect.left = DensityUtils.dp2pxInt(3);
                    outRect.right = DensityUtils.dp2pxInt(6);
                }
            }
        }
    }

    /**
     * Routes the system back key through back(), which closes the drawer or popup before it
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Dispatches by view id: the filter button opens or closes the drawer, and back-to-top and
     * footer have their own actions.
     */
    @Override
    public void onClick(View view) {
        // The condition popup is closed before the drawer opens, and the window's listener,
        // activity image and address are refreshed each time it opens.
        if (view.getId() == R.id.search_result_filter) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
            } else {
                closeConditionPopWindow();
                mDrawerLayout.openDrawer(GravityCompat.END);
                mFilterWindow.setListener(this);
                mFilterWindow.setImageActivity(mShowActivityImage);
                mFilterWindow.setAddress(mDefaultAddressId, mAddress);
                filterClickDot();
            }
        } else if (view.getId() == R.id.back_top_separate_btn) {
            // 单独的回到顶部按钮
            backToTop();
        } else if (view.getId() == R.id.footer) {
            // The footer click only sends footprint tracking.
            startFooterPage();
        }
    }

    @Override
    public void setMoreDot(String text) {
        SearchTrackUtils.Companion.trackListBlockClick(this, getStatisticPageID(), text, mSrId);
    }

    /**
     * Called by the condition popup or the category popup: it updates mFilterInfoList for the
     * type, runs the sync hook, then refreshes with all service flags unchanged.
     */
    @Override
    public void onConditionsChange(int filterType, List<Field> fields) {
        resetFilterCondition(filterType, fields);
        syncSmartFilter(filterType, fields);
        onFilterChange(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
    }

    /**
     * Hook for keeping a smart filter in step with a condition change; it does nothing here.
     */
    public void syncSmartFilter(int filterType, List<Field> fieldList) {
    }

    /**
     * Closes the side drawer when it is open; a closed drawer is left alone.
     */
    @Override
    public void closeFilterWindow() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Click tracking for a quick-filter item, with the 1-based position and its scm values.
     */
    public void filterClickDot(String position, String scmInfo, String utScm) {
        SearchTrackUtils.Companion.trackFilterClick(this, getStatisticPageID(), position, scmInfo, mSrId, utScm);
    }

    //筛选弹窗的一些button埋点
    public void filterWindowCloseDot() {
        // Builds one JSON summary of the drawer's state when it closes: the address-change flag,
        // joined labels of the set service flags, and per-type attribute values, and sends it as
        // close tracking; any JSON error is printed and the tracking skipped.
        try {
            JSONObject argsJson = new JSONObject();
            argsJson.put("setarea", mDistrictCodeChanged);
            String type = "";
            if (mIsActivity) {
                type += "活动";
            }
            if (mIsSelf) {
                type += "自营";
            }
            if (mIsStock) {
                type += "仅看有货";
            }
            if (mIsTaxFree) {
                type += "包税";
            }
            if (mIsFactory) {
                type += "考拉工厂店";
            }
            if (mIsBlackCard) {
                type += "黑卡会员价";
            }
            // The service labels are concatenated without separators and added only when at least
            // one flag is set.
            if (StringUtils.isNotEmpty(type)) {
                argsJson.put("service", type);
            }
            //品牌，品类，价格，国家，属性
            if (mFilterInfoList != null && mFilterInfoList.size() > 0) {
                for (FilterInfo info : mFilterInfoList) {
                    // Type 2 is price, 1 category, 3 country, 0 brand; every other type is
                    // appended to one "nature" string, so two such types with "A" and "B" give "A
                    // B ".
                    switch (info.filterType) {
                        case 2:
                            if (info.fieldList != null && info.fieldList.size() > 0) {
                                StringBuilder priceRangeString = new StringBuilder();
                                for (Field f : info.fieldList) {
                                    // A price field with a negative id is a custom range, sent as
                                    // "low,high" before the loop stops; earlier preset ranges have
                                    // already been appended as "low~high".
                                    if (f.getId() < 0) {
                                        argsJson.put("pricerange", f.getLowPrice() + "," + f.getHighPrice());
                                        break;
                                    } else {
                                        priceRangeString.append(f.getLowPrice()).append("~").append(f.getHighPrice());
                                    }
                                }
                                // The price-filter type of the first field picks the key: 1 gives
                                // pricedistribution, anything else priceoption.
                                if (info.fieldList.get(0).getPriceFilterType() == 1)
                                    argsJson.put("pricedistribution", priceRangeString.toString());
                                else
                                    argsJson.put("priceoption", priceRangeString.toString());
                            }
                            break;
                        case 1:
                            argsJson.put("category", getDotString(info.fieldList));
                            break;
                        case 3:
                            argsJson.put("country", getDotString(info.fieldList));
                            break;
                        case 0:
                            argsJson.put("brand", getDotString(info.fieldList));
                            break;
                        default:
                            String nature = argsJson.optString("nature");
                            argsJson.put("nature", StringUtils.isNullOrEmpty(nature) ? getDotString(info.fieldList) : nature + getDotString(info.fieldList));
                            break;
                    }
                }
            }

            SearchTrackUtils.Companion.trackFilterWindowClose(this, getStatisticPageID(), argsJson.toString(), mSrId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选条件变化后刷新数据
     *
     * @param filterInfoList 筛选条件列表
     * @param isActivity     是否活动
     * @param isSelf         是否自营
     * @param isStock        是否有货
     * @param isTaxFree      是否包税
     * @param isFactory      是否是考拉工厂店
     * @param isBlackCard    是否是黑卡会员
     */
    public void onFilterChange(List<FilterInfo> filterInfoList, boolean isActivity, boolean isSelf, boolean isStock, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        // State is applied first, so getData reads the new flags, the new list and page 1.
        onFilterChangeWithoutRefresh(filterInfoList, isActivity, isSelf, isStock, isTaxFree, isFactory, isBlackCard, isGeneral);
        getData();
    }

    /**
     * Applies a new filter state without loading data. When mRecommendType is 0 it returns before
     * touching any state, and onFilterChange's getData then runs with the old state.
     */
    public void onFilterChangeWithoutRefresh(List<FilterInfo> filterInfoList, boolean isActivity, boolean isSelf, boolean isStock, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        // Nothing here changes filter state while mRecommendType is 0.
        if (mRecommendType == 0) {
            return;
        }

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        // Takes the caller's list by reference, so later edits by resetFilterCondition act on that
        // same list object.
        this.mFilterInfoList = filterInfoList;
        //是否选择了活动、自营、黑卡发生变化的话，更新对应的快过滤项
        if (mIsActivity != isActivity) {
            // Image items are refreshed only when the activity flag really changes, while
            // changeSelfView below runs every time.
            mIsActivity = isActivity;
            changeFilterView();
        }
        if (mIsSelf != isSelf) {
            mIsSelf = isSelf;
        }
        if (mIsBlackCard != isBlackCard) {
            mIsBlackCard = isBlackCard;
        }
        // The remaining flags are copied without a check, so service toggles must already match
        // when syncCondition reads them.
        changeSelfView();
        mIsStock = isStock;
        mIsTaxFree = isTaxFree;
        mIsFactory = isFactory;
        mIsGeneral = isGeneral;

        // Redraws the drawer icon, then syncs the strip and the selected baby field from the new
        // state.
        onFilterWindowDismiss();
        syncCondition();
        onDealBabyFilterChange(filterInfoList);//宝贝筛选的监听
        mIsSearch = false;
        // A filter change always starts from page 1 with zeroed store counts, and mIsSearch false
        // makes initialDrawerLayout only refresh the filter window.
        mCurrentPage = 1;
        mStoreCount = 0;
        mNoStoreCount = 0;
    }

    /**
     * 筛选项变化时回调处理方法
     *
     * @param filterInfoList 筛选信息（当前筛选状态）
     */
    private void onDealBabyFilterChange(List<FilterInfo> filterInfoList) {
        // Keeps the first field of the last type-6 entry; it stays null when there is none or its
        // field list is empty.
        mSelectedFilterBaby = null;//记录选中的宝贝信息
        if (filterInfoList != null && !filterInfoList.isEmpty()) {
            for (FilterInfo filterInfo : filterInfoList) {
                if (filterInfo.filterType == 6 && filterInfo.fieldList != null && !filterInfo.fieldList.isEmpty()) {
                    mSelectedFilterBaby = filterInfo.fieldList.get(0);
                }
            }
        }
    }

    /**
     * Highlights the drawer button when any filter is active: any attribute filter except a lone
     * type-6 entry, or any service flag. A list with one type-6 entry and no flags keeps the
     * normal color.
     */
    public void onFilterWindowDismiss() {
        Drawable drawable = null;
        // CollectionUtils.isEmpty guards the get(0) on the next part of the condition.
        if ((!CollectionUtils.isEmpty(mFilterInfoList) && (mFilterInfoList.size() > 1 || mFilterInfoList.get(0).filterType != 6))
                || mIsActivity || mIsSelf || mIsStock || mIsFactory || mIsBlackCard || mIsTaxFree || mIsGeneral) {
            mFilterText.setTextColor(getResources().getColor(R.color.app_main_color));
            drawable = getResources().getDrawable(R.drawable.icon_filter_mine);
        } else {
            mFilterText.setTextColor(getResources().getColor(R.color.black4));
            drawable = getResources().getDrawable(R.drawable.icon_filter_no_mine);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon is
        // not drawn at its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片的大小
        mFilterText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Shows the footprint footer only while the activity is alive, there is no floating advert and
     * showFlag is 1; the footprint is kept for click tracking.
     */
    @Override
    public void onFootPrintLoaded(FootprintFlag footprint) {
        // When the guard fails the footer keeps its current visibility.
        if (activityIsAlive() && !mHasFloatAdvertise) {
            mFooterView.setVisibility(View.GONE);
            if (footprint != null && footprint.getShowFlag() == 1) {
                this.mFootprint = footprint;
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mTitleLayout.getTitleConfig().showTitleDivider = false;
    }

    /**
     * Action 16 runs back(); action 131072 tracks the current style, before it is changed, then
     * toggles it.
     */
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        if (action != 16) {
            if (action == 131072) {
                SearchTrackUtils.Companion.trackDisplayStyleClick(this, getStatisticPageID(), mIsSingleLine, mSrId);
                changeStyle();
            }
        } else {
            back();
        }
    }

    /**
     * Hides the soft keyboard each time the window gets focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            KeyboardUtils.hideKeyboard(this);
        }
    }

    /**
     * Drawer listener: opening it sends exposure tracking and starts a count request; closing it
     * checks whether the drawer's choices differ from the screen's and, if they do, applies them.
     */
    private void onDrawerLayoutCloseListener() {
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Swipe-back is turned off while the drawer is open so swipes move the drawer;
                // onDrawerClosed turns it back on.
                setSwipeBackEnable(false);
                removeSimilarLayout();

                // 筛选进入的时候，做一次价格带曝光
                List<Filter> dataList = mFilterWindow.getDataList();
                if (!CollectionUtils.isEmpty(dataList)) {
                    for (Filter filter : dataList) {
                        if (filter.getFilterType() == 2) {
                            List<Field> fields = filter.getFieldList();
                            if (!CollectionUtils.isEmpty(fields) && fields.get(0).getPriceFilterType() == 1) {
                                priceRangeDot();
                            }
                        }
                    }
                }
                //打点筛选栏曝光事件
                TrackUtils.send(OldSearchCategoryActivity.this,
                        new UTExposureAction().startBuild().buildUTBlock("filter_sidebar").commit());
                // Starts a match-count request for the drawer's current selections.
                mFilterWindow.triggerGetGoodsCount();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                setSwipeBackEnable(true);
                KeyboardUtils.hideKeyboard(OldSearchCategoryActivity.this);
                // The drawer's state is applied only when a service flag, the address, or the
                // attribute list differs, as checked by isConditionsSame.
                if (mFilterWindow != null) {
                    //筛选抽屉中的服务项、地址或属性条件发生变化时重新筛选
                    if (mFilterWindow.isActivity() != mIsActivity
                            || mFilterWindow.isSelf() != mIsSelf
                            || mFilterWindow.isStock() != mIsStock
                            || mFilterWindow.isTaxFree() != mIsTaxFree
                            || mFilterWindow.isFactory() != mIsFactory
                            || mFilterWindow.isBlackCard() != mIsBlackCard
                            || mFilterWindow.isGeneral() != mIsGeneral
                            || mDistrictCodeChanged
                            || !(isConditionsSame(mFilterWindow.getFilterInfoList()))) {
                        // Copies the drawer's stock, tax-free, factory and general flags into the
                        // cached shortcut nodes with related ids 8, 9, 10 and 14, so the
                        // quick-filter toggles match after the refresh.
                        mIsFilter = true;
                        // Cached nodes with other related ids are left unchanged.
                        if (mSingleShortCutFilterCache != null && !mSingleShortCutFilterCache.isEmpty()) {
                            for (Map.Entry<String, ShortCutFilterNode> entry : mSingleShortCutFilterCache.entrySet()) {
                                if (entry.getValue().getRelatedId() == 8) {
                                    entry.getValue().setSelected(mFilterWindow.isStock());
                                } else if (entry.getValue().getRelatedId() == 9) {
                                    entry.getValue().setSelected(mFilterWindow.isTaxFree());
                                } else if (entry.getValue().getRelatedId() == 10) {
                                    entry.getValue().setSelected(mFilterWindow.isFactory());
                                } else if (entry.getValue().getRelatedId() == 14) {
                                    entry.getValue().setSelected(mFilterWindow.isGeneral());
                                }
                            }
                        }
                        //同步筛选信息
                        syncFilterWindow(mFilterWindow.getFilterInfoList());
                        // The promotion list's activity entry is set before onFilterChange loads
                        // data.
                        syncPromotion(mFilterWindow.isActivity());
                        onFilterChange(mFilterWindow.getFilterInfoList(), mFilterWindow.isActivity(), mFilterWindow.isSelf(),
                                mFilterWindow.isStock(), mFilterWindow.isTaxFree(), mFilterWindow.isFactory(), mFilterWindow.isBlackCard(), mFilterWindow.isGeneral());
                    }
                    // Tracking, icon redraw and the address flag reset run on every close; the
                    // flag is cleared after the comparison above, which reads it.
                    filterWindowCloseDot();
                    onFilterWindowDismiss();
                    mDistrictCodeChanged = false;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Unregisters the engine listener before the engine is released and destroyed, then clears
     * pending handler tasks, the filter window listener, the adapter observer and the EventBus
     * registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        if (pelriToEngine != null) {
            if (idxNotificationListener != null) {
                pelriToEngine.unRegisterNotificationListener(idxNotificationListener);
            }
            PelriToEngineHelper.releaseEngine(pelriToEngine);
            pelriToEngine.onDestroy();
        }
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFilterWindow != null) {
            mFilterWindow.clearListener();
        }
        if (mOneAdapter != null) {
            mOneAdapter.unregisterAdapterDataObserver(itemDecorationsDataObserver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the DinamicX engine: the old one is unregistered, released and destroyed, a new one
     * is created, and the adapter gets it; without the last step the adapter would keep the
     * destroyed engine.
     */
    public void onEventMainThread(ReinitPelriToEngineEvent event) {
        if (pelriToEngine != null) {
            if (idxNotificationListener != null) {
                pelriToEngine.unRegisterNotificationListener(idxNotificationListener);
            }
            PelriToEngineHelper.releaseEngine(pelriToEngine);
            pelriToEngine.onDestroy();
        }
        pelriToInitStep();
        mOneAdapter.setPelriToEngine(pelriToEngine);
    }

    /**
     * Handles promotion filter events only while this activity is alive: type 1 clears the
     * promotion choice, type 2 clears coupons and selects the given nodes, type 3 clears coupons
     * and the choice while turning the activity flag on.
     */
    public void onEventMainThread(PromotionFilterEvent promotionFilterEvent) {
        if (promotionFilterEvent == null) {
            return;
        }
        // Each type checks liveness on its own, so an event for a closed screen changes nothing.
        if (promotionFilterEvent.getEventType() == 1) {
            if (!activityIsAlive() || !ActivityStack.isActivityAlive(this)) {
                return;
            }
            resetPromotionData(false);
        }
        if (promotionFilterEvent.getEventType() == 2) {
            if (!activityIsAlive() || !ActivityStack.isActivityAlive(this)) {
                return;
            }
            resetCouponFilter();
            selectPromotionData(promotionFilterEvent.getShortCutFilterNodes());
            SearchTrackUtils.Companion.trackShortCutFilterClick(this, promotionFilterEvent.getShortCutFilterNodes(), mKey);
        }
        // Type 3 passes true to resetPromotionData, so the refresh turns the activity flag on.
        if (promotionFilterEvent.getEventType() == 3) {
            if (!activityIsAlive() || !ActivityStack.isActivityAlive(this)) {
                return;
            }
            resetCouponFilter();
            resetPromotionData(true);
            SearchTrackUtils.Companion.trackPromotionItemClick(this, mKey, promotionFilterEvent.getScmInfo());
        }
    }

    /**
     * Called on every scroll with the first visible position and the visible span count;
     * subclasses implement it.
     */
    public abstract void onListViewScroll(int firstVisibleItem, int visibleItemCount);


    /**
     * Called once when the first visible item reaches 20 while the coupon hint is shown; it does
     * nothing here.
     */
    public void onListViewScrollOnePage() {
    }

    /**
     * Called once for each price filter whose first field has price type 1 each time the drawer
     * opens; it does nothing here.
     */
    public void priceRangeDot() {
    }

    /**
     * Called before promotion events change the selection; it does nothing here.
     */
    public void resetCouponFilter() {
    }

    // 同步快过滤条件
    private void syncCondition() {
        // Brings every quick-filter item in line with the current state: image items follow
        // mIsActivity, service toggles follow their flag or cached node, and attribute items show
        // their selected field names.
        int itemCount = mFilterConditionView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterConditionView.getChildAt(i);
                if (filterView.getIsImage()) {
                    filterView.onSelectedChanged(mIsActivity);
                } else if (filterView.getIsSelf()) {
                    if (filterView.getType() == 4) {
                        filterView.onSelfChanged(mIsSelf);
                    } else if (filterView.getType() == 7) {
                        filterView.onSelfChanged(mIsBlackCard);
                    } else {
                        filterView.onSelfChanged(isSelected(filterView.getFilterName()));
                    }
                } else {
                    setFilterViewText(filterView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracks the similar-goods entry with a goods-only 1-based position: list position 5 with 2
     * header items becomes "4"; null goods are ignored.
     */
    public void onSimilarClick(ListSingleGoods goods, int position) {
        if (goods == null)
            return;
        // headerCount is static, so this count is shared by all screens of this class.
        SearchTrackHelper.Companion.trackSimilarGoodsEntry(this, goods, String.valueOf(position - headerCount + 1), mKey);
    }

    /**
     * Goods click from the older card holders; it does nothing here.
     */
    public void onGoodsClick(ListSingleGoods goods, int position) {

    }

    /**
     * Same as the other overload for DinamicX goods cards, with the same position formula.
     */
    public void onSimilarClick(SearchDxGoodsCardInfo goods, int position) {
        if (goods == null) {
            return;
        }
        SearchTrackHelper.Companion.trackDxSimilarGoodsClick(this, goods, String.valueOf(position - headerCount + 1), mKey);
    }

    /**
     * Goods click from DinamicX cards; it does nothing here.
     */
    public void onDxGoodsClick(SearchDxGoodsCardInfo goods, int position) {

    }

    /**
     * Engine callback: the list is rebound when templates were updated or finished downloading,
     * but only while the activity is alive.
     */
    private void onDxNotificationResult(DXNotificationResult result) {
        // Both lists are read without a null check, while the failed list below is checked for
        // null.
        if ((result.templateUpdateRequestList.size() > 0 || result.finishedTemplateItems.size() > 0) && mOneAdapter != null) {
            // 更新模板
            if (ActivityStack.isActivityAlive(this))
                mOneAdapter.notifyDataChanged();
        }

        // 重新下载失败的模板
        if (result.failedTemplateItems != null && result.failedTemplateItems.size() > 0) {
            // Failed templates are queued for another download, so their cards can render in a
            // later notification.
            if (pelriToEngine != null)
                pelriToEngine.downLoadTemplates(result.failedTemplateItems);
        }
    }

    /**
     * Reloads the baby fields on resume in case they were changed while the screen was in the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBaby();
    }

    /**
     * Loads data with the current page, sort and filter state; every filter, sort and load-more
     * path ends here.
     */
    public abstract void getData();

    /**
     * Sort variant called by applySort with true; it does nothing here.
     */
    public void getData(boolean smoothScrollToTop) {
    }

    public abstract int getPageType();

    /**
     * Builds the search request string from the given filter state; getGoodsCount uses it for the
     * drawer's match count.
     */
    public abstract String getSearchParams(List<FilterInfo> mCurrentFilterInfoList, boolean mCurrentIsActivity, boolean mCurrentIsSelf, boolean isStock, boolean isAddresschange, boolean mCurrentIsTaxFree, boolean mCurrentIsFactory, boolean mCurrentIsBlackCard, boolean mCurrentIsGeneral);

    /**
     * Reads the launch intent; onCreate calls it after all views, the adapter and the handler
     * exist.
     */
    public abstract void initData(Intent intent);

    /**
     * Keyword card tap; the action value from the adapter arrives as the position argument. It
     * does nothing here.
     */
    public void onKeywordClick(KeyRecommend.RecommendKeyWord keyWord, int position) {
    }

    private void onActivityBannerClick(SearchResult.ActivityBannerVoBean activityBannerVoBean, View view) {
        SearchTrackHelper.Companion.trackActivityBannerClick(this, activityBannerVoBean, getStatisticPageID(), mSrId);
    }

    /**
     * Stores a popup tab's scroll position, but only for filter types already in the map; other
     * types are not added.
     */
    public void updateConditionPosition(int filterType, int position) {
        if (mQuickPositionMap != null && mQuickPositionMap.size() > 0 && mQuickPositionMap.containsKey(filterType)) {
            mQuickPositionMap.remove(filterType);
            mQuickPositionMap.put(filterType, position);
        }

    }

    /**
     * 设置商品排序栏
     *
     * @param mSearchSortTab 排序栏数据
     */
    public void setSortType(SearchSortTab mSearchSortTab) {
        // Rebuilds the sort bar from the tab data: type-1 items control the category drop-down,
        // every other item becomes a text tab with label, arrow, tips and click handling, and the
        // tab matching mSortType is then highlighted.
        boolean hasPriceSort;
        boolean hasBrandSort;
        boolean hasShopSort;
        // With no tab data the bar is hidden, which also hides the quick-filter strip.
        if (mSearchSortTab == null || CollectionUtils.isEmpty(mSearchSortTab.getSearchSortTabItems())) {
            showSortView(View.GONE);
            return;
        }

        // Old tabs are removed and the category entry hidden, so each call starts from an empty
        // bar.
        mSortContainer.removeAllViews();
        mAllCategoryContainer.setVisibility(View.GONE);
        showSortView(View.VISIBLE);
        sortResponseDot(mSearchSortTab);
        for (final SearchSortTabItem sortTabItem : mSearchSortTab.getSearchSortTabItems()) {
            // Type-1 items are not added as tabs; they only feed the category drop-down beside the
            // bar.
            if (sortTabItem.getSortTabItemType() == 1) {
                // Only the first type-1 item sets up the category view; it takes the item's name
                // only for a new search, and the sort bar gives up 100dp of minimum width to it.
                if (mAllCategoryContainer.getVisibility() == View.GONE) {
                    if (mIsSearch) {
                        mAllCategoryTv.setText(sortTabItem.getName());
                        if (mCategoryPopWindow != null) {
                            mCategoryPopWindow.resetTopPosition();
                        }
                    }
                    mAllCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_expand_down_icon, 0);
                    mAllCategoryContainer.setVisibility(View.VISIBLE);
                    mSortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5 - DensityUtils.dp2pxInt(100));
                }

                // Each type-1 item sets this listener again, so the last one decides which nodes
                // the drop-down shows.
                mAllCategoryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCategoryPopWindow == null) {
                            mCategoryPopWindow = new SortPopupWindow(OldSearchCategoryActivity.this);
                            mCategoryPopWindow.setAnchors(mConditionPopBg, mAllCategoryTv, mDrawerLayout);
                        }
                        mCategoryPopWindow.setSortData(sortTabItem.getSortTabItemNodes(),
                                new SortPopupWindow.OnSortSelectedListener() {
                                    @Override
                                    public void onSortSelected(final int position, String text, List<Field> fieldList) {
                                        // Choosing a category sets sort type 0 and feeds the
                                        // choice into onConditionsChange with the chosen index as
                                        // the filter type.
                                        mSortType = 0;
                                        mColumnImage.setEnabled(true);
                                        onConditionsChange(position, fieldList);
                                        mAllCategoryTv.setText(text);
                                        mCategoryPopWindow.dismiss();
                                    }
                                });
                        clickDotForSortWidget("全部分类");
                        mCategoryPopWindow.setMaskVisible(true);
                        mCategoryPopWindow.showAsDropDown(mSortContainer);
                    }
                });
                // Type-1 items are not inflated as tabs, though they still count toward the size
                // check below.
                continue;
            }

            //样式
            View linearLayout = View.inflate(this, R.layout.search_tool_item, null);
            final TextView contentText = linearLayout.findViewById(R.id.search_tool_text);
            ImageView searchTipImageView = linearLayout.findViewById(R.id.search_tool_tips);

            //设置文本
            boolean typeExist = false;
            // The label is the matching node's name, except sort 6 and sort 0, which use fixed
            // strings.
            if (!CollectionUtils.isEmpty(sortTabItem.getSortTabItemNodes())) {
                for (SortTabItemNode node : sortTabItem.getSortTabItemNodes()) {
                    if (node.getSortType() == mSortType) {
                        //已经和mSortType相匹配
                        typeExist = true;
                        // Sort 6 shows the new-goods label and sort 0 the default label instead of
                        // the node name.
                        if (mSortType == 6) {
                            contentText.setText(getString(R.string.search_new_goods));
                        } else if (mSortType == 0) {
                            contentText.setText(getString(R.string.search_sort_tab_default));
                        } else {
                            contentText.setText(node.getName());
                        }
                        break;
                    }
                }

                // With no match the tab shows its own name, or the new-goods label when its first
                // node is sort 0 and the category page shows new goods.
                if (!typeExist) {
                    //未能成功匹配
                    if (sortTabItem.getSortTabItemNodes().get(0).getSortType() == 0 && mIsShowNewGoodsInCatalory) {
                        contentText.setText(getResources().getString(R.string.search_new_goods));
                    } else {
                        contentText.setText(sortTabItem.getName());
                    }
                }

            } else {
                //空列表，直接显示
                contentText.setText(sortTabItem.getName());
            }

            //箭头
            if (!CollectionUtils.isEmpty(sortTabItem.getSortTabItemNodes()) && sortTabItem.getSortTabItemNodes().size() > 1) {
                //多个排序值时显示箭头，当前排序值在其中时用下箭头
                boolean needDown = false;
                // Tabs with more than one node get an arrow: down when the current sort is one of
                // them, the expand icon otherwise.
                for (int i = 0; i < sortTabItem.getSortTabItemNodes().size(); i++) {
                    if (sortTabItem.getSortTabItemNodes().get(i).getSortType() == mSortType) {
                        needDown = true;
                        break;
                    }
                }
                if (needDown) {
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_expand_down_icon, 0);
                } else {
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_expand_text_icon, 0);
                }
            }
            // The tab item is stored on the text view so the highlight pass below can find it.
            contentText.setTag(sortTabItem);

            //价格箭头
            hasPriceSort = !CollectionUtils.isEmpty(sortTabItem.getSortTabItemNodes()) && sortTabItem.getSortTabItemNodes().get(0).getSortType() == 4;
            // A tab whose first node is sort 4 is the price tab; its icon replaces any arrow set
            // above.
            if (hasPriceSort) {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_price_icon, 0);
            }

            //tips
            hasBrandSort = !CollectionUtils.isEmpty(sortTabItem.getSortTabItemNodes()) && sortTabItem.getSortTabItemNodes().get(0).getSortType() == 7;
            // A tab whose first node is sort 7 shows a tip popup until the preference is cleared
            // when a sort from that tab is chosen.
            if (hasBrandSort && PreferenceUtils.getBoolean("needShowSearchBrandTip", true)) {
                //需要显示tips
                BrandTipPopup.showTip(this, BrandTipPopup.createTipWindow(), contentText);
            }
            hasShopSort = !CollectionUtils.isEmpty(sortTabItem.getSortTabItemNodes()) && sortTabItem.getSortTabItemNodes().get(0).getSortType() == 11;
            // A tab whose first node is sort 11 shows its tip image while the preference is still
            // true.
            if (hasShopSort) {
                //需要显示tips
                if (PreferenceUtils.getBoolean("needShowSearchShopTip", true)) {
                    searchTipImageView.setVisibility(View.VISIBLE);
                } else {
                    searchTipImageView.setVisibility(View.GONE);
                }
            }


            // Copied to final locals for the click listener.
            final boolean finalHasPriceSort = hasPriceSort;
            final boolean finalHasBrandSort = hasBrandSort;
            contentText.setOnClickListener(new SortTabClickListener(
                    this, contentText, sortTabItem, finalHasPriceSort, finalHasBrandSort, searchTipImageView));

            // With fewer than five items every tab gets weight 1, so the tabs split the bar
            // equally; the count includes type-1 items.
            if (mSearchSortTab.getSearchSortTabItems().size() < 5) {
                //少于5个时等分
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                linearLayout.setLayoutParams(params);
            }

            // With five or more items the tabs keep the inflated layout's own size.
            mSortContainer.addView(linearLayout);
        }

        //高亮当前选中的排序项
        try {
            // Highlights the first tab that contains mSortType; with mSortType below 0 nothing is
            // highlighted.
            if (mSortContainer.getChildCount() > 0) {
                SearchSortTabItem sortTab = null;
                TextView contentText = mSortContainer.getChildAt(0).findViewById(R.id.search_tool_text);
                boolean typeExist = false;
                // contentText ends on the matching tab, or on the last tab checked when nothing
                // matches.
                if (mSortType >= 0) {
                    for (int i = 0; i < mSortContainer.getChildCount(); i++) {
                        contentText = mSortContainer.getChildAt(i).findViewById(R.id.search_tool_text);
                        sortTab = (SearchSortTabItem) contentText.getTag();
                        if (!CollectionUtils.isEmpty(sortTab.getSortTabItemNodes())) {
                            for (SortTabItemNode node : sortTab.getSortTabItemNodes()) {
                                if (node.getSortType() == mSortType) {
                                    //已经和mSortType相匹配
                                    typeExist = true;
                                    break;
                                }
                            }
                        }
                        if (typeExist) {
                            break;
                        }
                    }
                }
                // The price tab shows the up icon when mIsDesc is 0 and the down icon for any
                // other value, including -1.
                if (typeExist) {
                    //当前选中
                    contentText.setTextColor(getResources().getColor(R.color.app_main_color));
                    //是否显示价格箭头
                    boolean needShowPriceIcon = !CollectionUtils.isEmpty(((SearchSortTabItem) contentText.getTag()).getSortTabItemNodes()) && ((SearchSortTabItem) contentText.getTag()).getSortTabItemNodes().get(0).getSortType() == 4;
                    if (needShowPriceIcon) {
                        contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, (mIsDesc == 0) ? R.drawable.search_cost_up_icon : R.drawable.search_cost_down_icon, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any error while highlighting hides the whole sort bar.
            showSortView(View.GONE);
        }
    }

    /**
     * Exposure tracking for the sort tabs that were just built.
     */
    private void sortResponseDot(SearchSortTab searchSortTab) {
        SearchTrackUtils.Companion.trackSortTabs(this, getStatisticPageID(), mSrId, searchSortTab);
    }

    public void responseDotForBabyFilterShow(SearchResult mSearchResult) {
        SearchTrackUtils.Companion.trackBabyFilterShow(this, getStatisticPageID(), mSrId, mSearchResult);
    }

    public void responseDotForShowVideoIcon(SearchResult mSearchResult) {
        SearchTrackUtils.Companion.trackVideoIconShow(this, getStatisticPageID(), mSrId, mSearchResult);
    }

    /**
     * Clears the activity, self, tax-free, factory and black-card flags, the more-pages flag and
     * the attribute list, and goes back to page 1; mIsStock and mIsGeneral stay as they are.
     */
    public void resetCondition() {
        mIsActivity = false;
        mIsSelf = false;
        mHasMore = false;
        mIsTaxFree = false;
        mIsFactory = false;
        mIsBlackCard = false;
        mCurrentPage = 1;
        if (mFilterInfoList != null) {
            mFilterInfoList.clear();
        }
    }

    /**
     * Highlights only the item whose filter type matches the open popup's tab; with no popup open
     * select stays -1, so every item is cleared.
     */
    public void resetConditionsView() {
        FilterView filterView;
        int select = -1;
        int itemCount = mFilterConditionView.getChildCount();
        if (mConditionPopWindow != null && mConditionPopWindow.isShowing()) {
            select = mConditionPopWindow.getTabId();
        }
        for (int i = 0; i < itemCount; i++) {
            try {
                filterView = (FilterView) mFilterConditionView.getChildAt(i);
                // Children that are not FilterView throw a cast error that is caught, and the loop
                // goes on.
                filterView.setInitialView(filterView.getFilterType() == select);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes one type's selection into mFilterInfoList. A non-empty selection replaces that type's
     * fields or adds a new entry; an empty one removes the entry. Type -1 instead removes every
     * type 1 and type -1 entry.
     */
    public void resetFilterCondition(int filterType, List<Field> fieldList) {
        if (mFilterInfoList == null) mFilterInfoList = new ArrayList<FilterInfo>();
        boolean add = true;
        StringBuilder temp = new StringBuilder();
        if (fieldList != null && fieldList.size() > 0) {
            for (Field f : fieldList) {
                temp.append(f.getName() + ",");
            }
            // The joined names are used only to test for emptiness: ["A","B"] gives "A,B". A
            // single field with an empty name gives "", so it counts as clearing.
            temp = new StringBuilder(temp.substring(0, temp.length() - 1));
        }
        if (mFilterInfoList.size() > 0) {
            // The loops run over a copy so the original can be changed without breaking iteration.
            if (filterType != -1) {
                // Only the first entry of the type is changed; the loop stops there.
                List<FilterInfo> list = new ArrayList<>(mFilterInfoList);
                for (FilterInfo filterInfo : list) {
                    if (filterInfo.filterType == filterType) {
                        add = false;
                        if (StringUtils.isNotEmpty(temp.toString())) {
                            filterInfo.fieldList = fieldList;
                            break;
                        } else {
                            //清除筛选
                            mFilterInfoList.remove(filterInfo);
                            break;
                        }
                    }
                }
            } else {
                // For -1, every category and -1 entry is removed and nothing is added if any were
                // found; with none found, a non-empty selection is added under type -1.
                List<FilterInfo> list = new ArrayList<>(mFilterInfoList);
                for (FilterInfo filterInfo : list) {
                    if (filterInfo.filterType == 1
                            || filterInfo.filterType == -1) {
                        add = false;
                        mFilterInfoList.remove(filterInfo);
                    }
                }
            }
        }
        // A new entry is added only when no entry was matched or removed and the selection is
        // non-empty.
        if (add && StringUtils.isNotEmpty(temp.toString())) {
            FilterInfo filterInfo = new FilterInfo();
            filterInfo.fieldList = fieldList;
            filterInfo.filterType = filterType;
            mFilterInfoList.add(filterInfo);
        }
    }

    /**
     * Hides both the quick-filter strip and the filter/sort bar.
     */
    public void resetHeight() {
        mFilterConditionLine.setVisibility(View.GONE);
        mFilterSortContainer.setVisibility(View.GONE);
    }

    /**
     * Clears the promotion choice and refreshes with the given activity flag and every other flag
     * unchanged.
     */
    public void resetPromotionData(boolean activity) {
        mSelectedPromotionFilters = null;
        onFilterChange(mFilterInfoList, activity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
    }

    /**
     * Scrolls the list to the top and expands the nested header after 100ms, so layout changes
     * made just before have been measured.
     */
    public void scrollToHeader() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataRv.scrollToPosition(0);
                mNestedSL.autoDownScroll();
            }
        }, 100);
    }

    /**
     * Replaces the promotion choice with a copy of the given nodes and refreshes with the activity
     * flag off; an empty or null list clears the choice instead.
     */
    public void selectPromotionData(List<ShortCutFilterNode> shortCutFilterNodeList) {
        if (!CollectionUtils.isEmpty(shortCutFilterNodeList)) {
            if (mSelectedPromotionFilters == null) {
                mSelectedPromotionFilters = new ArrayList<>();
            }
            mSelectedPromotionFilters.clear();
            mSelectedPromotionFilters.addAll(shortCutFilterNodeList);
            onFilterChange(mFilterInfoList, false, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
        } else {
            resetPromotionData(false);
        }
    }

    /**
     * 设置快捷过滤中节点的值
     *
     * @param filter   具体的节点信息
     * @param selected 是否选中
     */
    public void setFilterNodeState(Filter filter, boolean selected) {
        // Updates the cached shortcut node's selected flag by filter name; filters not in the
        // cache are ignored.
        if (mSingleShortCutFilterCache != null && mSingleShortCutFilterCache.containsKey(filter.getName())) {
            ShortCutFilterNode shortCutFilterNode = mSingleShortCutFilterCache.get(filter.getName());
            if (shortCutFilterNode != null) {
                shortCutFilterNode.setSelected(selected);
            }
        }
    }

    /**
     * Shows an attribute item's selected field names joined by commas, e.g. "A,B"; with no list,
     * no entry of its type, or an empty field list the text is cleared or empty.
     */
    private void setFilterViewText(FilterView filterView) {
        boolean isTrue = false;
        int filterType = filterView.getFilterType();
        if (mFilterInfoList == null || mFilterInfoList.size() == 0) {
            filterView.setText(null);
            return;
        }
        Iterator<FilterInfo> iterator = mFilterInfoList.iterator();
        while (iterator.hasNext()) {
            FilterInfo filterInfo = iterator.next();
            if (filterInfo.filterType == filterType) {
                isTrue = true;
                StringBuilder info = new StringBuilder();
                if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0) {
                    for (Field f : filterInfo.fieldList) {
                        info.append(f.getName() + ",");
                    }
                    // Drops the trailing comma.
                    info = new StringBuilder(info.substring(0, info.length() - 1));
                }
                filterView.setText(info.toString());
                break;
            }
        }
        if (!isTrue) {
            filterView.setText(null);
        }
    }

    /**
     * Shows the activity banner above the list; a null banner hides it. A type-1 banner is shown
     * only once, because after the first time the stored preference makes later calls hide it.
     */
    public void showActivity(SearchResult.ActivityBannerVoBean activityBannerVoBean) {
        if (activityBannerVoBean != null) {
            // The preference is set before the image is checked, so a type-1 banner with no image
            // still uses up its one showing.
            if (activityBannerVoBean.activityBannerType == 1) {
                if (PreferenceUtils.getBoolean("showBaby", false)) {
                    if (mSearchTopImage != null && mSearchTopImage.getVisibility() == View.VISIBLE) {
                        hideActivity();
                    }
                    return;
                }
                PreferenceUtils.putBoolean("showBaby", true);
            }
            // Banners without an image change nothing here.
            if (!StringUtils.isEmpty(activityBannerVoBean.activityBannerImg)) {
                mShowTopStyle = 0;
                mSearchTopImage.setVisibility(View.VISIBLE);
                mSearchTopImageLine.setVisibility(View.VISIBLE);
                SearchTrackUtils.Companion.trackActivityExposure(this, mKey, activityBannerVoBean.scmInfo, mSrId);

                int screenWidth = DensityUtils.getScreenWidth();
                // The height is the screen width divided by the ratio StringUtils.getImageRatio
                // gives for the URL. For example, 1080 / 2.0 = 540px.
                int ratioHeight = (int) (screenWidth / StringUtils.getImageRatio(activityBannerVoBean.activityBannerImg));
                // The image view's height is fixed first so the loader is given the same size it
                // draws at.
                mSearchTopImage.getLayoutParams().height = ratioHeight;
                ImageLoader.load(new ImageRequest(mSearchTopImage, activityBannerVoBean.activityBannerImg), screenWidth, ratioHeight);
                // The tap handler keeps this banner object for its tracking data.
                mSearchTopImage.setOnClickListener(v -> onActivityBannerClick(activityBannerVoBean, v));
            }
        } else {
            hideActivity();
        }
    }

    /**
     * Hides the banner together with its divider line.
     */
    private void hideActivity() {
        mSearchTopImage.setVisibility(View.GONE);
        mSearchTopImageLine.setVisibility(View.GONE);
    }

    /**
     * Posted so the list's scroll range is measured after the pending layout.
     */
    public void showBottomView() {
        mDataRv.post(() -> updateBottomView());
    }

    /**
     * When all pages are loaded, the end footer goes inside the list if content plus header is
     * taller than the display, e.g. 3000 + 400 > 2200px; otherwise the list footer is hidden and
     * the outer bottom view is shown.
     */
    private void updateBottomView() {
        if (!mHasMore) {
            // 列表内容超过一屏时在列表中显示底部，否则显示外部底部布局
            if (mDataRv.computeVerticalScrollRange() + mNestedSL.getHeaderHeight() > DensityUtils.getDisplayHeight(this)) {
                mOneAdapter.showLoadMore();
                mBottomView.setVisibility(View.GONE);
            } else {
                mOneAdapter.hideLoadMore();
                // For short lists the header keeps its full measured height so it does not
                // collapse.
                mNestedSL.setHeaderRetainHeight(mHeaderContainer.getMeasuredHeight());
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the brand link block only when the activity banner is not visible; the banner always
     * wins, and a null brand bean hides the block.
     */
    public void showBrandsView(SearchResult.BrandBannerViewBean brandBannerViewBean) {
        if (mSearchTopImage != null && mSearchTopImage.getVisibility() == View.VISIBLE) {
            //活动存在
            mBrandLinkView.setVisibility(View.GONE);
        } else {
            if (brandBannerViewBean != null) {
                mShowTopStyle = 1;
                mBrandLinkView.setVisibility(View.VISIBLE);
                SearchTrackUtils.Companion.trackBrandExposure(this, mKey, brandBannerViewBean.scmInfo, mSrId);
                mBrandLinkView.setData(brandBannerViewBean);
                if (brandBannerViewBean.getHotAreaImgVo() != null) {
                    SearchTrackUtils.Companion.trackEntryClick(this, mKey, brandBannerViewBean.getHotAreaImgVo().scmInfo, mSrId);
                }
                mBrandLinkView.setHotAreaClickListener((view, position) -> onBrandHotAreaClick(brandBannerViewBean, view, position));
                mBrandLinkView.setBrandHotAreaClickListener(view -> onBrandBannerClick(brandBannerViewBean, view));
            } else {
                mBrandLinkView.setVisibility(View.GONE);
            }
        }
        // The background is drawn on a post so the view has its size first.
        if (mBrandLinkView.isShown()) {
            mBrandLinkView.post(() -> showBrandLinkBackground());
        }
    }

    /**
     * Scrolls back to the header only when page 1 was loaded, after 100ms plus scrollToHeader's
     * own 100ms.
     */
    public void showHeader() {
        if (mCurrentPage == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToHeader();
                }
            }, 100);
        }
    }

    /**
     * Needs mOneAdapter, so onCreate calls it after initView.
     */
    private void repairItemDecoration(){
        mOneAdapter.registerAdapterDataObserver(itemDecorationsDataObserver);
    }

    /**
     * 显示排序菜单
     *
     * @param visibility 是否显示
     */
    public void showSortView(int visibility) {
        // The header is scrolled back only when the bar's visibility really changes.
        if (visibility != mFilterSortContainer.getVisibility()) {
            mFilterSortContainer.setVisibility(visibility);
            scrollToHeader();
        }
        // Hiding the sort bar always hides the quick-filter strip too; showing it leaves the strip
        // unchanged.
        if (visibility == View.GONE) {
            showQuickFilter(View.GONE);
        }
    }

    /**
     * Shows the no-result layout. With no filter of any kind, the quick-filter strip is hidden and
     * the message includes the keyword in the main color; otherwise a generic message keeps the
     * strip, so the user can remove filters.
     */
    public void showNoResult(String name) {
        if (!mIsStock
                && !mIsActivity
                && !mIsSelf
                && !mIsTaxFree
                && !mIsFactory
                && !mIsBlackCard
                && (mFilterInfoList == null || mFilterInfoList.size() <= 0)
                && !mIsNeedShowCouponSelectView
                && !mPromotionFilterNeedShow) {
            mFilterConditionLine.setVisibility(View.GONE);
        }

        // Same condition as above: with no filters the keyword list layout is also removed from
        // the no-result view.
        if (!mIsStock
                && !mIsActivity
                && !mIsSelf
                && !mIsTaxFree
                && !mIsFactory
                && !mIsBlackCard
                && (mFilterInfoList == null || mFilterInfoList.size() <= 0)
                && !mIsNeedShowCouponSelectView
                && !mPromotionFilterNeedShow) {
            String noResultMsg = StringUtils.isNullOrEmpty(name) ? getResources().getString(R.string.search_no_result_noword)
                    : String.format(getResources().getString(R.string.search_no_result), name);
            mNoResultText.setText(StringUtils.highlightKeyword(noResultMsg, name, getResources().getColor(R.color.app_main_color)));
            if (mKeyListLayout2 != null) {
                mNoResultView.removeView(mKeyListLayout2);
            }
        } else {
            mNoResultText.setText(getResources().getString(R.string.search_no_result_noword));
        }

        //设置无结果布局的topMargin
        final RelativeLayout.LayoutParams nlp = (RelativeLayout.LayoutParams) mNoResultView.getLayoutParams();
        // The margin is set on a post so the list's scroll range is measured after layout.
        if (nlp != null) {
            mDataRv.post(() -> updateNoResultTopMargin(nlp));
        }
        mNoResultView.setVisibility(View.VISIBLE);

        //隐藏回到顶部
        mRightPresenter.setBackIconVisible(false);
        mBackTopContainer.setVisibility(View.INVISIBLE);

        // The drawer stays locked while no results are shown; quickFilterShow then decides whether
        // the strip comes back.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        quickFilterShow();
    }

    /**
     * Shows the shop block when the activity banner is not visible and data exists; the model is
     * given the current srid and keyword before binding.
     */
    public void showPopShop(PopShopModel popShopModel) {
        if (mSearchTopImage != null && mSearchTopImage.getVisibility() == View.VISIBLE) {
            mPopShop.setVisibility(View.GONE);
        } else if (popShopModel != null) {
            mShowTopStyle = 2;
            mPopShop.setVisibility(View.VISIBLE);
            SearchTrackUtils.Companion.trackShopBannerExposure(this, mKey, popShopModel.scmInfo, mSrId);
            popShopModel.srId = mSrId;
            popShopModel.query = mKey;
            mPopShop.setData(popShopModel);
        } else {
            mPopShop.setVisibility(View.GONE);
        }
    }

    /**
     * The footer tap only tracks the stored footprint.
     */
    private void startFooterPage() {
        SearchTrackHelper.Companion.trackFootprintClick(this, mFootprint, getStatisticPageID(), mSrId);
    }

    /**
     * Sort types 7 and 11 hide the quick-filter strip; any other sort shows it again if it is
     * hidden and has content.
     */
    public void quickFilterShow() {
        if (this.mSortType != 7 && this.mSortType != 11) {
            if (getQuickFilterVisibleState() == View.GONE && mIsShowQuickFilter) {
                showQuickFilter(View.VISIBLE);
            }
        } else if (getQuickFilterVisibleState() == View.VISIBLE) {
            showQuickFilter(View.GONE);
        }
    }

    /**
     * Posts a similar-layer event stamped with the current time; EventBus subscribers that show
     * the similar-goods layer use it to close.
     */
    public void removeSimilarLayout() {
        GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
        event.setTimestamp(System.currentTimeMillis());
        EventBus.getDefault().post(event);
    }

    /**
     * 显示快过滤条
     *
     * @param visibility 是否显示
     */
    public void showQuickFilter(int visibility) {
        // The state is stored even when nothing changes, and the layout only changes when the
        // strip's visibility really changes.
        mQuickFilterVisibleState = visibility;
        //布局发生变化
        if (visibility != mFilterConditionLine.getVisibility()) {
            mFilterConditionLine.setVisibility(visibility);
            mFilterConditionView.setVisibility(visibility);
            // The nested layout keeps 45dp of header while the strip is shown, so it stays pinned
            // when the list scrolls, and keeps nothing when it is hidden.
            int height = DensityUtils.dp2pxInt(45);
            if (visibility == View.GONE) {
                mNestedSL.setHeaderRetainHeight(0);
                mPreHeaderRetainHeight = 0;
            } else {
                mNestedSL.setHeaderRetainHeight(height);
                mPreHeaderRetainHeight = height;
            }
            scrollToHeader();
        }
    }

    /**
     * 显示快捷筛选属性
     *
     * @param searchShortCutFilterNodeList 快捷筛选节点
     */
    public void showShortCutProperty(List<ShortCutFilterNode> searchShortCutFilterNodeList) {
        // Rebuilds the quick-filter strip from new shortcut data; it is shown when at least one
        // filter or the activity image exists, and hidden otherwise.
        List<Filter> shortCutFilterList = getShortCutFilter(searchShortCutFilterNodeList);
        String activityImageUrl = SearchConfigHelper.getAppPromotionsOutLogo();
        // The activity image needs the show flag, the old-image flag and a URL that is neither
        // empty nor the text "null".
        boolean hasActivityImage = (mShowActivityImage && StringUtils.isNotEmpty(activityImageUrl) && !activityImageUrl.equals("null")) && mNeedShowOldActivityImage;
        if ((shortCutFilterList != null && !shortCutFilterList.isEmpty()) || hasActivityImage) {
            showQuickFilter(View.VISIBLE);
            // Scrolls back to the start and removes old items before addProperties adds the new
            // ones.
            mScrollView.scrollTo(0, 0);
            mFilterConditionView.removeAllViews();
            addProperties(shortCutFilterList, hasActivityImage, activityImageUrl);
            mIsShowQuickFilter = true;
        } else {
            showQuickFilter(View.GONE);
            mIsShowQuickFilter = false;
        }
        // The stock flag goes back to its configured default with every new shortcut set, and the
        // drawer icon is redrawn.
        mIsStock = SearchConfigHelper.isStockOpen();
        onFilterWindowDismiss();
    }

    /**
     * Returns true only when it closed a showing popup, so back() can stop there.
     */
    public boolean closeConditionPopWindow() {
        if (mConditionPopWindow != null && mConditionPopWindow.isShowing()) {
            mConditionPopWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Back closes the drawer first, then the condition popup, and only with neither open clears
     * pending tasks and finishes.
     */
    public void back() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else if (!closeConditionPopWindow()) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    @Override
    public void backTop() {
        backToTop();
    }

    /**
     * Filter window address callback: a non-empty district code sets mDistrictCodeChanged when it
     * differs from the stored one, and an empty code leaves the flag unchanged.
     */
    @Override
    public void changeAddress(String districtCode, String address, String defaultAddressId) {
        if (StringUtils.isNotEmpty(districtCode)) {
            if (StringUtils.isNotEmpty(mDistrictCode) && mDistrictCode.equals(districtCode)) {
                mDistrictCodeChanged = false;
            } else {
                mDistrictCodeChanged = true;
                mDistrictCode = districtCode;
            }
        }
        mAddress = address;
        // An empty or non-numeric id becomes -1: "12345" gives 12345 and "abc" gives -1.
        if (StringUtils.isNullOrEmpty(defaultAddressId)) {
            mDefaultAddressId = -1L;
        } else {
            try {
                mDefaultAddressId = Long.parseLong(defaultAddressId);
            } catch (Exception ex) {
                mDefaultAddressId = -1L;
            }

        }
    }

    /**
     * Hook for pushing the drawer's attribute list elsewhere before the refresh; it does nothing
     * here.
     */
    public void syncFilterWindow(List<FilterInfo> filterInfoNode) {

    }

    /**
     * Sets the first promotion entry's selected flag when that entry has type 1; a failed cast of
     * mPromotionListType is reported, not thrown.
     */
    public void syncPromotion(boolean isActivity) {
        try {
            if (mPromotionListType != null
                    && CollectionUtils.isNotEmpty(((PromotionListData) mPromotionListType).getPromotionFilterList())
                    && ((PromotionListData) mPromotionListType).getPromotionFilterList().get(0).type == 1) {
                ((PromotionListData) mPromotionListType).getPromotionFilterList().get(0).selected = isActivity;
            }
        } catch (Throwable e) {
            ErrorReporter.logException(e);
        }
    }

    /**
     * A swipe-back gesture closes the condition popup and the drawer so neither stays on screen
     * during the exit.
     */
    @Override
    public void onSwipeBackStart() {
        super.onSwipeBackStart();
        //侧滑返回时关闭筛选弹窗和筛选抽屉
        closeConditionPopWindow();
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Builds the list: a two-span staggered grid, a holder registry for every card type, the
     * adapter with the DinamicX engine, an action router, a load-more listener and the waterfall
     * repair listener.
     */
    private void initRecyclerViews() {
        mDataRv = findViewById(R.id.dataRv);
        // GAP_HANDLING_NONE stops the grid from moving items between spans by itself.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //防止数据重排
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mDataRv.setLayoutManager(mLayoutManager);
        //注册所有holder类型
        HolderTypeRegistry holderTypeRegistry = new HolderTypeRegistry();

        // Every holder type the adapter may create must be registered here.
        holderTypeRegistry.register(ActivityImageHolder.class);

        holderTypeRegistry.register(CategoryNavHolder.class);
        holderTypeRegistry.register(CouponFilterHolder.class);

        holderTypeRegistry.register(OldGoodsHolder.class);
        holderTypeRegistry.register(OldGoodsNewHolder.class);
        holderTypeRegistry.register(OldKeyWordHolder.class);
        holderTypeRegistry.register(OldActivityImageTwoHolder.class);
        holderTypeRegistry.register(OldGoodsTwoHolder.class);
        holderTypeRegistry.register(OldSkuCollectHolder.class);
        holderTypeRegistry.register(OldSkuCollectTwoHolder.class);
        holderTypeRegistry.register(OldBuyListHolder.class);
        holderTypeRegistry.register(OldBuyTwoHolder.class);
        holderTypeRegistry.register(BrandHolder.class);
        holderTypeRegistry.register(RecommendHeaderHolder.class);
        holderTypeRegistry.register(BottomKeyHolder.class);
        holderTypeRegistry.register(SmartFilterHolder.class);
        holderTypeRegistry.register(OldKeyWordTwoHolder.class);
        holderTypeRegistry.register(PromotionListHolder.class);

        holderTypeRegistry.register(ShopHolder.class);
        holderTypeRegistry.register(LiveHolder.class);
        holderTypeRegistry.register(LiveTwoHolder.class);
        holderTypeRegistry.register(PromotionFilterHolder.class);
        holderTypeRegistry.register(RedEnvelopeHolder.class);

        holderTypeRegistry.register(LoadMoreHolder.class);

        holderTypeRegistry.register(SearchDxCommonCardOneEachLineHolder.class);
        holderTypeRegistry.register(SearchDxCommonCardTwoEachLineHolder.class);
        holderTypeRegistry.register(SearchDxGoodsCardOneEachLineHolder.class);
        holderTypeRegistry.register(SearchDxGoodsCardTwoEachLineHolder.class);

        // The adapter creates its holders from this registry.
        mOneAdapter = new SearchDxAdapter(holderTypeRegistry);
        // pelriToEngine is already set because pelriToInitStep runs before initView in onCreate.
        mOneAdapter.setPelriToEngine(pelriToEngine);
        // Spacing only applies in two-column mode; see SpanOffsetDecoration.
        mDataRv.addItemDecoration(new SpanOffsetDecoration());
        // Routes holder actions: keyword holders go to onKeywordClick, and goods holders split
        // into the similar-goods and goods-click actions by the action value and the type of data.
        mOneAdapter.setActionCallback(new ExtendedActionCallback() {
            @Override
            public void onBindAction(BaseViewHolder holder, int position) {
            }

            @Override
            public void onAction(BaseViewHolder holder, int position, int action, Object data) {
                // The keyword's action value is passed on as the position argument.
                if (holder instanceof KeyWordHolder || holder instanceof KeyWordTwoHolder) {
                    onKeywordClick((KeyRecommend.RecommendKeyWord) data, action);
                } else if (holder instanceof GoodsHolder || holder instanceof GoodsTwoHolder || holder instanceof GoodsNewHolder
                        || holder instanceof SearchDxGoodsCardOneEachLineHolder || HolderTypeRegistry.unwrap(holder) instanceof SearchDxGoodsCardTwoEachLineHolder) {
                    // Each action goes to the overload that matches the data type; other data
                    // types are ignored.
                    if (action == 2019030701) {
                        // 找相似
                        if (data instanceof ListSingleGoods) {
                            onSimilarClick((ListSingleGoods) data, position);
                        } else if (data instanceof SearchDxGoodsCardInfo) {
                            onSimilarClick((SearchDxGoodsCardInfo) data, position);
                        }
                    } else if (action == 2019030702) {
                        // 商品点击
                        if (data instanceof ListSingleGoods) {
                            onGoodsClick((ListSingleGoods) data, position);
                        } else if (data instanceof SearchDxGoodsCardInfo) {
                            onDxGoodsClick((SearchDxGoodsCardInfo) data, position);
                        }
                    }

                }
            }

            @Override
            public void onAfterAction(BaseViewHolder holder, int position, int action) {

            }
        });
        mDataRv.setAdapter(mOneAdapter);
        // Starts the next page when scrolling stops with the last item visible, more pages exist
        // and no load is running.
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible()
                        && !mIsLoadingData && mHasMore) {
                    // The flag is set before the request so a second idle event cannot start
                    // another load.
                    mIsLoadingData = true;
                    mIsSearch = false;
                    mOneAdapter.showLoadMoreIdle();
                    getData();
                }
            }
        });
        // Attached after the other listeners, so it runs after them on each scroll.
        mDataRv.addOnScrollListener(mWaterfallRepair);
    }

    /**
     * Re-lays the grid's spans while scrolling up: right away for a jump of more than 200px, and
     * for smaller moves only once the first span's first visible item is 3 or less.
     */
    public RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is negative when scrolling up.
            if (dy < -200) {
                mLayoutManager.invalidateSpanAssignments();
            } else if (dy < 0) {
                // Passing null lets the layout manager allocate the array.
                int[] position = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                if (position != null && position[0] <= 3) {
                    // 回到顶部附近时重新分配瀑布流的列
                    if (mOneAdapter != null) {
                        mLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        }
    };

    public int showedItemCount = 0;

    /**
     * Every kind of adapter change schedules invalidateItemDecorations, so spacing is recomputed
     * after inserts, removals, moves and updates.
     */
    private RecyclerView.AdapterDataObserver itemDecorationsDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            invalidateItemDecorations();
        }
    };

    /**
     * Click handler for one sort tab: a tab with one node sorts at once, and a tab with several
     * opens a SortPopup.
     */
    private class SortTabClickListener implements View.OnClickListener {
        private final OldSearchCategoryActivity activity;
        private final TextView contentText;
        private final SearchSortTabItem sortTabItem;
        private final boolean hasPriceSort;
        private final boolean hasBrandSort;
        private final ImageView tipImageView;

        SortTabClickListener(OldSearchCategoryActivity activity, TextView contentText, SearchSortTabItem sortTabItem,
                             boolean hasPriceSort, boolean hasBrandSort, ImageView tipImageView) {
            this.activity = activity;
            this.contentText = contentText;
            this.sortTabItem = sortTabItem;
            this.hasPriceSort = hasPriceSort;
            this.hasBrandSort = hasBrandSort;
            this.tipImageView = tipImageView;
        }

        @Override
        public void onClick(View v) {
            // Tabs without nodes ignore taps.
            List<SortTabItemNode> nodes = sortTabItem.getSortTabItemNodes();
            if (CollectionUtils.isEmpty(nodes)) {
                return;
            }
            // Single-node tabs are tracked with the node's name and applied directly.
            if (nodes.size() == 1) {
                //只有一个排序值时直接排序
                SortTabItemNode node = nodes.get(0);
                clickDotForSortWidget(node.getName());
                applySort(node.getSortType(), node.getName());
                return;
            }
            //弹出排序列表
            mSortPopWindow = new SortPopup(activity);
            // The popup gets the current sort to mark it and reports only the chosen sort type.
            mSortPopWindow.setItems(mSortType, nodes, new SortPopup.SortListener() {
                @Override
                public void onSortSelected(int sortType) {
                    // SortPopup does not close itself after a pick.
                    mSortPopWindow.dismiss();
                    // The popup reports only the sort type; the label is that node's name.
                    String className = null;
                    // className stays null when no node has the reported type, and applySort then
                    // keeps the current text.
                    for (SortTabItemNode node : nodes) {
                        if (node.getSortType() == sortType) {
                            className = node.getName();
                            break;
                        }
                    }
                    if (hasBrandSort) {
                        //隐藏品牌的tips
                        PreferenceUtils.putBoolean("needShowSearchBrandTip", false);
                    }
                    // Any choice from the popup hides the tab's tip image.
                    tipImageView.setVisibility(View.GONE);
                    applySort(sortType, className);
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                }
            });
            mSortPopWindow.showAsDropDown(v);
            clickDotForSortWidget(sortTabItem.getName());
        }

        /**
         * Applies a sort choice and reloads with a scroll to the top. Choosing the current sort
         * again does nothing, except on the price tab, where it flips mIsDesc: -1 becomes 0, 0
         * becomes 1 and 1 becomes 0.
         */
        private void applySort(int sortType, String className) {
            if (mSortType == sortType) {
                if (!hasPriceSort) {
                    return;
                }
                //价格排序再次选择时切换升降序
                mIsDesc = mIsDesc == 0 ? 1 : 0;
            }
            // A new sort leaves mIsDesc as it was.
            mSortType = sortType;
            if (StringUtils.isNotEmpty(className)) {
                contentText.setText(className);
            }
            // Calls the getData(true) overload, not getData().
            getData(true);
        }
    }

    /**
     * A message with mWhat 100 while logged in reloads the baby fields.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.mWhat == 100
                && ServiceRegistry.getService(AccountService.class).isLogin()) {
            updateBaby();
        }
    }

    /**
     * Reloads baby fields only while the condition popup is showing the baby tab (type 6); the
     * callback is wrapped together with this activity.
     */
    private void updateBaby() {
        //当宝贝筛选弹框状态时，更新宝贝列表
        if (mConditionPopWindow != null && mConditionPopWindow.isShowing() && mConditionPopWindow.getTabId() == 6) {
            SearchApi.fetchBabyFilterFields(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<Field>>() {
                @Override
                public void onSuccess(List<Field> babyField) {
                    onDealGetBabySuccess(babyField);
                }

                @Override
                public void onFail(int code, String msg) {
                }
            }, this));
        }
    }

    /**
     * Puts fresh baby fields into the open popup, then checks the selected baby against them. A
     * baby whose age changed is replaced, a baby that is gone is dropped, and either case closes
     * the popup and refreshes the results.
     */
    public void onDealGetBabySuccess(List<Field> babyField) {
        //更新宝贝列表数据
        if (!CollectionUtils.isEmpty(babyField)) {
            // The popup's fields are replaced only when the new list is non-empty; the selected
            // baby stays marked.
            mConditionPopWindow.setFields(babyField);
            ArrayList<Field> selectedField = new ArrayList<>();
            if (mSelectedFilterBaby != null) {
                selectedField.add(mSelectedFilterBaby);
            }
            mConditionPopWindow.showFilters(6, babyField, selectedField, false);
        }
        // Without a selected baby, nothing else changes.
        if (mSelectedFilterBaby != null) {
            //用户选中宝贝筛选
            boolean needUpdateFilter = false;
            Field newBaby = null;//当前宝贝信息
            // A field whose id matches decides the outcome and stops the loop; with no match, the
            // baby counts as removed, and an empty list counts as removed too.
            if (!CollectionUtils.isEmpty(babyField)) {
                for (Field field : babyField) {
                    if (!StringUtils.isNullOrEmpty(field.getBabyId()) && field.getBabyId().equals(mSelectedFilterBaby.getBabyId())) {
                        //用户针对的宝贝
                        if (!StringUtils.isNullOrEmpty(field.getAge()) && field.getAge().equals(mSelectedFilterBaby.getAge())) {
                            //月龄未改变
                            needUpdateFilter = false;
                        } else {
                            //月龄修改
                            needUpdateFilter = true;
                            newBaby = field;
                        }
                        break;
                    } else {
                        //已不存在
                        needUpdateFilter = true;
                    }
                }
            } else {
                //更新筛选结果
                needUpdateFilter = true;
            }
            // The old baby is replaced by the new one or dropped in the type-6 entry, and
            // mSelectedFilterBaby follows.
            if (needUpdateFilter) {
                if (!CollectionUtils.isEmpty(mFilterList)) {
                    for (FilterInfo filterInfo : mFilterInfoList) {
                        if (filterInfo.filterType == 6) {
                            filterInfo.fieldList.remove(mSelectedFilterBaby);
                            if (newBaby != null) {
                                filterInfo.fieldList.add(newBaby);
                            }
                            mSelectedFilterBaby = newBaby;
                            break;
                        }
                    }
                }
                // The popup is closed before the refresh so it does not show stale choices.
                mConditionPopWindow.dismiss();
                //更新筛选结果
                onFilterChange(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
            }
        }
    }

    /**
     * Invalidates decorations only while the list is idle, so spacing does not change during a
     * scroll; any error is swallowed.
     */
    private void refreshItemDecorations() {
        try {
            if (mDataRv != null && mDataRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                mDataRv.invalidateItemDecorations();
            }
        } catch (Throwable ignored) {
            // no op
        }
    }

    /**
     * Always returns true, so exposure tracking stays on for this screen.
     */
    @Override
    public boolean shouldExposure() {
        return true;
    }
}
