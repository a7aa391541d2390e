/*
 * Turns one logistics package into the ordered card list that the detail page's RecyclerView
 * shows, and hooks in recommendations, ad slots and the hosting activity's extra services. setData
 * reads the package id and the parcelable package from the Bundle, sends exposure events, then
 * calls updateLogisticData. That method may first fetch a missing trace by crawling, then calls
 * doUpdateLogisticData, which stores the package, updates the content view and builds the parallel
 * tag and data lists before setting the adapter. It then starts recommendation and ad queries. Ad
 * results are merged into the package's ADS_SERVICE_V2 list and can rebuild both lists in place,
 * so the package and the two lists are shared state that later calls overwrite.
 */
package com.taobao.cainiao.logistic.ui.view.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cainiao.logistic.constant.LogisticPitConstants;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsCompanyDO;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsFeatureMap;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageModelInfo;
import com.taobao.milavan.logistic.response.model.LogisticsPackageStatusDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.ILogisticDetailFragmentView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetalExceptionViewEntity;
import com.taobao.cainiao.logistic.ui.view.manager.LogisticDetailAdsTypeManager;
import com.taobao.cainiao.logistic.ui.view.manager.LogisticDetailExceptionViewManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailThirdCpCodeUtil;
import com.taobao.cainiao.logistic.util.MapUtil;
import com.taobao.cainiao.logistic.util.UsrLogisticStatus;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.business.LogisticDataCrawlerProcess;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.cainiao.service.business.LogisticDetailGuoguoBusiness;
import com.taobao.cainiao.service.business.LogisticDetailRecommendBusiness;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.support.OrangeConfigSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state for one package detail fragment; the view it is built with supplies the
 * activity, the adapter, the parent RecyclerView and the JS manager.
 */
public class LogisticDetailJSFragmentPresenter {


    private ILogisticDetailFragmentView mView;
    /**
     * Fetched once from the view in the constructor.
     */
    private LogisticDetailJsManager mJsManager;

    /**
     * Current package, set by setData and by doUpdateLogisticData; merging ad results also changes
     * its extPackageAttr.ADS_SERVICE_V2 list in place.
     */
    private LogisticsPackageDO mBagDatas;
    /**
     * Stays 0 unless the bundle has "fragment_current_package_id"; it is passed to the content
     * view and to the recommended-navigation card data.
     */
    private long mPackageId;
    /**
     * Kept after setData so queryRecommend can read "orderID" from it later.
     */
    private Bundle mBundle;

    /**
     * Assigned on each doUpdateLogisticData; the ad query methods use it without a null check, so
     * they are only called after it was found non-null.
     */
    private AdvertisementService mCommerceBusiness;// 商业服务

    /**
     * Parallel to mListItemTag: every append adds one tag and one map, so tag i selects the
     * template that renders data item i.
     */
    private List<Map<String, Object>> mListItemData;//recycleView数据源
    private List<Object> mListItemTag;//recycleView视图模板template标识

    /**
     * Looked up once when the presenter is built and may be null; every use in this class checks
     * for null first.
     */
    private LogisticDetailRecommendBusiness mRecommendBusiness = (LogisticDetailRecommendBusiness) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailRecommendBusiness.class.getName());
    /**
     * Consulted while the card list is built to decide whether the under view and the expand view
     * cards are added.
     */
    private LogisticDetailCommonUIBusiness mCommonUIBusiness = (LogisticDetailCommonUIBusiness) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCommonUIBusiness.class.getName());

    public LogisticDetailJSFragmentPresenter(ILogisticDetailFragmentView view) {
        this.mView = view;
        this.mJsManager = view.getJSManager();
    }

    public void onDestroy() {

    }

    /**
     * Callers pass mPackageId as packageId, and the body reads the field, so both are the same
     * value.
     */
    private void doUpdateLogisticData(LogisticsPackageDO bagData, long packageId) {

        // A package with no trace entries is first offered to the activity presenter; if
        // handleFeedsListEmpty returns true, nothing here changes and the previous state stays.
        if (bagData == null || bagData.detailList == null || bagData.detailList.size() <= 0) {
            // 没有轨迹信息时，交给activity的presenter处理
            if (mView.getActivity() instanceof LogisticDetailActivity) {
                LogisticDetailActivityPresenter presenter = ((LogisticDetailActivity)mView.getActivity()).getPresenter();
                if (presenter != null && presenter.handleFeedsListEmpty(bagData, true)) return;
            }
        }
        mBagDatas = bagData;
        // Content view first, then the list is built and only then handed to the adapter, so the
        // adapter never sees a half-built list.
        mView.updateContentView(mBagDatas, mPackageId);

        initAdapterData(bagData);

        mView.setRecycleViewAdapter();

        initRecommendView();

        queryRecommend();
        // Looked up on every update; without the advertisement service no map, list, floating,
        // red-packet or other ads are requested.
        mCommerceBusiness = (AdvertisementService) CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class
                .getName());
        if (mCommerceBusiness != null){
            // Each ad query applies the cached result right away and again when the callback
            // reports an update.
            queryMapMarkerAds();
            queryRecycleViewAds();

            queryFloatingViewAds();
            queryCommerceData(mBagDatas);
            // Returns null unless the fragment is hosted by LogisticDetailActivity, so the extra
            // ads and the gift view only appear there.
            if (getGuoguoBusinessService() != null){
                getGuoguoBusinessService().queryOtherAds(mBagDatas, mCommerceBusiness);
            }
        }

        if (getGuoguoBusinessService() != null) {
            getGuoguoBusinessService().showGiftView(mBagDatas);
        }
    }

    /**
     * 按固定顺序构建recycleView的模板标识(tag)和对应数据(data)
     */
    private void initAdapterData(LogisticsPackageDO orderLogisticsListDO) {

        // A null package returns before the lists are cleared, so the previous cards stay.
        // Otherwise order is: with map, optional nav/feedback card, notice, goods; without map,
        // goods then notice; then service and feeds always; then source, banner, under view,
        // expand view, rights and seller group when their checks pass. Example: map shown, no nav
        // or feedback, notice present, no ads gives NOTICE, GOODS, SERVICE, FEEDS.
        if (null == orderLogisticsListDO) {
            return;
        }

        // Clears both lists first, so repeated calls rebuild instead of appending to the old
        // cards.
        initAdapterTag();

        // 曝光埋点
        if (orderLogisticsListDO.status != null) {
            // Runs on every rebuild, so each recycler ad refresh that calls this method sends the
            // exposure event again.
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("statusCode", orderLogisticsListDO.status.statusCode);
            args.put("order_id", String.valueOf(orderLogisticsListDO.tradeId));
            LogisticsFeatureMap featureMap = orderLogisticsListDO.featureMap;
            // bizLine is only added when non-empty, so the event keeps just statusCode and
            // order_id otherwise.
            if (featureMap != null && !TextUtils.isEmpty(featureMap.bizLine)) {
                args.put("bizLine", orderLogisticsListDO.featureMap.bizLine);
            }
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_situationpagedisplay", args);
        }

        //地图展示
        if (isShowLogisticMap(orderLogisticsListDO)) {

            //推荐导航、用户反馈
            if (isShowUserReport(orderLogisticsListDO) || isShowRecNav(orderLogisticsListDO)) {
                // One card covers both recommended navigation and user feedback; it carries the
                // whole package plus the package id.
                Map<String, Object> userReportOrRecNavMap = new HashMap<>();
                mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.REC_NAV_AND_USER_REPORT_VIEW);
                userReportOrRecNavMap.put("logisticDetailAllData", orderLogisticsListDO);
                userReportOrRecNavMap.put("logistics_package_id", mPackageId);
                mListItemData.add(userReportOrRecNavMap);
            }
        } else {//非地图展示

            //通用UI的标识
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.GOODS_CARD_TEMPLATE);

            //各自的数据
            Map<String, Object> normalCardMap = new HashMap<String, Object>();
            // Without the map the goods card comes first, ahead of the notice card.
            normalCardMap.put("logisticDetailAllData", orderLogisticsListDO);
            mListItemData.add(normalCardMap);
        }

        //通知卡片
        LogisticsPackageModelInfo reminderCardInfo = orderLogisticsListDO.templateInfoData;
        // Added only when the package has template info with a notice card model.
        if (reminderCardInfo != null && reminderCardInfo.noticeCardModel != null) {
            //通用UI的标识
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.NOTICE_CARD_TEMPLATE);

            //各自的数据
            Map<String, Object> normalCardMap = new HashMap<String, Object>();
            normalCardMap.put("notice_card_template", orderLogisticsListDO);
            mListItemData.add(normalCardMap);
        }

        //地图展示时，商品卡片放在通知卡片之后
        if (isShowLogisticMap(orderLogisticsListDO)) {
            //通用UI的标识
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.GOODS_CARD_TEMPLATE);

            //各自的数据
            Map<String, Object> logisticCardMap = new HashMap<String, Object>();
            // With the map, the goods card follows the notice card instead of leading.
            logisticCardMap.put("logisticDetailAllData", orderLogisticsListDO);
            mListItemData.add(logisticCardMap);
        }

        //服务卡片
        mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.SERVICE_CARD_TEMPLATE);
        // Service and feeds cards are added for every non-null package.
        Map<String, Object> feedsCardMap = new HashMap<String, Object>();
        feedsCardMap.put("service_card_template", orderLogisticsListDO);
        mListItemData.add(feedsCardMap);

        //feeds业务，利用component展示
        mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.FEEDS_COMPONENT);
        Map<String, Object> feedsComponentMap = new HashMap<String, Object>();
        feedsComponentMap.put("logisticDetailAllData", orderLogisticsListDO);
        mListItemData.add(feedsComponentMap);

        //物流信息来源
        if (isShowSource(orderLogisticsListDO)) {
            //通用UI的标识
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.LOGISTIC_SOURCE_COMPONENT);
            //各自的数据
            Map<String, Object> logisticBannerMap = new HashMap<String, Object>();
            // isShowSource has already found this entity with non-null text, so the card always
            // gets a value.
            logisticBannerMap.put("logistics_source_adsdo", LogisticDetailAdsTypeManager.getTargetPitEntity(orderLogisticsListDO.extPackageAttr.ADS_SERVICE_V2, LogisticPitConstants.SOURCE_BANNER_NEW));
            mListItemData.add(logisticBannerMap);
        }

        //banner
        if (isShowBanner(orderLogisticsListDO)) {
            //通用UI的标识
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.BANNER_COMPONENT);
            //各自的数据
            Map<String, Object> logisticBannerMap = new HashMap<String, Object>();
            // Same pit lookup as isShowBanner, which required a non-empty banner logo.
            logisticBannerMap.put("logistics_banner_adsdo", LogisticDetailAdsTypeManager.getTargetPitEntity(orderLogisticsListDO.extPackageAttr.ADS_SERVICE_V2, LogisticPitConstants.BANNER));
            mListItemData.add(logisticBannerMap);
        }

        // Whether the under view is shown is decided by the common UI business for the current
        // activity.
        if (mCommonUIBusiness != null && mCommonUIBusiness.showUnderView(mView.getActivity())){
            //通用ui的下方视图
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.NOTIFICATION_COMPONENT);
            Map<String, Object> logisticCardMap = new HashMap<String, Object>();
            logisticCardMap.put("logisticDetailAllData", orderLogisticsListDO);
            mListItemData.add(logisticCardMap);
        }

        if (mCommonUIBusiness != null && mCommonUIBusiness.showExpandView(mView.getActivity())){
            //通用ui的扩展视图
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.EXPAND_COMPONENT);
            Map<String, Object> logisticCardMap = new HashMap<String, Object>();
            logisticCardMap.put("logisticDetailAllData", orderLogisticsListDO);
            mListItemData.add(logisticCardMap);
        }

        if (isShowRightsAndInterests(orderLogisticsListDO)) {
            // 权益
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.RIGHTS_AND_INTERESTS);
            // 各自的数据
            Map<String, Object> rightsAndInterestsMap = new HashMap<>();
            // The rights list is stored as is; isShowRightsAndInterests ensured it has at least
            // one entry.
            rightsAndInterestsMap.put("rights_and_interests",
                orderLogisticsListDO.extPackageAttr.BUY_EQUITY_SERVICE);
            mListItemData.add(rightsAndInterestsMap);
        }

        if (isShowSellerGroupItem(orderLogisticsListDO)) {
            mListItemTag.add(LogisticDetailRecycleAdapter.LogisticListItemType.SELLER_GROUNP_COMPONENT);
            Map<String, Object> sellerGroupMap = new HashMap<String, Object>();
            // Stores the raw JSON string; isShowSellerGroupItem already checked it parses with
            // non-empty title and url.
            sellerGroupMap.put("seller_group_value", orderLogisticsListDO.extPackageAttr.BUSINESS_CHAT_SERVICE.value);
            // serviceId is only put when present, so the card must cope with it missing.
            if (!TextUtils.isEmpty(orderLogisticsListDO.extPackageAttr.serviceItemId)) {
                sellerGroupMap.put("serviceId", orderLogisticsListDO.extPackageAttr.serviceItemId);
            }
            mListItemData.add(sellerGroupMap);
        }

    }

    /**
     * Creates the lists on first use and clears them in place afterwards, so list objects handed
     * out by the getters or installed through setRecycleAdapterData see the new contents.
     */
    private void initAdapterTag() {

        if (mListItemData == null) {
            mListItemData = new ArrayList<>();
        } else {
            mListItemData.clear();
        }

        if (mListItemTag == null) {
            mListItemTag = new ArrayList<>();
        } else {
            mListItemTag.clear();
        }
    }

    //推荐界面
    private void initRecommendView() {
        if (mRecommendBusiness == null) {
            return;
        }
        // Binds recommendations to the activity, the parent RecyclerView and the view's adapter;
        // does nothing when no recommendation business exists.
        mRecommendBusiness.initRecommend(mView.getActivity(), mView.getParentRecyclerView(), mView.getAdapter());
    }

    private void queryRecommend() {
        if (mRecommendBusiness == null) {
            return;
        }
        // Request parameters: comma-separated goods item ids, and the bundle's "orderID" value,
        // which is null when there is no bundle.
        Map<String, Object> businessParam = new HashMap<String, Object>();
        businessParam.put("itemIds", getRecommendItemIds(mBagDatas != null ? mBagDatas.goodsList : null));
        businessParam.put("orderId", mBundle != null ? mBundle.get("orderID") : null);
        // Request parameters go in first, then the package, then getRecommendData(null, 0).
        mRecommendBusiness.requestRecommendData(businessParam);
        mRecommendBusiness.setLDData(mBagDatas);
        mRecommendBusiness.getRecommendData(null, 0);
    }

    /**
     * Joins item ids with commas and skips any equal to "0". Example: ids "12", "0", "34" give
     * "12,34"; a null or empty list, or one holding only "0" ids, gives "".
     */
    private String getRecommendItemIds(List<LogisticsDetailGoodsDO> goodsDOS) {
        if (goodsDOS == null || goodsDOS.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < goodsDOS.size(); i++) {
            if ("0".equals(goodsDOS.get(i).itemId)) {
                continue;
            }
            builder.append(goodsDOS.get(i).itemId);
            builder.append(",");
        }

        if (builder.length() > 0) {
            // Removes the trailing comma left by the loop.
            return builder.deleteCharAt(builder.length() - 1).toString();
        }
        return "";
    }

    /**
     * 是否展示物流信息来源
     */
    private boolean isShowSource(LogisticsPackageDO orderLogisticsListDO) {
        // Needs ad service data and a source pit entity whose material has non-null text; empty
        // text still counts.
        boolean isShow = false;
        if (LogisticDetailDataUtil.isHaveAdsService(orderLogisticsListDO)) {
            LdAdsCommonEntity infoSource = LogisticDetailAdsTypeManager.getTargetPitEntity(orderLogisticsListDO.extPackageAttr.ADS_SERVICE_V2, LogisticPitConstants.SOURCE_BANNER_NEW);
            if (infoSource != null && infoSource.materialContentMapper != null && infoSource.materialContentMapper.text != null) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * True when the banner pit has any material content, without the logo check that isShowBanner
     * makes.
     */
    private boolean isShowGuoGuo(LogisticsPackageDO orderLogisticsListDO) {
        LdAdsCommonEntity infoBanner = LogisticDetailAdsTypeManager.getTargetPitEntity(orderLogisticsListDO.extPackageAttr.ADS_SERVICE_V2, LogisticPitConstants.BANNER);
        return (infoBanner != null && infoBanner.materialContentMapper != null);
    }

    private boolean isShowNormalCard(LogisticsPackageDO orderLogisticsListDO) {
        boolean isShow = false;
        // The config switch defaults to "open"; when it reads "close" the method returns true
        // whatever the package status is.
        boolean defaultShow = "close".equals(OrangeConfigSupport
            .getInstance().getConfig("logistic_detail", "normal_card_switch", "open"));
        if (defaultShow) {
            return true;
        }
        LogisticsPackageStatusDO statusDO = orderLogisticsListDO.status;
        //状态达到已揽件及之后才显示
        if (statusDO != null && statusDO.statusSeq >= UsrLogisticStatus.CONSIGN.getOrder()) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 是否展示推荐导航
     */
    private boolean isShowRecNav(LogisticsPackageDO orderLogisticsListDO) {
        boolean isShowRecommend = false;

        // Looks up a pit keyed by the string "logistic_detail_recommend_nav" rather than a
        // constant.
        LdAdsCommonEntity infoResource = LogisticDetailAdsTypeManager.getTargetPitEntity(orderLogisticsListDO.extPackageAttr.ADS_SERVICE_V2, "logistic_detail_recommend_nav");

        if (null != infoResource && null != infoResource.materialContentMapper) {
            isShowRecommend = true;
        }

        return isShowRecommend;
    }

    /**
     * 是否展示商家群入口
     */
    private boolean isShowSellerGroupItem(LogisticsPackageDO logisticsPackageDO) {
        // The recommendation business can turn the entry off; when that business is null the data
        // checks below decide.
        if (mRecommendBusiness != null && !mRecommendBusiness.showSellerGroupItemView()) {
            return false;
        }
        if (logisticsPackageDO == null
            || logisticsPackageDO.extPackageAttr == null
            || logisticsPackageDO.extPackageAttr.BUSINESS_CHAT_SERVICE == null
            || TextUtils.isEmpty(logisticsPackageDO.extPackageAttr.BUSINESS_CHAT_SERVICE.value)) {
            return false;
        }
        try {
            // The value must be a JSON object with non-empty "title" and "url"; a parse failure is
            // logged and treated as not shown.
            JSONObject jsonObject = JSON.parseObject(logisticsPackageDO.extPackageAttr.BUSINESS_CHAT_SERVICE.value);
            if (jsonObject != null && jsonObject.containsKey("title")
                && !TextUtils.isEmpty(jsonObject.getString("title"))
                && jsonObject.containsKey("url")
                && !TextUtils.isEmpty(jsonObject.getString("url"))) {
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "parse seller group info error", e);
        }
        return false;
    }

    /**
     * 是否展示banner
     */
    private boolean isShowBanner(LogisticsPackageDO orderLogisticsListDO) {
        boolean isShow = false;
        if (LogisticDetailDataUtil.isHaveAdsService(orderLogisticsListDO)) {
            LdAdsCommonEntity infoBanner = LogisticDetailAdsTypeManager.getTargetPitEntity(orderLogisticsListDO.extPackageAttr.ADS_SERVICE_V2, LogisticPitConstants.BANNER);
            // Unlike the source card, the banner needs a non-empty bannerAdsLogo.
            if (infoBanner != null && infoBanner.materialContentMapper != null && !TextUtils.isEmpty(infoBanner.materialContentMapper.bannerAdsLogo)) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * 是否展示权益
     */
    private boolean isShowRightsAndInterests(LogisticsPackageDO logisticsPackageDO) {
        // True only when the equity service list exists and is non-empty.
        if (logisticsPackageDO != null
            && logisticsPackageDO.extPackageAttr != null
            && logisticsPackageDO.extPackageAttr.BUY_EQUITY_SERVICE != null
            && logisticsPackageDO.extPackageAttr.BUY_EQUITY_SERVICE.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否展示用户反馈
     */
    private boolean isShowUserReport(LogisticsPackageDO logisticsPackageDO) {
        // True only when the feedback list exists and has entries; together with isShowRecNav it
        // decides whether the combined card is added.
        if (logisticsPackageDO != null
            && logisticsPackageDO.extPackageAttr != null
            && logisticsPackageDO.extPackageAttr.FEEDBACK_V2_SERVICE != null
            && logisticsPackageDO.extPackageAttr.FEEDBACK_V2_SERVICE.size() != 0) {
            return true;
        }
        return false;
    }









    /**
     * 悬浮view广告信息的设置
     */
    private void queryFloatingViewAds() {
        // A HANG value of 0 skips the query, so the floating view is never set up.
        if (LogisticPitConstants.HANG == 0) {
            return;
        }
        long pitId = LogisticPitConstants.HANG;
        // The call returns the currently known entities at once and later reports updates through
        // notifyAdUpdate; both go through setFloatingView, and the callback ignores null lists.
        List<LdAdsCommonEntity> floatingViewInfo = mCommerceBusiness.getAdInfoByPitIdWithScene(pitId, new AdvertisementService.AdCallback<LdAdsCommonEntity>() {

            @Override
            public void onFail(int i, int errorCode, String errorMsg) {
                Log.e(TAG, String.format("status:%d;code:%d;reason:%s", i, errorCode, errorMsg));
            }

            @Override
            public void notifyAdUpdate(List<LdAdsCommonEntity> list) {
                if (list != null) {
                    setFloatingView(list);
                }
            }
        });

        setFloatingView(floatingViewInfo);
    }

    private void queryMapMarkerAds() {
        // These pit ids, as strings, tell setLDAdInfo which slots of the package's ad list the
        // results replace.
        final List<String> pitList = Arrays.asList(String.valueOf(LogisticPitConstants.BUBBLE), String
                .valueOf(LogisticPitConstants.BUBBLE_ATMOSPHERE));
        // No map pits configured means nothing is requested.
        if (LogisticPitConstants.MAP_PIT.length == 0) {
            return;
        }
        List<LdAdsCommonEntity> mapInfoList = mCommerceBusiness
                .getAdInfoByPitIdWithScene(LogisticPitConstants.MAP_PIT,
                        new AdvertisementService.AdCallback<LdAdsCommonEntity>() {
                            @Override
                            public void notifyAdUpdate(List<LdAdsCommonEntity> list) {
                                if (list != null) {
                                    setMapMark(list, pitList);
                                }
                            }

                            @Override
                            public void onFail(int i, int errorCode, String errorMsg) {
                                Log.e("queryMapMarkerAds",
                                        String.format("status:%d;code:%d;reason:%s", i, errorCode, errorMsg));
                            }
                        });

        setMapMark(mapInfoList, pitList);
    }

    private void queryRecycleViewAds() {
        // The six pits the recycler cards read: station ad, old and new source banner, source
        // atmosphere, banner and recommended navigation.
        final List<String> pitList = Arrays
                .asList(String.valueOf(LogisticPitConstants.STATION_AD),
                        String.valueOf(LogisticPitConstants.SOURCE_BANNER),
                        String.valueOf(LogisticPitConstants.SOURCE_BANNER_NEW),
                        String.valueOf(LogisticPitConstants.SOURCE_BANNER_ATMOSPHERE),
                        String.valueOf(LogisticPitConstants.BANNER),
                        String.valueOf(LogisticPitConstants.REC_NAV)
                );
        List<LdAdsCommonEntity> infoList = mCommerceBusiness.getAdInfoByPitIdWithScene(LogisticPitConstants.RECYCLERVIEW_PIT, new AdvertisementService.AdCallback<LdAdsCommonEntity>() {

            @Override
            public void onFail(int i, int errorCode, String errorMsg) {
                Log.e(TAG, String.format("status:%d;code:%d;reason:%s", i, errorCode, errorMsg));
            }

            @Override
            public void notifyAdUpdate(List<LdAdsCommonEntity> list) {
                if (list != null) {
                    setRecycleViewADs(list, pitList);
                }
            }
        });

        // Applies the immediate result; a null result skips the rebuild until the callback
        // arrives.
        setRecycleViewADs(infoList, pitList);
    }

    private void setFloatingView(List<LdAdsCommonEntity> floatingViewInfo) {

        // A null list changes nothing. An empty list clears the floating view with
        // initFloating(null). A non-empty list uses only its first entity, and only when it has a
        // hang picture; otherwise the view is left as it was.
        if (floatingViewInfo != null) {
            List<String> hangPitId = new ArrayList<>();
            hangPitId.add(String.valueOf(LogisticPitConstants.HANG));
            setLDAdInfo(floatingViewInfo, hangPitId);
            if (!floatingViewInfo.isEmpty()){
                LdAdsCommonEntity entity = floatingViewInfo.get(0);
                if (isShowFloatingView(entity)){
                    mView.initFloating(entity);
                }
            }else {
                mView.initFloating(null);
            }
        }
    }

    /**
     * 更新地图气泡广告
     */
    private void setMapMark(List<LdAdsCommonEntity> mapInfoList, final List<String> pitList) {
        // Null means no data yet, so the map markers keep their current state.
        if (mapInfoList == null) {
            return;
        }
        setLDAdInfo(mapInfoList,pitList);
        // Markers are redrawn after the merge so the view reads the updated package ads.
        mView.updateMapAdMarker();
    }

    private void setRecycleViewADs(List<LdAdsCommonEntity> infoList, final List<String> pitList) {
        // Merges first and then rebuilds the whole list, so the source, banner and navigation
        // checks see the new pit entities.
        if (infoList == null) {
            return;
        }
        setLDAdInfo(infoList,pitList);
        //更新recycleView的数据源
        initAdapterData(mBagDatas);
        // 更新Adapter
        mView.setRecycleViewAdapter();
    }

    /**
     * Creates the package's ad list when absent, then lets updateTargetPitEntity merge the
     * entities for the given pit ids; it reads mBagDatas.extPackageAttr directly, so both must
     * already be non-null.
     */
    private void setLDAdInfo(List<LdAdsCommonEntity> adsDOS, List<String> pitIds){
        if (mBagDatas.extPackageAttr.ADS_SERVICE_V2 == null) {
            mBagDatas.extPackageAttr.ADS_SERVICE_V2 = new ArrayList<>();
        }
        LogisticDetailAdsTypeManager.updateTargetPitEntity(mBagDatas.extPackageAttr.ADS_SERVICE_V2, adsDOS, pitIds);
    }

    private boolean isShowFloatingView(LdAdsCommonEntity entity) {
        // A floating view needs material content with a non-empty hangPic.
        if (entity != null && entity.materialContentMapper != null &&
                !TextUtils.isEmpty(entity.materialContentMapper.hangPic)) {
            return true;
        }

        return false;
    }

    /******--------------------------------------------------物流信息的展示和更新--------------------------------------*****/

    /**
     * 更新物流轨迹信息，无轨迹时尝试通过爬取获取
     */
    public void updateLogisticData(final LogisticsPackageDO bagData) {
        // An empty trace with a non-null package, an available service and a brand code that
        // supports crawling starts an asynchronous crawl; every other case, a null package
        // included, updates at once.
        if (bagData == null || bagData.detailList == null || bagData.detailList.size() <= 0) {
            if (bagData != null && getGuoguoBusinessService() != null && LogisticDetailThirdCpCodeUtil.isCpCodeSupportCraw(bagData.brandCodeOrResCode)) {
                getGuoguoBusinessService().getLogisticsDataFromCrawler(bagData, new LogisticDataCrawlerProcess() {

                    @Override
                    public void afterCrawler() {
                        // The crawl result can arrive after the page has closed; updating a
                        // finished or destroyed activity is skipped.
                        if (mView == null || mView.getActivity() == null || mView.getActivity().isFinishing()
                                || mView.getActivity().isDestroyed()) {
                            return;
                        }
                        doUpdateLogisticData(bagData, mPackageId);
                    }
                });
                // Returns so the update runs only once, from the crawl callback.
                return;
            }
        }
        doUpdateLogisticData(bagData, mPackageId);
    }

    /**
     * Log tag shared by this presenter and its ad callbacks.
     */
    private static final String TAG = "logistic_detail_tag";

    /**
     * 处理bundle中的包裹数据
     */
    public void setData(Bundle bundle) {
        mBundle = bundle;
        try {
            // The package id is read before the package so doUpdateLogisticData already sees it.
            if (mBundle != null && mBundle.containsKey("fragment_current_package_id")) {
                mPackageId = mBundle.getLong("fragment_current_package_id");
            }
            if (mBundle != null && mBundle.containsKey("logistic_current_package_data")) {
                // Loads the package and shows it before sending the page exposure events.
                mBagDatas = mBundle.getParcelable("logistic_current_package_data");
                updateLogisticData(mBagDatas);
                HashMap<String, String> args = new HashMap<String, String>();
                if (mBagDatas != null && mBagDatas.extPackageAttr != null
                        && !TextUtils.isEmpty(mBagDatas.extPackageAttr.serviceItemId)) {
                    // serviceItemId is added only when present, so the event may go out with no
                    // arguments.
                    args.put("serviceItemId", mBagDatas.extPackageAttr.serviceItemId);
                }
                MilavanStatistics.ctrlShow("Page_CNMailDetail",
                        "detail_pagedisplay", args);
                //物流公司ctrl事件
                HashMap<String, String> map = new HashMap<String, String>();
                List<LogisticsCompanyDO> companyList;
                if (mBagDatas != null && (companyList = mBagDatas.companyList) != null && companyList.size() > 0) {
                    // The last company in the list supplies the cpcode and mail number for the
                    // company event.
                    LogisticsCompanyDO logisticsCompanyDO = companyList.get(companyList.size() - 1);
                    if (logisticsCompanyDO != null) {
                        map.put("cpcode", logisticsCompanyDO.resCode);
                        map.put("mailno", logisticsCompanyDO.mailNo);
                    }
                }
                MilavanStatistics.ctrlShow("Page_CNMailDetail",
                        "detail-exp", map);
            }
        } catch (Exception e) {
            // Any exception while loading the bundle is logged and closes the hosting activity.
            LogisticLog.e(TAG, "onViewCreated exception", e);
            if (mView.getActivity() != null) {
                mView.getActivity().finish();
            }
        }
    }

    /**********************************增值业务********************************************/

    /**
     * 获取Guoguo业务service
     */
    public LogisticDetailGuoguoBusiness getGuoguoBusinessService() {
        // Returns the activity's service only when hosted by LogisticDetailActivity, else null.
        if (mView.getActivity() instanceof LogisticDetailActivity) {
            return ((LogisticDetailActivity)mView.getActivity()).getGuoguoBusinessService();
        }
        return null;
    }

    /**
     * 查询地图红包广告，先用缓存数据更新，回调时再次更新
     */

    public void queryCommerceData(LogisticsPackageDO packageDetail) {
        // Requests red-packet ads only when the end trace point has both latitude and longitude
        // greater than zero, per MapUtil.bigThanZero.
        if (packageDetail != null && packageDetail.extPackageAttr != null
                && packageDetail.extPackageAttr.TRACE_SERVICE != null
                && packageDetail.extPackageAttr.TRACE_SERVICE.END_TRACE_CODING != null
                && MapUtil.bigThanZero(packageDetail.extPackageAttr.TRACE_SERVICE.END_TRACE_CODING.traceLat)
                && MapUtil.bigThanZero(packageDetail.extPackageAttr.TRACE_SERVICE.END_TRACE_CODING.traceLng)) {
            // The cached list is shown at once, and the callback shows fresh data again against
            // the current package.
            final List<LdAdsInfoBean> redPkData = mCommerceBusiness.getAdByPitIdWithSceneAndCache(LogisticPitConstants.LOGISTIC_DETAIL_MAP_RED_PKG, new AdvertisementService.AdCallback<LdAdsInfoBean>() {
                @Override
                public void notifyAdUpdate(List<LdAdsInfoBean> list) {
                    mView.updateAdsInfo(list, mBagDatas);
                }

                @Override
                public void onFail(int i, int errorCode, String errorMsg) {
                    Log.e("queryCommerceData", String.format("status:%d;code:%d;reason:%s", i, errorCode, errorMsg));
                }
            });
            mView.updateAdsInfo(redPkData, mBagDatas);
        }
    }

    /**
     * 刷新推荐视图
     */
    public void refreshPage() {
        if (mRecommendBusiness != null) {
            // Only the recommendation views are refreshed; the card list is not rebuilt.
            mRecommendBusiness.refreshRecommendView();
        }
    }

    public LogisticsPackageDO getBagDatas() {
        return mBagDatas;
    }

    public List<Map<String, Object>> getListItemData() {
        return mListItemData;
    }

    public List<Object> getListItemTag() {
        return mListItemTag;
    }

    /**
     * Replaces both lists; the next rebuild clears and refills these supplied lists in place.
     */
    public void setRecycleAdapterData(List<Map<String, Object>> listItemData, List<Object> listItemTag) {
        this.mListItemData = listItemData;
        this.mListItemTag = listItemTag;
    }


    /**
     * 是否显示地图
     */
    private boolean isShowLogisticMap(LogisticsPackageDO orderLogisticsListDO) {

        // Delegates the map decision, which sets the card order in initAdapterData.
        return LogisticDetailDataUtil.isShowMap(orderLogisticsListDO);

    }

    public LogisticDetailRecommendBusiness getRecommendBusiness() {
        return mRecommendBusiness;
    }

    public LogisticDetalExceptionViewEntity getShowTips(LogisticsPackageDO orderLogisticsListDO){
        // Builds the exception tip content from the current activity and the given package.
        return LogisticDetailExceptionViewManager.getShowContent(mView.getActivity(),orderLogisticsListDO);
    }

    public boolean isShowTipsView(LogisticDetalExceptionViewEntity detalExceptionViewEntity){
        // Whether that tip content should be shown is decided by the exception view manager.
        return LogisticDetailExceptionViewManager.isShowExceptionTips(detalExceptionViewEntity);
    }


}
