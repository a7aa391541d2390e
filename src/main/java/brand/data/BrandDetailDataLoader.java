/*
 * Loads the data for a brand detail page by posting JSON requests to the gateway host and keeping
 * the parsed results in public fields. loadBrandData starts the config and basic-info requests
 * together. Their callbacks record the outcome in basicState and configState, and whichever
 * finishes second either requests the tab heads or fails the caller. A successful config also
 * starts the flash-sale load when its module order lists it. The tab-head and flash-sale callbacks
 * wait on each other through tabState and flashSaleState before loading goods info, which ends the
 * sequence with onSuccess(null); the other methods are single requests or read-only checks over
 * config.
 */
package brand.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.modules.brands.branddetail.model.BasicBrandInfo;
import com.quanoto.modules.brands.branddetail.model.BrandConfigModel;
import com.quanoto.modules.brands.branddetail.model.BrandDetailBarrageModel;
import com.quanoto.modules.brands.branddetail.model.BrandFeedKlData;
import com.quanoto.modules.brands.branddetail.model.BrandFeedRespData;
import com.quanoto.modules.brands.branddetail.model.BrandLiveData;
import com.quanoto.modules.brands.branddetail.model.BrandShopInfoModel;
import com.quanoto.modules.brands.branddetail.model.BrandTabBean;
import com.quanoto.modules.brands.branddetail.model.BrandTabInfoModel;
import com.quanoto.modules.brands.branddetail.model.BrandVipData;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.brand.BrandFeedApi;
import app.json.TimedJson;
import app.log2.ErrorReporter;
import app.ui.corner.ListItem;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌详情数据加载实体类
 */
public class BrandDetailDataLoader extends CallbackHolder {
    // 各请求状态：0 表示尚未返回
    public int basicState = 0;
    /**
     * basicState is written by the config callback and configState by the basic-info callback,
     * each using 1 for success and 3 for failure. Each callback reads the other's field to tell
     * whether it is the second of the pair to finish.
     */
    public int configState = 0;
    /**
     * Set to 1 when the tab-head request finishes, whether it succeeded or failed, so the
     * flash-sale callback can tell the tab heads are done.
     */
    public int tabState = 0;
    /**
     * 1 after the flash-sale list loaded or was skipped because moduleOrder lacks module 8, and 3
     * after that load failed. The tab-head callback treats any nonzero value as done.
     */
    public int flashSaleState = 0;

    /**
     * loadFlashSaleIfListed reads this field as the brand to load, and loadBrandData does not
     * assign it, so the caller sets it before the config response arrives.
     */
    public long brandId;

    public BasicBrandInfo basicInfo;
    public BrandConfigModel config;
    public List<BrandTabInfoModel> tabInfos;
    public BrandShopInfoModel shopInfo;

    /**
     * 网络请求品牌配置信息
     *
     * @param brandId  品牌id
     * @param callback 数据回调
     */
    public static void requestBrandConfig(long brandId, SafeCallback<BrandConfigModel> callback) {
        // The callback is used without a null check, so it must be non-null. The body is
        // {"brandId": id}; the host goes through setMethod and the path through setDomain, the
        // same pattern every request method here follows.
        RequestBuilder<BrandConfigModel> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BrandConfigModel>() {
            @Override
            public BrandConfigModel onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only the "result" member is mapped to BrandConfigModel. A body without it,
                    // or one that fails to parse, yields null, and the exception is only passed to
                    // ErrorReporter.
                    if (jsonObject.has("result")) {
                        String result = jsonObject.getString("result");
                        return TimedJson.parseBean(result, BrandConfigModel.class);
                    }
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                }
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandConfigModel>() {
            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(BrandConfigModel config) {
                callback.onSuccess(config);
            }
        });
        JSONObject body = new JSONObject();
        // org.json's put declares JSONException, hence the try; if it throws, the body goes out
        // without brandId.
        try {
            body.put("brandId", brandId);
        } catch (JSONException ex) {
            ErrorReporter.printIfDebug(ex);
        }
        builder.setBody(body);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/config");
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 网络请求商品信息
     *
     * @param goodIds  商品ids
     * @param callback 回调
     */
    public static void requestShopInfo(final String goodIds, final SafeCallback<BrandShopInfoModel> callback) {
        // Unlike requestBrandConfig, the whole response body is mapped to BrandShopInfoModel
        // rather than its "result" member, and a null callback is tolerated.
        RequestBuilder<BrandShopInfoModel> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BrandShopInfoModel>() {
            @Override
            public BrandShopInfoModel onSimpleParse(String body) {
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                try {
                    return JSON.parseObject(body, BrandShopInfoModel.class);
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                }
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandShopInfoModel>() {
            @Override
            public void onError(int code, String errorMsg, Object object) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess2(BrandShopInfoModel shopInfoModel) {
                if (callback != null) {
                    callback.onSuccess(shopInfoModel);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // fastjson's JSONObject is used here, so put needs no try; goodIds is sent unchanged under
        // the key goodsIds.
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("goodsIds", goodIds);
        builder.setBody(body);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/activity/brandpage/getGoodsInfo");
        engine.post(builder);
    }

    /**
     * 加载品牌详情数据
     *
     * @param brandId  品牌ID
     * @param goodsIds 商品ID
     * @param callback 回调
     */
    public void loadBrandData(long brandId, final String goodsIds, final SafeCallback<Void> callback) {
        // Both requests go out without waiting for each other. The order in which the responses
        // arrive is handled through the state fields in configCallback and basicInfoCallback. The
        // caller ends up with onFail, or with onSuccess(null) once the tab heads, the flash sale
        // and the goods info have finished.
        SafeCallback<BrandConfigModel> configCallback = configCallback(brandId, goodsIds, callback);
        requestBrandConfig(brandId, configCallback);
        SafeCallback<BasicBrandInfo> infoCallback = basicInfoCallback(brandId, goodsIds, callback);
        requestBasicInfo(brandId, infoCallback);
    }


    /**
     * Parses the whole body, not a "result" member, into BrandVipData, and the callback must be
     * non-null. The parser catches nothing, so a parse error leaves through onSimpleParse to
     * whatever invokes it.
     */
    public void requestVipData(long brandId, SafeCallback<BrandVipData> callback) {
        RequestBuilder<BrandVipData> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BrandVipData>() {
            @Override
            public BrandVipData onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                return TimedJson.parseBean(body, BrandVipData.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandVipData>() {
            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(BrandVipData brandVipData) {
                callback.onSuccess(brandVipData);
            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/activity/brand/getBrandMemberEntranceInfoVo");
        JSONObject body = new JSONObject();
        try {
            body.put("brandId", brandId);
        } catch (JSONException ex) {
            ErrorReporter.printIfDebug(ex);
        }
        builder.setBody(body);
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 获取tab在列表中的position
     */
    public int getTabPosition(int tabKey) {
        // Returns the index of the tab among the non-null entries of config.getTabs(). For tabs
        // [key 1, null, key 2], tabKey 2 gives 1 because the null entry is not counted. A negative
        // key, missing config, no tabs or no match all give 0, the same value as the first tab.
        if (tabKey < 0) {
            return 0;
        }
        if (config == null || ListUtils.isEmptyCollection(config.getTabs())) {
            return 0;
        }
        int position = -1;
        for (BrandTabBean tab : config.getTabs()) {
            if (tab == null) {
                continue;
            }
            position++;
            if (tab.getTabKey() == tabKey) {
                return position;
            }
        }
        return 0;
    }

    /**
     * Collects tab keys in list order and skips null tabs. It returns null rather than an empty
     * list when there is no config or no tabs, and that value is passed straight to
     * requestTabHeads.
     */
    public final List<Integer> getTabKeys() {
        if (config == null || ListUtils.isEmptyCollection(config.getTabs())) {
            return null;
        }
        List<Integer> tabKeys = new ArrayList<>();
        for (BrandTabBean tab : config.getTabs()) {
            if (tab == null) {
                continue;
            }
            tabKeys.add(tab.getTabKey());
        }
        return tabKeys;
    }

    /**
     * Called from the config success callback after config is assigned, and it uses the brandId
     * field. If config or its module order is missing, or 8 is absent, flashSaleState becomes 1 at
     * once. That way the tab-head callback does not wait for a flash sale that is never requested.
     */
    public final void loadFlashSaleIfListed(final String goodsIds, final SafeCallback<Void> callback) {
        if (!(config != null && !ListUtils.isEmptyCollection(config.getModuleOrder()))) {
            flashSaleState = 1;
            return;
        }
        boolean hasFlashSale = false;
        for (Integer item : config.getModuleOrder()) {
            if (item == null) {
                continue;
            }
            if (8 == item) {
                hasFlashSale = true;
                break;
            }
        }
        if (hasFlashSale) {
            loadFlashSale(goodsIds, brandId, callback);
        } else {
            flashSaleState = 1;
        }
    }

    public final void loadFlashSale(final String goodsIds, long brandId, final SafeCallback<Void> callback) {
        // Success stores the list in config and failure clears it. Both mark flashSaleState before
        // checking tabState, so whichever of this and the tab-head callback finishes second calls
        // loadShopInfo. With a null callback, nothing further is loaded.
        SafeCallback<List<ListItem>> flashSaleCallback = new SafeCallback<>(new Callback2<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> flashSales) {
                flashSaleState = 1;
                if (config != null) {
                    config.setFlashSaleList(flashSales);
                }
                if (1 == tabState && callback != null) {
                    loadShopInfo(goodsIds, callback);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                flashSaleState = 3;
                if (config != null) {
                    config.setFlashSaleList(null);
                }
                if (1 == tabState && callback != null) {
                    loadShopInfo(goodsIds, callback);
                }
            }
        }, null);
        // BrandFeedApi performs the request, and its result reaches this loader only through
        // flashSaleCallback.
        BrandFeedApi.loadFlashSale(brandId, flashSaleCallback);
    }

    /**
     * 加载商品信息
     */
    public void loadShopInfo(final String goodsIds, final SafeCallback<Void> callback) {
        // A null or empty goodsIds skips the request and reports success straight away. callback
        // must be non-null here because it is called without a check.
        if (TextUtils.isEmpty(goodsIds)) {
            callback.onSuccess(null);
            return;
        }
        // shopInfoCallback turns both outcomes into onSuccess(null), so a goods-info failure never
        // fails the page load.
        SafeCallback<BrandShopInfoModel> infoCallback = shopInfoCallback(callback);
        requestShopInfo(goodsIds, infoCallback);
    }

    /**
     * Sends {"id": brandId}, not the "brandId" key the config request uses, and maps only the
     * "result" member. optString gives an empty string when result is missing, and that string is
     * handed to TimedJson.parseBean. A malformed body throws from new JSONObject and is not caught
     * here.
     */
    public final void requestBasicInfo(long brandId, final SafeCallback<BasicBrandInfo> callback) {
        RequestBuilder<BasicBrandInfo> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BasicBrandInfo>() {
            @Override
            public BasicBrandInfo onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(body);
                String result = jsonObject.optString("result");
                return TimedJson.parseBean(result, BasicBrandInfo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BasicBrandInfo>() {

            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(BasicBrandInfo brandInfo) {
                callback.onSuccess(brandInfo);
            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/basic");
        JSONObject body = new JSONObject();
        try {
            body.put("id", brandId);
        } catch (JSONException ex) {
            ErrorReporter.printIfDebug(ex);
        }
        builder.setBody(body);
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    public final SafeCallback<List<BrandTabInfoModel>> tabHeadsCallback(final String goodsIds, final SafeCallback<Void> callback) {
        // Stores the tab list, or null on failure, and sets tabState to 1 either way, so a
        // tab-head failure does not stop the page load. Goods info is loaded here only once
        // flashSaleState is nonzero; otherwise the flash-sale callback loads it when it finishes.
        SafeCallback<List<BrandTabInfoModel>> tabKeysCallback = new SafeCallback<>(new Callback2<List<BrandTabInfoModel>>() {

            @Override
            public void onSuccess(List<BrandTabInfoModel> infoList) {
                tabInfos = infoList;
                tabState = 1;
                if (flashSaleState != 0) {
                    if (callback != null) {
                        loadShopInfo(goodsIds, callback);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                tabInfos = null;
                tabState = 1;
                if (flashSaleState != 0) {
                    if (callback != null) {
                        loadShopInfo(goodsIds, callback);
                    }
                }
            }
        }, null);
        return tabKeysCallback;
    }

    public final SafeCallback<BasicBrandInfo> basicInfoCallback(final long brandId, final String goodsIds, final SafeCallback<Void> callback) {
        // Counterpart of configCallback: it writes configState and reads basicState. Success after
        // config succeeded requests the tab heads, and success after config failed reports
        // onFail(-100, null). Failure passes the error on only if config has already answered, so
        // when both fail the caller hears from the later one.
        SafeCallback<BasicBrandInfo> infoCallback = new SafeCallback<>(new Callback2<BasicBrandInfo>() {
            @Override
            public void onSuccess(BasicBrandInfo brandInfo) {
                basicInfo = brandInfo;
                configState = 1;
                if (1 == basicState) {
                    String brandName = basicInfo != null ? basicInfo.getName() : null;
                    // The brand name comes from the basicInfo just stored. getTabKeys reads
                    // config, which is already set because basicState 1 means the config callback
                    // ran.
                    SafeCallback<List<BrandTabInfoModel>> subCallback = tabHeadsCallback(goodsIds, callback);
                    requestTabHeads(brandId, brandName, getTabKeys(), subCallback);
                } else if (3 == basicState) {
                    if (callback != null) {
                        callback.onFail(-100, null);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                basicInfo = null;
                configState = 3;
                if (1 == basicState || 3 == basicState) {
                    if (callback != null) {
                        callback.onFail(errCode, errMsg);
                    }
                }
            }
        }, null);
        return infoCallback;
    }

    public final SafeCallback<BrandConfigModel> configCallback(final long brandId, final String goodsIds, final SafeCallback<Void> callback) {
        // Writes basicState and config, then starts the flash-sale check before looking at
        // configState, so flashSaleState may already be 1 when the tab heads return. The
        // flash-sale check runs even when basic info failed. For example, if config arrives second
        // after basic info succeeded, configState is 1 and requestTabHeads runs with
        // basicInfo.getName().
        SafeCallback<BrandConfigModel> configCallback = new SafeCallback<>(new Callback2<BrandConfigModel>() {

            @Override
            public void onSuccess(BrandConfigModel brandDetailConfig) {
                basicState = 1;
                config = brandDetailConfig;
                loadFlashSaleIfListed(goodsIds, callback);
                if (1 == configState) {
                    String brandName = basicInfo != null ? basicInfo.getName() : null;
                    SafeCallback<List<BrandTabInfoModel>> subCallback = tabHeadsCallback(goodsIds, callback);
                    requestTabHeads(brandId, brandName, getTabKeys(), subCallback);
                } else if (3 == configState) {
                    if (callback != null) {
                        callback.onFail(-100, null);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Failure clears config. If basic info has already answered either way, the caller
                // gets this request's errCode and errMsg.
                basicState = 3;
                config = null;
                if (3 == configState || 1 == configState) {
                    if (callback != null) {
                        callback.onFail(errCode, errMsg);
                    }
                }
            }
        }, null);
        return configCallback;
    }

    public final SafeCallback<BrandShopInfoModel> shopInfoCallback(final SafeCallback<Void> callback) {
        // Stores the goods info, or null on failure, and in both cases completes the page load
        // with onSuccess(null); callback must be non-null.
        SafeCallback<BrandShopInfoModel> infoCallback = new SafeCallback<>(new Callback2<BrandShopInfoModel>() {
            @Override
            public void onSuccess(BrandShopInfoModel mBrandShopInfoModel) {
                shopInfo = mBrandShopInfoModel;
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                shopInfo = null;
                callback.onSuccess(null);
            }
        }, null);
        return infoCallback;
    }

    /**
     * 网络请求品牌专场bottom tab head
     *
     * @param brandId   品牌id
     * @param brandName 品牌名称
     * @param tabKeys   tab 集合
     * @param callback  数据回调
     */
    public static void requestTabHeads(long brandId, String brandName, List<Integer> tabKeys,
                                       final SafeCallback<List<BrandTabInfoModel>> callback) {
        // Maps result.brandTabHeads into a list of BrandTabInfoModel. A missing result or
        // brandTabHeads, or any parse error, yields null.
        RequestBuilder<List<BrandTabInfoModel>> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<List<BrandTabInfoModel>>() {
            @Override
            public List<BrandTabInfoModel> onSimpleParse(String body) throws Exception {
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (!jsonObject.has("result")) {
                        return null;
                    }
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (!result.has("brandTabHeads")) {
                        return null;
                    }
                    String brandTabHeads = result.getString("brandTabHeads");
                    return TimedJson.parseList(brandTabHeads, BrandTabInfoModel.class);
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                }
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<BrandTabInfoModel>>() {
            @Override
            public void onError(int code, String errorMsg, Object object) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess2(List<BrandTabInfoModel> tabHeads) {
                if (callback != null) {
                    callback.onSuccess(tabHeads);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        // brandId goes out as a string here, unlike the numeric brandId in the org.json bodies.
        // brandName is null when basicInfo was null.
        body.put("brandId", String.valueOf(brandId));
        body.put("brandName", brandName);
        // Any exception while copying tabKeys, such as one from a null list returned by
        // getTabKeys, is logged and the body is sent without tabKeys.
        try {
            JSONArray tabKey = new JSONArray();
            tabKey.addAll(tabKeys);
            body.put("tabKeys", tabKey);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        builder.setBody(body);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/tabHead");
        engine.post(builder);
    }

    public boolean hasModuleSeven() {
        // True only when config has a module order containing 7. Null entries are skipped, and a
        // missing config or empty order gives false.
        if (!(config != null && !ListUtils.isEmptyCollection(config.getModuleOrder()))) {
            return false;
        }
        for (Integer item : config.getModuleOrder()) {
            if (item == null) {
                continue;
            }
            if (7 == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否简洁版布局
     */
    public boolean isSimpleLayout() {
        // True only when config and basicInfo are both loaded, there is no hot-area module, no
        // coupons, no activity image and no flash-sale list, and the tabs include key 2. Any one
        // of those contents makes it false; for example, a non-empty coupon list with tab key 2
        // still gives false.
        if (config == null || basicInfo == null) {
            return false;
        }
        boolean containHotArea = hasHotAreaModule();
        if (containHotArea) {
            return false;
        }
        if (!ListUtils.isEmptyCollection(config.getCoupon4BrandViews())) {
            return false;
        }
        if (!TextUtils.isEmpty(config.getActivityImg())) {
            return false;
        }
        if (!ListUtils.isEmptyCollection(config.getFlashSaleList())) {
            return false;
        }
        List<BrandTabBean> tabList = config.getTabs();
        if (ListUtils.isEmptyCollection(tabList)) {
            return false;
        }
        // Tab key 2 is the only key that makes the layout simple, and null tabs are skipped.
        boolean goodsSet = false;
        for (BrandTabBean tab : tabList) {
            if (tab == null) {
                continue;
            }
            if (2 == tab.getTabKey()) {
                goodsSet = true;
                break;
            }
        }
        return goodsSet;
    }

    public final boolean hasHotAreaModule() {
        // Module 10 counts only when config also has a non-empty hot-area image list. If either is
        // missing, the result is false before the module order is scanned.
        if (!(config != null && !ListUtils.isEmptyCollection(config.getModuleOrder())
                && !ListUtils.isEmptyCollection(config.getHotAreaImgVoList()))) {
            return false;
        }
        for (Integer item : config.getModuleOrder()) {
            if (item == null) {
                continue;
            }
            if (10 == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除弹幕
     */
    public void removeBarrage(BrandDetailBarrageModel barrageModel) {
        // Removes the first element equal to barrageModel through List.remove(Object), changing
        // the list held by config in place. Nothing happens without config or barrages.
        if (config == null || ListUtils.isEmptyCollection(config.getCommentBarrageVos())) {
            return;
        }
        config.getCommentBarrageVos().remove(barrageModel);
    }

    /**
     * 获取浏览任务信息
     * @param activityId   活动id
     * @param missionId    任务id
     */
    public void requestBrowseMission(int activityId, String missionId, String activitySchemeId, String resourceId,
                                     SafeCallback<BrandFeedKlData> callback) {
        // Parses the whole body into BrandFeedKlData, and the callback must be non-null. The body
        // fields, including the fixed extend value "resourceType=1", match requestDoBrowseMission;
        // only the endpoint and result type differ.
        RequestBuilder<BrandFeedKlData> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BrandFeedKlData>() {
            @Override
            public BrandFeedKlData onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                return TimedJson.parseBean(body, BrandFeedKlData.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandFeedKlData>() {
            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(BrandFeedKlData brandFeedKlData) {
                callback.onSuccess(brandFeedKlData);
            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/activity/mission/browserMission");
        JSONObject body = new JSONObject();
        try {
            body.put("activityId", activityId);
            body.put("missionId", missionId);
            body.put("activitySchemeId", activitySchemeId);
            body.put("resourceId", resourceId);
            body.put("extend", "resourceType=1");
        } catch (JSONException ex) {
            ErrorReporter.printIfDebug(ex);
        }
        builder.setBody(body);
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 获取任务结果
     */
    public void requestDoBrowseMission(int activityId, String missionId, String activitySchemeId, String resourceId,
                                       SafeCallback<BrandFeedRespData> callback) {
        // Same body as requestBrowseMission, but posted to the doBrowserMission path and parsed
        // into BrandFeedRespData. Parse exceptions are not caught here.
        RequestBuilder<BrandFeedRespData> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BrandFeedRespData>() {
            @Override
            public BrandFeedRespData onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                return TimedJson.parseBean(body, BrandFeedRespData.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandFeedRespData>() {
            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(BrandFeedRespData brandFeedRespData) {
                callback.onSuccess(brandFeedRespData);
            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/activity/mission/doBrowserMission");
        JSONObject body = new JSONObject();
        try {
            body.put("activityId", activityId);
            body.put("missionId", missionId);
            body.put("activitySchemeId", activitySchemeId);
            body.put("resourceId", resourceId);
            body.put("extend", "resourceType=1");
        } catch (JSONException ex) {
            ErrorReporter.printIfDebug(ex);
        }
        builder.setBody(body);
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 正在直播
     */
    public void requestLiveData(long brandId, SafeCallback<BrandLiveData> callback) {
        // Delegates entirely to BrandFeedApi.loadLiveEntrance, passing the callback unchanged.
        BrandFeedApi.loadLiveEntrance(brandId, callback);
    }

}
