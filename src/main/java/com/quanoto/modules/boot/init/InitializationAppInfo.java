/*
 * Parses the server's app-initialisation JSON. Most fields go straight into Preferences and into
 * network, A/B test, cart and web-container managers; the questionnaire, the address update and
 * the default share image stay on the returned object. parseJson is the only code here that fills
 * that object, and it always posts the result as a sticky EventBus event, so subscribers that
 * register later still get the latest one. The initialize flag selects extra work: refresh images
 * are downloaded, some absent fields are reset to defaults, and abTestConfig is persisted. One
 * outer try covers the fields in order, so an exception at one field skips every later field, but
 * the object is still posted and returned.
 */
package com.quanoto.modules.boot.init;

import android.text.TextUtils;

import com.quanoto.base.net.RequestMethod;
import com.quanoto.modules.address.model.AddressUpdateInfo;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.net.NetSwitchManager;
import com.quanoto.modules.personalcenter.model.QuestionnaireInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import account.ServiceRegistry;
import shared.core.base.service.abtest.AbTestManager;
import shared.core.base.time.ServerTimeManager;
import shared.core.base.util.FileUtils;
import shared.core.base.util.Logger;
import shared.core.base.util.MapUtils;
import shared.core.base.util.Preferences;
import com.quanoto.base.util.StringUtils;
import shared.core.base.util.image.ImageNameUtils;
import shared.core.base.util.json.JsonUtils;
import shared.core.business.cart.CartService;
import shared.core.business.net.DeviceIdUrlFilter;
import shared.core.business.net.GatewayConfig;
import shared.core.business.net.HttpsDomainConfig;
import shared.core.business.net.ImageDownloadTask;
import shared.core.business.net.cdn.CdnHostManager;
import shared.core.business.net.https.HttpsSwitch;
import shared.core.business.web.WebContainerService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InitializationAppInfo implements Serializable {

    private static final long serialVersionUID = 8954679940399214245L;

    static {
        ReportUtil.addClassCallTime(-105898890);
    }

    /**
     * Copy of the initialize argument that parseJson received.
     */
    private boolean mInitialize;
    private QuestionnaireInfo questionnaireInfo;
    private AddressUpdateInfo addressUpdateInfo;
    private String mDefaultShareImage;
    private String mDefaultShareImageMd5;
    /**
     * 服务器时间与手机时间差
     */
    public static long sDiffTime = 0;

    /**
     * Fetches the image only when no file with the name derived from the URL exists under
     * pageType, so a URL whose file is already stored is not downloaded again.
     */
    private static void loadImageToLocal(String imageUrl, String pageType) {
        if (!FileUtils.exists(pageType, ImageNameUtils.getFileName(imageUrl))) {
            new ImageDownloadTask(imageUrl, pageType, ImageNameUtils.getFileName(imageUrl), 0).start();
        }
    }

    /**
     * Preference key for the evaluation gift description. parseJson writes it on every call,
     * storing an empty string when the field is absent.
     */
    public static String EVALUATE_GIFT_DESC = "evaluate_gift_desc";

    /**
     * A null data throws inside the try and is caught, so the caller still gets an empty object,
     * and it is still posted. Fields handled before a failure keep what they wrote.
     */
    public static InitializationAppInfo parseJson(JSONObject data, boolean initialize) {
        InitializationAppInfo info = new InitializationAppInfo();
        try {
            String config = data.optString("appPersonalCenterConfig", "");
            if (!StringUtils.isEmpty(config)) {
                Preferences.saveString("personal_center_config", config);
            }

            long diff = data.optLong("serverTime", -1L);
            // Offset of server clock over device clock. For example, serverTime 10,000 with a
            // local clock of 4,000 gives 6,000. A missing or non-positive serverTime gives 0, and
            // the offset is stored in memory, in ServerTimeManager and in Preferences.
            sDiffTime = diff > 0 ? (diff - System.currentTimeMillis()) : 0L;
            ServerTimeManager.getInstance().setDiffTime(sDiffTime);
            Preferences.saveLong("diffTime", sDiffTime);

            // Applied to AbTestManager on every parse, but saved to Preferences only on initialize
            // runs, further down.
            if (data.has("abTestConfig")) {
                String abTestConfig = data.getString("abTestConfig");
                AbTestManager.getInstance().updateConfig(abTestConfig);
            }

            // optString returns an empty string when the key is missing, so GatewayConfig.update
            // is always called.
            String gwConfigStr = data.optString("gwConfig");
            GatewayConfig.update(gwConfigStr);

            // cdn ip缓存
            if (data.has("cdnHostMap")) {
                // The map is saved for later launches and also applied to the current session.
                String ipMap = data.getString("cdnHostMap");
                CdnHostManager.saveHostMap(ipMap);
                CdnHostManager.applyHostMap(ipMap);

                Logger.logWithTag("initialize", "-----> cdnHostMap = " + ipMap);
            } else {
                Logger.logWithTag("initialize", "-----> server not dispatch cdn host map");
            }


            // HTTPS defaults to on when the key is missing, and when its value cannot be read as a
            // boolean.
            boolean httpsEnabled = data.has("enableHTTPS") ? data.optBoolean("enableHTTPS", true) : true;
            HttpsSwitch.setEnabled(httpsEnabled);
            Logger.logWithTag("initialize", "-----> httpsEnabled = " + httpsEnabled);

            // With a domain list, HttpsSwitch gets the domains and NetSwitchManager is refreshed
            // before HttpsDomainConfig is set up. Without one, HttpsDomainConfig gets null
            // domains.
            if (data.has("domainsForHTTPS")) {
                String httpsString = data.optString("domainsForHTTPS");
                Logger.logWithTag("initialize", "----> httpsString = " + httpsString);
                HttpsSwitch.setDomains(httpsString);
                NetSwitchManager.getInstance().refresh();
                HttpsDomainConfig.init(httpsEnabled, httpsString);
            } else {
                HttpsDomainConfig.init(httpsEnabled, null);
            }

            String quanotoBriefUrl = data.optString("quanotoBriefUrl");
            if (!TextUtils.isEmpty(quanotoBriefUrl)) {
                Preferences.saveString("quanoto_brief_url", quanotoBriefUrl);
            }

            String clauseConfig = data.optString("clauseConfig");
            if (!TextUtils.isEmpty(clauseConfig)) {
                Preferences.saveString("clause_config_view", clauseConfig);
            }

            if (data.has("cartGoodsNum")) {
                long goodsNum = data.optLong("cartGoodsNum");
                ServiceRegistry.get(CartService.class).setCartGoodsNum(goodsNum);
            }

            String customerUrl = data.optString("customerServiceUrl");
            if (!TextUtils.isEmpty(customerUrl)) {
                Preferences.saveString("customer_url", customerUrl);
            }

            String tipContent = data.optString("commentCanGetPointTip");
            if (!TextUtils.isEmpty(tipContent)) {
                Preferences.saveString("commentCanGetPointTip", tipContent);
            }

            String hotLine = data.optString("telNum");
            if (!TextUtils.isEmpty(hotLine)) {
                Preferences.saveString("service_hot_line", hotLine);
            }

            // Read as a long, so fractions are cut off; 12.5 becomes 12 and is stored as 12.0f.
            // Zero, negative or missing values leave the stored limit unchanged.
            float limitAmount = data.optLong("limitAmount");
            if (limitAmount > 0) {
                Preferences.saveFloat("initial_money_limit", limitAmount);
            }

            if (data.has("newerAdvertisement")) {
                Preferences.saveString("newer_advertisement", data.optString("newerAdvertisement"));
            }
            // 用户入口页跳过开关
            if (data.has("preInfoSkipSwitch")) {
                // Only the integer 1 turns the switch on; 0, 2 or a non-numeric value store false.
                Preferences.saveBoolean("switch_user_info_interest_skip", 1 == data.optInt("preInfoSkipSwitch"));
            }
            // 宝宝信息收集页跳过开关处理
            if (data.has("babyInfoSkipSwitch")) {
                Preferences.saveBoolean("switch_user_info_baby_info_skip", 1 == data.optInt("babyInfoSkipSwitch"));
            }
            if (data.has("showAddToCartGuide")) {
                Preferences.saveBoolean("switch_show_cart_guide", 1 == data.optInt("showAddToCartGuide"));
            }

            if (data.has("realTimeRecommendGap")) {
                Preferences.saveInt("home_c_section_goods_insert_page_size", data.optInt("realTimeRecommendGap"));
            }

            String whiteList = data.optString("whiteListForQRScaner");
            if (!TextUtils.isEmpty(whiteList)) {
                Preferences.saveString("white_list_for_QR_scanner", whiteList);
            }

            // If parsing throws, neither the in-memory list nor the stored string changes, because
            // both assignments follow parseArray.
            if (data.has("requireDeviceIdUrlList")) {
                String deviceIdUrlList = data.optString("requireDeviceIdUrlList");
                try {
                    List<RequestMethod> methList = JsonUtils.parseArray(deviceIdUrlList, RequestMethod.class);
                    DeviceIdUrlFilter.requireDeviceIdUrlList = methList;
                    Preferences.saveString("require_deviceId_url_list", deviceIdUrlList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (data.has("requireDeviceIdH5UrlList")) {
                String deviceIdUrlList = data.optString("requireDeviceIdH5UrlList");
                // Unlike the list above, an empty value here is skipped before parsing.
                if (!TextUtils.isEmpty(deviceIdUrlList)) {
                    try {
                        List<RequestMethod> methList = JsonUtils.parseArray(deviceIdUrlList, RequestMethod.class);
                        ServiceRegistry.get(WebContainerService.class).setRequireDeviceIdUrlList(methList);
                        Preferences.saveString("require_deviceId_h5_url_list", deviceIdUrlList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String pointUrl = data.optString("quanotoPointUrl");
            if (!TextUtils.isEmpty(pointUrl)) {
                Preferences.saveString("personal_point_url", pointUrl);
            }

            if (data.has("searchButtonDynamicFlag")) {
                Preferences.saveInt("searchButtonDynamicFlag", data.optInt("searchButtonDynamicFlag", 0));
            }
            if (data.has("hasNewMsg")) {
                Preferences.saveInt("msg_num", data.optInt("hasNewMsg"));
            }

            String domesticTaxInfo = data.optString("domesticTaxInfo");
            if (!TextUtils.isEmpty(domesticTaxInfo)) {
                Preferences.saveString("domestic_tax_info", domesticTaxInfo);
            }

            // The token is stored whenever the key is present, including an empty string.
            if (data.has("deviceUdidToken")) {
                String udidToken = data.optString("deviceUdidToken");
                Preferences.saveString("deviceUdidToken", udidToken);
            }

            String addrFileInfo = data.optString("provinceAddrFileInfo");
            if (StringUtils.isNotEmpty(addrFileInfo)) {
                // Kept only on the returned object, for subscribers; it is not written to
                // Preferences.
                info.setAddressUpdateInfo(JsonUtils.parseObject(addrFileInfo, AddressUpdateInfo.class));
            }


            // On initialize runs, each refresh image that is absent or blank clears its preference
            // to null; a non-blank image is stored and fetched into the "refresh" folder.
            if (initialize) {
                if (data.has("textImageShow") && !StringUtils
                        .isBlank(data.optString("textImageShow"))) {
                    String textImageShow = data
                            .optString("textImageShow");
                    Preferences.saveString("textImageShow", textImageShow);
                    loadImageToLocal(textImageShow, "refresh");
                } else {
                    Preferences.saveString("textImageShow", null);
                }
                // 摇一摇刷新
                if (data.has("textImageShake") && !StringUtils
                        .isBlank(data.optString("textImageShake"))) {
                    String textImageShake = data
                            .optString("textImageShake");
                    Preferences.saveString("textImageShake", textImageShake);
                    loadImageToLocal(textImageShake, "refresh");
                } else {
                    Preferences.saveString("textImageShake", null);
                }
            }

            //Vip信息
            if(data.has("vipInfoView")){
                Preferences.saveString("VipInfoNotLoginView", data.optString("vipInfoView"));
            }

            String questionnaireInfoStr = data.optString("questionnaireInfo");
            if (StringUtils.isNotEmpty(questionnaireInfoStr)) {
                // Like the address info, this is parsed onto the object and not persisted.
                info.setQuestionnaireInfo(JsonUtils.parseObject(questionnaireInfoStr, QuestionnaireInfo.class));
            }

            // 扫描服务器开关
            if (data.has("QRScanerEnable")) {
                Preferences.saveBoolean("QR_scanner_enable_switch", 1 == data.optInt("QRScanerEnable"));
            }

            if (data.has("searchGoodsNumRefreshSwitch")) {
                // The default of 1 means a value that is not numeric leaves the refresh switch on.
                Preferences.saveBoolean("searchGoodsNumRefreshSwitch", data.optInt("searchGoodsNumRefreshSwitch", 1) == 1);
            }

            if (data.has("commentZanPic")) {
                Preferences.saveString("comment_zan_pic", data.optString("commentZanPic"));
            }

            // Logos missing from the response are cleared only on initialize runs; other parses
            // leave the stored logos unchanged.
            if (data.has("appPromotionsOutLogo")) {
                Preferences.saveString("appPromotionsOutLogo", data.optString("appPromotionsOutLogo"));
            } else if (initialize) {
                Preferences.saveString("appPromotionsOutLogo","");
            }

            if (data.has("appPromotionsInnerLogo")) {
                Preferences.saveString("appPromotionsInnerLogo", data.optString("appPromotionsInnerLogo"));
            } else if (initialize) {
                Preferences.saveString("appPromotionsInnerLogo", "");
            }

            if (data.has("couponDescLinkUrl")) {
                Preferences.saveString("couponDescLinkUrl", data.optString("couponDescLinkUrl"));
            }

            if (data.has("webCacheSwitch")) {
                Preferences.saveInt("webCacheSwitch", data.optInt("webCacheSwitch"));
            }
            // Own try, so a malformed appServSideConfig does not stop the fields after it. Each
            // entry is saved under its own key, and a non-string value fails the implicit String
            // cast, ending the loop with earlier entries kept.
            try {
                // 服务端开关配置
                if (data.has("appServSideConfig")) {
                    Map<String, String> configsMap = JsonUtils.parseObject(data.getString("appServSideConfig"), Map.class);
                    if (MapUtils.isNotEmpty(configsMap)) {
                        for (Map.Entry<String, String> entry : configsMap.entrySet()) {
                            Preferences.saveString(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //sina
            if (data.has("appShareSinaOfficialName")) {
                Preferences.saveString("com.quanoto.boot.CONFIG_APP_SHARE_SINA_OFFICIAL_NAME", data.optString("appShareSinaOfficialName"));
            }
            //小程序相关开关
            if (data.has("appSwitchConfig")) {
                // optJSONObject gives null for a non-object value, and then all four share
                // switches stay unchanged; a missing sub-key stores false.
                JSONObject object = data.optJSONObject("appSwitchConfig");
                if (object != null) {
                    Preferences.saveBoolean("com.quanoto.boot.CONFIG_APP_WX_MINI_SWITCH_GOODS", object.optBoolean("goodsDetailSwitchForShare"));
                    Preferences.saveBoolean("com.quanoto.boot.CONFIG_APP_WX_MINI_SWITCH_WEEX", object.optBoolean("weexActivitySwitchForShare"));
                    Preferences.saveBoolean("com.quanoto.boot.CONFIG_APP_WX_MINI_SWITCH_H5", object.optBoolean("h5ActivitySwitchForShare"));
                    Preferences.saveBoolean("com.quanoto.boot.CONFIG_APP_WX_MINI_SWITCH_OTHER", object.optBoolean("otherSharePageSwitchForShare"));
                }
            }

            //通知栏信息
            if (data.has("notificationInfo")) {
                Preferences.saveString("notificationInfo", data.optString("notificationInfo"));
            }

            //默认分享图
            if (data.has("defaultShareImg") && data.has("defaultShareMd5")) {
                info.setDefaultShareImage(data.getString("defaultShareImg"));
                String shareMd5 = data.getString("defaultShareMd5");
                info.setDefaultShareImageMd5(shareMd5);
                Preferences.saveString("share_default_image_md5", shareMd5);
            }

            //市场价开关
            if (data.has("marketPriceSwitch")) {
                // getInt throws on a non-numeric value, and the outer catch then skips every field
                // below; the same holds for the other get calls further down.
                Preferences.saveInt("market_price_switch", data.getInt("marketPriceSwitch"));
            }

            if (data.has("registerUrl")) {
                Preferences.saveString("registerUrl", data.getString("registerUrl"));
            }

            if (data.has("forgotPasswordUrl")) {
                Preferences.saveString("forgotPasswordUrl", data.getString("forgotPasswordUrl"));
            }
            if (data.has("stockOpen")) {
                Preferences.saveInt("stockOpen", data.getInt("stockOpen"));
            }
            if(data.has("appHotSwapAndroidWeexSwitch")) {
                Preferences.saveBoolean("appHotSwapAndroidWeexSwitch", false);
            }

            if (data.has("phoneAccountSettings")) {
                Preferences.saveString("phoneAccountSettings", data.getString("phoneAccountSettings"));
            }

            //个人中心点击头像跳转
            if (data.has("avatarToCenterOrComm")) {
                Preferences.saveInt("avatarToCenterOrComm", data.getInt("avatarToCenterOrComm"));
            }

            //是否允许推送消息开关
            if (data.has("pushGlobalSwitch")) {
                Preferences.saveInt("pushGlobalSwitch", data.optInt("pushGlobalSwitch"));
            }

            // abTestConfig is persisted only on initialize runs, even though AbTestManager is
            // updated on every parse.
            if (initialize && data.has("abTestConfig")) {
                Preferences.saveString("abTestConfig", data.optString("abTestConfig"));
            }

            if (data.has("clearCartInvalidInterval")) {
                Preferences.saveInt("clearCartInvalidInterval", data.optInt("clearCartInvalidInterval"));
            }

            if (data.has("openPageOrder")) {
                Preferences.saveBoolean("openPageOrder", data.optBoolean("openPageOrder", true));
            }

            if (data.has("goodsDetailFavorShopSwitch")) {
                Preferences.saveBoolean("goodsDetailFavorShopSwitch", data.optInt("goodsDetailFavorShopSwitch", 1) == 1);
            }

            if (data.has("personalCenterEvaluateGiftDesc")) {
                String evaluateGiftDesc = data.optString("personalCenterEvaluateGiftDesc");
                Preferences.saveString(EVALUATE_GIFT_DESC, evaluateGiftDesc);
            } else {
                Preferences.saveString(EVALUATE_GIFT_DESC, "");
            }

            // On initialize runs, a missing showCommunityAbstract defaults to true.
            if (initialize) {
                if (data.has("showCommunityAbstract")) {
                    Preferences.saveBoolean("showCommunityAbstract", data.optBoolean("showCommunityAbstract"));
                } else {
                    Preferences.saveBoolean("showCommunityAbstract", true);
                }
            }

            if (data.has("appServerConfig")) {
                final String appServerConfig = data.optString("appServerConfig", null);
                Preferences.saveString("appServerConfig", appServerConfig);
            }

            if (data.has("buyListAbTest")) {
                Preferences.saveInt("buyListAbTest", data.optInt("buyListAbTest"));
            }
            if(data.has("rebindingPhoneSwitch")) {
                Preferences.saveBoolean("rebindingPhoneSwitch", data.optInt("rebindingPhoneSwitch") == 1);
            }
            // 隐私协议版本号
            if (data.has("privacyAgreementVersion")) {
                int privacyAgreementVersion = data.optInt("privacyAgreementVersion");
                Preferences.saveInt("privacyAgreementVersion", privacyAgreementVersion);
            }
            // 隐私协议是否强制展示
            if (data.has("forcePrivacyAgreement")) {
                int forcePrivacyAgreement = data.optInt("forcePrivacyAgreement");
                Preferences.saveInt("forcePrivacyAgreement", forcePrivacyAgreement);
            }
            // 隐私协议版本视图模版
            if (data.has("privacyAgreementPlan")) {
                int privacyAgreementPlan = data.optInt("privacyAgreementPlan");
                Preferences.saveInt("privacyAgreementPlan", privacyAgreementPlan);
            }
            // 截图分享开关
            if (data.has("GDScreenShotShareSwitch")) {
                boolean switchStatus = data.optBoolean("GDScreenShotShareSwitch");
                Preferences.saveBoolean("GDScreenShotShareSwitch", switchStatus);
            }
            if(data.has("promotionConfig")) {
                String promotionJson = data.optString("promotionConfig");
                // A missing promotionConfig resets the title bar promotion with null only on
                // initialize runs.
                TitleBarPromotionManager.getInstance().parsePromotionConfig(promotionJson);
            } else if (initialize) {
                TitleBarPromotionManager.getInstance().parsePromotionConfig(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the flag is set and the event posted even when field handling
        // stopped early. EventBus keeps one sticky event per class, so this replaces any earlier
        // InitializationAppInfo.
        info.setInitialize(initialize);
        EventBus.getDefault().postSticky(info);
        return info;
    }

    /**
     * These accessors return only what parseJson set; fields it skipped stay null.
     */
    public String getDefaultShareImageMd5() {
        return mDefaultShareImageMd5;
    }

    public void setDefaultShareImageMd5(String defaultShareImageMd5) {
        this.mDefaultShareImageMd5 = defaultShareImageMd5;
    }

    public String getDefaultShareImage() {
        return mDefaultShareImage;
    }

    public void setDefaultShareImage(String defaultShareImage) {
        this.mDefaultShareImage = defaultShareImage;
    }

    public void setAddressUpdateInfo(AddressUpdateInfo addressUpdateInfo) {
        this.addressUpdateInfo = addressUpdateInfo;
    }

    /**
     * Returns the initialize argument of the parseJson call that built this object.
     */
    public boolean getInitialize() {
        return mInitialize;
    }

    public void setInitialize(boolean initialize) {
        mInitialize = initialize;
    }

    public AddressUpdateInfo getAddressUpdateInfo() {
        return addressUpdateInfo;
    }

    public QuestionnaireInfo getQuestionnaireInfo() {
        return questionnaireInfo;
    }

    public void setQuestionnaireInfo(QuestionnaireInfo questionnaireInfo) {
        this.questionnaireInfo = questionnaireInfo;
    }
}
