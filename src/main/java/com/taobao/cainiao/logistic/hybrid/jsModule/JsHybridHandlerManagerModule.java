/*
 * Answers the page's JS queries and actions by delegating to business services found by interface
 * name through CNBusinessManager. Methods marked @JSSyncHybrid return the reply map directly, and
 * @JSAsyncHybrid methods deliver it through the JsCallback. Both kinds build replies with
 * ProtocolHelper.getJsResponseData. Of the two private lookup helpers, one falls back to a default
 * LogisticDetailFeedsListAdapterListenerImplement when nothing is registered. The other returns
 * null, and the third-party crawl, its capability check and search history all depend on it.
 * Package data comes either from the JS params or from the static
 * LogisticDetailDataManager.getPackageData.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import androidx.fragment.app.FragmentActivity;

import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.annotation.JSSyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.OperationButtonInfoGetModel;
import com.taobao.cainiao.logistic.hybrid.model.RecentQueryModel;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.business.LogisticDataCrawlerProcess;
import com.taobao.cainiao.service.business.LogisticDetailFeedsListAdapterListener;
import com.taobao.cainiao.service.business.LogisticDetailFeedsListAdapterListenerImplement;
import com.taobao.cainiao.service.business.LogisticDetailGoodsViewListener;
import com.taobao.cainiao.service.business.LogisticDetailGuoguoBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.EnvironmentSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsHybridHandlerManagerModule extends BaseHybridModule {

    /**
     * The result is never null, because a missing registration is replaced by a new default
     * implementation. That makes the listener null checks in getOperationButtonInfo and
     * operationButtonClick always pass.
     */
    private LogisticDetailFeedsListAdapterListener getFeedsListAdapterListener() {
        LogisticDetailFeedsListAdapterListener listener = (LogisticDetailFeedsListAdapterListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailFeedsListAdapterListener.class.getName());
        if (listener == null) {
            listener = new LogisticDetailFeedsListAdapterListenerImplement();
        }

        return listener;
    }

    /**
     * The answer travels in the success flag itself. isThirdPartyDataCrawlerSupport is the first
     * argument, the code stays CNJSResponseSuccess and there is no data map, so JS must read the
     * flag. The params are not read.
     */
    @JSSyncHybrid
    public Map canQueryThirdPartyLogisticsDetail(String params) {
        try {
            LogisticDetailDataUtil.isMapOrangeDegrade();
            LogisticDetailGuoguoBusiness logisticDetailGuoguoBusiness = getGuoguoBusinessService();
            boolean isThirdPartyDataCrawlerSupport = logisticDetailGuoguoBusiness != null;
            return ProtocolHelper.getJsResponseData(isThirdPartyDataCrawlerSupport, null, JsResponseCodeType.CNJSResponseSuccess);
        } catch (Exception e) {
            return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
        }

    }

    @JSSyncHybrid
    public Map canRemarkPackage(String params) {
        try {
            Map<String, Object> arg = new HashMap<>();
            // The value is true only when the container type equals GUOGUO. Unlike
            // canQueryThirdPartyLogisticsDetail, the answer goes in the data map under
            // "canRemarkPackage".
            boolean canRemarkPackage = EnvironmentSupport.getInstance().getContainerType() == EnvironmentService.CONTAINER_TYPE.GUOGUO;
            arg.put("canRemarkPackage", canRemarkPackage);
            return ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess);
        } catch (Exception e) {
            return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
        }
    }

    @JSSyncHybrid
    public Map deviceMemoryIsGood(String params) {
        try {
            Map<String, Object> arg = new HashMap<>();
            // The reply always carries true, and the params are not read.
            boolean isGood = true;
            arg.put("isGood", isGood);
            return ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess);
        } catch (Exception e) {
            return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
        }
    }

    @JSSyncHybrid
    public Map getOperationButtonInfo(String params) {
        try {
            // Both the parsed model and its operationButtonInfo must be non-null; otherwise the
            // reply is CNJSResponseParameterException.
            OperationButtonInfoGetModel getModel = JsParamParserUtils.parseObject(params, OperationButtonInfoGetModel.class);

            LogisticDetailFeedsListAdapterListener feedsListAdapterListener = getFeedsListAdapterListener();
            if (feedsListAdapterListener != null && getModel != null) {
                OperationDO operationDO = getModel.operationButtonInfo;
                if (operationDO != null) {
                    // The listener returns the OperationDO whose title is sent back, which may
                    // differ from the one passed in. If it returns null, reading title throws, and
                    // the catch answers CNJSResponseParameterException.
                    operationDO = feedsListAdapterListener.getOperationInfoByBiz(operationDO);
                    Map<String, Object> arg = new HashMap<>();
                    arg.put("title", operationDO.title);
                    return ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess);
                } else {
                    return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
                }
            } else {
                return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
            }
        } catch (Exception e) {
            return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
        }
    }

    @JSAsyncHybrid
    public void goAliOrderDetail(String params, JsCallback callback) {
        try {
            // The listener may not be registered. In that case nothing happens, but JS still
            // receives success.
            LogisticDetailGoodsViewListener listener = (LogisticDetailGoodsViewListener) (CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailGoodsViewListener.class.getName()));
            // The package comes from LogisticDetailDataManager's static state rather than from
            // params, and it is passed to the listener even when it is null.
            LogisticsPackageDO packageData = LogisticDetailDataManager.getPackageData();

            if (listener != null) {
                listener.goodsPictureClick(packageData);
            }
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSSyncHybrid
    public Map mapEnabled(String params) {
        try {
            // The value is the negation of isMapOrangeDegrade: a true degrade result gives
            // mapEnabled false, and a false one gives true.
            Boolean mapEanbled = !LogisticDetailDataUtil.isMapOrangeDegrade();
            Map<String, Object> arg = new HashMap<>();
            arg.put("mapEnabled", mapEanbled);

            return ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess);
        } catch (Exception e) {
            return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
        }
    }

    @JSAsyncHybrid
    public void operationButtonClick(String params, JsCallback callback) {
        try {
            // This uses the same model as getOperationButtonInfo, but here customPackageItem is
            // also handed to the listener.
            OperationButtonInfoGetModel getModel = JsParamParserUtils.parseObject(params, OperationButtonInfoGetModel.class);

            LogisticDetailFeedsListAdapterListener feedsListAdapterListener = getFeedsListAdapterListener();
            if (feedsListAdapterListener != null && getModel != null) {
                OperationDO operationDO = getModel.operationButtonInfo;
                if (operationDO != null) {
                    // The listener's result is a boxed Boolean, so a null from it reaches JS as a
                    // null "needReloadWhenAppear" value.
                    Boolean needReloadWhenAppear = feedsListAdapterListener.clickOperationInfoByBiz(operationDO, getModel.customPackageItem);
                    Map<String, Object> arg = new HashMap<>();
                    arg.put("needReloadWhenAppear", needReloadWhenAppear);
                    callback.invoke(ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess));
                } else {
                    callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));

                }
            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));

            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSAsyncHybrid
    public void queryThirdPartyLogisticsDetail(String params, JsCallback callback) {
        try {
            // The parsed package object is both handed to the crawler and read in afterCrawler.
            // The reply therefore holds whatever detailList and goodsList the object contains once
            // the crawl calls back.
            final LogisticsPackageDO packageItemModel = JsParamParserUtils.parseObject(params, LogisticsPackageDO.class);
            LogisticDetailGuoguoBusiness logisticDetailGuoguoBusiness = getGuoguoBusinessService();

            if (packageItemModel != null && logisticDetailGuoguoBusiness != null) {
                logisticDetailGuoguoBusiness.getLogisticsDataFromCrawler(packageItemModel, new LogisticDataCrawlerProcess() {
                    @Override
                    public void afterCrawler() {
                        // A finishing FragmentActivity gets no reply at all. Any other container
                        // type is answered whenever afterCrawler runs.
                        if (mContainerContext instanceof FragmentActivity) {
                            FragmentActivity activity = (FragmentActivity) mContainerContext;
                            if (activity.isFinishing()) {
                                return;
                            }
                        }

                        Map<String, Object> arg = new HashMap<>();
                        arg.put("detailList", packageItemModel.detailList);
                        List<LogisticsDetailGoodsDO> goodsDOs = packageItemModel.goodsList;
                        LogisticsDetailGoodsDO goodsItem = null;
                        // Only the first goods entry is sent. With three goods only
                        // goodsDOs.get(0) goes out, and a null or empty list sends a null
                        // "goodItem".
                        if (goodsDOs != null && !goodsDOs.isEmpty()) {
                            goodsItem = goodsDOs.get(0);
                        }
                        arg.put("goodItem", goodsItem);
                        callback.invoke(ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess));
                    }
                });

            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSAsyncHybrid
    public void saveSearchHistory(String params, JsCallback callback) {
        try {
            // The parsed model must be non-null and a LogisticDetailGuoguoBusiness must be
            // registered; otherwise JS gets CNJSResponseError.
            RecentQueryModel recentQueryModel = JsParamParserUtils.parseObject(params, RecentQueryModel.class);
            LogisticDetailGuoguoBusiness logisticDetailGuoguoBusiness = getGuoguoBusinessService();

            if (recentQueryModel != null && logisticDetailGuoguoBusiness != null) {
                // The fields are passed in the order mailNo, companyName, companyCode, with no
                // check for empty values here.
                logisticDetailGuoguoBusiness.saveHistoryRecentQuery(recentQueryModel.mailNo, recentQueryModel.companyName, recentQueryModel.companyCode);
                callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    /**
     * This returns null when nothing is registered, and each caller treats null as unsupported or
     * as an error.
     */
    private LogisticDetailGuoguoBusiness getGuoguoBusinessService() {
        return (LogisticDetailGuoguoBusiness) (CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailGuoguoBusiness.class.getName()));
    }

    @Override
    public String moduleName() {
        // JS addresses this module by the name "HandlerManager".
        return "HandlerManager";
    }
}
