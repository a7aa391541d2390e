/*
 * Turns the app's startup configuration response into an InitializationAppInfo, and saves most
 * single settings to PreferenceUtils under the key constants declared here. parseJson is the only
 * entry point. It reads the org.json object key by key and stores flags, URLs and raw JSON text as
 * preferences. It parses some nested values with fastjson into this object's fields and replaces
 * the static request lists in HttpRequests and UrlUtils. It also updates the static sDiffTime
 * clock offset. The Upgrade value is handed to Upgrade.serializeData, which saves its own keys,
 * and the finished object is posted on the application event bus and returned.
 */
package com.quanoto.spring.model.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestMethod;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.spring.model.AddressUpdateInfo;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.model.main.MainImageTabInfo;
import com.quanoto.spring.model.response.BarView;
import com.quanoto.spring.model.response.ShareView;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * A Serializable holder whose fields keep only the values parsed into objects; plain flags go
 * straight to preferences and never appear on the instance.
 */
public class InitializationAppInfo implements Serializable {
    private static final long serialVersionUID = 8954679940399214245L;
    /**
     * Filled from appVersion after Upgrade.serializeData has already set its unread flag.
     */
    private Upgrade upgrade;
    private FloatAdvertise floatNewUserGuide;//新用户指南，悬浮框
    private FloatAdvertise popupNewUserGuide;//新用户指南，弹窗
    private ShareView shareView;// 分享
    /**
     * Parsed from activityBarViewList; the same raw text is also stored under
     * ACTIVITY_BAR_VIEW_LIST.
     */
    private List<BarView> barViews;
    /**
     * Parsed from bottomButtonList; stays null when that key is absent or empty.
     */
    private List<MainImageTabInfo> tabInfoList;// 底部按钮配置
    private ActivityButtonInfo activityButtonInfo;// 活动中心按钮信息
    /**
     * From advertisementList; stays null when that key is absent or empty, or when parsing fails.
     */
    private List<FloatAdvertise> floatAdvertise;//悬浮广告图
    private AddressUpdateInfo addressUpdateInfo; // 地址库更新信息
    /**
     * Copied from isNewDevice; optBoolean gives false when the key is missing or not a boolean.
     */
    private boolean newDevice;
    /**
     * True only when the response carries a non-empty couponToken.
     */
    private boolean allowDistributeCoupon;
    private QuestionnaireInfo questionnaireInfo;// 问卷信息

    /**
     * Same text as the response key deviceUdidToken, so the token is stored under the name it
     * arrives with.
     */
    public static final String DEVICE_TOKEN = "deviceUdidToken";

    public ActivityButtonInfo getActivityButtonInfo() {
        return activityButtonInfo;
    }
    public static final String NEWER_ADVERTISEMENT = "newer_advertisement";
    public static final String DOMESTIC_TAX_INFO = "domestic_tax_info";

    public static final String ACTIVITY_DISCOVER_SWITCH = "activity_discover_switch";
    public static final String USER_INFO_INTEREST_SKIP_SWITCH = "switch_user_info_interest_skip";
    public static final String USER_INFO_BABY_INFO_SKIP_SWITCH = "switch_user_info_baby_info_skip";
    public static final String USER_INFO_COLLECTION_SWITCH = "switch_user_info_collection";
    public static final String SEARCH_FILTER_SWITCH = "searchGoodsNumRefreshSwitch";

    public static final String SHOW_ADD_TO_CART_GUIDE = "switch_show_cart_guide";

    public static final String SCAN_SWITCH = "QR_scanner_enable_switch";
    public static final String SCAN_WHITE_LIST = "white_list_for_QR_scanner";
    public static final String NATIVE_FAQ_ENTRANCE_SWITCH = "native_faq_entrance_switch";

    public static final String FLOAT_ADVERTISE_LIST = "float_advertisement_list";
    public static final String FLOAT_NEW_GUIDE = "float_new_guide";

    public static final String CATEGORY_TAB_SWITCH = "category_tab_switch";
    public static final String SIMILAR_BRAND_SWITCH = "similar_brand_switch";
    /**
     * Holds the epoch-millisecond time at which CATEGORY_TAB_SWITCH was last rewritten; parseJson
     * allows one rewrite per 12 hours.
     */
    public static final String CATEGORY_TAB_TIMESTAMP = "categoryTabTime";
    public static final String SIMILAR_BRAND_TIMESTAMP = "similarBrandTime";
    /**
     * Written to SIMILAR_BRAND_SWITCH on every parseJson call, whatever the response says.
     */
    public static final String SIMILAR_BRAND_VALUE = "A";

    public static final String QUANOTO_BRIEF_URL = "quanoto_brief_url";
    public static final String CUSTOMER_URL = "customer_url";
    public static final String SERVICE_HOT_LINE = "service_hot_line";
    /**
     * The value is stored as String.valueOf of a float, so a limitAmount of 500 is saved as
     * "500.0".
     */
    public static final String MONEY_LIMIT = "initial_money_limit";

    public static final String MSG_NUM = "msg_num";
    public static final String APP_DROP_AD_IMG_URL = "dropAdImg";

    public static final String POPUP_NEW_GUIDE_TIME = "popup_new_guide_time";
    public static final String POP_NEW_GUIDE_INTERVAL = "popup_new_guide_interval";
    public static final String COMMENT_CAN_GET_POINT_TIP = "commentCanGetPointTip";

    public static final String APP_INSTALLED_TIME = "app_installed_time";

    public static final String REQUIRE_DEVICE_ID = "require_deviceId_url_list";
    public static final String REQUIRE_H5_DEVICE_ID = "require_deviceId_h5_url_list";

    public static final String SHARE_VIEW = "share_view";

    public static final String H5_AUTH_INFO_PLACE = "h5AuthInfoPlace";

    public static final String COUPON_DSEC_LINK_URL = "couponDescLinkUrl";

    public static final String ONLINE_CUSTOMER_USE_SDK = "onlineCustomerUseSDK";

    // 服务器时间与本地时间的差值(服务器时间减去本地时间，可正可负)
    public static long sDiffTime = 0;


    public static final String WEB_CACHE_SWITCH = "webCacheSwitch";

    public static final String APP_SERVER_SIDE_CONFIG = "appServSideConfig";

    public static final String APP_SHARE_INFO_ITEMS = "app_share_info_items";

    public static final String VIP_INFO_NOT_LOGIN_VIEW = "VipInfoNotLoginView";

    public static final String ACTIVITY_BAR_VIEW_LIST = "activity_bar_view_list";

    public static final String SEARCH_BUTTON_DYNAMIC_FLAG = "searchButtonDynamicFlag";

    public static final String COMMENT_ZAN_PIC = "comment_zan_pic";

    public static final String H5_DEFENCE_SWITCH = "h5_defence_switch";

    public static final String ACTIVITY_LOGON_LIST = "appPromotionsOutLogo";

    public static final String ACTIVITY_LOGON_FILTER = "appPromotionsInnerLogo";

    public static final String APP_URS_AUTH_ENCRYPT_SWITCH = "ursAuthEncryptSwitch";


    /**
     * Never returns null. info is created before the try, and the instance is returned with
     * whatever fields were set before any failure. bEmptyContent only matters for
     * advertisementList and newUserPresentSuspensionPopup: when it is true, an absent or empty
     * value deletes the cached preference; when it is false, the old cache stays. A null
     * jsonObject throws at the first read, the outer catch takes it, and an empty info is still
     * posted and returned.
     */
    public static InitializationAppInfo parseJson(JSONObject jsonObject, boolean bEmptyContent) {

        InitializationAppInfo info = new InitializationAppInfo();
        try {
            long serverTime = jsonObject.optLong("serverTime", -1L);
            // Done first, so the offset is updated even if a later step stops the parse. A
            // missing, zero or negative serverTime resets the offset to 0 rather than keeping an
            // old one. For example, serverTime 1,000,500 with a local clock of 1,000,000 gives
            // sDiffTime 500.
            if (serverTime > 0) {
                InitializationAppInfo.sDiffTime = serverTime - System.currentTimeMillis();
            } else {
                InitializationAppInfo.sDiffTime = 0;
            }

            info.setNewDevice(jsonObject.optBoolean("isNewDevice"));
            if (jsonObject.has("isCategoryTabNew")) {
                long lastTime = PreferenceUtils.getLong(InitializationAppInfo.CATEGORY_TAB_TIMESTAMP, 0L);
                // The switch is refreshed at most once per 12 hours (43,200,000 ms); inside that
                // window a new isCategoryTabNew is ignored and the stored value stays. The stored
                // timestamp defaults to 0, so the first call always passes.
                if (System.currentTimeMillis() - lastTime > 12 * 60 * 60 * 1000) {
                    // The mapping is inverted: 0 gives true, while any other number gives false. A
                    // non-numeric value takes the default 1 and also gives false.
                    boolean isNewCategoryTab = jsonObject.optInt("isCategoryTabNew", 1) == 0;
                    PreferenceUtils.putBoolean(InitializationAppInfo.CATEGORY_TAB_SWITCH, isNewCategoryTab);
                    PreferenceUtils.saveLong(InitializationAppInfo.CATEGORY_TAB_TIMESTAMP, System.currentTimeMillis());
                }
            }
            PreferenceUtils.saveString(SIMILAR_BRAND_SWITCH, SIMILAR_BRAND_VALUE);

            // Keys read with an empty-string check keep the previously saved value when the
            // response sends an empty or missing string. Keys guarded only by has(), such as
            // newerAdvertisement or dropAdImg, overwrite it even with an empty string.
            String strBriefUrl = jsonObject.optString("quanotoBriefUrl", "");
            if (!TextUtils.isEmpty(strBriefUrl)) {
                PreferenceUtils.saveString(QUANOTO_BRIEF_URL, strBriefUrl);
            }

            // Saved under the literal key spring_cart_amount rather than a constant; a present but
            // non-numeric value stores 0.
            if (jsonObject.has("cartGoodsNum")) {
                long cartGoodsNum = jsonObject.optLong("cartGoodsNum", 0L);
                PreferenceUtils.putLong("spring_cart_amount", cartGoodsNum);
            }
            String customerServiceUrl = jsonObject.optString("customerServiceUrl", "");
            if (!TextUtils.isEmpty(customerServiceUrl)) {
                PreferenceUtils.saveString(CUSTOMER_URL, customerServiceUrl);
            }

            // Despite the variable name, this is the commentCanGetPointTip text; the hot line
            // number comes from telNum below.
            String strHotLine = jsonObject.optString("commentCanGetPointTip", "");
            if (!TextUtils.isEmpty(strHotLine)) {
                PreferenceUtils.saveString(COMMENT_CAN_GET_POINT_TIP, strHotLine);
            }

            String strTelNum = jsonObject.optString("telNum", "");
            if (!TextUtils.isEmpty(strTelNum)) {
                PreferenceUtils.saveString(SERVICE_HOT_LINE, strTelNum);
            }

            // optLong truncates a fractional amount before it is widened to float, e.g. 99.9
            // becomes 99. Only positive amounts replace the stored limit.
            float limitAmount = jsonObject.optLong("limitAmount", 0L);
            if (limitAmount > 0) {
                HTApplication.getInstance().getApplicationContext();
                PreferenceUtils.putString(MONEY_LIMIT, String.valueOf(limitAmount));
            }

            // The null default sends a missing couponToken into the else branch, the same as an
            // empty one. The token and tips are stored together, and channelCouponTips is null
            // when only the token is present.
            String couponToken = jsonObject.optString("couponToken", null);
            if (!TextUtils.isEmpty(couponToken)) {
                String channelCouponTips = jsonObject.optString("channelCouponTips", null);
                PreferenceUtils.saveString("coupon_token", couponToken);
                PreferenceUtils.saveString("channel_coupon_tips", channelCouponTips);
                // 显示领券按钮
                info.setAllowDistributeCoupon(true);
            } else {
                // Writes null over the cached token whenever the response has none.
                PreferenceUtils.saveString("coupon_token", null);
                info.setAllowDistributeCoupon(false);
            }


            String  strFenmeNixList="";
            try {
                // For a nested array or object, optString returns its JSON text, which is what
                // fastjson then parses.
                strFenmeNixList = jsonObject.optString("advertisementList", "");
                // The raw list is stored before fastjson parses it. So text that fails to parse is
                // still cached while floatAdvertise stays null, and the local catch lets later
                // steps go on.
                if(!TextUtils.isEmpty(strFenmeNixList)) {
                    PreferenceUtils.saveString(FLOAT_ADVERTISE_LIST, strFenmeNixList);
                    List<FloatAdvertise> floatAdvertises = JSON.parseArray(strFenmeNixList, FloatAdvertise.class);
                    info.setFloatAdvertise(floatAdvertises);
                }else{
                    if (bEmptyContent) {
                        PreferenceUtils.remove3(FLOAT_ADVERTISE_LIST);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Uses the same store-then-parse order and the same bEmptyContent rule as the
                // advertisement list.
                String strNewUserGuide = jsonObject.optString("newUserPresentSuspensionPopup", "");
                if(!TextUtils.isEmpty(strNewUserGuide)) {
                    PreferenceUtils.saveString(FLOAT_NEW_GUIDE, strNewUserGuide);
                    FloatAdvertise fly = JSON.parseObject(strNewUserGuide, FloatAdvertise.class);
                    info.setFloatNewUserGuide(fly);
                }else{
                    if (bEmptyContent) {
                        PreferenceUtils.remove3(FLOAT_NEW_GUIDE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the floating guide, this popup is not cached as text; only its popupInterval
            // goes to preferences. The key is read twice, as text for fastjson and as a JSONObject
            // for the interval, and the interval is found only when the response holds a nested
            // object.
            String strNewUserGuide = jsonObject.optString("newUserPresentPopup", "");
            try {
                if(!TextUtils.isEmpty(strNewUserGuide)) {
                    FloatAdvertise popupnewUserAdvertise = JSON.parseObject(strNewUserGuide, FloatAdvertise.class);
                    info.setPopupNewUserGuide(popupnewUserAdvertise);

                    //确定两次展示的时间间隔
                    JSONObject popupnewUserAdvertiseInterval = jsonObject.optJSONObject("newUserPresentPopup");
                    if(popupnewUserAdvertiseInterval != null) {
                        long mPopupNewUserGuideInterval = popupnewUserAdvertiseInterval.optLong("popupInterval", -1L);
                        // A missing, zero or negative popupInterval leaves the previously stored
                        // interval in place.
                        if (mPopupNewUserGuideInterval > 0) {
                            PreferenceUtils.saveLong(POP_NEW_GUIDE_INTERVAL, mPopupNewUserGuideInterval);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject.has("newerAdvertisement")) {
                PreferenceUtils.saveString(NEWER_ADVERTISEMENT, jsonObject.optString("newerAdvertisement", ""));
            }

            if(jsonObject.has("appGuidanceGreySwitch")) {
                // Switch pattern used below: only the integer 1 turns a flag on. Any other number,
                // or a non-integer value through the 0 default, turns it off, and an absent key
                // leaves the stored flag unchanged.
                boolean circleOfFindFacadeConfig = jsonObject.optInt("appGuidanceGreySwitch", 0) == 1;
                PreferenceUtils.putBoolean(ACTIVITY_DISCOVER_SWITCH, circleOfFindFacadeConfig);
            }

            if(jsonObject.has("preInfoSkipSwitch")) {
                boolean userInfoInterestSkipSwitch = jsonObject.optInt("preInfoSkipSwitch", 0) == 1;
                PreferenceUtils.putBoolean(USER_INFO_INTEREST_SKIP_SWITCH, userInfoInterestSkipSwitch);
            }

            if(jsonObject.has("babyInfoSkipSwitch")) {
                boolean babyInfoSkipSwitch = jsonObject.optInt("babyInfoSkipSwitch", 0) == 1;
                PreferenceUtils.putBoolean(USER_INFO_BABY_INFO_SKIP_SWITCH, babyInfoSkipSwitch);
            }

            if(jsonObject.has("isUserInfoCollectionEnable")) {
                boolean userInfoCollectionSwitch = jsonObject.optInt("isUserInfoCollectionEnable", 0) == 1;
                PreferenceUtils.putBoolean(USER_INFO_COLLECTION_SWITCH, userInfoCollectionSwitch);
            }

            if(jsonObject.has("showAddToCartGuide")) {
                boolean addToCartGuide = jsonObject.optInt("showAddToCartGuide", 0) == 1;
                PreferenceUtils.putBoolean(SHOW_ADD_TO_CART_GUIDE, addToCartGuide);
            }

            String strWhiteList = jsonObject.optString("whiteListForQRScaner", "");
            if(!TextUtils.isEmpty(strWhiteList)) {
                PreferenceUtils.saveString(SCAN_WHITE_LIST, strWhiteList);
            }

            String strTabInfoList = jsonObject.optString("bottomButtonList", "");
            // This parse has no local try. Malformed bottomButtonList JSON goes to the outer
            // catch, and every later step in the method is skipped.
            if(!TextUtils.isEmpty(strTabInfoList)){
                List<MainImageTabInfo> tabInfos  = JSON.parseArray(strTabInfoList, MainImageTabInfo.class);
                info.setTabInfoList(tabInfos);
            }
            try {
                String strUpgrade = jsonObject.optString("appVersion", "");
                if (!TextUtils.isEmpty(strUpgrade)) {
                    Upgrade upgrade = JSON.parseObject(strUpgrade, Upgrade.class);
                    // serializeData runs before setUpgrade, so the attached object already carries
                    // the unread flag computed against the previously saved version.
                    Upgrade.serializeData(upgrade);
                    info.setUpgrade(upgrade);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(jsonObject.has("dropAdImg")){
                String img = jsonObject.optString("dropAdImg", "");
                PreferenceUtils.saveString(APP_DROP_AD_IMG_URL, img);
            }

            String strButtonInfo = "";
            try {
                // There is no emptiness check, so an absent key still reaches parseObject; any
                // exception is caught here and later steps run.
                strButtonInfo = jsonObject.optString("activityButtonInfo", "");
                ActivityButtonInfo buttonInfo = JSON.parseObject(strButtonInfo, ActivityButtonInfo.class);
                info.setActivityButtonInfo(buttonInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(jsonObject.has("requireDeviceIdUrlList")) {
                String idUrlList = jsonObject.optString("requireDeviceIdUrlList", "");
                try {
                    // The parsed list replaces the static HttpRequests.requestMethods. The raw
                    // text is saved only after parsing succeeds, which is the reverse of the
                    // advertisement order.
                    HttpRequests.requestMethods = JSON.parseArray(idUrlList, RequestMethod.class);
                    PreferenceUtils.saveString(REQUIRE_DEVICE_ID,idUrlList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(jsonObject.has("requireDeviceIdH5UrlList")) {
                String idH5UrlList = jsonObject.optString("requireDeviceIdH5UrlList", "");
                if(!TextUtils.isEmpty(idH5UrlList)) {
                    try {
                        // Replaces the static UrlUtils.deviceIdH5UrlList; the raw text is saved
                        // only after a successful parse.
                        UrlUtils.deviceIdH5UrlList = JSON.parseArray(idH5UrlList, RequestMethod.class);
                        PreferenceUtils.saveString(REQUIRE_H5_DEVICE_ID,idH5UrlList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String strupgrade="";
            try {
                strupgrade = jsonObject.optString("textDirctory", "");
                if(!TextUtils.isEmpty(strupgrade)) {
                    // The parsed directory is not kept on info, since serializeData stores it
                    // itself. Any failure here, including a null parse result, is caught by this
                    // catch.
                    AppTextDirectory appTextDirectory = JSON.parseObject(jsonObject.optString("textDirctory", ""), AppTextDirectory.class);
                    appTextDirectory.serializeData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /* 积分页Uri */
            String pointDetailsUri =
            jsonObject.optString("quanotoPointUrl", "");
            if(!TextUtils.isEmpty(pointDetailsUri)) {
                PreferenceUtils.saveString("personal_point_url",pointDetailsUri);
            }

            // Because of the empty default, the response's shareView text is saved on every call,
            // or an empty string when the key is absent.
            String shareViewStr = jsonObject.optString("shareView", "");
            if (shareViewStr != null) {
                PreferenceUtils.saveString(InitializationAppInfo.SHARE_VIEW, shareViewStr);
            } else {
                PreferenceUtils.remove3(InitializationAppInfo.SHARE_VIEW);
            }

            // Stored raw on every call, or empty when the key is absent; the same key is read
            // again below to build barViews.
            String strBarView = jsonObject.optString("activityBarViewList", "");
            if (strBarView != null) {
                PreferenceUtils.saveString(ACTIVITY_BAR_VIEW_LIST, strBarView);
            } else {
                PreferenceUtils.remove3(ACTIVITY_BAR_VIEW_LIST);
            }

            String  strBarViewList = "";
            try {
                strBarViewList = jsonObject.optString("activityBarViewList", "");
                if (!TextUtils.isEmpty(strBarViewList)) {
                    List<BarView> barViews = JSON.parseArray(strBarViewList, BarView.class);
                    info.setBarViews(barViews);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(jsonObject.has(InitializationAppInfo.SEARCH_BUTTON_DYNAMIC_FLAG)) {
                // The constant serves as both the response key and the preference key.
                int searchButtonDynamicFlag = jsonObject.optInt(InitializationAppInfo.SEARCH_BUTTON_DYNAMIC_FLAG, 0);
                PreferenceUtils.saveInt(InitializationAppInfo.SEARCH_BUTTON_DYNAMIC_FLAG,searchButtonDynamicFlag);
            }

            if(jsonObject.has("hasNewMsg")){
                // Stored as an int under MSG_NUM; a non-numeric value stores 0.
                int msgNum = jsonObject.optInt("hasNewMsg", 0);
                PreferenceUtils.saveInt(MSG_NUM, msgNum);
            }

            String taxInfo = jsonObject.optString("domesticTaxInfo", "");
            if (!TextUtils.isEmpty(taxInfo)) {
                PreferenceUtils.saveString(DOMESTIC_TAX_INFO, taxInfo);
            }

            if(jsonObject.has("deviceUdidToken")) {
                PreferenceUtils.saveString(DEVICE_TOKEN, jsonObject.optString("deviceUdidToken", ""));
            }

            String strAddrUpdateInfo = jsonObject.optString("provinceAddrFileInfo", "");
            // Parsed without a local try, like questionnaireInfo below. Malformed text in either
            // skips all remaining steps through the outer catch.
            if (StringUtils.isNotEmpty(strAddrUpdateInfo)) {
                AddressUpdateInfo addrUpdateInfo = JSON.parseObject(strAddrUpdateInfo, AddressUpdateInfo.class);
                info.setAddressUpdateInfo(addrUpdateInfo);
            }

            if(jsonObject.has("vipInfoView")){
                PreferenceUtils.saveString(VIP_INFO_NOT_LOGIN_VIEW, jsonObject.optString("vipInfoView", ""));
            }
            String strQuestionnaireInfo = jsonObject.optString("questionnaireInfo", "");
            if (StringUtils.isNotEmpty(strQuestionnaireInfo)) {
                QuestionnaireInfo questionnaireInfo = JSON.parseObject(strQuestionnaireInfo, QuestionnaireInfo.class);
                info.setQuestionnaireInfo(questionnaireInfo);
            }

            if(jsonObject.has("QRScanerEnable")) {
                boolean scannerEnable = jsonObject.optInt("QRScanerEnable", 0) == 1;
                PreferenceUtils.putBoolean(InitializationAppInfo.SCAN_SWITCH, scannerEnable);
            }

            /* 考拉小蜜Native化。如果后台配置缺省，默认是启用
             * convert to boolean : 启用 : (1 == value)
             * 停用 : (1 != value)
             */
            int switchFaqNativized = jsonObject.has("nativeFaqEntranceSwitch") ?
                    jsonObject.optInt("nativeFaqEntranceSwitch") : 1;
            // Written on every call. A present but non-numeric value makes optInt return 0, which
            // turns the entry off.
            PreferenceUtils.putBoolean(InitializationAppInfo.NATIVE_FAQ_ENTRANCE_SWITCH,
                    (1 == switchFaqNativized));

            /* 缺省打开h5防劫持功能 */
            if(jsonObject.has("h5HijackingDefenceSwitch")) {
                // A present key with any value other than 1 turns defence off; only an absent key
                // falls back to on.
                boolean defence = jsonObject.optInt("h5HijackingDefenceSwitch", 0) == 1;
                PreferenceUtils.saveBoolean(InitializationAppInfo.H5_DEFENCE_SWITCH,defence);
            }else{
                PreferenceUtils.saveBoolean(InitializationAppInfo.H5_DEFENCE_SWITCH,true);
            }

            if(jsonObject.has("searchGoodsNumRefreshSwitch")){
                // The default here is 1, so a present but non-numeric value turns the switch on,
                // unlike the 0 default of the other switches.
                boolean filterSwitch =  jsonObject.optInt("searchGoodsNumRefreshSwitch", 1) == 1;
                PreferenceUtils.putBoolean(SEARCH_FILTER_SWITCH,filterSwitch);
            }

            // h5页面请求的接口用什么验证身份
            if (jsonObject.has("h5AuthInfoPlace")) {
                PreferenceUtils.saveInt(H5_AUTH_INFO_PLACE, jsonObject.optInt("h5AuthInfoPlace", 0));
            }

            if(jsonObject.has("commentZanPic")) {
                PreferenceUtils.saveString(COMMENT_ZAN_PIC, jsonObject.optString("commentZanPic", ""));
            }

            if(jsonObject.has("custServSdkOrH5")) {
                PreferenceUtils.putBoolean(ONLINE_CUSTOMER_USE_SDK, jsonObject.optInt("custServSdkOrH5", 0) == 1);
            }

            if(jsonObject.has("appPromotionsOutLogo")) {
                PreferenceUtils.saveString(ACTIVITY_LOGON_LIST,jsonObject.optString("appPromotionsOutLogo", ""));
            }

            if(jsonObject.has("appPromotionsInnerLogo")) {
                PreferenceUtils.saveString(ACTIVITY_LOGON_FILTER,jsonObject.optString("appPromotionsInnerLogo", ""));
            }

            if(jsonObject.has("ursAuthEncryptSwitch")){
                // Any nonzero value turns encryption on (2 gives true, for example), whereas the
                // other switches need exactly 1.
                boolean encryptFlag = jsonObject.optInt("ursAuthEncryptSwitch",0) != 0;
                PreferenceUtils.putBoolean(APP_URS_AUTH_ENCRYPT_SWITCH,encryptFlag);
            }

            if(jsonObject.has("couponDescLinkUrl")) {
                PreferenceUtils.saveString(COUPON_DSEC_LINK_URL, jsonObject.optString("couponDescLinkUrl", ""));
            }

            if(jsonObject.has("webCacheSwitch")) {
                PreferenceUtils.saveInt(WEB_CACHE_SWITCH, jsonObject.optInt("webCacheSwitch", 0));
            }
            try {
                if(jsonObject.has("appServSideConfig")) {
                    String  appServSideConfig = jsonObject.optString("appServSideConfig");
                    // Each entry of the appServSideConfig object becomes its own preference, with
                    // the server's key used as the preference key. A non-string value fails the
                    // cast and throws, which ends the loop; entries saved before it stay saved,
                    // and this catch holds the failure.
                    Map map = JSON.parseObject(appServSideConfig, Map.class);
                    if (ObjectUtils.isNotEmpty(map)) {
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            PreferenceUtils.saveString((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject.has("appShareInfoItems")) {
                PreferenceUtils.saveString(APP_SHARE_INFO_ITEMS, jsonObject.optString("appShareInfoItems", ""));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted even when parsing stopped early, so listeners get a partly filled object rather
        // than nothing.
        HTApplication.getEventBus().postSticky(info);

        return info;
    }

    public AddressUpdateInfo getAddressUpdateInfo() {
        return addressUpdateInfo;
    }

    public boolean getNewDevice() {
        return newDevice;
    }

    public FloatAdvertise getPopupNewUserGuide() {
        return popupNewUserGuide;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public QuestionnaireInfo getQuestionnaireInfo() {
        return questionnaireInfo;
    }

    public void setActivityButtonInfo(ActivityButtonInfo activityButtonInfo) {
        this.activityButtonInfo = activityButtonInfo;
    }

    public void setAddressUpdateInfo(AddressUpdateInfo addressUpdateInfo) {
        this.addressUpdateInfo = addressUpdateInfo;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public void setPopupNewUserGuide(FloatAdvertise popupNewUserGuide) {
        this.popupNewUserGuide = popupNewUserGuide;
    }

    public void setUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isAllowDistributeCoupon() {
        return allowDistributeCoupon;
    }

    public void setAllowDistributeCoupon(boolean allowDistributeCoupon) {
        this.allowDistributeCoupon = allowDistributeCoupon;
    }

    public void setQuestionnaireInfo(QuestionnaireInfo questionnaireInfo) {
        this.questionnaireInfo = questionnaireInfo;
    }

    public FloatAdvertise getFloatNewUserGuide() {
        return floatNewUserGuide;
    }

    public void setFloatNewUserGuide(FloatAdvertise floatNewUserGuide) {
        this.floatNewUserGuide = floatNewUserGuide;
    }

    public List<FloatAdvertise> getFloatAdvertise() {
        return floatAdvertise;
    }

    public void setFloatAdvertise(List<FloatAdvertise> floatAdvertise) {
        this.floatAdvertise = floatAdvertise;
    }

    public ShareView getShareView() {
        return shareView;
    }

    public void setShareView(ShareView shareView) {
        this.shareView = shareView;
    }

    public List<BarView> getBarViews() {
        return barViews;
    }

    public void setBarViews(List<BarView> barViews) {
        this.barViews = barViews;
    }

    public List<MainImageTabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public void setTabInfoList(List<MainImageTabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }
}
