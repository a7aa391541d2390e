/*
 * Loads and shows a goods search list scoped to one category, or to a brand when a positive brand
 * id comes in, reusing the paging, filter and adapter state of OldSearchCategoryActivity. initData
 * reads category, stick-goods, extra params, brand and keyword from the launching intent, falls
 * back to the URI query and path, and then calls getData. getData sends a map whose "search" entry
 * is the JSON from getSearchParams through SearchRequest. On success refreshGoodsList copies
 * paging and filter state and fills typeList into mOneAdapter, and mCurrentPage is advanced. In
 * brand mode the title bar becomes a search bar with a keyword or category chip: clearing it
 * resets keyword, navigation category and page and reloads, and tapping it opens a brand search
 * page whose OK result refreshes the bar.
 */
package com.quanoto.modules.search;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brands.branddetail.model.BrandNavModel;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.model.category.CategoryItem;
import com.quanoto.modules.search.model.category.CategorySubItem;
import com.quanoto.modules.search.model.filter.PromotionListData;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.track.MonitorAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.track.TrackUtils;
import brand.data.SearchRequest;
import app.search.util.SearchFilterUtil;
import search.pelrito.SearchDxConfig;
import account.ServiceRegistry;
import app.config.ConfigService;
import app.util.KeyboardUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;
import com.bradelor.title.TitleConfig;
import com.quanoto.R;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes many inherited fields in place (mTitleLayout, mOneAdapter, typeList,
 * mCurrentPage, filter caches, store counts), so the order of calls below decides what the next
 * request contains.
 */
public class CategoryDetailActivity extends OldSearchCategoryActivity {

    private View mCloseIcon;
    private View mSearchBarView;
    private TextView mSearchEditView;
    /**
     * Keyword sent as "key", except when a navigation category with cateId 0 is present; then that
     * category's showName is sent instead.
     */
    private String mSearchKey;
    /**
     * Navigation category: a non-zero cateId is sent as "categoryNavigation", and a non-empty
     * showName is shown as the search-bar chip.
     */
    private BrandNavModel.ItemModel mSearchCategory;
    /**
     * Set to -1 when the extra is missing. The code tests both -1 == mBrandId and mBrandId <= 0,
     * and the two agree except for zero and other negative values.
     */
    private long mBrandId;

    private String mCategoryId;
    private String mCategoryParentId;
    private String mStickGoods;
    private String mTitle;
    /**
     * Extra intent params copied to the top level of the search JSON; starts empty so
     * getSearchParams can iterate it before initData assigns it.
     */
    private Map<String, String> mSearchParamsMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1118990546);
    }

    @Override
    public void initData(Intent data) {
        // Initial state for a fresh search: with mIsSearch true, refreshGoodsList rebuilds sort
        // tab, filters and headers from the first result; sort type 0 and isDesc -1 go into the
        // "sortType" object.
        mIsSearch = true;
        mIsFilter = false;
        mSortType = 0;
        mIsDesc = -1;
        resetCondition();
        if (data != null) {
            CategoryItem categoryItem = (CategoryItem) data.getSerializableExtra("category_item");
            CategorySubItem subItem = (CategorySubItem ) data.getSerializableExtra("category_sub_item");
            // Source precedence is category_item, then category_sub_item, then the plain string
            // extras; only the plain extras can leave the ids null, which lets
            // getCategoryIdFromUri fill them later.
            if(null != categoryItem){
                mTitle = categoryItem.getCategoryName();
                mCategoryId = String.valueOf(categoryItem.getCategoryId());
                mCategoryParentId = String.valueOf(categoryItem.getParentId());
            }else if (null != subItem) {
                mTitle = subItem.getCategoryName();
                mCategoryId = String.valueOf(subItem.getCategoryId());
                mCategoryParentId = String.valueOf(subItem.getParentId());
            }else{
                mTitle = data.getStringExtra("category_name");
                mCategoryId = data.getStringExtra("category_id");
                mCategoryParentId = data.getStringExtra("category_parent_id");

            }
            // category_stick_goods is used only when non-empty; otherwise the value of stickGoods
            // is taken, which may be null.
            if (!TextUtils.isEmpty(data.getStringExtra("category_stick_goods"))) {
                mStickGoods = data.getStringExtra("category_stick_goods");
            } else {
                mStickGoods = data.getStringExtra("stickGoods");
            }
            // The other string extras (such as "bucketIds") go into the search request as they are.
            mSearchParamsMap = SearchFilterUtil.extractExtraParams(data);
            mSearchCategory = (BrandNavModel.ItemModel) data.getSerializableExtra("extra_search_category");
            mSearchKey = data.getStringExtra("extra_search_key");
            // The URI query is consulted only when no positive brand id came as an extra.
            mBrandId = data.getLongExtra("extra_brand_id", -1);
            mIsSelf = data.getBooleanExtra("extra_self", false);
            if (mBrandId <= 0) {
                // getParameter assigns mSearchKey before parsing, so the URI keyword (possibly
                // null) replaces the extra's keyword even if brandId fails to parse; mBrandId then
                // keeps its previous value.
                getParameter(data);
            }

            // Brand pages hide the factory option, but only if the filter window already exists at
            // this point.
            if(mBrandId > 0){
                if(mFilterWindow != null){
                    mFilterWindow.setHideFactory(true);
                }
            }
            // Runs after the extras so that it only fills the category when mCategoryId is still
            // empty.
            getCategoryIdFromUri(data);

            // Set after the URI parsing because getCategoryIdFromUri can replace mTitle.
            mTitleLayout.setTitleText(mTitle);
            //初始化数据
            getData();
        }
        // These two calls also run for a null intent; updateBrandSearchView returns at once when
        // mBrandId is -1.
        getFooterInfo();
        updateBrandSearchView();
    }

    @Override
    public String getStatisticPageID() {
        // Example: category "123" titled "Shoes" gives "123-Shoes"; brand 55 with key "bag" gives
        // "55-bag".
        if (-1 == mBrandId) {
            return mCategoryId + "-" + mTitle;
        }
        return mBrandId + "-" + mSearchKey;
    }

    @Override
    public String getStatisticPageType() {
        // Category page without a brand; with a brand, the presence of a navigation category
        // separates brand category pages from brand search pages.
        if (-1 == mBrandId) {
            return "categoryPage";
        }
        if (null == mSearchCategory) {
            return "brandSearchPage";
        }
        return "brandCategoryPage";
    }

    @Override
    public void initTitleLayout() {
        // The flags are changed and assembleTitle is run before the superclass title setup.
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.removeFlag(524288);
        config.removeFlag(8388608);
        config.addFlag(1048576);
        config.centerTextColor = ColorStateList.valueOf(0xFF333333);
        mTitleLayout.assembleTitle();
        super.initTitleLayout();
    }

    // Reads brand id, keyword and category navigation from the query of the intent's URI
    private void getParameter(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String brandId = uri.getQueryParameter("brandId");
                String keyword = uri.getQueryParameter("keyword");
                String categoryNavigation = uri.getQueryParameter("categoryNavigation");

                try {
                    mSearchKey = keyword;
                    mBrandId = Long.parseLong(brandId);
                } catch (Exception e) {
                    ErrorReporter.logException(e);
                }
                // A parse failure is only logged and leaves mSearchCategory as set from the
                // extras; on success a new navigation category is made whose showName is the
                // current keyword.
                if (!TextUtils.isEmpty(categoryNavigation)) {
                    try {
                        long longNavigation = Long.parseLong(categoryNavigation);
                        mSearchCategory = new BrandNavModel.ItemModel();
                        mSearchCategory.cateId = longNavigation;
                        mSearchCategory.showName = mSearchKey;

                    } catch (Exception e) {
                        ErrorReporter.logException(e);
                    }
                }
            }
        }
    }


    /**
     * Only fills the category when extras gave none. Example: segments [category, 12, 345.html]
     * give parent "12" and id "345"; [c, 345.html] gives id "345" and leaves the parent unchanged;
     * one segment returns. mTitle is replaced from "categoryName" (not "category_name") even when
     * the last segment has no ".html".
     */
    private void getCategoryIdFromUri(Intent data) {
        if (data == null || !TextUtils.isEmpty(mCategoryId)) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        try {
            List<String> pahts = uri.getPathSegments();
            if (CollectionUtils.isEmpty(pahts) || pahts.size() <= 1) {
                return;
            }
            int size = pahts.size();
            if (size > 2) {
                mCategoryParentId = pahts.get(1);
            }
            String last = pahts.get(size - 1);
            if (StringUtils.isNotBlank(last) && last.contains(".html")) {
                mCategoryId = last.substring(0, last.indexOf(".html"));
            }
            mTitle = data.getStringExtra("categoryName");
        } catch (Throwable e) {
            ErrorReporter.logException(e);
        }
    }

    /**
     * Returns the JSON string, or null when a JSON error occurs. filterTypeList holds, in order,
     * the type-1 category entry, the type-0 brand entry when a brand is set, then each user
     * filter. Extra params are put first, so any later put with the same key (such as "key" or
     * "isFilter") overrides them.
     */
    @Override
    public String getSearchParams(List<FilterInfo> filterlist, boolean isActivity, boolean isSelfSales,
        boolean isFilterOnlyStockGoods, boolean isFromGuide, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        String result = null;
        try {
            JSONObject search = new JSONObject();
            JSONArray type = new JSONArray();
            if(!TextUtils.isEmpty(mCategoryId)){
                JSONObject object = new JSONObject();
                object.put("type", 1);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(mCategoryId);
                object.put("id", jsonArray);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("categoryId",mCategoryId);
                jsonObject.put("parentCategoryId",mCategoryParentId);
                object.put("category", jsonObject);
                type.put(object);
            }
            if (null != mSearchCategory && 0 != mSearchCategory.cateId) {
                search.put("categoryNavigation", mSearchCategory.cateId);
            }
            if (!TextUtils.isEmpty(mStickGoods)) {
                search.put("stickGoods", mStickGoods);
            }

            if (mSearchParamsMap != null && !mSearchParamsMap.isEmpty()) {
                for (Map.Entry<String, String> entry : mSearchParamsMap.entrySet()) {
                    search.put(entry.getKey(), entry.getValue());
                }
            }
            // The brand entry is added in both branches; only the no-filter branch also sets
            // isSearch, isFilter and spellCheck, and its isFilter 0 is replaced by mIsFilter
            // further down.
            if (filterlist != null && filterlist.size() > 0) {
                JSONObject tmp = new JSONObject();
                if(-1 != mBrandId){
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(mBrandId);
                    tmp.put("type", 0);
                    tmp.put("id", jsonArray);
                    type.put(tmp);
                }
                for (int i = 0; i < filterlist.size(); i++) {
                    JSONObject object = new JSONObject();
                    FilterInfo info = filterlist.get(i);
                    // Filter type 2 carries its price ranges instead of ids; other filters with no
                    // fields are skipped completely, not sent with an empty id array.
                    if(info.filterType == 2){
                        object.put("priceRanges", info.getPriceRanges());
                        object.put("type", info.filterType);
                    }else{
                        List<Field> fieldList = info.fieldList;
                        if(fieldList == null || fieldList.size()<=0)
                        {
                            continue;
                        }
                        JSONArray jsonArray = new JSONArray();
                        object.put("type", info.filterType);
                        for (int j = 0; j < info.fieldList.size(); j++) {
                            jsonArray.put(info.fieldList.get(j).getId());
                        }
                        object.put("id", jsonArray);
                    }
                    type.put(object);
                }
            } else {
                if (-1 != mBrandId) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(mBrandId);
                    JSONObject object = new JSONObject();
                    object.put("type", 0);
                    object.put("id", jsonArray);
                    type.put(object);
                    search.put("isSearch", 1);
                    search.put("isFilter", 0);
                    search.put("spellCheck", 1);
                    search.put("filterTypeList", type);
                }
            }
            // After clearSearchElements the showName here is null, and JSONObject.put with a null
            // value removes the key, so no "key" is sent.
            if (null != mSearchCategory && 0 == mSearchCategory.cateId) {
                search.put("key", mSearchCategory.showName);
            } else if (null != mSearchKey) {
                search.put("key", mSearchKey);
            }
            search.put("filterTypeList", type);
            // Guide requests send zero store counts and no sort object; normal requests send the
            // current sort and the store counts saved by refreshGoodsList.
            if (!isFromGuide) {
                JSONObject sortInfo = new JSONObject();
                sortInfo.put("type", mSortType);
                sortInfo.put("isDesc", mIsDesc);
                search.put("sortType", sortInfo);
                search.put("noStoreCount", mNoStoreCount);
                search.put("storeCount", mStoreCount);
                search.put("isNavigation", mIsSearch ? 1 : 0);
                search.put("source", 1);
            } else {
                search.put("noStoreCount", 0);
                search.put("storeCount", 0);
                search.put("isNavigation", 0);
                search.put("source", 1);
            }
            // Brand requests replace the source value 1 set above with 0.
            if (-1 != mBrandId) {
            	search.put("source", 0);
            }

            // The goods-card switch defaults to true when the config value is absent.
            Boolean dxGoodsSwitch = ServiceRegistry.getService(ConfigService.class)
                .getConfigGroup("dxGoodsEnable", "kl_search_result_dx_feature_config", Boolean.class, null);
            if (dxGoodsSwitch != null) {
                search.put("supportGoodsCard", dxGoodsSwitch);
            } else {
                search.put("supportGoodsCard", true);
            }
            search.put("isActivity", isActivity);
            search.put("showedItemCount", showedItemCount);
            search.put("taxFree", isTaxFree);
            search.put("factoryGoods", isFactory);
            search.put("isMemberCurrentPrice", isBlackCard);
            search.put("isSelfSales", isSelfSales);
            // stock is sent as the string "1" or "0", unlike the boolean flags around it.
            search.put("stock", isFilterOnlyStockGoods ? "1" : "0");
            search.put("isCommonSort", isGeneral);
            if (StringUtils.isNotBlank(mDistrictCode)) {
                search.put("districtCode", mDistrictCode);
            }
            search.put("isFilter", mIsFilter);

            // Non-type-1 promotion filters join the selected short-cut nodes in
            // shortCutFilterParamList, while type-1 ones go to activityShortCutFilterParamList;
            // entries with an empty paramStr are skipped, and an empty array is not sent.
            JSONArray shortCutFilterSelected = new JSONArray();
            if (mSingleShortCutFilterCache != null && !mSingleShortCutFilterCache.isEmpty()) {
                Iterator<Map.Entry<String, ShortCutFilterNode>> iterator = mSingleShortCutFilterCache.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, ShortCutFilterNode> entry = iterator.next();
                    // Quanoto-service nodes are excluded here. Only selected short-cut nodes go out.
                    if (!entry.getValue().isQuanotoService() && entry.getValue().isSelected()) {
                        shortCutFilterSelected.put(entry.getValue().getParamStr());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(mSelectedPromotionFilters)) {
                for (ShortCutFilterNode shortCutFilterNode : mSelectedPromotionFilters) {
                    if (TextUtils.isEmpty(shortCutFilterNode.getParamStr())) {
                        continue;
                    }
                    if (shortCutFilterNode.type != 1) {
                        shortCutFilterSelected.put(shortCutFilterNode.getParamStr());
                    }
                }
            }
            if (shortCutFilterSelected.length() > 0) {
                search.put("shortCutFilterParamList", shortCutFilterSelected);
            }
            if (!CollectionUtils.isEmpty(mSelectedPromotionFilters)) {
                JSONArray activityShortCutFilterSelectedArray = new JSONArray();
                for (ShortCutFilterNode shortCutFilterNode : mSelectedPromotionFilters) {
                    if (TextUtils.isEmpty(shortCutFilterNode.getParamStr())) {
                        continue;
                    }
                    if (shortCutFilterNode.type == 1) {
                        activityShortCutFilterSelectedArray.put(shortCutFilterNode.getParamStr());
                    }
                }
                if (activityShortCutFilterSelectedArray.length() > 0) {
                    search.put("activityShortCutFilterParamList", activityShortCutFilterSelectedArray);
                }
            }
            result = search.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A chip click clears the keyword and navigation category and reloads page 1.
        if (view.getId() == R.id.search_key_chip) {
            clearSearchElements();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // executeSearch hides the title before starting request 8763, so the title is shown again
        // for any result code; the bar is only refreshed for -1, which is Activity.RESULT_OK.
        if (8763 == requestCode) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        if (-1 != resultCode) { return; }
        switch (requestCode) {
            case 8763:
                updateBrandSearchView();
                break;
            default:
                break;
        }
    }

    /**
     * Copies paging, address and store state from the result. With mIsSearch it also rebuilds
     * sort, filters, header views and list style; otherwise it reuses the stored sort tab and
     * header height. Page 1 clears typeList and re-adds the promotion header, and later pages
     * append.
     */
    public void refreshGoodsList(SearchResult result) {
        mHasMore = result.getHasMore() == 1;
        mTotalGoodsNum = result.getTotal();
        showedItemCount = result.getCurrentItemCount();
        mCurrentPage = result.getPageNo();
        mSrId = result.getSrId();
        mShowActivityImage = result.getShouldUsePromotionLogo() != 0;
        mAddress = result.getAddressInfo();
        mDefaultAddressId = result.getAddressId();
        mNeedShowOldActivityImage = CollectionUtils.isEmpty(result.shortCutList);

        //商品列表样式切换
        mShowNewStyle = result.app4130ListStyleSwitch;

        if (mIsSearch) {
            resetHeight();

            // The sort type comes from the first tab if its type is 0, else from the second tab if
            // there is one. Example: types [3, 0] give 0; [3] leaves mSortType unchanged.
            if (result.getSearchSortTab() != null && !CollectionUtils.isEmpty(result.getSearchSortTab().getSearchSortTabItems())) {
                if (result.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemType() == 0) {
                    mSortType = result.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemType();
                } else if (result.getSearchSortTab().getSearchSortTabItems().size() > 1) {
                    mSortType = result.getSearchSortTab().getSearchSortTabItems().get(1).getSortTabItemType();
                }
            }
            mFilterList = result.getFilterList();
            mQuanotoSearchServiceFilterModel = result.getQuanotoServiceSearch();
            showShortCutProperty(result.getShortCutFilterNodes());
            showActivity(result.activityBannerVo);
            showPopShop(result.getGoodsPopShopView());
            showBrandsView(result.getBrandBannerView());
            // The goods style switch 1 gives 1100 with the new list style and 1000 without it; any
            // other value gives 2000.
            int sct_source = 1000;
            if (result.getGoodsStyleSwitch()==1) {
                sct_source = result.app4130ListStyleSwitch?1100:1000;
            } else {
                sct_source = 2000;
            }
            SearchDxConfig.Companion.setMaxSize(sct_source);
            // changeStyle runs only when the current single-line state differs from the result's
            // switch == 1.
            if (mIsSingleLine != (result.getGoodsStyleSwitch() == 1)) {
                changeStyle();
            }
            mSearchSortTab = result.getSearchSortTab();
        }else{
            result.setSearchSortTab(mSearchSortTab);
            mNestedSL.setHeaderRetainHeight(mPreHeaderRetainHeight);
        }
        mDistrictCode = result.getDistrictCode();
        // Based on the page number of this result, read before the success callback advances
        // mCurrentPage.
        boolean isFirstPage = mCurrentPage == 1;
        mFastFilterBrandMaxSize = result.getFastFilterBrandMaxNum();
        //这里是添加列表的地方
        if (!CollectionUtils.isEmpty(result.typeList)) {
            // Later pages keep typeList and append to it; the adapter only gets an empty list when
            // it has none yet.
            if (mCurrentPage > 1) {
                if (null == mOneAdapter.items) {
                    mOneAdapter.setItems(new ArrayList<ListItem>());
                }
            } else {
                if (typeList == null) {
                    typeList = new ArrayList<>();
                }
                typeList.clear();
                // headerCount counts rows ahead of the goods; the promotion list is the only
                // header added here.
                headerCount = 0;
                if (CollectionUtils.isNotEmpty(result.shortCutList) && mIsSearch) {
                    mPromotionFilterNeedShow = true;
                    mPromotionListType = new PromotionListData();
                    ((PromotionListData) mPromotionListType).setPromotionFilterList(result.shortCutList);
                } else if (mIsSearch) {
                    mPromotionFilterNeedShow = false;
                }
                if (mPromotionFilterNeedShow && null != mPromotionListType) {
                    typeList.add(mPromotionListType);
                    headerCount++;
                }
            }

            typeList.addAll(result.typeList);
            // Goods positions need no marking: the holders count them from headerCount and their adapter position.
            mOneAdapter.setItems(typeList);
            mOneAdapter.notifyDataChanged();

            setSortType(result.getSearchSortTab());

        } else {

            // With no goods, only page 1 shows the no-result view with the remaining headers; a
            // later empty page just updates the sort tab.
            setSortType(result.getSearchSortTab());

            if (isFirstPage) {
                addRemainHeaders();
                showNoResult(null);
            }
        }
        // Saved for the "storeCount" and "noStoreCount" fields of the next non-guide request.
        mStoreCount = result.getStoreCount();
        mNoStoreCount = result.getNoStoreCount();
        showBottomView();
    }

    @Override
    public void getData(boolean isRefreashDra) {
        getData();
    }

    @Override
    public void getData() {

        removeSimilarLayout();
        KeyboardUtils.hideKeyboard(this);
        // The drawer lock mode is set at the start of every load; on success initialDrawerLayout
        // runs after the list is updated.
        mDrawerLayout.setDrawerLockMode(1);
        mNoResultView.setVisibility(View.GONE);
        // The full loading view appears only for the first page; later pages rely on the adapter's
        // load-more row, which both callbacks hide.
        if (mCurrentPage == 1) {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("search", getSearchParams(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, false, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral));
        params.put("pageNo", String.valueOf(mCurrentPage));
        // The request page size is the literal 20, while mTotalPageNum below divides by mPageSize.
        params.put("pageSize", String.valueOf(20));
        SearchRequest.requestSearchGoods(params, new CallbackHolder.Callback2<SearchResult>() {

            @Override
            public void onSuccess(SearchResult result) {
                // Results that arrive after the activity is no longer alive are dropped.
                if (!activityIsAlive()) {
                    return;
                }

                if (null != result && null != result.getDxTemplateItems() && result.getDxTemplateItems().size() > 0) {
                    pelriToEngine.downLoadTemplates(result.getDxTemplateItems());
                }

                mOneAdapter.hideLoadMore();
                mIsFirst = false;
                mIsLoadingData = false;
                mLoadingView.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
                // Reset so that a null result gives zero pages; refreshGoodsList sets the real
                // total. Example: 45 goods with page size 20 give 45 % 20 = 5, so 2 + 1 = 3 pages;
                // 40 goods give 2.
                mTotalGoodsNum = 0;
                if (null != result) {
                    mRecommendType = result.getRecommendType();
                    refreshGoodsList(result);
                } else {
                    showNoResult(null);
                }
                mTotalPageNum = (mTotalGoodsNum % mPageSize == 0) ?
                    (mTotalGoodsNum / mPageSize) : ((mTotalGoodsNum / mPageSize) + 1);
                showHeader();
                // The page advances only on success, so after a failure the next call asks for the
                // same page again.
                mCurrentPage++;
                initialDrawerLayout();
            }

            @Override
            public void onFail(int httpCode, String msg) {
                if (!activityIsAlive()) {
                    return;
                }
                TrackUtils.send(CategoryDetailActivity.this, new MonitorAction().startBuild()
                    .buildNextType("CategoryGoods")
                    .buildZone("CategoryDetailActivity::getData()")
                    .buildStatus(String.valueOf(httpCode))
                    .buildContent(msg)
                    .buildAlarm(true)
                    .commit());
                mOneAdapter.hideLoadMore();
                mIsLoadingData = false;
                // A first-load failure with a positive code or one below -90000 shows the
                // no-network view with a retry that calls getData again; any other failure hides
                // the views and shows msg as a toast.
                if (mIsFirst && (httpCode > 0 || httpCode < -90000)) {
                    mLoadingView.noNetworkShow();
                    showSortView(View.GONE);
                    mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                        @Override
                        public void onReloading() {
                            CategoryDetailActivity.this.getData();
                        }
                    });
                } else {
                    mBottomView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    ToastUtils.show(msg);
                }
            }
        }, false);
    }


    @Override
    public void initView() {
        super.initView();
    }

    /**
     * The tag 32768 marks the title state: showTitle returns when it is present, showSearch
     * returns when it is absent, so repeated scroll calls do not rebuild the title. mColumnImage
     * is looked up again after each assembleTitle.
     */
    private void showTitle() {
        if (mTitleLayout.isContainTag(32768)) {
            return;
        }
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.removeFlag(8388608);
        config.addFlag(32768);
        config.addFlag(1048576);
        config.centerTextColor = ColorStateList.valueOf(0xFF333333);
        mTitleLayout.assembleTitle();
        mTitleLayout.setTitleText(mTitle);
        mColumnImage = (ImageView) mTitleLayout.findViewWithTag(131072);
    }


    private void showSearch() {
        if (!mTitleLayout.isContainTag(32768)) {
            return;
        }
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.removeFlag(1048576);
        config.removeFlag(32768);
        config.addFlag(8388608);
        mTitleLayout.assembleTitle();
        mColumnImage = (ImageView) mTitleLayout.findViewWithTag(131072);
        // The bar views are looked up again after assembleTitle, and the click handlers are set on
        // the views just found.
        mSearchBarView = mTitleLayout.findViewWithTag(8388608);
        mSearchEditView = mSearchBarView.findViewById(R.id.dfi);
        mSearchKeyScrollContainer = mSearchBarView.findViewById(R.id.cx5);
        mSearchKeyContainer = mSearchBarView.findViewById(R.id.nw);
        mSearchEditView.setHint(getResources().getString(R.string.search_category_hint));
        mSearchEditView.setOnClickListener(v -> onSearchEditClicked(v));
        mSearchKeyScrollContainer.setOnClickListener(v -> onSearchKeyScrollClicked(v));
        mCloseIcon = mSearchBarView.findViewById(R.id.remove_input_word_iv);
        mCloseIcon.setVisibility(View.GONE);
        mCloseIcon.setOnClickListener(v -> onCloseIconClicked(v));
        // With a navigation category name, the input text and hint are cleared, the boxed
        // background is set and the close icon is shown.
        if (null != mSearchCategory && !TextUtils.isEmpty(mSearchCategory.showName)) {
            mCloseIcon.setVisibility(View.VISIBLE);
            mSearchEditView.setText("");
            mSearchEditView.setHint("");
            mSearchEditView.setBackgroundResource(R.drawable.search_page_search_box_with_icon_bg);
        }
    }

    private void onCloseIconClicked(View v) {
        clearSearchElements();
    }

    private void onSearchKeyScrollClicked(View v) {
        executeSearch();
    }

    private void onSearchEditClicked(View v) {
        executeSearch();
    }

    /**
     * Without a positive brand it opens the keyword search page. With a brand it opens
     * brandDetailSearchPage for result 8763, passing the navigation name in preference to the
     * keyword, and hides the title until onActivityResult.
     */
    private void executeSearch() {
        if (mBrandId <= 0) {
            SearchKeyActivity.startSearchKeyActivity(this, getString(R.string.search_category_hint), null, null, null, "CategoryFragment");
            return;
        }
        String showName = mSearchKey;

        if (null != mSearchCategory) {
            if (null != mSearchCategory.showName) {
                showName = mSearchCategory.showName;
            }
        }

        mTitleLayout.setVisibility(View.INVISIBLE);
        RouterInitializer.createRouter(this).path("brandDetailSearchPage")
                .putExtra("extra_brand_id", mBrandId)
                .putExtra("extra_search_key", showName)
                .putExtra("extra_trigger", -1).startForResult(8763, null);
    }

    /**
     * Replaces every chip with one chip of the given text (WRAP_CONTENT wide, MATCH_PARENT high)
     * and makes the scroll container and close icon visible.
     */
    private void addSearchBarElement(String text) {
        mSearchEditView.setHint(null);
        mSearchKeyContainer.removeAllViews();
        TextView buyRestrictView = (TextView) View.inflate(this, R.layout.search_infrequent_buy_restrict_view, null);
        buyRestrictView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        buyRestrictView.setText(text);
        buyRestrictView.setOnClickListener(this);
        mSearchKeyContainer.addView(buyRestrictView);
        if (mSearchKeyScrollContainer.getVisibility() == View.GONE) {
            mSearchKeyScrollContainer.setVisibility(View.VISIBLE);
        }
        if (null != mCloseIcon) {
            mCloseIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the navigation category object but sets cateId to 0 and showName to null, so the next
     * request sends neither categoryNavigation nor key; the page is reset to 1 before reloading.
     */
    private void clearSearchElements() {
        mSearchKeyContainer.removeAllViews();
        mSearchKey = null;
        mCurrentPage = 1;
        if (null != mSearchCategory) {
            mSearchCategory.cateId = 0;
            mSearchCategory.showName = null;
        }
        if (null != mCloseIcon) {
            mCloseIcon.setVisibility(View.GONE);
        }
        getData();
        updateBrandSearchView();
    }

    @Override
    public void onListViewScroll(int firstVisibleItem, int visibleItemCount) {
        // Only category pages switch between title and search bar on scroll: the title at the top
        // item, the search bar once scrolled.
        if (-1 != mBrandId) {
            return;
        }
        if (0 == firstVisibleItem) {
            showTitle();
        } else {
            showSearch();
        }
    }

    private void updateBrandSearchView() {
        if (-1 == mBrandId) { return; }
        showSearch();
        // The keyword chip is added first, and a navigation name replaces it, because
        // addSearchBarElement removes earlier chips.
        if (TextUtils.isEmpty(mSearchKey)) {
            mSearchEditView.setHint(R.string.search_hint);
        } else {
            addSearchBarElement(mSearchKey);
        }
        if (null != mSearchCategory && !TextUtils.isEmpty(mSearchCategory.showName)) {
            addSearchBarElement(mSearchCategory.showName);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onTitleAction(int id) {
        super.onTitleAction(id);
        switch (id) {
            // Both title actions open the same search flow as tapping the bar.
            case 32768:
            case 4194304:
                executeSearch();
                break;
        }
    }

    /**
     * Used for an empty first page: clears typeList and re-adds only the promotion header when
     * flagged; headerCount is left unchanged here.
     */
    private void addRemainHeaders() {
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        typeList.clear();
        if (mPromotionFilterNeedShow) {
            typeList.add(mPromotionListType);
        }
        mOneAdapter.setItems(typeList);
        mOneAdapter.notifyDataChanged();
    }
}
