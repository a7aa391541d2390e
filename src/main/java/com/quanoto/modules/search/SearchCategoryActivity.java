/*
 * Abstract base activity for a category or brand search result page. It builds the page around a
 * two-column staggered goods list, a sort bar, a quick-filter strip, dropdown filter popups and a
 * side filter drawer. It turns every sort, filter, promotion or address change into request state
 * before reloading through the subclass's getData. Two objects carry shared state:
 * searchListRequestInfo holds what is sent to the server, with inner* working values copied to
 * wire fields when parameters are built, and searchActivityPageInfo holds page state such as
 * selected filters, caches, paging and layout mode. After onCreate, onPostCreate builds the list
 * and listeners and registers for EventBus events, which onDestroy unregisters before releasing
 * the template engine.
 */
package com.quanoto.modules.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.model.FootprintFlag;
import com.quanoto.modules.search.holder.BrandHolder;
import com.quanoto.modules.search.holder.one.BottomKeyHolder;
import com.quanoto.modules.search.holder.one.CategoryNavHolder;
import com.quanoto.modules.search.holder.one.CouponFilterHolder;
import com.quanoto.modules.search.holder.one.PromotionFilterHolder;
import com.quanoto.modules.search.holder.one.PromotionListHolder;
import com.quanoto.modules.search.holder.one.RecommendHeaderHolder;
import com.quanoto.modules.search.holder.one.RedEnvelopeHolder;
import com.quanoto.modules.search.holder.one.SmartFilterHolder;
import com.quanoto.modules.search.holder.shop.ShopHolder;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.SearchSortTab;
import com.quanoto.modules.search.model.SearchSortTabItem;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.model.SortTabItemNode;
import com.quanoto.modules.search.model.filter.PromotionListData;
import com.quanoto.modules.search.reconstruction.adapter.staggered.SearchStaggeredLayoutManagement;
import com.quanoto.modules.search.reconstruction.eventbus.PromotionFilterEvent;
import com.quanoto.modules.search.reconstruction.eventbus.ReinitPelriToEngineEvent;
import com.quanoto.modules.search.reconstruction.model.SearchActivityPageInfo;
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo;
import com.quanoto.modules.search.reconstruction.model.SearchGoodsCountRequestInfo;
import com.quanoto.modules.search.reconstruction.model.SearchInnerRequestInfo;
import com.quanoto.modules.search.reconstruction.model.SearchListRequestInfo;
import com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemOneEachLineHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemTwoEachLineHolder;
import com.quanoto.modules.search.reconstruction.widget.SearchAppBarLayout;
import com.quanoto.modules.search.reconstruction.widget.SearchCoordinatorLayout;
import com.quanoto.modules.search.reconstruction.widget.SearchRecyclerView;
import com.quanoto.modules.search.reconstruction.widget.StretchConstraintLayout;
import com.quanoto.modules.search.widget.BrandLinkView;
import com.quanoto.modules.search.widget.SearchBottomKeyLayout;
import com.quanoto.modules.search.widget.SearchPOPShopView;
import com.quanoto.modules.search.widget.filter.FilterActionListener;
import com.quanoto.modules.search.widget.filter.FilterView;
import com.quanoto.modules.search.widget.filter.FilterWindow;
import com.quanoto.modules.search.widget.page.PageNumberWidget;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;
import app.util.StatusBarHelper;
import com.bradelor.title.TitleLayout;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ViewUtils3;
import app.util2.ListUtils;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.image2.ImageLoaderManager;
import app.search.api.SearchApi;
import app.search.track.BrandTipPopup;
import app.search.track.SearchTrackHelper;
import app.search.track.SearchTrackUtils;
import app.search.sort.FilterPopup;
import app.search.sort.SortChangeListener;
import app.search.sort.SortPopup;
import app.search.sort.SortPopupWindow;
import app.search3.FootprintPresenter;
import app.search3.FootprintPresenter2;
import app.search3.FootprintView;
import app.search3.SearchResultPresenter;
import track.SearchFilterTrack;
import track.TemplateTrack;
import search.SearchConfigHelper;
import search.pelrito.RedPacketHolder2;
import search.pelrito.SearchDxConfig;
import search.pelrito.SearchDxTwoColumnAdapter;
import dxengine.PelriToEngineFactory;
import dynamicx.PelriToEngineHelper;
import immerse.TitleImmerseStyleHelper;
import res.ResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索分类(品类，品牌)的结果页
 */
public abstract class SearchCategoryActivity extends BaseCompatActivity implements FilterActionListener, SortChangeListener, View.OnClickListener, FootprintView {
    // 根视图
    protected RelativeLayout rootView;
    // 刷新指示器
    protected LoadingView mLoadingView;
    // 没有结果的视图布局
    protected LinearLayout mNoResultView;
    // 没有结果
    protected TextView mNoResultText;
    /**
     * Read only by showNoResult, which detaches this view from mNoResultView when the empty result
     * has no active filter or flag.
     */
    protected SearchBottomKeyLayout mKeyListLayout2;
    // 结果视图
    protected SearchRecyclerView mDataRv;
    /**
     * Footprint entry at the bottom; onFootPrintLoaded shows it only when the loaded flag has
     * showFlag 1, and a click goes through onClick to startFooterPage.
     */
    protected View mFooterView;

    /**
     * Two-span vertical staggered grid created in initRecyclerViews; the scroll listeners query it
     * for first and last visible positions.
     */
    protected StaggeredGridLayoutManager mLayoutManager;
    /**
     * Refreshed on every scroll event as the highest last-visible position across both spans, then
     * used to derive the visible item count passed to onListViewScroll.
     */
    protected int mLastVisibleItem;
    /**
     * Null until initRecyclerViews runs from onPostCreate, which is why changeGoodsCardRow and the
     * template notification listener check it before use.
     */
    protected SearchDxTwoColumnAdapter mOneAdapter;
    // 返回顶部
    private View mBackTop;
    // 品牌的链接
    protected BrandLinkView mBrandLinkView;
    /**
     * Activity banner; while it is VISIBLE, showBrandsView and showPopShop hide their own views,
     * so showActivity has to run before them for that precedence to take effect.
     */
    private QuanotoImageView mSearchTopImage;
    private SearchPOPShopView mPopShop;
    protected ImageView mColumnImage;
    protected View mBackTopContainer;
    protected View mCancelButton;

    /**
     * Shows "current page / total pages" while the list scrolls and only when there is more than
     * one page; it is hidden again when scrolling settles.
     */
    protected PageNumberWidget pageNumberWidget;
    // 是否二层意图
    protected boolean mIsSecondIntelligence;
    protected boolean mIsFilter;
    protected String mCouponScmInfo;
    protected String mCouponNum;
    protected float mDiscount;
    protected String mSchemeId;
    /**
     * Only when this is true and mSchemeId is not empty does prepareCommonSearchParams send
     * mSchemeId as the coupon scheme id; otherwise the id is cleared to null.
     */
    protected boolean isDoCouponSelect = false;
    protected boolean mShowFilterSwitch;
    protected HorizontalScrollView mSearchKeyScrollContainer;
    protected LinearLayout mSearchKeyContainer;
    /**
     * Picks the white or the dark column-switch icon; showTopDxAreaImmerseStyle and
     * changeToImmerseStyle(true) set it, resetTopDxAreaImmerseStyle and
     * changeToImmerseStyle(false) clear it.
     */
    @Deprecated
    protected boolean mNeedShowWhiteStyle;
    private HorizontalScrollView mScrollView;
    /**
     * Dim backdrop behind the category and filter popups; its height is set in idleInitView and
     * its top margin is moved to the bottom of the anchoring bar each time a popup opens, so the
     * bar itself stays uncovered.
     */
    View mConditionPopBg;
    // 活动图下的分割线
    private View mSearchTopImageLine;
    // 全部分类的弹窗
    private SortPopupWindow mCategoryPopWindow;
    /**
     * Hosts mFilterWindow on the END side; initView locks it closed, initialDrawerLayout unlocks
     * it once data exists, and it is locked again while a filter popup is showing or the no-result
     * view is up.
     */
    protected DrawerLayout mDrawerLayout;
    // 过滤item的弹窗
    private FilterPopup mConditionPopWindow;
    protected LinearLayout mSortContainer;
    protected FilterWindow mFilterWindow;
    private View mFilterConditionLine;
    // 快速筛选的容器
    private LinearLayout mFilterConditionView;
    private View mFilterSortContainer;
    private View mAllCategoryContainer;
    // 筛选按钮
    private TextView mFilterText;
    private TextView mAllCategoryTv;
    SortPopup mSortPopWindow;
    /**
     * One-based position of the entry point; prepareCommonSearchParams and createReferObject send
     * it minus one, so 3 becomes 2, and a value of 0 or less is sent as null or left out.
     */
    protected int mReferPosition;
    protected String mRefer;
    @Deprecated
    protected String mRecommendKeyWord;
    @Deprecated
    protected KeyRecommend.RecommendKeyWord mSelectedKeyword;
    /**
     * Extra request keys merged by addOuterParams into the "search" object, only for keys the
     * request does not already contain.
     */
    protected Map<String, String> mOuterParams;
    protected int mShowType;
    /**
     * Created and attached in initPresenter; it loads the footprint flag and is told whether the
     * back-to-top icon should show.
     */
    protected FootprintPresenter mRightPresenter;
    // 足迹
    private FootprintFlag mFootprint;
    /**
     * Created in onPostCreate; it runs the delayed scroll-to-top runnables, and onDestroy and back
     * clear its pending callbacks.
     */
    protected Handler mHandler;
    /**
     * Request model; its "search" object carries the wire fields and its SearchInnerRequestInfo
     * carries the inner* working values that prepareMainSearchParams copies across. It is set to
     * null after super.onDestroy.
     */
    protected SearchListRequestInfo searchListRequestInfo;
    /**
     * Page state shared by all handlers: selected quick filters, shortcut node cache, quick popup
     * positions, paging flags, single or double column mode and the previous app bar offset.
     */
    protected SearchActivityPageInfo searchActivityPageInfo;
    /**
     * Read by prepareCommonSearchParams for searchType and shownActivityNum; it is assigned
     * outside this class, so it must be set before any parameters are built.
     */
    protected SearchResultPresenter dataPresenter;
    private View statusBarPlaceholder;
    protected SearchAppBarLayout appBarLayout;
    protected StretchConstraintLayout stretchContainer;
    /**
     * Holds the rendered template top area from showDxTopArea; its height is the basis of the fade
     * distance in onOffsetChangedListener.
     */
    private FrameLayout shopAndBrandDxContainer;
    /**
     * Kept so the same instance can be unregistered from the engine in onDestroy and when the
     * engine is rebuilt.
     */
    private IDXNotificationListener idxNotificationListener;
    protected DrawerLayout.DrawerListener drawerListener;

    protected SearchCoordinatorLayout mMainView;
    /**
     * Template engine created in pelriToInitStep, handed to the adapter, fed lifecycle calls and
     * replaced on ReinitPelriToEngineEvent.
     */
    protected DinamicXEngine pelriToEngine;

    /**
     * Every kind of adapter change schedules invalidateItemDecorations, so the span-dependent gaps
     * from SearchItemDecoration are recomputed after items move between columns.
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
     * True only between showTopDxAreaImmerseStyle and resetTopDxAreaImmerseStyle; it enables the
     * title fade and corner morph in onOffsetChangedListener.
     */
    private boolean topShopAreaImmerseStyle = false;
    /**
     * Remembers which title style is applied, so changeToImmerseStyle runs once when alpha crosses
     * 0.8 and not on every offset callback.
     */
    private boolean isTitleBarApplyWhiteStyle = false;
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The stored offset filters out callbacks that repeat the same offset; the open filter
            // popup is closed only on real movement, because its position is tied to the strip
            // that moved.
            if (searchActivityPageInfo != null && verticalOffset != searchActivityPageInfo.getPreviousAppBarScrollOffset()) {
                searchActivityPageInfo.setPreviousAppBarScrollOffset(verticalOffset);
                if (mConditionPopWindow != null && mConditionPopWindow.isShowing()) {
                    mConditionPopWindow.dismiss();
                }
            }

            if (topShopAreaImmerseStyle) {
                // Distance the sort bar travels from rest until it docks under the title: the top
                // area height minus the title base height, the status bar height and the 9dp
                // overlap that showDxTopArea gives the sort bar with a negative top margin.
                float totalHeight = shopAndBrandDxContainer.getHeight() - StatusBarHelper.getBaseHeight() - DensityUtils.getStatusBarHeight(SearchCategoryActivity.this) - DensityUtils.dpToPx(9);
                // Share of that distance still remaining: the sort bar's screen Y below the title
                // bottom divided by totalHeight. With totalHeight 300 and the bar 150px below the
                // title, the ratio is 0.5; it is 1 at rest and 0 when docked.
                float ratio = ((float) (ViewUtils3.getScreenY(mFilterSortContainer) - StatusBarHelper.getBaseHeight() - DensityUtils.getStatusBarHeight(SearchCategoryActivity.this))) / totalHeight;

                // Title opacity grows as the bar docks; ratio 0.5 gives alpha 0.5, and a negative
                // ratio (bar pushed past the title) would exceed 1, so it is capped at 1.
                float alpha = Math.min(1f - ratio, 1);
                // Top corner radius shrinks from 8dp at rest to 0 when docked; ratio 0.5 gives
                // 4dp, and Math.max keeps negative ratios at 0.
                float radius = DensityUtils.dpToPx(8) * Math.max(ratio, 0);
                // At alpha 0.8 or above the title switches to the normal style, below it back to
                // the immerse style; the flag makes each switch happen once per crossing.
                if (alpha >= 0.8 && isTitleBarApplyWhiteStyle) {
                    changeToImmerseStyle(false);
                    isTitleBarApplyWhiteStyle = false;
                } else if (alpha < 0.8 && !isTitleBarApplyWhiteStyle) {
                    isTitleBarApplyWhiteStyle = true;
                    changeToImmerseStyle(true);
                }
                // White at the computed opacity, applied to both title and status bar placeholder
                // so they fade as one band.
                int color = Color.argb((int) (alpha * 255), 255, 255, 255);
                mTitleLayout.setBackgroundColor(color);
                statusBarPlaceholder.setBackgroundColor(color);
                // resetTopDxAreaImmerseStyle gives the bar a plain color background, so the shaped
                // drawable is restored before the cast. The radii pairs run top-left, top-right,
                // bottom-right, bottom-left, so only the top corners round.
                if (!(mFilterSortContainer.getBackground() instanceof GradientDrawable)) {
                    mFilterSortContainer.setBackground(getResources().getDrawable(R.drawable.bg_id_search_goods_filter_top));
                }

                ((GradientDrawable) mFilterSortContainer.getBackground()).setCornerRadii(new float[]{
                        radius, radius,
                        radius, radius,
                        0, 0, 0, 0
                });
            }
        }
    };

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public int inflateLayoutId() {
        return R.layout.activity_search_category_result;
    }

    /**
     * Loads the list for the current request state; called after every sort or filter change
     * through onFilterChange and for load-more from the scroll listener.
     */
    public abstract void getData();

    public void getData(boolean isFirstPage) {
    }

    /**
     * The result comes back asynchronously through onFootPrintLoaded.
     */
    public void getFooterInfo() {
        //获取底部足迹信息
        mRightPresenter.refreshFootprint();
    }

    /**
     * Hook run from onCreate after the request objects exist but before super.onCreate, so no view
     * is available yet.
     */
    public void getInitNetWorkData() {
    }

    public abstract int getPageType();

    /**
     * Called by prepareNetWorkParams once the empty request and page objects exist, so the
     * subclass can fill them from the intent.
     */
    public abstract void initData(Intent intent);

    /**
     * Receives the first visible position of span 0 and a count equal to the last visible position
     * minus that first position.
     */
    public abstract void onListViewScroll(int firstVisibleItem, int visibleItemCount);

    @Override
    public String getStatisticPageID() {
        return super.getStatisticPageID();
    }

    @Override
    public String getStatisticPageType() {
        return super.getStatisticPageType();
    }

    @Override
    public void initPresenter() {
        // The activity is attached as the presenter's FootprintView, so results arrive through
        // onFootPrintLoaded.
        mRightPresenter = new FootprintPresenter2();
        mRightPresenter.attachView(this);
    }

    /**
     * 初始化网络库的参数
     */
    public void prepareNetWorkParams() {
        // Fresh objects every call, so any earlier request state is dropped before initData fills
        // them.
        searchListRequestInfo = new SearchListRequestInfo();
        searchActivityPageInfo = new SearchActivityPageInfo();

        searchListRequestInfo.setSearch(new SearchListSearchParamsInfo());
        searchListRequestInfo.getSearch().setSupportGoodsCard(true);
        searchListRequestInfo.getSearch().setSearchInnerRequestInfo(new SearchInnerRequestInfo());
        // Sort type (-1, -1) means no chosen sort; prepareMainSearchParams sends a null sortType
        // until initSortType or a sort tab sets a real type.
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerSortType(new SearchListSearchParamsInfo.SortType(-1, -1));
        KLog.error("Search", "SearchRC", "SearchCategoryActivity prepareNetWorkParams start");
        // Runs last so the subclass sees the fully built request graph.
        initData(getIntent());
    }

    /**
     * Hook fired once when the first visible position reaches 20 while the drop-down coupon flag
     * is set; the scroll listener clears the flag first.
     */
    public void onListViewScrollOnePage() {
    }

    public void resetFilterCondition(int filterType, List<Field> fieldList) {
        // Merges one filter type's selection into the selected quick filter list. An existing
        // entry of that type gets the new fields, or is removed when they are empty. Type -1
        // instead removes every entry of type 1 or -1. Otherwise a non-empty selection is
        // appended. With list [{type 0}], (0, []) removes the brand entry and (3, [A]) appends
        // {type 3, [A]}.
        if (searchActivityPageInfo.getmSelectedQuickFilterList() == null) {
            searchActivityPageInfo.setmSelectedQuickFilterList(new ArrayList<>());
        }
        // Comma-joined names with the trailing comma cut off; it only decides whether the
        // selection is empty, and a null or empty list leaves it "".
        StringBuilder builder = new StringBuilder();
        if (fieldList != null && fieldList.size() > 0) {
            for (Field field : fieldList) {
                builder.append(field.getName()).append(",");
            }
            builder = new StringBuilder(builder.substring(0, builder.length() - 1));
        }
        boolean hasAdd = false;
        if (searchActivityPageInfo.getmSelectedQuickFilterList().size() > 0) {
            if (filterType != -1) {
                // Iterates a copy so removing the matched entry does not invalidate the loop over
                // the live list.
                for (FilterInfo info : new ArrayList<>(searchActivityPageInfo.getmSelectedQuickFilterList())) {
                    if (info.filterType == filterType) {
                        if (StringHelper.isNotEmpty(builder.toString())) {
                            info.fieldList = fieldList;
                        } else {
                            searchActivityPageInfo.getmSelectedQuickFilterList().remove(info);
                        }
                        hasAdd = true;
                        break;
                    }
                }
            } else {
                // For type -1 any removal sets hasAdd, so the new fields are not appended; a -1
                // entry is added only when nothing of type 1 or -1 was removed.
                for (FilterInfo info : new ArrayList<>(searchActivityPageInfo.getmSelectedQuickFilterList())) {
                    if (info.filterType == 1 || info.filterType == -1) {
                        searchActivityPageInfo.getmSelectedQuickFilterList().remove(info);
                        hasAdd = true;
                    }
                }
            }
        }
        if (!hasAdd && StringHelper.isNotEmpty(builder.toString())) {
            FilterInfo info = new FilterInfo();
            info.fieldList = fieldList;
            info.filterType = filterType;
            searchActivityPageInfo.getmSelectedQuickFilterList().add(info);
        }
    }

    /**
     * Hook called by onConditionsChange after the quick filter list is updated and before the
     * reload.
     */
    public void syncSmartFilter(int type, List<Field> fields) {
    }

    public void resetPromotionData(boolean isActivity) {
        // Clears only the promotion selection, then reloads with every current flag kept except
        // isActivity, which takes the argument.
        searchActivityPageInfo.setmSelectedPromotionFilters(null);

        onFilterChange(searchActivityPageInfo.getmSelectedQuickFilterList(), isActivity,
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                searchListRequestInfo.isStockOpen(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
    }

    public void selectPromotionData(List<ShortCutFilterNode> shortCutFilterNodes){

        // A null or empty list acts as a reset with isActivity false.
        if(ListUtils.isEmptyCollection(shortCutFilterNodes)){
            resetPromotionData(false);
            return;
        }

        if(searchActivityPageInfo.getmSelectedPromotionFilters() == null){
            searchActivityPageInfo.setmSelectedPromotionFilters(new ArrayList<>());
        }

        // The existing list is cleared and refilled rather than replaced, so holders of that list
        // see the new nodes.
        searchActivityPageInfo.getmSelectedPromotionFilters().clear();
        searchActivityPageInfo.getmSelectedPromotionFilters().addAll(shortCutFilterNodes);
        onFilterChange(searchActivityPageInfo.getmSelectedQuickFilterList(), false,
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                searchListRequestInfo.isStockOpen(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
    }

    /**
     * 重置筛选条件
     */
    public void resetCondition() {
        // Clears the boolean filters, the quick filter selection and the more-data flag, and
        // returns to page 1. Stock, common sort, sort type and promotion filters are left as they
        // are, and no reload is triggered.
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsActivity(Boolean.FALSE);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsSelfSales(Boolean.FALSE);
        searchActivityPageInfo.setHasMoreDataToShow(false);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerTaxFree(Boolean.FALSE);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerFactoryGoods(Boolean.FALSE);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsMemberCurrentPrice(Boolean.FALSE);
        searchListRequestInfo.setPageNo(1);
        if (searchActivityPageInfo.getmSelectedQuickFilterList() != null) {
            searchActivityPageInfo.getmSelectedQuickFilterList().clear();
        }
    }

    /**
     * 隐藏筛选栏和排序栏
     */
    public void resetHeight() {
        mFilterConditionLine.setVisibility(View.GONE);
        mFilterSortContainer.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏排序栏
     */
    public void showSortView(int state) {
        // The list scrolls to the top only on a real visibility change; hiding the sort bar also
        // hides the quick filter strip under it.
        if (state != mFilterSortContainer.getVisibility()) {
            mFilterSortContainer.setVisibility(state);
            scrollToHeader();
        }
        if (state == View.GONE) {
            showQuickFilter(View.GONE);
        }
    }

    /**
     * 显示或隐藏快速筛选栏
     */
    public void showQuickFilter(int state) {
        // Line and strip change together; getQuickFilterVisibleState reads the line as the state
        // of both.
        if (state != mFilterConditionLine.getVisibility()) {
            mFilterConditionLine.setVisibility(state);
            mFilterConditionView.setVisibility(state);
            scrollToHeader();
        }
    }

    public int getQuickFilterVisibleState() {
        return mFilterConditionLine.getVisibility();
    }

    /**
     * 滚动到头部
     */
    private void scrollToHeader() {
        // The 100ms delay lets the visibility change lay out before the smooth scroll starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataRv.smoothScrollToPosition(0);
            }
        }, 100);
    }

    public void showHeader() {
        // Only on the first page, so a load-more result does not pull the user back to the top.
        if (searchListRequestInfo.getPageNo() == 1) {
            scrollToHeader();
        }
    }

    /**
     * 设置排序
     */
    public void setSortType(SearchSortTab tab) {
        // Rebuilds the sort bar from the tab items. Item type 1 becomes the all-category dropdown
        // entry, type 17 becomes a toggle chip, and every other type inflates a tab labelled from
        // the current sort type. A final pass highlights the tab matching that sort type. A null
        // tab or an empty item list hides the bar and the quick filter strip.
        if (tab == null || ListUtils.isEmptyCollection(tab.getSearchSortTabItems())) {
            showSortView(View.GONE);
            return;
        }

        mSortContainer.removeAllViews();
        // Hidden first so the setup below runs only for the first type 1 item of this rebuild;
        // every type 1 item still replaces the click listener, so the last one's nodes are used.
        mAllCategoryContainer.setVisibility(View.GONE);
        showSortView(View.VISIBLE);
        sortResponseDot(tab);
        for (final SearchSortTabItem tabItem : tab.getSearchSortTabItems()) {
            if (tabItem.getSortTabItemType() == 1) {
                if (mAllCategoryContainer.getVisibility() == View.GONE) {
                    // The label is taken from the tab only on a user-originated search; filter
                    // reloads set that flag false, so a category picked in the popup keeps its
                    // name.
                    if (searchListRequestInfo.isUserOriSearch()) {
                        mAllCategoryTv.setText(tabItem.getName());
                        if (mCategoryPopWindow != null) {
                            mCategoryPopWindow.resetTopPosition();
                        }
                    }
                    mAllCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.sort_popup_window_img_1, 0);
                    mAllCategoryContainer.setVisibility(View.VISIBLE);
                    // Leaves room for the category entry: on a 1080px screen the bar is at least
                    // 864px minus scaleInt(100).
                    mSortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5 - DensityUtils.scaleInt(100));
                }
                mAllCategoryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is created once and reused; anchors are set only on creation,
                        // while data and listener are rebound on each click so they use this
                        // tabItem.
                        if (mCategoryPopWindow == null) {
                            mCategoryPopWindow = new SortPopupWindow(SearchCategoryActivity.this);
                            mCategoryPopWindow.setAnchors(mConditionPopBg, mAllCategoryTv, mDrawerLayout);
                        }
                        mCategoryPopWindow.setSortData(tabItem.getSortTabItemNodes(), new SortPopupWindow.OnSortSelectedListener() {
                            @Override
                            public void onSortSelected(int type, String name, List<Field> fields) {
                                // Choosing a category resets the sort type to 0 and re-enables the
                                // column switch before onConditionsChange reloads.
                                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(0);
                                mColumnImage.setEnabled(true);
                                onConditionsChange(type, fields);
                                mAllCategoryTv.setText(name);
                                mCategoryPopWindow.dismiss();
                            }
                        });
                        clickDotForSortWidget("全部分类");
                        mCategoryPopWindow.setMaskVisible(true);
                        mCategoryPopWindow.showAsDropDown(mSortContainer);
                        // The mask starts at the bottom of the sort bar, so the bar stays visible
                        // and clickable above it.
                        if (mConditionPopBg != null) {
                            ((ViewGroup.MarginLayoutParams) mConditionPopBg.getLayoutParams()).topMargin = ViewUtils3.getScreenY(mSortContainer) + mSortContainer.getHeight();
                        }
                    }
                });
                continue;
            }
            //自营
            if (tabItem.getSortTabItemType() == 17) {
                // A null extFilterInfo adds nothing, leaving the bar without this chip.
                addZiYingSortTab(tabItem.getExtFilterInfo());
                continue;
            }
            final View item = View.inflate(this, R.layout.item_sort_tab, null);
            final TextView titleView = (TextView) item.findViewById(R.id.id_sort_tab_name);
            final ImageView imageView = (ImageView) item.findViewById(R.id.id_sort_tab_shoptip);
            SearchFilterTrack.trackPageExposureView(titleView, tabItem.getUtSpm(), tabItem.getUtScm());
            // Label choice: when a node matches the current sort type, types 6 and 0 get fixed
            // strings and others use the node's name. Without a match, the new-goods string is
            // used when the first node is type 0 and the page flag allows it, and the item name
            // otherwise.
            if (!ListUtils.isEmptyCollection(tabItem.getSortTabItemNodes())) {
                boolean findNode = false;
                for (SortTabItemNode node : tabItem.getSortTabItemNodes()) {
                    if (node.getSortType() == searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType()) {
                        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 6) {
                            titleView.setText(getString(R.string.new_goods_in_category));
                            findNode = true;
                        } else if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 0) {
                            titleView.setText(getString(R.string.common_category_goods));
                            findNode = true;
                        } else {
                            titleView.setText(node.getName());
                            findNode = true;
                        }
                        break;
                    }
                }
                if (!findNode) {
                    if (tabItem.getSortTabItemNodes().get(0).getSortType() == 0 && searchActivityPageInfo.ismIsShowNewGoodsInCategory()) {
                        titleView.setText(getResources().getString(R.string.new_goods_in_category));
                    } else {
                        titleView.setText(tabItem.getName());
                    }
                }
            } else {
                titleView.setText(tabItem.getName());
            }
            // 如果有二级Tab，根据当前排序类型展示icon
            if (!ListUtils.isEmptyCollection(tabItem.getSortTabItemNodes()) && (tabItem.getSortTabItemNodes().size() > 1)) {
                boolean isMatchSortState = false;
                for (int i = 0; i < tabItem.getSortTabItemNodes().size(); i++) {
                    if (tabItem.getSortTabItemNodes().get(i).getSortType() == searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType()) {
                        isMatchSortState = true;
                        break;
                    }
                }
                if (isMatchSortState) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_1, 0);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_common_arrow_down_gray, 0);
                }
            }

            // The tag lets the highlight pass read the tab's nodes back from the view.
            titleView.setTag(tabItem);
            // 默认升降序排序tab的处理
            final boolean isPrice = !ListUtils.isEmptyCollection(tabItem.getSortTabItemNodes()) && tabItem.getSortTabItemNodes().get(0).getSortType() == 4;
            if (isPrice) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_common_sort_normal, 0);
            }
            // 品牌排序
            boolean isBrand = !ListUtils.isEmptyCollection(tabItem.getSortTabItemNodes()) && tabItem.getSortTabItemNodes().get(0).getSortType() == 7;
            if (isBrand) {
                // The tip shows while the stored preference is true, and true is the default when
                // the key is absent.
                if (PreferenceUtils.getBoolean("needShowSearchBrandTip", true)) {
                    BrandTipPopup.showTip(this, BrandTipPopup.createTipWindow(), titleView);
                }
            }

            boolean isShop = !ListUtils.isEmptyCollection(tabItem.getSortTabItemNodes()) && tabItem.getSortTabItemNodes().get(0).getSortType() == 11;
            // 店铺排序
            if (isShop) {
                if (PreferenceUtils.getBoolean("needShowSearchShopTip", true)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

            }
            // Clicks go to SortTabClickListener with the title, item, price and brand flags and
            // the tip image.
            titleView.setOnClickListener(new SortTabClickListener(SearchCategoryActivity.this, titleView, tabItem, isPrice, isBrand, imageView));
            // The count includes type 1 and type 17 items, so with five or fewer items all tabs
            // share width by weight 1, and with more they keep their inflated width.
            if (tab.getSearchSortTabItems().size() <= 5) {
                //展示五个及五个以下选项时宽度均分
                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            mSortContainer.addView(item);
        }
        try {
            // Highlight pass, skipped when the sort type is negative (no sort chosen). The loop
            // stops at the first child whose nodes contain the current type and leaves titleView
            // on it. Children without a sort-tab title, such as the framed chip, are skipped.
            if (mSortContainer.getChildCount() > 0) {
                TextView titleView = mSortContainer.getChildAt(0).findViewById(R.id.id_sort_tab_name);
                if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() >= 0) {
                    boolean isMatch = false;
                    for (int i = 0; i < mSortContainer.getChildCount(); i++) {
                        titleView = mSortContainer.getChildAt(i).findViewById(R.id.id_sort_tab_name);
                        if (titleView == null) {
                            continue;
                        }
                        SearchSortTabItem info = (SearchSortTabItem) titleView.getTag();
                        if (!ListUtils.isEmptyCollection(info.getSortTabItemNodes())) {
                            for (SortTabItemNode node : info.getSortTabItemNodes()) {
                                if (node.getSortType() == searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType()) {
                                    isMatch = true;
                                    break;
                                }
                            }
                        }
                        if (isMatch) {
                            break;
                        }
                    }
                    // Without a match no tab is highlighted; for a matched price tab isDesc 0
                    // shows the rising icon and any other value the declining icon.
                    if (isMatch) {
                        titleView.setTextColor(getResources().getColor(R.color.search_red_word_new));
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        boolean isPrice = !ListUtils.isEmptyCollection(((SearchSortTabItem) titleView.getTag()).getSortTabItemNodes()) && ((SearchSortTabItem) titleView.getTag()).getSortTabItemNodes().get(0).getSortType() == 4;
                        if (isPrice) {
                            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getIsDesc() == 0) {
                                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_rising, 0);
                            } else {
                                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_declining, 0);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while highlighting hides the whole sort bar instead of leaving it half
            // styled.
            showSortView(View.GONE);
        }
    }

    private void addZiYingSortTab(ShortCutFilterNode node) {
        // The chip keeps a fixed 73x25dp size centered in a weighted 65x30dp frame so it shares
        // the bar's width with the tabs. Index -2 makes its tracked position "-1".
        if (node == null) {
            return;
        }
        Filter filter = new Filter();
        filter.setUtScm(node.getUtScm());
        filter.setName(node.getShowName());
        filter.setFilterType(node.getRelatedId());
        filter.setMultiChoose(false);
        filter.scmInfo = node.scmInfo;
        View view = createSelfConditionView(DensityUtils.dpToPx(73), DensityUtils.dpToPx(25), filter, 0, -2);
        view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(73), DensityUtils.dpToPx(25)));
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(65), DensityUtils.dpToPx(30), 1));
        layout.addView(view);
        mSortContainer.addView(layout);
    }

    /**
     * 显示活动图
     */
    public void showActivity(final SearchResult.ActivityBannerVoBean bean) {
        // A null bean hides the banner, but a bean with an empty image returns early and leaves
        // the current state unchanged.
        if (bean != null) {
            if (StringHelper.isEmptyChars(bean.activityBannerImg)) {
                return;
            }
            mSearchTopImage.setVisibility(View.VISIBLE);
            mSearchTopImageLine.setVisibility(View.VISIBLE);
            SearchTrackUtils.Companion.trackActivityExposure(this, searchListRequestInfo.getSearch().getKey(), bean.scmInfo, searchActivityPageInfo.getmSrId());
            int width = DensityUtils.getScreenWidth();
            // Height follows the image ratio at full screen width; width 1080 with ratio 2.0 gives
            // a 540px banner.
            int height = (int) (width / StringHelper.getImageRatio(bean.activityBannerImg));
            mSearchTopImage.getLayoutParams().height = height;
            ImageLoaderManager.displayImageSized(new ImageOptions2(mSearchTopImage, bean.activityBannerImg), width, height);
            mSearchTopImage.setOnClickListener(view -> {
                SearchTrackHelper.Companion.trackActivityBannerClick(this, bean, getStatisticPageID(), searchActivityPageInfo.getmSrId());
                SearchFilterTrack.trackPageEvent(this, bean.getUtSpm(), bean.getUtScm());
            });
            SearchFilterTrack.trackPageEventView(mSearchTopImage, bean.getUtSpm(), bean.getUtScm());
        } else {
            hideActivity();
        }
    }

    /**
     * 显示品牌策略
     */
    public void showBrandsView(SearchResult.BrandBannerViewBean bean) {
        // Hidden when the activity banner is showing or there is no bean; otherwise shown, tracked
        // and bound with two click handlers.
        if ((mSearchTopImage != null && mSearchTopImage.getVisibility() == View.VISIBLE) || bean == null) {
            mBrandLinkView.setVisibility(View.GONE);
        } else {
            mBrandLinkView.setVisibility(View.VISIBLE);
            SearchTrackUtils.Companion.trackBrandExposure(this, searchListRequestInfo.getSearch().getKey(), bean.scmInfo, searchActivityPageInfo.getmSrId());
            mBrandLinkView.setData(bean);
            if (bean.getHotAreaImgVo() != null) {
                SearchTrackUtils.Companion.trackEntryClick(this, searchListRequestInfo.getSearch().getKey(), bean.getHotAreaImgVo().scmInfo, searchActivityPageInfo.getmSrId());
            }
            mBrandLinkView.setHotAreaClickListener((view, position) -> {
                // The hot area index is bounds-checked against the area list, and position + 1 is
                // tracked as a one-based rank.
                if (bean.getHotAreaImgVo() != null
                        && !ListUtils.isEmptyCollection(bean.getHotAreaImgVo().getResponseAreaVos())
                        && position >= 0 && position < bean.getHotAreaImgVo().getResponseAreaVos().size()
                        && bean.getHotAreaImgVo().getResponseAreaVos().get(position) != null) {
                    ResponseAreaVosBean resBean = bean.getHotAreaImgVo().getResponseAreaVos().get(position);
                    SearchTrackHelper.Companion.trackBrandHotZoneClick(this, resBean, String.valueOf(position + 1),
                            searchActivityPageInfo.getmSrId(), bean.getHotAreaImgVo().scmInfo, getStatisticPageID());
                }
            });
            mBrandLinkView.setBrandHotAreaClickListener(view -> {
                // A non-empty brand page URL selects one tracking call, otherwise the brand-id
                // variant is used.
                if (!StringHelper.isEmptyChars(bean.getBrandPageUrl())) {
                    SearchTrackHelper.Companion.trackBrandBannerClick(this, bean, getStatisticPageID(), searchActivityPageInfo.getmSrId());
                } else {
                    SearchTrackHelper.Companion.trackBrandIdBannerClick(this, bean, getStatisticPageID(), searchActivityPageInfo.getmSrId());
                }
            });
        }

        if (mBrandLinkView.isShown()) {
            // Posted so the background is drawn after the view has been laid out.
            mBrandLinkView.post(() -> {
                mBrandLinkView.showBackground();
            });
        }
    }

    /**
     * 显示店铺策略
     */
    public void showPopShop(PopShopModel model) {
        // Same precedence as the brand view: the activity banner or a null model hides the shop
        // view.
        if ((mSearchTopImage != null && mSearchTopImage.getVisibility() == View.VISIBLE) || model == null) {
            mPopShop.setVisibility(View.GONE);
        } else {
            mPopShop.setVisibility(View.VISIBLE);
            SearchTrackUtils.Companion.trackShopBannerExposure(this, searchListRequestInfo.getSearch().getKey(), model.scmInfo, searchActivityPageInfo.getmSrId());
            // The model is given the search id and query before setData so the view can use them.
            model.srId = searchActivityPageInfo.getmSrId();
            model.query = searchListRequestInfo.getSearch().getKey();
            mPopShop.setData(model);
        }
    }

    /**
     * 隐藏活动信息
     */
    private void hideActivity() {
        mSearchTopImage.setVisibility(View.GONE);
        mSearchTopImageLine.setVisibility(View.GONE);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mTitleLayout.getTitleConfig().showLine = false;
        mHandler = new Handler();
        // idleInitView builds the list and listeners; onFilterWindowDismiss then colors the filter
        // button from the state initData set; EventBus registration enables the onEventMainThread
        // handlers.
        idleInitView();
        onFilterWindowDismiss();
        EventBus.getDefault().register(this);
    }

    public void idleInitView() {
        KLog.error("SearchRC", "SearchRC", "SearchCategoryActivity idleInitView start");
        // Starts with the title height as extra height; the main layout is then re-measured.
        mMainView.setExtraHeight(TitleLayout.DEFAULT_HEIGHT);
        mMainView.requestLayout();
        SearchFilterTrack.trackPageExposureView(mFilterText, "a215sy.page_kla_searchpage.sort.99", "20140736.sort_select._._");
        ((ViewGroup.MarginLayoutParams) mConditionPopBg.getLayoutParams()).height = DensityUtils.getUsableHeight(this) + mTitleLayout.getHeight();
        // The list must exist before initialListener attaches scroll listeners to mDataRv.
        initRecyclerViews();
        initialListener();
        KLog.error("SearchRC", "SearchRC", "SearchCategoryActivity idleInitView finish");
    }

    private void initView() {
        // Plain view lookups, valid only after super.onCreate has set the layout from
        // inflateLayoutId.
        shopAndBrandDxContainer = findViewById(R.id.search_dx_topArea_container);
        statusBarPlaceholder = findViewById(R.id.statusBarPlaceholder);
        mTitleLayout = (TitleLayout) findViewById(R.id.layout_title);
        mMainView = (SearchCoordinatorLayout) findViewById(R.id.layout_main);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        mSearchTopImage = (QuanotoImageView) findViewById(R.id.filter_activity_kaolaimageview);
        mSearchTopImageLine = findViewById(R.id.search_result_con_view);
        mPopShop = (SearchPOPShopView) findViewById(R.id.filter_activity_pop_shop);
        mBrandLinkView = (BrandLinkView) findViewById(R.id.brand_filter);
        mFilterSortContainer = findViewById(R.id.search_header_sort_id);

        mFilterText = (TextView) findViewById(R.id.filter_text);
        mAllCategoryContainer = findViewById(R.id.all_category_layout);
        mAllCategoryTv = (TextView) findViewById(R.id.all_category_text);
        mSortContainer = (LinearLayout) findViewById(R.id.search_query_order_by_layout);
        mFilterConditionLine = findViewById(R.id.search_filter_condition);
        mScrollView = (HorizontalScrollView) findViewById(R.id.search_condition_scroll);
        mFilterConditionView = (LinearLayout) findViewById(R.id.filter_condition);
        mConditionPopBg = findViewById(R.id.shadow_view_pop);
        mNoResultView = (LinearLayout) findViewById(R.id.search_not_result_layout);
        mNoResultText = (TextView) findViewById(R.id.tippopup_id);
        mLoadingView = (LoadingView) findViewById(R.id.image_loading);
        pageNumberWidget = (PageNumberWidget) findViewById(R.id.page_number_widget);

        mFooterView = findViewById(R.id.footprint_bottom_view);
        mBackTop = findViewById(R.id.back_top);
        mBackTopContainer = findViewById(R.id.back_top_container);
        mFilterWindow = (FilterWindow) findViewById(R.id.filter_window);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.act_search_filter_drawer_layout);
        stretchContainer = (StretchConstraintLayout) findViewById(R.id.stretchContainer);

        // Needs mTitleLayout, assigned above, to find the column switch.
        initTitleLayout();

        appBarLayout = (SearchAppBarLayout) findViewById(R.id.app_bar);
        // The sort bar is at least four fifths of the screen wide and the filter strip at least
        // the full width; setSortType narrows the sort bar when a category entry is added.
        mSortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5);
        mFilterConditionView.setMinimumWidth(DensityUtils.getScreenWidth());
        //防止事件透传
        mLoadingView.setOnClickListener(null);
        mFilterWindow.getLayoutParams().width = FilterWindow.FILTER_WINDOW_WIDTH;
        mFilterWindow.setPadding();

        // Kept locked until initialDrawerLayout has data to show.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        onDrawerLayoutCloseListener();

        initImmerseStyle();
        mMainView.setSearchTopAreaAppbarLayout(appBarLayout);
    }

    public void initTitleLayout() {
        // Tag 131072 is the same action type onTitleAction handles as the column switch.
        mColumnImage = (ImageView) mTitleLayout.findViewWithTag(131072);
        SearchFilterTrack.trackArrangeChangeView(mColumnImage);
    }

    public void initialDrawerLayout() {
        KLog.error("Search", "SearchRC", "setDrawerLayout  Data start");
        // A user-originated search passes the full filter data; other loads only refresh the
        // selections and flags on the existing drawer content.
        if (searchListRequestInfo.isUserOriSearch()) {
            mFilterWindow.setData(searchActivityPageInfo.getmFilterList(),
                    searchActivityPageInfo.getQuanotoSearchServiceFilterModel(),
                    searchActivityPageInfo.getmSelectedQuickFilterList(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                    searchListRequestInfo.isStockOpen(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
        } else {
            mFilterWindow.refreshView(searchActivityPageInfo.getmSelectedQuickFilterList(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                    searchListRequestInfo.isStockOpen(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
        }
        mFilterWindow.setListener(this);
        mFilterWindow.setImageActivity(searchActivityPageInfo.isShowPromoteLogoInFilter());
        mFilterWindow.setAddress(searchActivityPageInfo.getmDefaultAddressId(), searchActivityPageInfo.getmAddress());
        // Unlocked only after data is set, so the drawer cannot open empty.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        KLog.error("Search", "SearchRC", "setDrawerLayout  Data  finish");
    }

    private void initImmerseStyle() {
        // The placeholder takes the status bar height, so content below it starts under the status
        // bar.
        statusBarPlaceholder.getLayoutParams().height = DensityUtils.getStatusBarHeight(this);
        mLoadingView.setLoadingTransLate();
    }

    private void onDrawerLayoutCloseListener() {
        drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {//展开回调
                // Swipe-back is off while the drawer is open, so horizontal swipes go to the
                // drawer.
                setSwipeBackEnable(false);
                removeSimilarLayout();
                List<Filter> filters = mFilterWindow.getDataList();
                if (!ListUtils.isEmptyCollection(filters)) {
                    // The price-range tracking hook fires once for each type 2 filter whose first
                    // field has priceFilterType 1.
                    for (Filter filter : filters) {
                        if (filter.getFilterType() == 2) {
                            List<Field> fields = filter.getFieldList();
                            if (!ListUtils.isEmptyCollection(fields) && fields.get(0).getPriceFilterType() == 1) {
                                priceRangeDot();
                            }
                        }
                    }
                }
                TrackHelper.trackAction(SearchCategoryActivity.this, new UTExposureAction().startBuild().buildUTBlock("filter_sidebar").commit());
                mFilterWindow.triggerGetGoodsCount();
            }

            @Override
            public void onDrawerClosed(View drawerView) {//关闭回调
                // When the drawer closes, its selections are compared with the request state. Any
                // difference in a flag, the district or the filter list applies the drawer state
                // and reloads. Close tracking and the filter button color run in either case, and
                // the district flag is cleared only after it was compared.
                setSwipeBackEnable(true);
                KeyboardUtils.hideKeyboardOnUiThread(SearchCategoryActivity.this);
                if (mFilterWindow != null) {
                    if (mFilterWindow.isActivity() != searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity()
                            || mFilterWindow.isSelf() != searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales()
                            || mFilterWindow.isStock() != searchListRequestInfo.isStockOpen()
                            || mFilterWindow.isTaxFree() != searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree()
                            || mFilterWindow.isFactory() != searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods()
                            || mFilterWindow.isBlackCard() != searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice()
                            || mFilterWindow.isGeneral() != searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort()
                            || searchActivityPageInfo.isDistrictCodeChanged()
                            || !isConditionsSame(mFilterWindow.getFilterInfoList())) {
                        searchListRequestInfo.getSearch().setFilter(true);

                        if (searchActivityPageInfo.getmSingleShortCutFilterCache() != null && !searchActivityPageInfo.getmSingleShortCutFilterCache().isEmpty()) {
                            // Cached shortcut nodes with related ids 8, 9, 10 and 14 take the
                            // drawer's stock, tax-free, factory and common-sort flags so the quick
                            // chips match.
                            for (Map.Entry<String, ShortCutFilterNode> entry : searchActivityPageInfo.getmSingleShortCutFilterCache().entrySet()) {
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

                        syncDirectlyShowedChildFilter(mFilterWindow.getFilterInfoList());
                        searchListRequestInfo.getSearch().setFrom("foldFilter");
                        syncFilterWindow(mFilterWindow.getFilterInfoList());
                        syncPromotion(mFilterWindow.isActivity());
                        // Filter infos are tagged with click source "inner" before onFilterChange
                        // writes every flag and reloads from page 1.
                        onFilterChange(searchActivityPageInfo.addClickFromToFilterInfo(mFilterWindow.getFilterInfoList(),
                                "inner"),
                                mFilterWindow.isActivity(), mFilterWindow.isSelf(), mFilterWindow.isStock(), mFilterWindow.isTaxFree(),
                                mFilterWindow.isFactory(), mFilterWindow.isBlackCard(), mFilterWindow.isGeneral());
                    }
                    filterWindowCloseDot();

                    onFilterWindowDismiss();
                    searchActivityPageInfo.setDistrictCodeChanged(false);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {//滑动回调

            }

            @Override
            public void onDrawerStateChanged(int newState) {//状态改变回调

            }
        };
        mDrawerLayout.addDrawerListener(drawerListener);
    }

    private boolean isConditionsSame(List<FilterInfo> infoLists) {
        //两个都为空
        if (infoLists == null && searchActivityPageInfo.getmSelectedQuickFilterList() == null) {
            return true;
        }
        if (infoLists == null && searchActivityPageInfo.getmSelectedQuickFilterList().size() == 0
                || searchActivityPageInfo.getmSelectedQuickFilterList() == null && infoLists.size() == 0) {
            return true;
        }

        if (infoLists != null && searchActivityPageInfo.getmSelectedQuickFilterList() != null
                && infoLists.size() == searchActivityPageInfo.getmSelectedQuickFilterList().size()) {
            for (FilterInfo info : infoLists) {
                boolean isZero = false;
                for (FilterInfo info1 : searchActivityPageInfo.getmSelectedQuickFilterList()) {
                    if (info.isSame(info1)) {
                        isZero = true;
                        break;
                    }
                }
                if (!isZero) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void syncFilterWindow(List<FilterInfo> infos) {

    }

    public void syncPromotion(boolean isPromotion) {
        try {
            // Only the first promotion entry is synced, and only when its type is 1; its selected
            // flag takes the drawer's activity flag. Errors are reported, not thrown.
            if (searchActivityPageInfo.getPromotionFilterData() != null
                    && ListUtils.isNotEmpty(((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).getPromotionFilterList())
                    && ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).getPromotionFilterList().get(0).type == 1) {
                ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).getPromotionFilterList().get(0).selected = isPromotion;
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    private void syncDirectlyShowedChildFilter(List<FilterInfo> infos) {
        // All cached nodes with related id -1 are cleared first; then each one whose id equals the
        // id of any field in any info is marked selected. Null or empty infos leave all of them
        // cleared.
        if (searchActivityPageInfo.getmSingleShortCutFilterCache() != null) {
            for (Map.Entry<String, ShortCutFilterNode> entry : searchActivityPageInfo.getmSingleShortCutFilterCache().entrySet()) {
                if (entry.getValue().getRelatedId() == -1) {
                    entry.getValue().setSelected(false);
                }
            }
        }
        if (infos == null || infos.size() == 0) {
            return;
        }
        if (searchActivityPageInfo.getmSingleShortCutFilterCache() == null || searchActivityPageInfo.getmSingleShortCutFilterCache().isEmpty()) {
            return;
        }
        for (FilterInfo info : infos) {
            if (info.fieldList == null || info.fieldList.size() == 0) {
                continue;
            }
            for (Map.Entry<String, ShortCutFilterNode> entry : searchActivityPageInfo.getmSingleShortCutFilterCache().entrySet()) {
                if (entry.getValue().getRelatedId() == -1) {
                    for (Field field : info.fieldList) {
                        if (entry.getValue().getId() == field.getId()) {
                            entry.getValue().setSelected(true);
                        }
                    }
                }
            }
        }
    }

    private void initialListener() {
        mFilterText.setOnClickListener(this);
        //返回顶部
        mBackTop.setOnClickListener(this);
        mFooterView.setOnClickListener(this);

        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only span 0's first position is used; the two-element array matches the two
                // spans of mLayoutManager.
                int firstPosition = mLayoutManager.findFirstVisibleItemPositions(new int[2])[0];
                if (firstPosition >= 20) {
                    if (searchActivityPageInfo.isDropDownCouponShowed()) {
                        searchActivityPageInfo.setDropDownCouponShowed(false);
                        onListViewScrollOnePage();
                    }
                }
                mLastVisibleItem = getLastVisibleItemPosition();
                onListViewScroll(firstPosition, mLastVisibleItem - firstPosition);
            }
        });
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Page of the last visible item: position 45 with page size 20 gives 45 / 20 +
                    // 1 = 3, clamped to the total page count.
                    int page = getLastVisibleItemPosition() / searchListRequestInfo.getPageSize() + 1;
                    if (page > searchActivityPageInfo.getmTotalPageNum()) {
                        page = searchActivityPageInfo.getmTotalPageNum();
                    }
                    // The page number widget always hides when scrolling stops; the back icon
                    // shows only past the first page, and on the first page its container is
                    // hidden too.
                    if (page > 1) {
                        mRightPresenter.setBackIconVisible(true);
                        pageNumberWidget.setVisibility(View.GONE);
                    } else {
                        mRightPresenter.setBackIconVisible(false);
                        pageNumberWidget.setVisibility(View.GONE);
                        mBackTopContainer.setVisibility(View.INVISIBLE);
                    }

                    int[] firstPosition = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                    if (firstPosition != null) {
                        // Near the top, span assignments are recomputed so columns rebalance, and
                        // for the first two positions decorations are invalidated after the next
                        // layout.
                        if (firstPosition[0] <= 3) {
                            if (mOneAdapter != null) {
                                mLayoutManager.invalidateSpanAssignments();
                            }
                        }
                        if (firstPosition[0] <= 1) {
                            mDataRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDataRv.invalidateItemDecorations();
                                }
                            });
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Dragging closes the similar-goods layer.
                    removeSimilarLayout();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mConditionPopWindow != null && mConditionPopWindow.isShowing()) {
                    mConditionPopWindow.dismiss();
                }

                // A scroll of 10dp or more per event collapses or expands the title; the expand
                // flag makes each direction trigger only once.
                if (dy >= DensityUtils.dpToPx(10) && searchActivityPageInfo.isTitleBarLayoutExpand()) {
                    startTitleBarAnim(false);
                }

                if (dy <= -DensityUtils.dpToPx(10) && !searchActivityPageInfo.isTitleBarLayoutExpand()) {
                    startTitleBarAnim(true);
                }

                // While scrolling over multiple pages the page widget and back container show the
                // current page, and the back icon is hidden in favor of the widget.
                if (searchActivityPageInfo.getmTotalPageNum() > 1) {
                    int page = getLastVisibleItemPosition() / searchListRequestInfo.getPageSize() + 1;
                    if (page > searchActivityPageInfo.getmTotalPageNum()) {
                        page = searchActivityPageInfo.getmTotalPageNum();
                    }
                    mBackTopContainer.setVisibility(View.VISIBLE);
                    pageNumberWidget.setVisibility(View.VISIBLE);
                    pageNumberWidget.setData(page, searchActivityPageInfo.getmTotalPageNum());
                    mRightPresenter.setBackIconVisible(false);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    private void initRecyclerViews() {
        mDataRv = (SearchRecyclerView) findViewById(R.id.search_query_recyclerview);
        mDataRv.setExtraHeight(TitleLayout.DEFAULT_HEIGHT);
        // Two spans; the decoration below sets column gaps only in double-column mode.
        mLayoutManager = new SearchStaggeredLayoutManagement(2, StaggeredGridLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(mLayoutManager);
        mDataRv.addItemDecoration(new SearchItemDecoration());
        // Holder classes registered for the item types this list can show.
        ViewHolderRegistry registry = new DefaultViewHolderRegistry()
                .register(CategoryNavHolder.class)
                .register(CouponFilterHolder.class)
                .register(BrandHolder.class)
                .register(ShopHolder.class)
                .register(RecommendHeaderHolder.class)
                .register(BottomKeyHolder.class)
                .register(SmartFilterHolder.class)
                .register(PromotionListHolder.class)
                .register(PromotionFilterHolder.class)
                .register(RedEnvelopeHolder.class)
                .register(RedPacketHolder2.class)
                .register(SearchDxCommonItemOneEachLineHolder.class)
                .register(SearchDxCommonItemTwoEachLineHolder.class);
        mOneAdapter = new SearchDxTwoColumnAdapter(registry);
        // The engine comes from pelriToInitStep in onCreate, which runs before this method in
        // onPostCreate.
        mOneAdapter.setPelriToEngine(pelriToEngine);

        mOneAdapter.itemListener = new ActionListenerAdapter() {
            @Override
            public void onAfterAction(CommViewHolder holder, int position, int actionId) {

            }

            @Override
            public void onCustomAction(CommViewHolder holder, int position, int actionId, Object data) {
                // Template item holders route keyword data to onKeywordClick. Action 2019030701
                // goes to onSimilarClick and 2019030702 to a goods click, chosen by the data's
                // type. A fastjson JSONObject is turned into a SearchDxGoodsCardInfo by parsing
                // its string form.
                if ((holder instanceof SearchDxCommonItemOneEachLineHolder
                        || holder instanceof SearchDxCommonItemTwoEachLineHolder)
                        && data instanceof KeyRecommend.RecommendKeyWord) {
                    // 热词的点击回调
                    onKeywordClick((KeyRecommend.RecommendKeyWord) data, actionId);
                } else if ((holder instanceof SearchDxCommonItemOneEachLineHolder
                        || holder instanceof SearchDxCommonItemTwoEachLineHolder)) {
                    if (actionId == 2019030701) {
                        if (data instanceof ListSingleGoods) {
                            onSimilarClick((ListSingleGoods) data, position);
                        } else if (data instanceof SearchDxGoodsCardInfo) {
                            onSimilarClick((SearchDxGoodsCardInfo) data, position);
                        } else if (data instanceof com.alibaba.fastjson.JSONObject) {
                            SearchDxGoodsCardInfo info = JSON.parseObject(data.toString(), SearchDxGoodsCardInfo.class);
                            onSimilarClick(info, position);
                        }
                    } else if (actionId == 2019030702) {
                        if (data instanceof ListSingleGoods) {
                            onGoodsClick((ListSingleGoods) data, position);
                        } else if (data instanceof SearchDxGoodsCardInfo) {
                            onDxGoodsClick((SearchDxGoodsCardInfo) data, position);
                        } else if (data instanceof com.alibaba.fastjson.JSONObject) {
                            SearchDxGoodsCardInfo info = JSON.parseObject(data.toString(), SearchDxGoodsCardInfo.class);
                            onDxGoodsClick(info, position);
                        }
                    }
                }
            }

            @Override
            public void onBindAction(CommViewHolder holder, int position) {

            }
        };
        mDataRv.setAdapter(mOneAdapter);
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more fires on idle when the last visible item is within 3 of the end,
                    // no load is running and more data exists. The loading flag is set first so
                    // repeated idle events do not send a second request.
                    if (isLastItemVisible() && !searchActivityPageInfo.isLoadingMoreData() && searchActivityPageInfo.isHasMoreDataToShow()) {
                        searchActivityPageInfo.setLoadingMoreData(true);
                        // Marks the request as not user-originated, so the sort label and drawer
                        // data are not rebuilt for an appended page.
                        searchListRequestInfo.setUserOriSearch(false);
                        mOneAdapter.showLoadingFooter();
                        getData();
                    }
                }
            }
        });
        // Removed again in onDestroy.
        mOneAdapter.registerAdapterDataObserver(itemDecorationsDataObserver);
    }

    private void pelriToInitStep() {
        // One engine per call under the "search" name; the previous engine, if any, has to be
        // released by the caller.
        pelriToEngine = PelriToEngineFactory.create("search", this);
        idxNotificationListener = new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult result) {
                //触发列表刷新
                if ((result.templateUpdateRequestList.size() > 0 || result.finishedTemplateItems.size() > 0)
                        && mOneAdapter != null
                        && ActivityStack.isActivityAlive(SearchCategoryActivity.this)){
                    mOneAdapter.notifyDataChanged();
                }

                //下载失败重新下载
                if (result.failedTemplateItems != null && result.failedTemplateItems.size() > 0) {
                    if (pelriToEngine != null) {
                        pelriToEngine.downLoadTemplates(result.failedTemplateItems);
                    }
                }
            }
        };
        pelriToEngine.registerNotificationListener(idxNotificationListener);
    }

    public void changeGoodsCardRow() {
        // Switches between single and double column. The max size is 1100 or 1000 for single
        // column, depending on the new item style, and 2000 for double. SearchItemDecoration
        // treats exactly 2000 as double column. The list is then redrawn and the footer
        // re-evaluated.
        if (mOneAdapter == null) return;
        searchActivityPageInfo.setSingleLine(!searchActivityPageInfo.isSingleLine());
        if (searchActivityPageInfo.isSingleLine()) {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.mipmap.ic_search_single_column_white);
            } else {
                mColumnImage.setImageResource(R.mipmap.ic_search_single_column_dark);
            }
            if (searchActivityPageInfo.isShowNewGoodsItemStyle()) {
                SearchDxConfig.Companion.setMaxSize(1100);
            } else {
                SearchDxConfig.Companion.setMaxSize(1000);
            }
        } else {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.mipmap.ic_search_double_column_white);
            } else {
                mColumnImage.setImageResource(R.mipmap.ic_search_double_column_dark);
            }
            SearchDxConfig.Companion.setMaxSize(2000);
        }
        mOneAdapter.notifyDataChanged();
        showBottomView();
    }

    public void setSwitchStyle() {
        // Only updates the icon for the current mode; used after a title style change.
        if (searchActivityPageInfo.isSingleLine()) {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.mipmap.ic_search_single_column_white);
            } else {
                mColumnImage.setImageResource(R.mipmap.ic_search_single_column_dark);
            }
        } else {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.mipmap.ic_search_double_column_white);
            } else {
                mColumnImage.setImageResource(R.mipmap.ic_search_double_column_dark);
            }
        }
    }

    @Override
    public void backTop() {
        backToTop();
    }

    private void backToTop() {
        // After 50ms the list jumps to position 0, the app bar and title expand, and the back icon
        // and its container hide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataRv.scrollToPosition(0);
                appBarLayout.setExpanded(true);
                startTitleBarAnim(true);
                mRightPresenter.setBackIconVisible(false);
                mBackTopContainer.setVisibility(View.INVISIBLE);
            }
        }, 50);
    }

    private void startTitleBarAnim(boolean expand) {
        try {
            // The flag is set before animating so the scroll handler does not start the same
            // animation again.
            searchActivityPageInfo.setTitleBarLayoutExpand(expand);
            // Both views start from the main view's current offset and move to 0 or minus the
            // title height over 220ms, keeping title and list in step.
            float translationY = mMainView.getTranslationY();
            ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(mTitleLayout, "translationY",
                    translationY, expand ? 0 : -mTitleLayout.getHeight());
            ObjectAnimator mainAnimator = ObjectAnimator.ofFloat(mMainView, "translationY",
                    translationY, !expand ? -mTitleLayout.getHeight() : 0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(titleAnimator, mainAnimator);
            set.setDuration(220);
            set.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void changeAddress(String districtCode, String address, String addressId) {
        // The district is marked changed only for a non-empty code that differs from the stored
        // one; an empty code leaves both flag and code untouched.
        if (StringHelper.isNotEmpty(districtCode)) {
            if (StringHelper.isNotEmpty(searchListRequestInfo.getSearch().getDistrictCode()) && searchListRequestInfo.getSearch().getDistrictCode().equals(districtCode)) {
                searchActivityPageInfo.setDistrictCodeChanged(false);
            } else {
                searchActivityPageInfo.setDistrictCodeChanged(true);
                searchListRequestInfo.getSearch().setDistrictCode(districtCode);
            }
        }

        searchActivityPageInfo.setmAddress(address);
        // A blank or unparsable id becomes -1: "123" gives 123 and "abc" gives -1.
        if (StringHelper.isBlank(addressId)) {
            searchActivityPageInfo.setmDefaultAddressId(-1L);
        } else {
            try {
                searchActivityPageInfo.setmDefaultAddressId(Long.parseLong(addressId));
            } catch (Exception e) {
                searchActivityPageInfo.setmDefaultAddressId(-1L);
            }
        }
    }

    @Override
    public void closeFilterWindow() {
        // Closes only when the END drawer is open, so it is harmless to call at any time.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    public void quickFilterShow() {
        // Sort types 7 and 11 hide the strip; for other types a hidden strip comes back only if
        // the page state says it should show.
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            if (getQuickFilterVisibleState() == View.VISIBLE) {
                showQuickFilter(View.GONE);
            }
        } else {
            if (getQuickFilterVisibleState() == View.GONE) {
                if (searchActivityPageInfo.isShowQuickFilter()) {
                    showQuickFilter(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 展示快速过滤
     */
    public void showShortCutProperty(List<ShortCutFilterNode> shortCutFilter) {
        // The strip shows when shortcut filters exist or the promotion logo is allowed: the page
        // flags allow it and the logo is non-empty and not the text "null". Otherwise it hides.
        // The inner stock flag is reset from config each call, and the filter button is recolored.
        List<Filter> list = getShortCutFilter(shortCutFilter);
        String promoteLogo = SearchConfigHelper.getAppPromotionsOutLogo();
        boolean isShowPromoteLogo = searchActivityPageInfo.isShowPromoteLogoInFilter() && StringHelper.isNotEmpty(promoteLogo) && !promoteLogo.equals("null") && searchActivityPageInfo.isShowOldActivityPromoter();

        //快速属性过滤
        if ((list != null && !list.isEmpty()) || isShowPromoteLogo) {
            showQuickFilter(View.VISIBLE);
            mScrollView.scrollTo(0, 0);
            mFilterConditionView.removeAllViews();
            addProperties(list, isShowPromoteLogo, promoteLogo);
            searchActivityPageInfo.setShowQuickFilter(true);
        } else {
            showQuickFilter(View.GONE);
            searchActivityPageInfo.setShowQuickFilter(false);
        }
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerStock(SearchConfigHelper.isStockOpen() ? 1 : 0);
        onFilterWindowDismiss();
    }

    private List<Filter> getShortCutFilter(List<ShortCutFilterNode> nodes) {
        // Resets the popup position map and drops the popup so the next tap builds one for the new
        // filters. Nothing is returned unless both the full filter list and the nodes are
        // non-empty. Inner nodes passing the service check become synthetic filters; other inner
        // nodes map to the first full filter with the same type, seeded at position 0. Non-inner
        // nodes are kept only for related ids 11 and -1.
        List<Filter> filters = new ArrayList<>();
        searchActivityPageInfo.setmQuickPositionMap(new HashMap<>());
        mConditionPopWindow = null;
        if (searchActivityPageInfo.getmFilterList() != null && !searchActivityPageInfo.getmFilterList().isEmpty()
                && nodes != null && !nodes.isEmpty()) {
            for (ShortCutFilterNode node : nodes) {
                if (node.isRelatedInner()) {
                    if (node.isQuanotoService()) {
                        Filter filter = new Filter();
                        filter.setUtScm(node.getUtScm());
                        filter.setName(node.getShowName());
                        filter.setFilterType(node.getRelatedId());
                        filter.setMultiChoose(false);
                        filter.scmInfo = node.scmInfo;
                        filters.add(filter);
                        cacheFilterNode(node);
                        continue;
                    }
                    for (Filter filter : searchActivityPageInfo.getmFilterList()) {
                        if (filter != null && filter.getFilterType() == node.getRelatedId()) {
                            searchActivityPageInfo.getmQuickPositionMap().put(node.getRelatedId(), 0);
                            filters.add(filter);
                            break;
                        }
                    }
                    continue;
                }
                if (node.getRelatedId() != 11 && node.getRelatedId() != -1) {
                    continue;
                }
                Filter filter = new Filter();
                filter.setUtScm(node.getUtScm());
                filter.setName(node.getShowName());
                filter.setFilterType(node.getRelatedId());
                filter.setFatherNodeFilterId(node.getFatherNodeFilterId());
                filter.setMultiChoose(false);
                filter.scmInfo = node.scmInfo;
                filter.setId(node.getId());
                filters.add(filter);
                cacheFilterNode(node);
            }
        }
        return filters;
    }

    private void cacheFilterNode(ShortCutFilterNode node) {
        // Keyed by show name; the first node for a name stays, so a later node with the same name
        // does not replace its selection state.
        if (searchActivityPageInfo.getmSingleShortCutFilterCache() == null) {
            searchActivityPageInfo.setmSingleShortCutFilterCache(new HashMap<>());
        }
        if (!searchActivityPageInfo.getmSingleShortCutFilterCache().containsKey(node.getShowName())) {
            searchActivityPageInfo.getmSingleShortCutFilterCache().put(node.getShowName(), node);
        }
    }

    private void addProperties(List<Filter> filters, boolean showActivity, String activityLogo) {
        // Called only when at least one filter or the activity chip exists, so size is at least 1
        // for the width division.
        mFilterConditionLine.setVisibility(View.VISIBLE);
        int size = filters != null ? filters.size() : 0;
        int itemHeight = DensityUtils.scaleInt(28);
        int innerHeight = DensityUtils.scaleInt(18);
        FilterView activityView = null;
        if (showActivity) {
            size++;
            activityView = new FilterView(this);
            filterExposure(activityView, "0", "filter-activity-no-scm");
        }
        // 不超过四个时平分宽度，否则按名称计算
        int itemWidth;
        // With four items or fewer the screen is split evenly after six-unit left margins and
        // edges: 1080px and 3 items give (1080 - 12 - 12) / 3 = 352px. With more, -1 marks
        // per-item widths.
        if (size <= 4) {
            itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(6) * (size - 1) - DensityUtils.scaleInt(6) * 2) / size;
        } else {
            itemWidth = -1;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.leftMargin = DensityUtils.scaleInt(6);
        // The activity chip is added first so it sits leftmost, while the filters keep positions
        // from 1.
        addActivity(activityView, params, activityLogo);
        if (filters != null && filters.size() != 0) {
            for (int i = 0; i < filters.size(); i++) {
                Filter filter = filters.get(i);
                int filterWidth = itemWidth == -1 ? getFilterWithByName(filter.getName()) : itemWidth;
                if (FilterInfo.isSelfFilter(filter.getFilterType())) {
                    addSelf(filterWidth, itemHeight, filter, innerHeight, i);
                } else {
                    addCondition(filter, filterWidth, itemHeight, innerHeight, i);
                }
                if (!TextUtils.isEmpty(filter.getName())) {
                    SearchTrackUtils.Companion.trackQuickFilterShow(this, getStatisticPageID(), String.valueOf(i + 1), filter.scmInfo,
                            searchActivityPageInfo.getmSrId());
                }
            }
        }
    }

    private void addActivity(FilterView view, LinearLayout.LayoutParams params, String activityLogo) {
        // A -1 marker width becomes a fixed 81dp for the activity chip.
        if (view == null) {
            return;
        }
        if (params.width == -1) {
            params.width = DensityUtils.dpToPx(81);
        }
        view.setLayoutParams(params);
        mFilterConditionView.addView(view);
        view.setData(activityLogo, searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                new FilterView.FilterListener() {
                    @Override
                    public void onImageToggled(boolean isSelected) {
                        filterClickDot("1", null, "");
                        closeConditionPopWindow();
                        onFilterChange(searchActivityPageInfo.getmSelectedQuickFilterList(), isSelected,
                                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                                searchListRequestInfo.isStockOpen(),
                                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
                        if (mFilterWindow != null) {
                            mFilterWindow.showMainPage();
                        }
                    }

                    @Override
                    public void onFilterClick() {
                    }

                    @Override
                    public void onSelfToggled(boolean isSelected, Filter filter) {
                    }
                });
    }

    private void addCondition(final Filter filter, int width, int height, int innerHeight, final int index) {
        FilterView view = new FilterView(this);
        view.setData(filter, new FilterView.FilterListener() {
            @Override
            public void onFilterClick() {
                // Tap handling: marks a filter search, closes the drawer and lazily builds the
                // popup. A second tap on the type already open closes it. Otherwise the previous
                // tab's scroll position is saved, the popup is rebound and placed under the strip,
                // and this type's saved position is restored.
                searchListRequestInfo.getSearch().setFilter(true);
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                }
                filterClickDot(String.valueOf(index + 1), filter.scmInfo, filter.getUtScm());
                int filterType = filter.getFilterType();
                String name = filter.getName();
                if (mConditionPopWindow == null) {
                    mConditionPopWindow = new FilterPopup(SearchCategoryActivity.this);
                    mConditionPopWindow.setListener(SearchCategoryActivity.this);
                    mConditionPopWindow.bindViews(mConditionPopBg, mDrawerLayout);
                } else if (mConditionPopWindow.isShowing() && filterType == mConditionPopWindow.getTabId()) {
                    // 再次点击同一个筛选项时收起弹窗
                    closeConditionPopWindow();
                    return;
                }
                updateConditionPosition(mConditionPopWindow.getTabId(), mConditionPopWindow.getPosition());
                mConditionPopWindow.setTrackParams(getStatisticPageType(), getStatisticPageID(), name,
                        searchActivityPageInfo.getmSrId());
                // The popup fills from the bottom of the strip down to the screen bottom.
                mConditionPopWindow.setHeight(DensityUtils.getScreenHeight()
                        - ViewUtils3.getScreenY(mFilterConditionLine) - mFilterConditionLine.getHeight());
                mConditionPopWindow.bindData(filterType, filter.getFieldList(), getSelectedField(filterType),
                        filter.isMultiChoose(), searchActivityPageInfo.getmFastFilterBrandMaxSize());
                // Only a closed popup is shown, with the drawer locked and the mask moved under
                // the strip and faded in over 300ms; an open one is just rebound to the new tab.
                if (!mConditionPopWindow.isShowing()) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mConditionPopWindow.showAsDropDown(mFilterConditionLine);
                    ((ViewGroup.MarginLayoutParams) mConditionPopBg.getLayoutParams()).topMargin = ViewUtils3.getScreenY(mFilterConditionLine)
                            + mFilterConditionLine.getHeight();
                    mConditionPopBg.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(mConditionPopBg, "alpha", 0f, 1f).setDuration(300).start();
                }
                removeSimilarLayout();
                if (searchActivityPageInfo.getmQuickPositionMap().containsKey(filterType)) {
                    mConditionPopWindow.setPosition(searchActivityPageInfo.getmQuickPositionMap().get(filterType));
                }
                // Highlights the tab whose popup is open; the dismiss listener clears the
                // highlight when it closes.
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
            public void onImageToggled(boolean isSelected) {
            }

            @Override
            public void onSelfToggled(boolean isSelected, Filter clickedFilter) {
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = DensityUtils.scaleInt(6);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        view.setInitialView(false);
        mFilterConditionView.addView(view);
        filterExposure(view, String.valueOf(index + 1), filter.getUtScm());
    }

    private void addSelf(int width, int height, Filter filter, int innerHeight, int index) {
        View view = createSelfConditionView(width, height, filter, innerHeight, index);
        mFilterConditionView.addView(view);
    }

    private View createSelfConditionView(int width, int height, Filter filter, int innerHeight, final int index) {
        FilterView view = new FilterView(this);
        // Initial state: type 4 reads the self-sales flag, type 7 the member-price flag, and every
        // other type the cached node of the same name.
        boolean selected = filter.getFilterType() == 4
                ? searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales()
                : filter.getFilterType() == 7
                ? searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice()
                : isSelected(filter.getName());
        view.setData(selected, filter, new FilterView.FilterListener() {
            @Override
            public void onSelfToggled(boolean isSelected, Filter clickedFilter) {
                // A toggle updates the cached node, then type 4 or 7 swaps its own flag into the
                // reload. Type -1 merges into the parent filter, and other cached types write
                // their flag before reloading. The popup then closes and the drawer returns to its
                // main page.
                if (clickedFilter == null) {
                    return;
                }
                searchListRequestInfo.getSearch().setFilter(true);
                setFilterNodeState(clickedFilter, isSelected);
                searchListRequestInfo.getSearch().setFrom("fastFilter");
                filterClickDot(String.valueOf(index + 1), clickedFilter.scmInfo, clickedFilter.getUtScm());
                if (clickedFilter.getFilterType() == 4) {
                    onFilterChange(searchActivityPageInfo.addClickFromToFilterInfo(searchActivityPageInfo.getmSelectedQuickFilterList(), "outer"),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                            isSelected,
                            searchListRequestInfo.isStockOpen(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
                } else if (clickedFilter.getFilterType() == 7) {
                    onFilterChange(searchActivityPageInfo.addClickFromToFilterInfo(searchActivityPageInfo.getmSelectedQuickFilterList(), "outer"),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                            searchListRequestInfo.isStockOpen(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                            isSelected,
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
                } else if (clickedFilter.getFilterType() == -1) {
                    // 直接展示的子筛选项，合并到父筛选项的已选列表中
                    Field field = new Field();
                    field.setName(clickedFilter.getName());
                    field.setId(clickedFilter.getId());
                    field.scmInfo = clickedFilter.getUtScm();
                    List<Field> fields = new ArrayList<>(2);
                    List<FilterInfo> selectedInfos = searchActivityPageInfo.getmSelectedQuickFilterList();
                    if (selectedInfos != null) {
                        List<Field> fatherFields = null;
                        for (FilterInfo info : selectedInfos) {
                            if (info.filterType == clickedFilter.getFatherNodeFilterId()) {
                                fatherFields = info.fieldList;
                            }
                        }
                        if (fatherFields != null) {
                            for (Field fatherField : fatherFields) {
                                if (fatherField.getId() != clickedFilter.getId()) {
                                    fields.add(fatherField);
                                }
                            }
                        }
                    }
                    if (isSelected) {
                        fields.add(field);
                    }
                    onConditionsChange(clickedFilter.getFatherNodeFilterId(), fields);
                } else {
                    // Only a chip cached under its name writes a flag; types 8, 9, 10 and 14 set
                    // stock, tax-free, factory and common sort respectively.
                    if (searchActivityPageInfo.getmSingleShortCutFilterCache() != null
                            && searchActivityPageInfo.getmSingleShortCutFilterCache().containsKey(clickedFilter.getName())) {
                        if (clickedFilter.getFilterType() == 8) {
                            searchListRequestInfo.setStock(isSelected);
                        } else if (clickedFilter.getFilterType() == 9) {
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerTaxFree(isSelected);
                        } else if (clickedFilter.getFilterType() == 10) {
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerFactoryGoods(isSelected);
                        } else if (clickedFilter.getFilterType() == 14) {
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsCommonSort(isSelected);
                        }
                    }
                    onFilterChange(searchActivityPageInfo.addClickFromToFilterInfo(searchActivityPageInfo.getmSelectedQuickFilterList(), "outer"),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                            searchListRequestInfo.isStockOpen(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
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
            public void onImageToggled(boolean isSelected) {
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = DensityUtils.scaleInt(6);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        filterExposure(view, String.valueOf(index + 1), filter.getUtScm());
        return view;
    }

    private int getFilterWithByName(String name) {
        // Width for the more-than-four layout: 0 for an empty name, otherwise a fixed 73dp
        // whatever the name's length.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return DensityUtils.dpToPx(73);
    }

    private List<Field> getSelectedField(int filterType) {
        // Returns the fields of the first selected entry of this type, or null when there is none.
        if (searchActivityPageInfo.getmSelectedQuickFilterList() != null
                && searchActivityPageInfo.getmSelectedQuickFilterList().size() > 0) {
            for (FilterInfo info : searchActivityPageInfo.getmSelectedQuickFilterList()) {
                if (info.filterType == filterType) {
                    return info.fieldList;
                }
            }
        }
        return null;
    }

    private boolean isSelected(String name) {
        // True only when a node of that name is cached and marked selected.
        return searchActivityPageInfo.getmSingleShortCutFilterCache() != null
                && searchActivityPageInfo.getmSingleShortCutFilterCache().containsKey(name)
                && searchActivityPageInfo.getmSingleShortCutFilterCache().get(name) != null
                && searchActivityPageInfo.getmSingleShortCutFilterCache().get(name).isSelected();
    }

    private void setFilterNodeState(Filter filter, boolean selected) {
        // Looked up by name, so a filter whose name is not cached changes nothing.
        if (searchActivityPageInfo.getmSingleShortCutFilterCache() != null
                && searchActivityPageInfo.getmSingleShortCutFilterCache().containsKey(filter.getName())) {
            ShortCutFilterNode node = searchActivityPageInfo.getmSingleShortCutFilterCache().get(filter.getName());
            if (node != null) {
                node.setSelected(selected);
            }
        }
    }

    private void updateConditionPosition(int filterType, int position) {
        // Only keys seeded by getShortCutFilter are updated, so synthetic filters never store a
        // position.
        if (searchActivityPageInfo.getmQuickPositionMap() != null
                && searchActivityPageInfo.getmQuickPositionMap().size() > 0
                && searchActivityPageInfo.getmQuickPositionMap().containsKey(filterType)) {
            searchActivityPageInfo.getmQuickPositionMap().remove(Integer.valueOf(filterType));
            searchActivityPageInfo.getmQuickPositionMap().put(filterType, position);
        }
    }

    private void changeFilterView() {
        // Image chips follow the activity flag; a child that is not a FilterView fails the cast
        // and is skipped through the catch.
        int count = mFilterConditionView.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                FilterView view = (FilterView) mFilterConditionView.getChildAt(i);
                if (view.getIsImage()) {
                    view.onSelectedChanged(searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void changeSelfView() {
        // Self chips follow their flag: type 4 self sales, type 7 member price, others their
        // cached node.
        int count = mFilterConditionView.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                FilterView view = (FilterView) mFilterConditionView.getChildAt(i);
                if (view.getIsSelf()) {
                    if (view.getType() == 4) {
                        view.onSelfChanged(searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales());
                    } else if (view.getType() == 7) {
                        view.onSelfChanged(searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice());
                    } else {
                        view.onSelfChanged(isSelected(view.getFilterName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void syncCondition() {
        // Full sync after a filter change: image chips, self chips, and every other chip's text
        // from the selected fields.
        int count = mFilterConditionView.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                FilterView view = (FilterView) mFilterConditionView.getChildAt(i);
                if (view.getIsImage()) {
                    view.onSelectedChanged(searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity());
                } else if (view.getIsSelf()) {
                    if (view.getType() == 4) {
                        view.onSelfChanged(searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales());
                    } else if (view.getType() == 7) {
                        view.onSelfChanged(searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice());
                    } else {
                        view.onSelfChanged(isSelected(view.getFilterName()));
                    }
                } else {
                    setFilterViewText(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setFilterViewText(FilterView view) {
        // Shows the selected names comma-joined, fields A and B giving "A,B"; no selection or no
        // entry of this type clears the text.
        int filterType = view.getFilterType();
        if (searchActivityPageInfo.getmSelectedQuickFilterList() == null
                || searchActivityPageInfo.getmSelectedQuickFilterList().size() == 0) {
            view.setText(null);
            return;
        }
        boolean found = false;
        for (FilterInfo info : searchActivityPageInfo.getmSelectedQuickFilterList()) {
            if (info.filterType != filterType) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            if (info.fieldList != null && info.fieldList.size() > 0) {
                for (Field field : info.fieldList) {
                    builder.append(field.getName()).append(",");
                }
                builder = new StringBuilder(builder.substring(0, builder.length() - 1));
            }
            view.setText(builder.toString());
            found = true;
            break;
        }
        if (!found) {
            view.setText(null);
        }
    }

    /**
     * 点击历史词、热词、联想词触发回调
     */
    public void onKeywordClick(KeyRecommend.RecommendKeyWord keyRecommend, int type) {

    }

    @Deprecated
    public void onGoodsClick(ListSingleGoods goods, int location) {

    }

    /**
     * Hook for template goods card taps, with the adapter position.
     */
    public void onDxGoodsClick(SearchDxGoodsCardInfo goods, int location) {

    }

    public void onSimilarClick(ListSingleGoods object, int location) {
        // The tracked rank removes header rows and is one-based: position 5 with 2 headers gives
        // "4".
        if (object == null) {
            return;
        }
        SearchTrackHelper.Companion.trackSimilarGoodsEntry(this, object, String.valueOf(location - searchActivityPageInfo.getHeaderCount() + 1), searchListRequestInfo.getSearch().getKey());
    }

    public void onSimilarClick(SearchDxGoodsCardInfo object, int location) {
        if (object == null) {
            return;
        }
        SearchTrackHelper.Companion.trackDxSimilarGoodsClick(this, object, String.valueOf(location - searchActivityPageInfo.getHeaderCount() + 1), searchListRequestInfo.getSearch().getKey());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle step is forwarded to the template engine once it exists.
        if (pelriToEngine != null) {
            pelriToEngine.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (pelriToEngine != null) {
            pelriToEngine.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pelriToEngine != null) {
            pelriToEngine.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //页面不可见时，关闭相似弹层
        removeSimilarLayout();

        if (pelriToEngine != null) {
            pelriToEngine.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pelriToEngine != null) {
            pelriToEngine.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: pending runnables, drawer and filter listeners, EventBus, then the
        // engine after its listener is removed, then app bar, scroll and adapter observers.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (mFilterWindow != null) mFilterWindow.clearListener();
        if (mDrawerLayout != null && drawerListener != null) {
            mDrawerLayout.removeDrawerListener(drawerListener);
        }
        EventBus.getDefault().unregister(this);
        if (pelriToEngine != null) {
            if (idxNotificationListener != null) {
                pelriToEngine.unRegisterNotificationListener(idxNotificationListener);
            }
            PelriToEngineHelper.unregisterEngine(pelriToEngine);
            pelriToEngine.onDestroy();
        }

        if (onOffsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
        }
        if (mDataRv != null) {
            mDataRv.clearOnScrollListeners();
        }
        if (mOneAdapter != null) {
            mOneAdapter.unregisterAdapterDataObserver(itemDecorationsDataObserver);
        }

        super.onDestroy();
        // Cleared after super.onDestroy; showBottomView's posted runnable and getGoodsCount check
        // for null and return.
        searchListRequestInfo = null;
        searchActivityPageInfo = null;
    }

    private boolean isLastItemVisible() {
        // Within three items of the end counts as reached: 40 items with last visible 37 gives
        // true.
        if (mDataRv.getAdapter() == null) {
            return false;
        }
        return getLastVisibleItemPosition() + 3 >= mDataRv.getAdapter().getItemCount();
    }

    private int getLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = mDataRv.getLayoutManager();
        // Highest last-visible position over all spans; -2 remains only when the layout manager is
        // not a staggered grid.
        int lastVisibleItemPosition = -2;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()]);
            for (int value : lastVisibleItemPositions) {
                if (value > lastVisibleItemPosition) {
                    lastVisibleItemPosition = value;
                }
            }
        }
        return lastVisibleItemPosition;
    }

    public void onFilterChange(List<FilterInfo> infos, boolean isActivity, boolean isSelf, boolean isStock, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        // Applies the state, then scrolls to the top and reloads.
        onFilterChangeWithoutRefresh(infos, isActivity, isSelf, isStock, isTaxFree, isFactory, isBlackCard, isGeneral);
        backTop();
        getData();
    }

    @Override
    public void onConditionsChange(int type, List<Field> fields) {
        // Ignored once the activity is no longer alive.
        if (!ActivityStack.isActivityAlive(this))
            return;
        resetFilterCondition(type, fields);
        syncSmartFilter(type, fields);
        searchListRequestInfo.getSearch().setFrom("fastFilter");
        // Filter infos are tagged with click source "outer"; every other flag keeps its current
        // value.
        onFilterChange(searchActivityPageInfo.addClickFromToFilterInfo(searchActivityPageInfo.getmSelectedQuickFilterList(),
                "outer"),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                searchListRequestInfo.isStockOpen(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
    }

    public void onFilterWindowDismiss() {//弹窗消失后需要处理的操作，包括关闭和搜索后
        Drawable drawable;
        // The filter button is red when any flag is set or the quick selection is non-empty and is
        // not exactly one type 6 entry. A lone type 6 entry leaves it gray.
        if (!ListUtils.isEmptyCollection(searchActivityPageInfo.getmSelectedQuickFilterList())
                && (searchActivityPageInfo.getmSelectedQuickFilterList().size() > 1 ||
                searchActivityPageInfo.getmSelectedQuickFilterList().get(0).filterType != 6)
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity()
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales()
                || searchListRequestInfo.isStockOpen()
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods()
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice()
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree()
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort()) {
            mFilterText.setTextColor(getResources().getColor(R.color.search_red_word_new));
            drawable = getResources().getDrawable(R.mipmap.ic_common_filter_selected);
        } else {
            mFilterText.setTextColor(getResources().getColor(R.color.gray_r7));
            drawable = getResources().getDrawable(R.mipmap.ic_common_filter_normal);
        }
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // does not size the drawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mFilterText.setCompoundDrawables(null, null, drawable, null);
    }

    public void onFilterChangeWithoutRefresh(List<FilterInfo> infos, boolean isActivity, boolean isSelf, boolean isStock,
                                             boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        // With recommend type 0 nothing is applied, although onFilterChange still scrolls up and
        // reloads.
        if (searchActivityPageInfo.getmRecommendType() == 0)
            return;
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        // The given list becomes the selection by reference, so later edits to it change the page
        // state.
        searchActivityPageInfo.setmSelectedQuickFilterList(infos);
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity() != isActivity) {
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsActivity(isActivity);
            // Only a real change of the activity flag refreshes the image chips.
            changeFilterView();
        }
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales() != isSelf) {
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsSelfSales(isSelf);
        }
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice() != isBlackCard) {
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsMemberCurrentPrice(isBlackCard);
        }
        // Self chips are synced after both self-sales and member price are written.
        changeSelfView();
        searchListRequestInfo.setStock(isStock);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerTaxFree(isTaxFree);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerFactoryGoods(isFactory);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerIsCommonSort(isGeneral);
        onFilterWindowDismiss();
        syncCondition();
        // Every applied filter restarts at page 1 as a non-user-originated search, with store
        // counters reset.
        searchListRequestInfo.setUserOriSearch(false);
        searchListRequestInfo.setPageNo(1);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerStoreCount(0);
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerNoStoreCount(0);
    }

    /**
     * 进入足迹页
     */
    private void startFooterPage() {
        // Passes the footprint kept by onFootPrintLoaded to the tracking helper.
        SearchTrackHelper.Companion.trackFootprintClick(this, mFootprint, getStatisticPageID(), searchActivityPageInfo.getmSrId());
    }

    @Override
    public void setMoreDot(String moreType) {
        SearchTrackUtils.Companion.trackListBlockClick(this, getStatisticPageID(), moreType, searchActivityPageInfo.getmSrId());
    }

    @Override
    public void onShowBackIcon(boolean visible) {
        // Showing the icon also shows its container, but hiding it leaves the container as it is.
        if (mBackTop != null) {
            mBackTop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (mBackTopContainer != null && visible) {
            mBackTopContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getGoodsCount(final List<FilterInfo> infos, boolean isActivity, boolean isSelf, boolean isStock, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        // Writes the drawer's preview flags straight to the wire fields, not the inner working
        // values, so the count request does not change the list's state.
        if (searchListRequestInfo == null || searchListRequestInfo.getSearch() == null) {
            return;
        }
        searchListRequestInfo.getSearch().setIsSelfSales(isSelf);
        searchListRequestInfo.getSearch().setIsMemberCurrentPrice(isBlackCard);
        searchListRequestInfo.getSearch().setIsActivity(isActivity);
        searchListRequestInfo.getSearch().setStock(isStock ? 1 : 0);
        searchListRequestInfo.getSearch().setTaxFree(isTaxFree);
        searchListRequestInfo.getSearch().setFactoryGoods(isFactory);
        searchListRequestInfo.getSearch().setIsCommonSort(isGeneral);

        // The count goes to the drawer; failures are ignored and the drawer keeps its last number.
        SearchApi.fetchListCount(prepareGoodsCountParams(infos), new CallbackHolder.Callback2<Integer>() {
            @Override
            public void onSuccess(Integer goodsCount) {
                if (mFilterWindow != null) {
                    mFilterWindow.setGoodsNum(goodsCount);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // do nothing
            }
        });
    }

    public String prepareGoodsCountParams(List<FilterInfo> infos) {
        // Builds the count request: no sort, zero store counts, isSearch "0" and offset 0. The
        // given infos are appended to the brand or category entry that prepareCommonSearchParams
        // leaves in the filter list.
        prepareCommonSearchParams();
        searchListRequestInfo.getSearch().setSortType(null);
        searchListRequestInfo.getSearch().setStoreCount(0);
        searchListRequestInfo.getSearch().setNoStoreCount(0);
        searchListRequestInfo.getSearch().setIsSearch("0");
        searchListRequestInfo.getSearch().setRecommendNumberOffset(0);
        if (searchListRequestInfo.getSearch().getFilterTypeList() == null) {
            searchListRequestInfo.getSearch().setFilterTypeList(SearchActivityPageInfo.getSelectedFilterRequestInfoByGivenList(infos));
        } else {
            List<com.quanoto.modules.search.reconstruction.model.FilterInfo> requestInfos = SearchActivityPageInfo.getSelectedFilterRequestInfoByGivenList(infos);
            if (requestInfos != null) {
                searchListRequestInfo.getSearch().getFilterTypeList().addAll(requestInfos);
            }
        }
        // Outer params are merged into the "search" object of the count request.
        if (mOuterParams != null && mOuterParams.size() > 0) {
            return addOuterParams(new SearchGoodsCountRequestInfo(searchListRequestInfo.getSearch()), mOuterParams, "search");
        }
        return JSON.toJSONString(new SearchGoodsCountRequestInfo(searchListRequestInfo.getSearch()));
    }

    public String prepareMainSearchParams() {
        // Copies each inner working value into its wire field before serializing.
        prepareCommonSearchParams();
        SearchInnerRequestInfo innerInfo = searchListRequestInfo.getSearch().getSearchInnerRequestInfo();
        searchListRequestInfo.getSearch().setStock(innerInfo.getInnerStock());
        searchListRequestInfo.getSearch().setFactoryGoods(innerInfo.getInnerFactoryGoods());
        searchListRequestInfo.getSearch().setIsActivity(innerInfo.getInnerIsActivity());
        searchListRequestInfo.getSearch().setIsMemberCurrentPrice(innerInfo.getInnerIsMemberCurrentPrice());
        searchListRequestInfo.getSearch().setIsSelfSales(innerInfo.getInnerIsSelfSales());
        searchListRequestInfo.getSearch().setIsCommonSort(innerInfo.getInnerIsCommonSort());
        searchListRequestInfo.getSearch().setTaxFree(innerInfo.getInnerTaxFree());
        searchListRequestInfo.getSearch().setStoreCount(innerInfo.getInnerStoreCount());
        searchListRequestInfo.getSearch().setNoStoreCount(innerInfo.getInnerNoStoreCount());
        searchListRequestInfo.getSearch().setIsSearch(innerInfo.getInnerIsSearch());
        searchListRequestInfo.getSearch().setSupportGoodsCard(true);
        // The recommend offset is sent only past page 1; the first page sends null.
        if (searchListRequestInfo.getPageNo() != 1) {
            searchListRequestInfo.getSearch().setRecommendNumberOffset(innerInfo.getInnerRecommendNumberOffset());
        } else {
            searchListRequestInfo.getSearch().setRecommendNumberOffset(null);
        }
        // A null inner sort type or type -1 sends no sort.
        if (innerInfo.getInnerSortType() != null && innerInfo.getInnerSortType().getType() != -1) {
            searchListRequestInfo.getSearch().setSortType(innerInfo.getInnerSortType());
        } else {
            searchListRequestInfo.getSearch().setSortType(null);
        }
        // The selected quick filters are appended after the brand or category entry set by
        // prepareCommonSearchParams.
        if (searchListRequestInfo.getSearch().getFilterTypeList() == null) {
            searchListRequestInfo.getSearch().setFilterTypeList(searchActivityPageInfo.getSelectedFilterRequestInfo());
        } else if (searchActivityPageInfo.getSelectedFilterRequestInfo() != null) {
            searchListRequestInfo.getSearch().getFilterTypeList().addAll(searchActivityPageInfo.getSelectedFilterRequestInfo());
        }
        if (mOuterParams != null && mOuterParams.size() > 0) {
            return addOuterParams(searchListRequestInfo, mOuterParams, "search");
        }
        return JSON.toJSONString(searchListRequestInfo);
    }

    private final void prepareCommonSearchParams() {
        // Referral position is sent zero-based: mReferPosition 3 sends 2, and 0 or less sends
        // null.
        if (mReferPosition > 0) {
            searchListRequestInfo.setInnerReferPos(mReferPosition - 1);
        } else {
            searchListRequestInfo.setInnerReferPos(null);
        }
        if (StringHelper.isNotEmpty(mRefer)) {
            searchListRequestInfo.setSearchRefer(mRefer);
        } else {
            searchListRequestInfo.setSearchRefer(null);
        }
        // Second-level referral positions and keywords are copied from their inner values only for
        // a second-intent search; otherwise they are cleared.
        if (mIsSecondIntelligence) {
            searchListRequestInfo.setReferFirstPos(searchListRequestInfo.getInnerReferFirstPos());
            searchListRequestInfo.setReferSecondPos(searchListRequestInfo.getInnerReferSecondPos());
            searchListRequestInfo.setFirstKeyWord(searchListRequestInfo.getInnerFirstKeyWord());
            searchListRequestInfo.setSecondKeyWord(searchListRequestInfo.getInnerSecondKeyWord());
        } else {
            searchListRequestInfo.setReferFirstPos(null);
            searchListRequestInfo.setReferSecondPos(null);
            searchListRequestInfo.setFirstKeyWord(null);
            searchListRequestInfo.setSecondKeyWord(null);
        }
        if (isDoCouponSelect && !StringHelper.isEmptyChars(mSchemeId)) {
            searchListRequestInfo.getSearch().setCouponSchemeId(mSchemeId);
        } else {
            searchListRequestInfo.getSearch().setCouponSchemeId(null);
        }
        // Refer object: market mark 1 uses the "MarketSearchBar" source; a set mRefer passes "" so
        // createReferObject fills the mRefer details; otherwise the outer refer string is used.
        if (searchActivityPageInfo.getMarketShopSearchMark() == 1) {
            searchListRequestInfo.getSearch().setSearchRefer(createReferObject("MarketSearchBar"));
        } else if (StringHelper.isNotEmpty(mRefer)) {
            searchListRequestInfo.getSearch().setSearchRefer(createReferObject(""));
        } else {
            searchListRequestInfo.getSearch().setSearchRefer(createReferObject(searchActivityPageInfo.getOuterReferString()));
        }
        if (mSelectedKeyword != null) {
            searchListRequestInfo.setRecommendKeyWord(JSON.toJSONString(mSelectedKeyword));
        } else {
            searchListRequestInfo.setRecommendKeyWord(null);
        }
        if (StringHelper.isNotEmpty(dataPresenter.searchType)) {
            searchListRequestInfo.getSearch().setSearchType(dataPresenter.searchType);
        } else {
            searchListRequestInfo.getSearch().setSearchType("");
        }
        // Exposed brand and shop ids are sent only for sort type 11 beyond page 1, so the server
        // can continue after what was shown.
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11
                && searchListRequestInfo.getPageNo() > 1) {
            searchListRequestInfo.getSearch().setStrollShopExposedBrandIds(
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedBrandIds());
            searchListRequestInfo.getSearch().setStrollShopExposedShopIds(
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedShopIds());
        } else {
            searchListRequestInfo.getSearch().setStrollShopExposedBrandIds(null);
            searchListRequestInfo.getSearch().setStrollShopExposedShopIds(null);
        }
        searchListRequestInfo.getSearch().setShownActivityNum(dataPresenter.shownActivityNum);
        searchListRequestInfo.getSearch().setShortCutFilterParamList(searchActivityPageInfo.getShortCutStringList());
        searchListRequestInfo.getSearch().setActivityShortCutFilterParamList(searchActivityPageInfo.getSelectedPromotionFilterList());
        // The filter list is reset to empty, then seeded with the brand entry (channel "brand",
        // source 0), else the category entry (channel "category", source 1), else nothing (channel
        // "item", source 2).
        if (searchListRequestInfo.getSearch().getFilterTypeList() != null) {
            searchListRequestInfo.getSearch().getFilterTypeList().clear();
        }
        if (searchListRequestInfo.getSearch().getFilterTypeList() == null) {
            searchListRequestInfo.getSearch().setFilterTypeList(new ArrayList<>());
        } else {
            searchListRequestInfo.getSearch().getFilterTypeList().clear();
        }
        if (searchActivityPageInfo.getBrandFilterInfo() != null) {
            searchListRequestInfo.getSearch().getFilterTypeList().add(searchActivityPageInfo.getBrandFilterInfo());
            searchListRequestInfo.getSearch().setChannel("brand");
            searchListRequestInfo.getSearch().setSource(0);
        } else if (searchActivityPageInfo.getCategoryFilterInfo() != null) {
            searchListRequestInfo.getSearch().getFilterTypeList().add(searchActivityPageInfo.getCategoryFilterInfo());
            searchListRequestInfo.getSearch().setChannel("category");
            searchListRequestInfo.getSearch().setSource(1);
        } else {
            searchListRequestInfo.getSearch().setSource(2);
            searchListRequestInfo.getSearch().setChannel("item");
        }
    }

    private void resetConditionsView() {
        int count = mFilterConditionView.getChildCount();
        // -1 when no popup is open; each chip is highlighted only if its type equals the open
        // popup's tab id.
        int chosenWhichWindow = -1;
        if (mConditionPopWindow != null && mConditionPopWindow.isShowing()) {
            chosenWhichWindow = mConditionPopWindow.getTabId();
        }
        for (int i = 0; i < count; i++) {
            try {
                FilterView view = (FilterView) mFilterConditionView.getChildAt(i);
                view.setInitialView(view.getFilterType() == chosenWhichWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void clickDotForSortWidget(String type) {
        // Empty types are not tracked.
        if (!TextUtils.isEmpty(type)) {
            SearchTrackUtils.Companion.trackSortClick(this, getStatisticPageID(), type, searchActivityPageInfo.getmSrId());
        }
    }

    public void showDxTopArea(final DXTemplateItem templateItem, final com.alibaba.fastjson.JSONObject data) {
        // Fetches the newest local template; a missing one is queued for download, logged and
        // skipped. A creation error is logged and skipped. Otherwise the rendered view replaces
        // the container's content. showType 4 or 5 switches to the immersive title.
        if (data == null) {
            return;
        }
        int showType = data.getIntValue("showType");
        DXTemplateItem latestItem = pelriToEngine.fetchTemplate(templateItem);
        if (latestItem == null) {
            pelriToEngine.downLoadTemplates(Arrays.asList(templateItem));
            KLog.error("SearchTlog", "BrandEntrance", "showDxShopAndBrandArea    -->  模版fetchTemplate 失败  ");
            TemplateTrack.trackTemplateFail(this, "BrandEntrance", "showDxShopAndBrandArea", "10003", "template info --->" + templateItem.toString());
            return;
        }

        DXResult<DXRootView> result = pelriToEngine.createView(this, latestItem);
        if (result.hasError()) {
            KLog.error("SearchTlog", "BrandEntrance", "create DX rootView with error ---->" + result.getDxError().toString());
            TemplateTrack.trackTemplateFail(this, "BrandEntrance", "showDxShopAndBrandArea", "10004", "error info -->" + result.getDxError().toString());
            return;
        }
        pelriToEngine.renderTemplate(result.result, data);
        shopAndBrandDxContainer.removeAllViews();
        shopAndBrandDxContainer.addView(result.result);
        shopAndBrandDxContainer.setVisibility(View.VISIBLE);
        if (showType == 4 || showType == 5) {
            showTopDxAreaImmerseStyle();
        }
        // The rounded background and -9dp top margin let the sort bar overlap the top area; the
        // fade math in onOffsetChangedListener subtracts the same 9dp.
        mFilterSortContainer.setBackground(getResources().getDrawable(R.drawable.bg_id_search_goods_filter_top));
        ((ViewGroup.MarginLayoutParams) mFilterSortContainer.getLayoutParams()).topMargin = -DensityUtils.dpToPx(9);

        KLog.error("SearchTlog", "BrandEntrance", "BrandEntrance rander success");
        TemplateTrack.trackPreRequestSuccess(this, "BrandEntrance", "showDxShopAndBrandArea");
    }

    public void hideDxBrandArea() {
        // Clears the area and restores the normal title only if the immersive style was on.
        shopAndBrandDxContainer.removeAllViews();
        shopAndBrandDxContainer.setVisibility(View.GONE);
        if (topShopAreaImmerseStyle) {
            resetTopDxAreaImmerseStyle();
        }
    }

    public void showTopDxAreaImmerseStyle() {
        // Sets all three style flags together, since onOffsetChangedListener reads them on every
        // offset change.
        mNeedShowWhiteStyle = true;
        topShopAreaImmerseStyle = true;
        isTitleBarApplyWhiteStyle = true;
        RelativeLayout.LayoutParams mainViewParams = (RelativeLayout.LayoutParams) mMainView.getLayoutParams();
        // The main view is moved from below the title to the top of the parent so the top area
        // runs under the transparent title.
        mainViewParams.addRule(RelativeLayout.BELOW, 0);
        mainViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) stretchContainer.getLayoutParams();
        // The stretch area scrolls away but stops at the title base height plus status bar minus
        // 23dp, so the collapsed top area stays behind the title.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

        stretchContainer.setMinHeight(StatusBarHelper.getBaseHeight() + DensityUtils.getStatusBarHeight(this) - DensityUtils.dpToPx(23));
        stretchContainer.setMinimumHeight(StatusBarHelper.getBaseHeight() + DensityUtils.getStatusBarHeight(this) - DensityUtils.dpToPx(23));

        mTitleLayout.setBackgroundColor(ResourceUtils.getColor(this, R.color.transparent));
        statusBarPlaceholder.setBackgroundColor(ResourceUtils.getColor(this, R.color.transparent));

        TitleImmerseStyleHelper.INSTANCE.applyImmerseStyle(mTitleLayout);

        StatusBarUtils.resetStatusBarStyle(this);
    }

    private void resetTopDxAreaImmerseStyle() {
        // Undoes showTopDxAreaImmerseStyle: plain white sort bar without overlap, main view below
        // the title, no minimum height, white title and light status bar.
        mFilterSortContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        ((ViewGroup.MarginLayoutParams) mFilterSortContainer.getLayoutParams()).topMargin = 0;
        mNeedShowWhiteStyle = false;
        topShopAreaImmerseStyle = false;
        isTitleBarApplyWhiteStyle = false;
        RelativeLayout.LayoutParams mainViewParams = (RelativeLayout.LayoutParams) mMainView.getLayoutParams();
        mainViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        mainViewParams.addRule(RelativeLayout.BELOW, mTitleLayout.getId());

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) stretchContainer.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);

        stretchContainer.setMinHeight(0);
        stretchContainer.setMinimumHeight(0);

        mTitleLayout.setBackgroundColor(ResourceUtils.getColor(this, R.color.comm_white_ffffff));
        statusBarPlaceholder.setBackgroundColor(ResourceUtils.getColor(this, R.color.comm_white_ffffff));

        TitleImmerseStyleHelper.INSTANCE.applyNormalStyle(mTitleLayout);

        StatusBarUtils.setLightStatusBar(this);
    }

    private void changeToImmerseStyle(boolean isImmerseStyle) {
        // Applies the title and status bar style and then updates the column icon, since
        // mNeedShowWhiteStyle changes here.
        if (isImmerseStyle) {
            StatusBarUtils.resetStatusBarStyle(this);

            TitleImmerseStyleHelper.INSTANCE.applyImmerseStyle(mTitleLayout);
            mNeedShowWhiteStyle = true;
        } else {
            StatusBarUtils.setLightStatusBar(SearchCategoryActivity.this);

            TitleImmerseStyleHelper.INSTANCE.applyNormalStyle(mTitleLayout);
            mNeedShowWhiteStyle = false;
        }
        setSwitchStyle();
    }

    /**
     * Hook called before promotion selection events are applied.
     */
    public void resetCouponFilter() {
    }

    @Override
    public void onClick(View v) {
        // The filter button toggles the drawer; opening first closes any quick popup and rebinds
        // listener, activity image and address.
        if (v.getId() == R.id.filter_text) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                closeConditionPopWindow();
                mDrawerLayout.openDrawer(Gravity.END);
                mFilterWindow.setListener(this);
                mFilterWindow.setImageActivity(searchActivityPageInfo.isShowPromoteLogoInFilter());
                mFilterWindow.setAddress(searchActivityPageInfo.getmDefaultAddressId(), searchActivityPageInfo.getmAddress());
                filterClickDot();
                SearchFilterTrack.trackPageClick(this, "a215sy.page_kla_searchpage.sort.99", "20140736.sort_select._._");
            }
        } else if (v.getId() == R.id.back_top) {
            backToTop();
        } else if (v.getId() == R.id.footprint_bottom_view) {
            startFooterPage();
        }
    }

    /**
     * Order matters here. Request objects and initData must exist before super.onCreate, and views
     * are only looked up after it. The PelriTo engine is created last but before onPostCreate,
     * where initRecyclerViews hands it to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The existing comment describes the required order of these calls.
        prepareNetWorkParams();
        getInitNetWorkData();
        super.onCreate(savedInstanceState);
        initView();
        pelriToInitStep();
    }

    private void invalidateItemDecorations() {
        // Posted so the invalidation runs after the pending layout, and skipped unless the list is
        // idle, since it requests a full relayout.
        if (mDataRv == null) {
            return;
        }
        mDataRv.post(() -> {
            try {
                if (mDataRv != null && mDataRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mDataRv.invalidateItemDecorations();
                }
            } catch (Throwable e) {
            }
        });
    }

    public void removeSimilarLayout() {
        // Each request is stamped with the current time when posted on EventBus.
        GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
        event.setTimestamp(System.currentTimeMillis());
        EventBus.getDefault().post(event);
    }

    /**
     * The earlier engine is released; pelriToInitStep registers the notification listener on the
     * new engine, which goes to the adapter.
     */
    public void onEventMainThread(ReinitPelriToEngineEvent event) {
        if (pelriToEngine != null) {
            if (idxNotificationListener != null) {
                pelriToEngine.unRegisterNotificationListener(idxNotificationListener);
            }
            PelriToEngineHelper.unregisterEngine(pelriToEngine);
            pelriToEngine.onDestroy();
        }
        pelriToInitStep();
        mOneAdapter.setPelriToEngine(pelriToEngine);
    }

    public void onEventMainThread(PromotionFilterEvent event) {
        // Handled only when the activity is alive and on top, so other instances in the stack
        // ignore the event. Type 1 resets without activity. Type 2 applies the event's nodes with
        // from "activityFilter". Type 3 resets with isActivity true.
        if (event == null) {
            return;
        }
        if (event.getEventType() == 1) {

            if (!activityIsAlive() || !ActivityStack.isTopActivity(this)) {
                return;
            }
            resetPromotionData(false);
            return;
        }

        if (event.getEventType() == 2) {
            if (!activityIsAlive() || !ActivityStack.isTopActivity(this)) {
                return;
            }

            searchListRequestInfo.getSearch().setFrom("activityFilter");
            resetCouponFilter();
            selectPromotionData(event.getShortCutFilterNodes());

            SearchTrackUtils.Companion.trackShortCutFilterClick(this, event.getShortCutFilterNodes(), searchListRequestInfo.getSearch().getKey());
        }

        if (event.getEventType() == 3) {
            if (!activityIsAlive() || !ActivityStack.isTopActivity(this)) {
                return;
            }
            resetCouponFilter();
            resetPromotionData(true);
            SearchTrackUtils.Companion.trackPromotionItemClick(this, searchListRequestInfo.getSearch().getKey(), event.getScmInfo());
        }
    }

    /**
     * Hook fired by onDrawerOpened for price filters.
     */
    public void priceRangeDot() {

    }

    public String getSrid() {
        return searchActivityPageInfo.getmSrId();
    }

    public void showBottomView() {
        // Posted to run after layout. When no more data exists, the footer shows if the content is
        // taller than the usable height or the list holds fewer items than pageNo times pageSize;
        // page 2 of size 20 with 30 items shows it. Otherwise it hides.
        mDataRv.post(() -> {
            if (searchActivityPageInfo == null) {
                return;
            }
            if (!searchActivityPageInfo.isHasMoreDataToShow()) {
                if (mDataRv.computeVerticalScrollRange() + appBarLayout.getHeight() + mTitleLayout.getHeight() > DensityUtils.getUsableHeight(SearchCategoryActivity.this)) {
                    mOneAdapter.showFooter();
                } else if (mDataRv.getAdapter() != null
                        && mDataRv.getAdapter().getItemCount() < searchListRequestInfo.getPageNo() * searchListRequestInfo.getPageSize()) {
                    mOneAdapter.showFooter();
                } else {
                    mOneAdapter.hideFooter();
                }
            }
        });
    }

    @Override
    public void onFootPrintLoaded(FootprintFlag footprint) {
        // Hidden first, then shown only for a non-null flag with showFlag 1, which is also kept
        // for tracking.
        if (!activityIsAlive())
            return;
        mFooterView.setVisibility(View.GONE);
        if (footprint != null && footprint.getShowFlag() == 1) {
            this.mFootprint = footprint;
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    public void showNoResult(String key) {
        KLog.error("Search", "SearchRC", "showNoResult start");

        // With no flags, no quick selection and no promotion filter the strip line hides; an
        // independent coupon filter counts as no quick selection here.
        if (!searchListRequestInfo.isStockOpen()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice()
                && (searchActivityPageInfo.getmSelectedQuickFilterList() == null || searchActivityPageInfo.isShowIndependentCouponFilter() || searchActivityPageInfo.getmSelectedQuickFilterList().size() <= 0)
                && !searchActivityPageInfo.isIndependentPromotionFilterExist()) {
            //如果都没有筛选的话
            mFilterConditionLine.setVisibility(View.GONE);
        }
        // The key-specific message needs no active filter at all, including the coupon filter;
        // otherwise the generic message shows and the keyword list stays.
        if (!searchListRequestInfo.isStockOpen()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods()
                && !searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice()
                && (searchActivityPageInfo.getmSelectedQuickFilterList() == null || searchActivityPageInfo.getmSelectedQuickFilterList().size() <= 0)
                && !searchActivityPageInfo.isShowIndependentCouponFilter()
                && !searchActivityPageInfo.isIndependentPromotionFilterExist()) {
            //没搜到任何东西
            String noResultText;
            if (StringHelper.isBlank(key)) {
                noResultText = getResources().getString(R.string.search_no_result);
            } else {
                noResultText = String.format(getResources().getString(R.string.search_no_result_with), key);
            }
            mNoResultText.setText(StringHelper.highlightText(noResultText, key, getResources().getColor(R.color.search_red_word_new)));
            if (mKeyListLayout2 != null) {
                mNoResultView.removeView(mKeyListLayout2);
            }
        } else {
            mNoResultText.setText(getResources().getString(R.string.search_no_result));
        }
        //无结果的位置高度修正
        ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) mNoResultView.getLayoutParams();
        if (params != null) {
            params.topMargin = appBarLayout.getHeight();
            mNoResultView.setLayoutParams(params);
        }

        mNoResultView.setVisibility(View.VISIBLE);
        mRightPresenter.setBackIconVisible(false);
        mBackTopContainer.setVisibility(View.INVISIBLE);
        // Drawer locked and strip state re-evaluated, since no result may be shown with filters
        // that should stay reachable.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        quickFilterShow();
        KLog.error("Search", "SearchRC", "showNoResult finish");
    }

    @Override
    public void onTitleAction(int type) {
        super.onTitleAction(type);
        // Type 16 goes back and type 131072 toggles the columns, tracked with the mode before the
        // toggle.
        switch (type) {
            case 16:
                back();
                break;
            case 131072:
                SearchTrackUtils.Companion.trackDisplayStyleClick(this, getStatisticPageID(), searchActivityPageInfo.isSingleLine(), searchActivityPageInfo.getmSrId());
                changeGoodsCardRow();
                SearchFilterTrack.trackArrangeChange(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The keyboard is hidden whenever the window regains focus.
        if (hasFocus) {
            KeyboardUtils.hideKeyboardOnUiThread(this);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back() {
        // Closes one layer per press: the drawer first, then an open filter popup, and only then
        // clears pending runnables and finishes.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            if (closeConditionPopWindow()) return;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    @Override
    public void onSwipeBackStart() {
        // Closes popup and drawer so they do not stay open during the swipe.
        super.onSwipeBackStart();
        closeConditionPopWindow();
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * 关闭筛选框
     *
     * @return 弹窗原本是否在显示
     */
    public boolean closeConditionPopWindow() {
        // The return value lets back consume the press when it closed a popup.
        if (mConditionPopWindow != null && mConditionPopWindow.isShowing()) {
            mConditionPopWindow.dismiss();
            return true;
        }
        return false;
    }

    private void filterWindowCloseDot() {
        try {
            JSONObject object = new JSONObject();
            // Builds the close-tracking JSON: the district flag, the active service flags
            // concatenated into "service", and one key per selected filter type.
            object.put("setarea", searchActivityPageInfo.isDistrictCodeChanged());
            String service = "";
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity()) {
                service = "活动";
            }
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales()) {
                service = service + "自营";
            }
            if (searchListRequestInfo.isStockOpen()) {
                service = service + "仅看有货";
            }
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree()) {
                service = service + "包税";
            }
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods()) {
                service = service + "优选工厂店";
            }
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice()) {
                service = service + "黑卡会员价";
            }
            if (StringHelper.isNotEmpty(service)) {
                object.put("service", service);
            }
            if (searchActivityPageInfo.getmSelectedQuickFilterList() != null
                    && searchActivityPageInfo.getmSelectedQuickFilterList().size() > 0) {
                for (FilterInfo info : searchActivityPageInfo.getmSelectedQuickFilterList()) {
                    switch (info.filterType) {
                        case 0:
                            object.put("brand", getDotString(info.fieldList));
                            break;
                        case 1:
                            object.put("category", getDotString(info.fieldList));
                            break;
                        case 2:
                            if (info.fieldList != null && info.fieldList.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                for (Field field : info.fieldList) {
                                    // A negative field id is a custom range sent as "low,high" and
                                    // ends the loop; other fields are appended as "low~high"
                                    // without separators. The first field's priceFilterType 1
                                    // picks the distribution key, anything else the option key.
                                    if (field.getId() < 0) {
                                        object.put("pricerange", field.getLowPrice() + "," + field.getHighPrice());
                                        break;
                                    }
                                    builder.append(field.getLowPrice()).append("~").append(field.getHighPrice());
                                }
                                if (info.fieldList.get(0).getPriceFilterType() == 1) {
                                    object.put("pricedistribution", builder.toString());
                                } else {
                                    object.put("priceoption", builder.toString());
                                }
                            }
                            break;
                        case 3:
                            object.put("country", getDotString(info.fieldList));
                            break;
                        default:
                            // Unknown types are all concatenated into one "nature" value.
                            String nature = object.optString("nature");
                            object.put("nature", StringHelper.isBlank(nature) ? getDotString(info.fieldList)
                                    : nature + getDotString(info.fieldList));
                            break;
                    }
                }
            }
            SearchTrackUtils.Companion.trackFilterWindowClose(this, getStatisticPageID(), object.toString(), searchActivityPageInfo.getmSrId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDotString(List<Field> fields) {
        // Space-separated names with a trailing space, A and B giving "A B "; null or empty gives
        // "".
        StringBuilder builder = new StringBuilder();
        if (fields != null && fields.size() > 0) {
            for (Field field : fields) {
                builder.append(field.getName()).append(" ");
            }
        }
        return builder.toString();
    }

    private void filterClickDot(String position, String rcid, String utScm) {
        SearchTrackUtils.Companion.trackFilterClick(this, getStatisticPageID(), position, rcid, searchActivityPageInfo.getmSrId(), utScm);
    }

    private void filterExposure(View view, String position, String rcid) {

        SearchTrackUtils.Companion.trackFilterExposure(view, getStatisticPageID(), position, rcid, searchActivityPageInfo.getmSrId());
    }

    private void sortResponseDot(SearchSortTab sortTab) {
        SearchTrackUtils.Companion.trackSortTabs(this, getStatisticPageID(), searchActivityPageInfo.getmSrId(), sortTab);
    }

    public void filterClickDot() {
    }

    public SearchListSearchParamsInfo.SearchReferInfo createReferObject(String searchReferString) {
        // A non-empty string becomes the source alone; otherwise, when mRefer is set, the refer
        // carries its zero-based position, original query, keyword and, for a second intent
        // search, the second-level values.
        SearchListSearchParamsInfo.SearchReferInfo refer = new SearchListSearchParamsInfo.SearchReferInfo();
        if (!TextUtils.isEmpty(searchReferString)) {
            refer.source = searchReferString;
        } else if (StringHelper.isNotEmpty(mRefer)) {
            refer.source = mRefer;
            if (mReferPosition > 0) refer.sourceId = mReferPosition - 1;
            if (StringHelper.isNotEmpty(searchListRequestInfo.getOriQuery())) {
                refer.pageType = searchListRequestInfo.getOriQuery();
            }
            if (StringHelper.isNotEmpty(mRecommendKeyWord)) {
                refer.pageName = mRecommendKeyWord;
            }
            if (mIsSecondIntelligence) {
                refer.position = searchListRequestInfo.getInnerReferFirstPos();
                refer.rank = searchListRequestInfo.getInnerReferSecondPos();
                refer.keyword = searchListRequestInfo.getInnerFirstKeyWord();
                refer.extra = searchListRequestInfo.getInnerSecondKeyWord();
            }
        }
        return refer;
    }

    private String addOuterParams(Object object, Map<String, String> params, String fieldKey) {
        String result;
        // Round-trips the object to a Map. When fieldKey is given, its value must be a non-empty
        // map or "" is returned. Outer params are added only for keys not present: with "search"
        // holding key, {key, ch} adds only ch. Empty params or JSON fall back to serializing
        // searchListRequestInfo.
        Map json = JSON.parseObject(JSON.toJSONString(object), Map.class);
        if (params != null && params.size() > 0 && json != null && json.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            Map temp;
            if (!TextUtils.isEmpty(fieldKey)) {
                if (!(json.get(fieldKey) instanceof Map)) {
                    return "";
                }
                temp = (Map) json.get(fieldKey);
                if (temp == null || temp.size() == 0) return "";
            } else {
                temp = json;
            }
            // 只补充请求中没有的外部参数
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                if (!temp.containsKey(key)) {
                    temp.put(key, entry.getValue());
                }
            }
            result = JSON.toJSONString(json);
        } else {
            result = JSON.toJSONString(searchListRequestInfo);
        }

        return result;
    }

    public class SearchItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only double-column mode (max size 2000) and non-full-span items get gaps: span 0 has
            // 6 left and 3 right, span 1 has 3 left and 6 right, giving 6 at the edges and 6
            // between columns.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // 双列时给左右两列设置间距
            if (SearchDxConfig.Companion.getMaxSize() == 2000 && !params.isFullSpan()) {
                if (params.getSpanIndex() == 0) {
                    outRect.left = DensityUtils.scaleInt(6);
                    outRect.right = DensityUtils.scaleInt(3);
                } else {
                    outRect.left = DensityUtils.scaleInt(3);
                    outRect.right = DensityUtils.scaleInt(6);
                }
            }
        }
    }

    public void initSortType(SearchResult searchResult) {
        // Resets to -1 first, so any early return leaves no sort; only a first tab of type 0 with
        // nodes sets its first node's sort type.
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(-1);
        if (searchResult == null || searchResult.getSearchSortTab() == null) {
            return;
        }
        if (ListUtils.isEmptyCollection(searchResult.getSearchSortTab().getSearchSortTabItems())
                || searchResult.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemType() != 0) {
            return;
        }
        List<SortTabItemNode> sortTabItemNodes = searchResult.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemNodes();
        if (ListUtils.isEmptyCollection(sortTabItemNodes)) {
            return;
        }
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(sortTabItemNodes.get(0).getSortType());
    }
}
