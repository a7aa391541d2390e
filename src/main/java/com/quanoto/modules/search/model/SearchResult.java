/*
 * Carries one search response as plain serializable data: result counts, paging, the query and
 * address, goods and recommendation lists, filter, sort and quick-filter options, banner beans and
 * display flags. Most state is either a public field or a private field with a getter and setter
 * that store or return the reference directly, with no checks, copies or derived values, so unset
 * members stay null, 0 or false. Five nested static classes model sub-objects and are serializable
 * too. The one computed member, getScmListJson, gathers scmInfo from each shortCutList entry in
 * order and passes that list to TimedJson.toJsonString.
 */
package com.quanoto.modules.search.model;

import com.quanoto.spring.ui.search.RecommendMeta;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.brand.ExtendTagVo;
import com.quanoto.modules.search.model.brand.StrollBrand;
import com.quanoto.modules.search.model.category.CategoryDetail;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.model.redpackage.RedPacketInfo;
import com.quanoto.modules.search.model.shop.StrollShop;
import com.quanoto.modules.search.reconstruction.model.SearchStandardItemInfo;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

import app.json.TimedJson;

public class SearchResult implements Serializable {

    /**
     * Explicit version id for Java serialization. While it stays the same, adding fields keeps
     * older serialized results readable, and the new fields read back as 0, false or null.
     * Changing it makes those results fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -6369980226453813991L;
    /**
     * code and msg, like several fields further down, are public with no accessors and are read
     * and written directly.
     */
    public int code;
    public String msg;
    /**
     * The four counters are set independently. Nothing here checks that storeCount plus
     * noStoreCount matches total, or that currentItemCount stays within it.
     */
    private int noStoreCount;
    private int total;
    private int currentItemCount;
    private int storeCount;
    /**
     * goodsList holds ListSingleGoods while recGoodsList holds SearchListSingleGoods, so the two
     * lists are declared with different element types.
     */
    private List<ListSingleGoods> goodsList;
    private List<SearchListSingleGoods> recGoodsList;
    private String query;
    /**
     * Stays 0 until it is set, since the field has no initializer.
     */
    private long addressId;
    private String addressInfo;
    private String districtCode;
    private List<Filter> filterList;
    /**
     * pageNo and pageSize are stored as given; no bounds check or offset arithmetic is done in
     * this class.
     */
    private int pageNo;
    private int pageSize;
    private String redirectUrl;
    /**
     * Kept as an int rather than a boolean, so readers compare its value instead of testing a
     * flag.
     */
    private int hasMore;
    private String recQuery;
    private List<String> queries;
    private List<String> recNoteList;
    private String srId;
    private int resultType;
    private List<RecommendMeta> recParaList;
    private int fastFilterBrandMaxNum;
    /**
     * needRecommend and recommendType are set separately; a nonzero recommendType does not by
     * itself make needRecommend true here.
     */
    private boolean needRecommend;
    private int recommendType;
    /**
     * Despite its name, holds a single String, not a List; any structure inside it is left to
     * callers to parse.
     */
    private String itemList;
    private List<SearchSortType> sortTypeList;
    private boolean showCommentNum;
    private List<Integer> fastFilterList;
    private List<CategoryDetail> categoryInfoList;
    private int recommendNumberOffset;
    private String recommendQuery;
    private DropCouponDetail dropCouponDetail;
    /**
     * optItemList and optRecGoodsList hold SearchStandardItemInfo elements and are stored apart
     * from goodsList and recGoodsList. This class does not link them to useOptMode.
     */
    private List<SearchStandardItemInfo> optItemList;
    private List<SearchStandardItemInfo> optRecGoodsList;
    private int goodsStyleSwitch;
    /**
     * goodsStyleSwitch and goodsStyleSwitchType are two independent ints with separate accessors.
     */
    private List<ShortCutFilterNode> shortCutFilterNodes;
    private int goodsStyleSwitchType;
    private SearchSortTab searchSortTab;
    private SearchBrandModel goodsBrandView;
    private PopShopModel goodsPopShopView;
    private StrollBrand strollBrand;
    private String utScm;
    private String utScmInfo;
    private String lastSearchFrom;
    /**
     * DXTemplateItem elements are stored as given. Java serialization of a result holding this
     * list also needs each element to be serializable, or it fails with NotSerializableException.
     */
    private List<DXTemplateItem> dxTemplateItems;
    private QuanotoSearchServiceFilterModel quanotoServiceSearch;
    /**
     * Held as an untyped fastjson JSONObject, so its keys are not checked here and readers must
     * look values up by name.
     */
    private JSONObject giraffeImmersionData;
    private String searchType;
    private boolean standardGoods;
	public int shownActivityNum;
	/**
	 * These three banner values also exist as public fields of activityBannerVo. Nothing here
	 * copies one set into the other or keeps them in step.
	 */
	private String activityBannerImg;
	private int activityBannerType;
	private String activityBannerUrl;
	public ActivityBannerVoBean activityBannerVo;
	/**
	 * Source list for getScmListJson; it must be non-null before that method runs.
	 */
	public List<ActivityFilterBean> shortCutList;
	private List<ActivityRecommend> activityRecommendList;
	public List<ShortCutNavBean> shortCutNavDtoList;

	/**
	 * Builds a list with one scmInfo per shortCutList entry, in list order, and returns what
	 * TimedJson.toJsonString makes of it. For entries whose scmInfo values are a and b, the list
	 * is [a, b]. A null scmInfo becomes a null element rather than being skipped, and an empty
	 * shortCutList yields an empty list.
	 */
	public String getScmListJson(){
		List<String> scmList = new ArrayList<>();
		// The for-each dereferences shortCutList and each entry directly, so a null list or a null
		// entry throws NullPointerException instead of producing a result.
		for(ActivityFilterBean ab : shortCutList){
			scmList.add(ab.scmInfo);
		}
		return TimedJson.toJsonString(scmList);
	}

	// 用户是否开启服务好商品搜索(默认不开启)
    private boolean feedBackOpen;
	private int shouldUsePromotionLogo;
	private List<KeyRecommend> keyRecommendList;
	public StrollShop strollShopResultVO;
	private BrandBannerViewBean brandBannerView;
	private String couponUsageTips;
	public CommunityArticleBean communityArticle;
	/**
	 * ActivityFilterBean and ShortCutFilterNode both implement ListItem, so either type can be
	 * placed in this list.
	 */
	public List<ListItem> typeList;
	private String evneLorUrl;
	public List<FilterInfo> filterMemory;
	public boolean showFindSimilarDot;
	public BenefitRemandInfo cashbackInfo;
	//新瀑布流判断
	public boolean showWaterFallStyle;
	/**
	 * These display flags, like showWaterFallStyle above, are public booleans that stay false
	 * unless written.
	 */
	public boolean app4130ListStyleSwitch;
	public boolean similarRecNewStyle;
	public boolean showCart;

	/**
	 * Explicitly initialized to false, the same as the default. It is the only instance field of
	 * this class given an initializer.
	 */
	private boolean useOptMode = false;

	public boolean isUseOptMode() {
		return useOptMode;
	}

	public void setUseOptMode(boolean useOptMode) {
		this.useOptMode = useOptMode;
	}

	/**
	 * passInfo, redPacketInfo and scmInfo are public and have no accessors. This top-level scmInfo
	 * is separate from the scmInfo fields in the nested beans and in shortCutList entries.
	 */
	public String passInfo;
	public RedPacketInfo redPacketInfo;
	public String scmInfo;

    /**
     * Banner payload with public banner fields and scmInfo, plus utSpm and utScm, which are
     * private and reached only through accessors.
     */
    public static class ActivityBannerVoBean implements Serializable{
        private static final long serialVersionUID = 8784313523675991399L;
        public int activityBannerType;
        public String activityBannerUrl;
        public String activityBannerImg;
        public String scmInfo;
        private String utSpm;
        private String utScm;

        public String getUtScm() {
            return utScm;
        }

        public String getUtSpm() {
            return utSpm;
        }

        public void setUtScm(String utScm) {
            this.utScm = utScm;
        }

        public void setUtSpm(String utSpm) {
            this.utSpm = utSpm;
        }
    }

	/**
	 * Navigation entry with only public fields and no accessors; cateId is a long that stays 0
	 * when absent.
	 */
	public static class ShortCutNavBean implements Serializable{
		private static final long serialVersionUID = -1414830943824914395L;
		public int navMode;
		public String imageUrl;
		public String showName;
		public String navDetail;
		public String scmInfo;
		public String utScm;
		public long cateId;
	}

	/**
	 * Article card data; id and articleId are separate long fields, and nothing here ties one to
	 * the other.
	 */
	public static class CommunityArticleBean implements Serializable{

		private static final long serialVersionUID = 4311008817693730574L;

		public long id;
		public String headImgUrl;
		public String scmInfo;
		public String articleTitle;
		public String titleImgUrl;
		public String articleUrl;
		public long articleId;
    }

	/**
	 * Entry usable as a ListItem that groups ShortCutFilterNode children. Unlike
	 * ShortCutFilterNode.selected, its selected flag is not transient, so Java serialization saves
	 * and restores it.
	 */
	public static class ActivityFilterBean implements Serializable,ListItem {
        private static final long serialVersionUID = 1724044325146234159L;
        public boolean selected = false;
        public String showName;
        public String scwPicture;
        public List<ShortCutFilterNode> shortCutFilterNodes;
        public int type;
        public String scmInfo;

    }

	/**
	 * Brand banner data. coupon4BrandViews is public yet also has a getter and setter, and both
	 * routes reach the same field.
	 */
	public static class BrandBannerViewBean implements Serializable {

		private static final long serialVersionUID = -4655483351570520223L;
		public String scmInfo;

		private long brandId;

		private String brandName;

		private String query;

		private String logoUrl;

		private String backgroundImageUrl;

		private String brandPageUrl;

		private int onlineGoodsCount;

		private ExtendTagVo authorizedTag;

		private List<ExtendTagVo> newSalesTags;

		private List<ExtendTagVo> couponTips;

		private int focusCount;

		public List<BrandCoupon> coupon4BrandViews;

		private BrandHotAreaImgVoBean hotAreaImgVo;

		public ExtendTagVo getAuthorizedTag() {
			return this.authorizedTag;
		}

		public String getBackgroundImageUrl() {
			return this.backgroundImageUrl;
		}

		public long getBrandId() {
			return this.brandId;
		}

		public String getBrandName() {
			return this.brandName;
		}

		public String getBrandPageUrl() {
			return this.brandPageUrl;
		}

		public List<BrandCoupon> getCoupon4BrandViews() {
			return this.coupon4BrandViews;
		}

		public List<ExtendTagVo> getCouponTips() {
			return this.couponTips;
		}

		public int getFocusCount() {
			return this.focusCount;
		}

		public BrandHotAreaImgVoBean getHotAreaImgVo() {
			return this.hotAreaImgVo;
		}

		public String getLogoUrl() {
			return this.logoUrl;
		}

		public List<ExtendTagVo> getNewSalesTags() {
			return this.newSalesTags;
		}

		public int getOnlineGoodsCount() {
			return this.onlineGoodsCount;
		}

		public String getQuery() {
			return this.query;
		}

		public void setAuthorizedTag(ExtendTagVo authorizedTag) {
			this.authorizedTag = authorizedTag;
		}

		public void setBackgroundImageUrl(String backgroundImageUrl) {
			this.backgroundImageUrl = backgroundImageUrl;
		}

		public void setBrandId(long brandId) {
			this.brandId = brandId;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public void setBrandPageUrl(String brandPageUrl) {
			this.brandPageUrl = brandPageUrl;
		}

		/**
		 * Setters in this bean store the caller's list reference, so later changes to that list
		 * show up here too.
		 */
		public void setCoupon4BrandViews(
				List<BrandCoupon> coupon4BrandViews) {
			this.coupon4BrandViews = coupon4BrandViews;
		}

		public void setCouponTips(List<ExtendTagVo> couponTips) {
			this.couponTips = couponTips;
		}

		public void setFocusCount(int focusCount) {
			this.focusCount = focusCount;
		}

		public void setHotAreaImgVo(BrandHotAreaImgVoBean hotAreaImgVo) {
			this.hotAreaImgVo = hotAreaImgVo;
		}

		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}

		public void setNewSalesTags(List<ExtendTagVo> newSalesTags) {
			this.newSalesTags = newSalesTags;
		}

		public void setOnlineGoodsCount(int onlineGoodsCount) {
			this.onlineGoodsCount = onlineGoodsCount;
		}

		public void setQuery(String query) {
			this.query = query;
		}
	}

	public int getActivityBannerType() {
		return activityBannerType;
	}

	public void setActivityBannerType(int activityBannerType) {
		this.activityBannerType = activityBannerType;
	}

	public String getActivityBannerImg() {
		return activityBannerImg;
	}

	public void setActivityBannerImg(String activityBannerImg) {
		this.activityBannerImg = activityBannerImg;
	}

	public String getActivityBannerUrl() {
		return activityBannerUrl;
	}

	public void setActivityBannerUrl(String activityBannerUrl) {
		this.activityBannerUrl = activityBannerUrl;
	}

	/**
	 * The setter for activityRecommendList sits here while its getter is further down; both touch
	 * the same private field.
	 */
	public void setActivityRecommendList(List<ActivityRecommend> activityRecommendList) {
		this.activityRecommendList = activityRecommendList;
	}

	public int getHasMore() {
		return hasMore;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	public String getUtScm() {
		return utScm;
	}

	public void setUtScm(String utScm) {
		this.utScm = utScm;
	}

	public String getUtScmInfo() {
		return utScmInfo;
	}

	public void setUtScmInfo(String utScmInfo) {
		this.utScmInfo = utScmInfo;
	}

	public int getNoStoreCount() {
		return noStoreCount;
	}

	public void setNoStoreCount(int noStoreCount) {
		this.noStoreCount = noStoreCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public int getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}

	/**
	 * Returns the stored list reference, so appending to it changes this result's goods without a
	 * setter call.
	 */
	public List<ListSingleGoods> getGoodsList() {
		return goodsList;
	}

	/**
	 * Keeps the caller's list as is. Passing null clears it, and later getGoodsList calls then
	 * return null.
	 */
	public void setGoodsList(List<ListSingleGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public long getAddressId() {
		return addressId;
	}

	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public List<Filter> getFilterList() {
		return filterList;
	}

	public void setFilterList(List<Filter> filterList) {
		this.filterList = filterList;
	}

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Any int is accepted, including 0 or negatives.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getRecQuery() {
		return recQuery;
	}

	public void setRecQuery(String recQuery) {
		this.recQuery = recQuery;
	}

	public List<String> getQueries() {
		return queries;
	}

	public void setQueries(List<String> queries) {
		this.queries = queries;
	}

	public List<String> getRecNoteList() {
		return recNoteList;
	}

	public void setRecNoteList(List<String> recNoteList) {
		this.recNoteList = recNoteList;
	}

	public String getSrId() {
		return srId;
	}

	public void setSrId(String srId) {
		this.srId = srId;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public List<RecommendMeta> getRecParaList() {
		return recParaList;
	}

	public void setRecParaList(List<RecommendMeta> recParaList) {
		this.recParaList = recParaList;
	}

	public List<SearchListSingleGoods> getRecGoodsList() {
		return recGoodsList;
	}

	/**
	 * Replaces the recommended goods list wholesale; nothing merges it with an earlier page's
	 * list.
	 */
	public void setRecGoodsList(List<SearchListSingleGoods> recGoodsList) {
		this.recGoodsList = recGoodsList;
	}

	public int getFastFilterBrandMaxNum() {
		return fastFilterBrandMaxNum;
	}

	public void setFastFilterBrandMaxNum(int fastFilterBrandMaxNum) {
		this.fastFilterBrandMaxNum = fastFilterBrandMaxNum;
	}

	/**
	 * False unless set, since the field has no initializer.
	 */
	public boolean isNeedRecommend() {
		return needRecommend;
	}

	public void setNeedRecommend(boolean needRecommend) {
		this.needRecommend = needRecommend;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public String getItemList() {
		return itemList;
	}

	public void setItemList(String itemList) {
		this.itemList = itemList;
	}

	public List<SearchSortType> getSortTypeList() {
		return sortTypeList;
	}

	public void setSortTypeList(List<SearchSortType> sortTypeList) {
		this.sortTypeList = sortTypeList;
	}

	public boolean isShowCommentNum() {
		return showCommentNum;
	}

	/**
	 * Returns the same field as isShowCommentNum, so the two getters always agree.
	 */
	public boolean getShowCommentNum() {
		return showCommentNum;
	}

	public void setShowCommentNum(boolean showCommentNum) {
		this.showCommentNum = showCommentNum;
	}

	public List<Integer> getFastFilterList() {
		return fastFilterList;
	}

	public void setFastFilterList(List<Integer> fastFilterList) {
		this.fastFilterList = fastFilterList;
	}

	public List<CategoryDetail> getCategoryInfoList() {
		return categoryInfoList;
	}

	public void setCategoryInfoList(List<CategoryDetail> categoryInfoList) {
		this.categoryInfoList = categoryInfoList;
	}

	public int getRecommendNumberOffset() {
		return recommendNumberOffset;
	}

	public void setRecommendNumberOffset(int recommendNumberOffset) {
		this.recommendNumberOffset = recommendNumberOffset;
	}

	public DropCouponDetail getDropCouponDetail() {
		return dropCouponDetail;
	}

	public void setDropCouponDetail(DropCouponDetail dropCouponDetail) {
		this.dropCouponDetail = dropCouponDetail;
	}

	public List<SearchStandardItemInfo> getOptItemList() {
		return optItemList;
	}

	public void setOptItemList(List<SearchStandardItemInfo> optItemList) {
		this.optItemList = optItemList;
	}

	public List<SearchStandardItemInfo> getOptRecGoodsList() {
		return optRecGoodsList;
	}

	public void setOptRecGoodsList(List<SearchStandardItemInfo> optRecGoodsList) {
		this.optRecGoodsList = optRecGoodsList;
	}

	public int getGoodsStyleSwitch() {
		return goodsStyleSwitch;
	}

	public void setGoodsStyleSwitch(int goodsStyleSwitch) {
		this.goodsStyleSwitch = goodsStyleSwitch;
	}

	public List<ShortCutFilterNode> getShortCutFilterNodes() {
		return shortCutFilterNodes;
	}

	public void setShortCutFilterNodes(List<ShortCutFilterNode> shortCutFilterNodes) {
		this.shortCutFilterNodes = shortCutFilterNodes;
	}

	public int getGoodsStyleSwitchType() {
		return goodsStyleSwitchType;
	}

	public void setGoodsStyleSwitchType(int goodsStyleSwitchType) {
		this.goodsStyleSwitchType = goodsStyleSwitchType;
	}

	public SearchSortTab getSearchSortTab() {
		return searchSortTab;
	}

	public void setSearchSortTab(SearchSortTab searchSortTab) {
		this.searchSortTab = searchSortTab;
	}

	public SearchBrandModel getGoodsBrandView() {
		return goodsBrandView;
	}

	public void setGoodsBrandView(SearchBrandModel goodsBrandView) {
		this.goodsBrandView = goodsBrandView;
	}

	public PopShopModel getGoodsPopShopView() {
		return goodsPopShopView;
	}

	public void setGoodsPopShopView(PopShopModel goodsPopShopView) {
		this.goodsPopShopView = goodsPopShopView;
	}

	public StrollBrand getStrollBrand() {
		return strollBrand;
	}

	public void setStrollBrand(StrollBrand strollBrand) {
		this.strollBrand = strollBrand;
	}

	public String getLastSearchFrom() {
		return lastSearchFrom;
	}

	public void setLastSearchFrom(String lastSearchFrom) {
		this.lastSearchFrom = lastSearchFrom;
	}

	public List<DXTemplateItem> getDxTemplateItems() {
		return dxTemplateItems;
	}

	public void setDxTemplateItems(List<DXTemplateItem> dxTemplateItems) {
		this.dxTemplateItems = dxTemplateItems;
	}

	public QuanotoSearchServiceFilterModel getQuanotoServiceSearch() {
		return quanotoServiceSearch;
	}

	public void setQuanotoServiceSearch(QuanotoSearchServiceFilterModel quanotoServiceSearch) {
		this.quanotoServiceSearch = quanotoServiceSearch;
	}

	public boolean isFeedBackOpen() {
		return feedBackOpen;
	}

	public void setFeedBackOpen(boolean feedBackOpen) {
		this.feedBackOpen = feedBackOpen;
	}

	public List<ActivityRecommend> getActivityRecommendList() {
		return activityRecommendList;
	}

	public int getShouldUsePromotionLogo() {
		return shouldUsePromotionLogo;
	}

	public void setShouldUsePromotionLogo(int shouldUsePromotionLogo) {
		this.shouldUsePromotionLogo = shouldUsePromotionLogo;
	}

	public List<KeyRecommend> getKeyRecommendList() {
		return keyRecommendList;
	}

	public void setKeyRecommendList(List<KeyRecommend> keyRecommendList) {
		this.keyRecommendList = keyRecommendList;
	}

	/**
	 * Returns the live JSONObject, so puts on it change this result's data directly.
	 */
	public JSONObject getGiraffeImmersionData() {
		return giraffeImmersionData;
	}

	public void setGiraffeImmersionData(JSONObject giraffeImmersionData) {
		this.giraffeImmersionData = giraffeImmersionData;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public BrandBannerViewBean getBrandBannerView() {
		return brandBannerView;
	}

	public void setBrandBannerView(BrandBannerViewBean brandBannerView) {
		this.brandBannerView = brandBannerView;
	}

	public String getCouponUsageTips() {
		return couponUsageTips;
	}

	public void setCouponUsageTips(String couponUsageTips) {
		this.couponUsageTips = couponUsageTips;
	}

	public String getRecommendQuery() {
		return recommendQuery;
	}

	public void setRecommendQuery(String recommendQuery) {
		this.recommendQuery = recommendQuery;
	}

	/**
	 * Unlike isNeedRecommend, this boolean getter uses a get prefix; it reads standardGoods
	 * unchanged.
	 */
	public boolean getStandardGoods() {
		return standardGoods;
	}

	public void setStandardGoods(boolean standardGoods) {
		this.standardGoods = standardGoods;
	}

	public String getEvneLorUrl() {
		return evneLorUrl;
	}

	/**
	 * Stores the URL string unchanged; no format check is made.
	 */
	public void setEvneLorUrl(String evneLorUrl) {
		this.evneLorUrl = evneLorUrl;
	}
}
