/*
 * Static entry points for a goods detail page's server data. They load the detail through
 * GoodsDetailDataManager, copy a selected SKU's data into an already loaded GoodsDetail, and send
 * gateway requests for comments, recommendations, brand, timed sales, appointments, delivery, buy
 * info, sale notices, combos and coupons. Requests take three shapes: NetRequests.getWithParams
 * with a ResponseCallback; a RequestBuilder with its own JsonResponseParser, sent by a new
 * QuanotoRequestEngine; or an Observable created per subscription and run on the io scheduler.
 * Many methods only adapt between CallbackHolder.Callback2, RequestCallbacks.RequestCallback2 and
 * NetCallback. The class keeps no static state, but the SKU merge changes the caller's
 * GoodsDetail, SkuList entries and presenter in place.
 */
package goodsdetail;

import android.app.Activity;
import android.content.Context;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.AppointResultModel;
import com.quanoto.goodsdetail.model.DeleteDx;
import com.quanoto.goodsdetail.model.DeliveryRecommendModel;
import com.quanoto.goodsdetail.model.FlagShipModel;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsBrandModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.PunctualitySaleModel;
import com.quanoto.goodsdetail.model.PunctualitySaleModelNew;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.RedPackVO;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import androidx.lifecycle.MutableLiveData;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.sku.model.SkuGoodsDetail;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.coupon2.CouponApi;
import app.packages.ComboApi;

import app.util2.ListUtils;
import app.goodsdetail.net.GoodsDetailDataManager;
import app.util2.MapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.TimedJson;

import app.log.KLog;

import org.json.JSONObject;

import app.ultron.presenter.ComponentPresenter;

import app.log2.ErrorReporter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


import app.util.ActivityStack;
import app.util.ObjectUtils;
import app.util.StringHelper;

/**
 * 商品详情页面的网络数据请求到这里
 */

public class GoodsDetailNetManager {

    /**
     * Records a monitor action, then hands every argument in the same order to a
     * GoodsDetailDataManager created for this call. The result or failure reaches callback from
     * that manager, not from this method.
     */
    public static void loadGoodsDetailData(Context context, String goodsId, int sourceType,
                                           String subSourceType, String leadsType,
                                           String mainIssueContent, String leadsName,
                                           int topicOrder, String topicId,
                                           String tagCode, int tabId, boolean userAttached,
                                           Long goodsSelectIndex, String secondsKillGroupId,
                                           FalcoBusinessSpan fPerformance, boolean isFromLogin,
                                           CallbackHolder.Callback2<GoodsDetail> callback) {

        // The top activity is only compared by identity with context, to tag the monitor event; it
        // is not otherwise used.
        Activity activity = ActivityStack.getCurrentActivity();

        // String.valueOf turns the two booleans into "true" or "false". For example, an
        // application context passed while an activity is on top gives status "true", and a caller
        // that is itself the top activity gives "false".
        MonitorAction monitor =
                (MonitorAction) new MonitorAction()
                        .startBuild()
                        .buildZone("GoodsDetailNetManager_loadGoodsDetailData")
                        .buildStatus(String.valueOf(context != activity))
                        .buildPosition(String.valueOf(userAttached))
                        .commit();
        // The event is tracked before the load starts, so it is recorded whether or not the load
        // later succeeds.
        TrackHelper.trackAction(context, monitor);

        GoodsDetailDataManager goodsDetailDataManager = new GoodsDetailDataManager(context);
        goodsDetailDataManager.loadGoodsDetail(goodsId, sourceType, subSourceType,
                leadsType, mainIssueContent, leadsName, topicOrder,
                topicId, tagCode, tabId,
                userAttached, goodsSelectIndex,
                secondsKillGroupId, fPerformance, isFromLogin, callback);
    }

    /**
     * Same load as loadGoodsDetailData, with null passed in place of the performance span.
     */
    public static void loadGoodsDetailDataWithoutSpan(Context context, String goodsId, int sourceType,
                                                      String subSourceType, String leadsType,
                                                      String mainIssueContent, String leadsName,
                                                      int topicOrder, String topicId,
                                                      String tagCode, int tabId, boolean userAttached,
                                                      Long goodsSelectIndex, String secondsKillGroupId,
                                                      boolean isFromLogin,
                                                      CallbackHolder.Callback2<GoodsDetail> callback) {
        GoodsDetailNetManager.loadGoodsDetailData(context, goodsId, sourceType,
                subSourceType, leadsType, mainIssueContent,
                leadsName, topicOrder, topicId, tagCode, tabId, userAttached,
                goodsSelectIndex, secondsKillGroupId, null,
                isFromLogin, callback);
    }

    // 加载sku详情并合并到商品详情
    public static void loadSkuGoodsDetail(final Context context, String pageSource,
                                          String goodsId, final int applyLevel,
                                          final SkuDataModel model,
                                          final ComponentPresenter presenter,
                                          final Long goodsSelectIndex,
                                          final CallbackHolder.Callback2<GoodsDetail> callback) {
        // With no model or no detail on it, the method returns before any request, and callback
        // hears nothing.
        if (model == null || model.goodsDetail == null) {
            return;
        }
        // Refers to the class of the same simple name in package goodsdetail2 by its full name so
        // that it does not resolve to this class. pageSource and applyLevel go straight through,
        // with false in the fifth slot.
        goodsdetail2.GoodsDetailNetManager.loadSkuCombineInfo(context, pageSource, goodsId, applyLevel,
                false, goodsSelectIndex,
                new CallbackHolder.Callback2<SkuGoodsDetail>() {
                    @Override
                    public void onSuccess(SkuGoodsDetail skuGoodsDetail) {
                        // A null SKU result ends quietly: neither onSuccess nor onFail reaches
                        // callback.
                        if (skuGoodsDetail == null) {
                            return;
                        }
                        // Storing the result on the model first lets applySkuDataModel's null
                        // checks pass, and keeps the SKU data on the model for any later apply
                        // call.
                        model.skuGoodsDetail = skuGoodsDetail;
                        applySkuDataModel(model, presenter, callback);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failure reaches the caller with the same code and message; nothing is
                        // merged.
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }
                });
    }

    /**
     * Unwraps the SKU detail carried by a SkuReturn and merges it into goodsDetail. A null
     * skuReturn or a null inner skuGoodsDetail returns without calling callback.
     */
    public static void applySkuReturn(GoodsDetail goodsDetail,
                                      SkuReturn skuReturn,
                                      ComponentPresenter presenter,
                                      CallbackHolder.Callback2<GoodsDetail> callback) {
        if (skuReturn == null) {
            return;
        }
        SkuGoodsDetail skuGoodsDetail = skuReturn.skuGoodsDetail;
        if (skuGoodsDetail == null) {
            return;
        }
        mergeSkuIntoDetail(skuGoodsDetail, goodsDetail, presenter, callback);
    }

    /**
     * Merges the model's own SKU detail into the model's own GoodsDetail. All three of model,
     * model.goodsDetail and model.skuGoodsDetail must be non-null, or the method returns without
     * calling callback.
     */
    public static void applySkuDataModel(SkuDataModel model, ComponentPresenter presenter,
                                         CallbackHolder.Callback2<GoodsDetail> callback) {
        if (model == null || model.goodsDetail == null || model.skuGoodsDetail == null) {
            return;
        }
        mergeSkuIntoDetail(model.skuGoodsDetail, model.goodsDetail, presenter, callback);
    }

    /**
     * The detail request of the detail page: the goods, the sku it was opened with and the
     * address the delivery is computed for. Cached details are delivered first, then the network
     * result (see app.goodsdetail.net.GoodsDetailDataManager#loadGoodsDetail). Gift experience,
     * the extra visited sku and full-detail have no request field there and are not sent.
     */
    public static void requestGoodsDetail(Context context, String goodsId, int pageType, String carrySkuId,
                                          String refer, String regionCode, String streetCode,
                                          int addressSource, String contactId, String addressDetail,
                                          int expectedOpenCardType, boolean isNeedGiftExperience,
                                          Long businessLabel, String extraVisitedSkuId,
                                          FalcoBusinessSpan businessSpan, boolean isFullDetail,
                                          CallbackHolder.Callback2<GoodsDetail> callback) {
        // Calls the same loadGoodsDetail as loadGoodsDetailData, with arguments matched by
        // position. The two false literals and the null string are fixed whatever the caller
        // passes, and a new manager is created for each call.
        new app.goodsdetail.net.GoodsDetailDataManager(context).loadGoodsDetail(goodsId, pageType,
                carrySkuId, refer, regionCode, streetCode, addressSource, contactId, addressDetail,
                expectedOpenCardType, false, businessLabel, null, businessSpan, false, callback);
    }

    /**
     * The goods page's own load: the street code is the stored one, and the detail (or the
     * failure) goes to a RequestCallback2.
     */
    public static void requestGoodsDetail(Context context, String goodsId, int pageType, String carrySkuId,
                                          String refer, String regionCode, int addressSource, String contactId,
                                          String addressDetail, int expectedOpenCardType, boolean isForceRefresh,
                                          final RequestCallbacks.RequestCallback2<GoodsDetail> callback) {
        // The street code is read from GoodsDetailUtils when this call runs. Null is passed for
        // the business label, extra visited sku and span. The anonymous Callback2 only forwards to
        // the RequestCallback2 and drops the answer when callback is null.
        requestGoodsDetail(context, goodsId, pageType, carrySkuId, refer, regionCode,
                com.quanoto.goodsdetail.utils.GoodsDetailUtils.getAddressStreetCode(), addressSource, contactId,
                addressDetail, expectedOpenCardType, false, null, null, null, false,
                new CallbackHolder.Callback2<GoodsDetail>() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(GoodsDetail detail) {
                        if (callback != null) {
                            callback.onSuccess(detail);
                        }
                    }
                });
    }

    /** Loads the selected sku of the model and merges it into the model's detail (loadSkuGoodsDetail). */
    public static void requestGoodsDetailBySku(Context context, String goodsId, String pageId, int goodsType,
                                               SkuDataModel model, ComponentPresenter presenter,
                                               Long businessLabel,
                                               CallbackHolder.Callback2<GoodsDetail> callback) {
        // pageId becomes the page source and goodsType the apply level. No selected index is sent,
        // and businessLabel is not forwarded.
        loadSkuGoodsDetail(context, pageId, goodsId, goodsType, model, presenter, null, callback);
    }

    /** Same as applySkuReturn. */
    public static void requestDynamicDataBySkuReturn(GoodsDetail goodsDetail, SkuReturn skuReturn,
                                                     ComponentPresenter presenter,
                                                     CallbackHolder.Callback2<GoodsDetail> callback) {
        applySkuReturn(goodsDetail, skuReturn, presenter, callback);
    }

    /** Same as applySkuDataModel. */
    public static void requestDynamicDataBySkuDataModel(SkuDataModel model, ComponentPresenter presenter,
                                                        CallbackHolder.Callback2<GoodsDetail> callback) {
        applySkuDataModel(model, presenter, callback);
    }

    /** mergeSkuIntoDetail without a page presenter, answering to the page's load callback. */
    public static void mergeSkuGoodsDetail(SkuGoodsDetail skuGoodsDetail, GoodsDetail goodsDetail,
                                           final RequestCallbacks.RequestCallback2<GoodsDetail> callback) {
        // The presenter is null here, so the component removals and the dx merge are skipped. Only
        // the field copies, the limit-map entries and the matching SkuList entry are updated
        // before callback is answered.
        mergeSkuIntoDetail(skuGoodsDetail, goodsDetail, null, new CallbackHolder.Callback2<GoodsDetail>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(GoodsDetail detail) {
                callback.onSuccess(detail);
            }
        });
    }

    /**
     * Overwrites the price, promotion, tag and button fields of goodsDetail with those of the
     * selected SKU. Every field is assigned even when the SKU value is null, so a null in
     * skuGoodsDetail clears the matching detail field. Any exception thrown here is printed and
     * passed to the callback as onFail(-1, message).
     */
    public static void mergeSkuIntoDetail(SkuGoodsDetail skuGoodsDetail, GoodsDetail goodsDetail,
                                          ComponentPresenter presenter,
                                          CallbackHolder.Callback2<GoodsDetail> callback) {
        // A null on either side returns before the try, so callback hears nothing.
        if (skuGoodsDetail == null || goodsDetail == null) {
            return;
        }
        try {
            /**
             * 1. 在 goodsDetail 中找到具体sku + goodsId
             * 2. merge找到的sku信息
             * 3. 将sku数据应用使用
             */

            final String skuId = skuGoodsDetail.skuId;

            // The field names differ between the two models: the detail's originalPrice comes from
            // the SKU's marketPrice, and its stringOriginPrice from stringMarketPrice.
            goodsDetail.currentPrice = skuGoodsDetail.currentPrice;
            goodsDetail.originalPrice = skuGoodsDetail.marketPrice;
            goodsDetail.stringOriginPrice = skuGoodsDetail.stringMarketPrice;
            goodsDetail.promotionTags = skuGoodsDetail.promotionTags;
            goodsDetail.promotion = skuGoodsDetail.promotion;

            goodsDetail.splitWarehouseStoreView = skuGoodsDetail.splitWarehouseStoreView;
            goodsDetail.depositPreSale = skuGoodsDetail.depositPreSale;
            goodsDetail.saleInformation = skuGoodsDetail.saleInformation;
            goodsDetail.priceTags = skuGoodsDetail.priceTags;
            goodsDetail.punctualitySale = skuGoodsDetail.punctualitySale;
            goodsDetail.newUserView = skuGoodsDetail.newUserView;
            goodsDetail.priceSuffix = skuGoodsDetail.priceSuffix;

            goodsDetail.mainPictureBottomLeftButton = skuGoodsDetail.mainPictureBottomLeftButton;

            goodsDetail.appGoodsDetailVipInfo = skuGoodsDetail.appGoodsDetailVipInfo;

            // The detail's display price is taken from the SKU's app-specific string price, the
            // same value written to the SkuList entry below.
            goodsDetail.stringPrice = skuGoodsDetail.stringPrice4App;

            goodsDetail.goodsTaxInfo = skuGoodsDetail.goodsTaxInfo;
            goodsDetail.showDeliveryDesc = skuGoodsDetail.showDeliveryDesc;

            goodsDetail.goodsTitleTagList = skuGoodsDetail.goodsTitleTagList;

            goodsDetail.allowanceInfo = skuGoodsDetail.allowanceInfo;

            goodsDetail.promotionSlipView = skuGoodsDetail.promotionSlipView;
            goodsDetail.preSaleRemindStr = skuGoodsDetail.preSaleRemindStr;

            goodsDetail.goodsDetailBottomButton = skuGoodsDetail.goodsDetailBottomButton;

            goodsDetail.gifts = skuGoodsDetail.gifts;
            goodsDetail.memberPriceView = skuGoodsDetail.memberPriceView;
            goodsDetail.vipFirstOrderView = skuGoodsDetail.vipFirstOrderView;
            goodsDetail.firstOrderPrice = skuGoodsDetail.firstOrderPrice;
            goodsDetail.discountPrice = skuGoodsDetail.discountPrice;
            goodsDetail.pricePrefixIcon = skuGoodsDetail.pricePrefixIcon;
            goodsDetail.couponText = skuGoodsDetail.couponText;
            goodsDetail.orderExtraInfo = skuGoodsDetail.orderExtraInfo;
            goodsDetail.blackCardPrice = skuGoodsDetail.blackCardPrice;
            goodsDetail.blackCardDiscountPrice = skuGoodsDetail.blackCardDiscountPrice;
            goodsDetail.blackCardCouponText = skuGoodsDetail.blackCardCouponText;
            goodsDetail.goodsExt = skuGoodsDetail.goodsExt;
            goodsDetail.goodsExtVipFirstOrder = skuGoodsDetail.goodsExtVipFirstOrder;

            goodsDetail.goodsDetailUrl = skuGoodsDetail.goodsDetailUrl;

            /**
             *  merge detail global dx
             */
            if (presenter != null) {

                // Removals run before mergeDelta. Each DeleteDx names a group and a module, and
                // the fixed "categoryDetailContainer" group goes with a null module. The dx merged
                // from the SKU then replaces goodsDetail.dx, so it reflects the presenter's state
                // after the removals.
                List<DeleteDx> deleteDxList = goodsDetail.deleteDxList;
                for (DeleteDx deleteDx : deleteDxList) {
                    presenter.removeComponent(deleteDx.groupName, deleteDx.moduleName);
                }
                presenter.removeComponent("categoryDetailContainer", null);

                // goodsDetail.dx takes whatever mergeDelta returns, not the raw SKU dx.
                goodsDetail.dx = presenter.mergeDelta(skuGoodsDetail.dx);
            }

            /**
             * merge detail xiangouMap
             */
            Map<String, GoodsXiangouMap> xiangouMap = goodsDetail.xiangouMap;
            // Only a map that already has entries is updated; a null or empty map is left as is,
            // and no new map is created. put replaces the entry keyed by skuId, so a map {"a": x,
            // "b": y} with skuId "b" ends as {"a": x, "b": sku value}, and a null SKU value is
            // stored as null.
            if (!MapUtils.isEmptyMap(xiangouMap) && StringHelper.isNotEmpty(skuId)) {
                xiangouMap.put(skuId, skuGoodsDetail.xiangouMap);
            }

            // Same rule for the black card limit map: updated only when it already has entries,
            // keyed by the same skuId.
            Map<String, GoodsXiangouMap> blackXiangouMap = goodsDetail.blackCardXiangouMap;
            if (!MapUtils.isEmptyMap(blackXiangouMap) && StringHelper.isNotEmpty(skuId)) {
                blackXiangouMap.put(skuId, skuGoodsDetail.blackCardXiangouMap);
            }

            /**
             * merge detail skuList
             */

            if (StringHelper.isNotEmpty(skuId)) {
                // The SkuList update needs a non-empty skuId and a non-empty list; otherwise the
                // loop is skipped and only the fields above change.
                List<SkuList> skuList = goodsDetail.skuList;
                if (ListUtils.isNotEmpty(skuList)) {

                    for (int i = 0; i < skuList.size(); i++) {

                        SkuList list = skuList.get(i);

                        // Entries are matched by string equality of the SKU id, and null entries
                        // are passed over.
                        if (list != null && StringHelper.isSameString(skuId, list.skuId)) {

                            // The entry keeps its id, since it already equals skuId, and takes the
                            // SKU's goods id, stock, price and sale fields. actualCurrentPrice
                            // comes from the SKU's currentPrice, the same value written to the
                            // detail's currentPrice.
                            list.skuId = skuGoodsDetail.skuId;
                            list.goodsId = skuGoodsDetail.goodsId;
                            list.actualCurrentPrice = skuGoodsDetail.currentPrice;
                            list.actualStore = skuGoodsDetail.actualStore;
                            list.promotionTags = skuGoodsDetail.promotionTags;
                            list.skuPropertyValueIdList = skuGoodsDetail.skuPropertyValueIdList;
                            list.depositSkuInfo = skuGoodsDetail.depositSkuInfo;
                            list.floatType4App = skuGoodsDetail.floatType4App;
                            list.floatButtonSoldOut4App =
                                    skuGoodsDetail.floatButtonSoldOut4App;
                            list.floatToastSoldOut4App = skuGoodsDetail.floatToastSoldOut4App;
                            list.showMemberPriceTag = skuGoodsDetail.showMemberPriceTag;
                            list.preSale = skuGoodsDetail.preSale;
                            list.preSaleDesc = skuGoodsDetail.preSaleDesc;
                            list.newUserPricePrefix = skuGoodsDetail.newUserPricePrefix;
                            list.storeStatus = skuGoodsDetail.storeStatus;
                            list.stringPrice4App = skuGoodsDetail.stringPrice4App;
                            list.gifts = skuGoodsDetail.gifts;

                            // Only the first entry with this id is updated; any later entry with
                            // the same id keeps its old values.
                            break;
                        }

                    }

                }
            }

            // onSuccess is inside the try, so an exception thrown by the callback's own onSuccess
            // is also caught and reported through onFail(-1, ...).
            if (callback != null) {
                callback.onSuccess(goodsDetail);
            }
        } catch (Exception e) {
            // e.getMessage() can be null for exceptions built without a message, so onFail may
            // receive a null message.
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }
    }

    /**
     * Returns a cold Observable: each subscription sends its own request, and subscribeOn makes
     * the request start on an io thread. It emits at most one comment body through onNext and
     * never calls onComplete, or emits one error.
     */
    public static Observable<GoodsDetailComment> loadGoodsComment(final long goodsId, final int abCaseNumber) {
        return Observable.create(new ObservableOnSubscribe<GoodsDetailComment>() {
            @Override
            public void subscribe(final ObservableEmitter<GoodsDetailComment> subscriber) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("goodsId", goodsId);
                    params.put("abCaseNumber", abCaseNumber);
                    NetRequests.getWithParams("/gw/comment/goodsdetail?version=1.0", params,
                            GoodsDetailComment.class, new QuanotoRequestEngine.ResponseCallback<NetResult<GoodsDetailComment>>() {
                                @Override
                                public void onError(int errorCode, String msg, Object extra) {
                                    // Every emission first checks isDisposed, so a subscriber that
                                    // has already disposed gets neither a value nor an error.
                                    if (!subscriber.isDisposed()) {
                                        // The code and message are folded into the exception text.
                                        // For example, code 500 with message "busy" becomes
                                        // "code:500;msg:busy", and subscribers can read the code
                                        // only from that text.
                                        subscriber.onError(new Exception("code:" + errorCode + ";msg:" + msg));
                                    }
                                }

                                @Override
                                public void onSuccess2(NetResult<GoodsDetailComment> netResult) {
                                    if (!subscriber.isDisposed()) {
                                        if (netResult != null && netResult.getBody() != null) {
                                            GoodsDetailComment body = netResult.getBody();
                                            subscriber.onNext(body);
                                        } else {
                                            // A null result or empty body goes through this
                                            // callback's own onError with code -1. The message is
                                            // the server's msg or, for a null result, a string
                                            // resource, and it is wrapped the same way as a
                                            // network error.
                                            onError(-1, netResult != null ? netResult.getMsg() : StringHelper.getStringRes(R.string.message_4), null);
                                        }
                                    }
                                }
                            });
                } catch (Exception ex) {
                    // Exceptions thrown while the request is being set up are uploaded to the
                    // error reporter and, if the subscriber is still active, emitted as errors.
                    ErrorReporter.upload(ex);
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Like loadGoodsComment, but it emits the shop's recommended goods list. goodsId must be a
     * decimal long: for example, "abc" makes parseLong throw, and the exception is uploaded and
     * emitted as the error.
     */
    public static Observable<List<RecommendSingleGoods>> loadShopRecommend(final Activity activity, final String goodsId, final long shopId) {
        return Observable.create(new ObservableOnSubscribe<List<RecommendSingleGoods>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<RecommendSingleGoods>> subscriber) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("goodsId", Long.parseLong(goodsId));
                    params.put("shopId", shopId);
                    // The spm of the given activity's page is sent with the request.
                    params.put("spmUrl", UTTrackHelper.pageSpmUrl(activity));

                    NetRequests.getWithParams("/gw/goods/shopFromRec", params,
                            FlagShipModel.class,
                            new QuanotoRequestEngine.ResponseCallback<NetResult<FlagShipModel>>() {
                                @Override
                                public void onError(int errorCode, String msg, Object extra) {
                                    if (!subscriber.isDisposed()) {
                                        subscriber.onError(new Exception("code:" + errorCode + ";msg:" + msg));
                                    }
                                }

                                @Override
                                public void onSuccess2(NetResult<FlagShipModel> netResult) {
                                    if (!subscriber.isDisposed()) {
                                        // An empty shopGoodsList counts as a failure, just like a
                                        // missing body, so subscribers receive only non-empty
                                        // lists through onNext.
                                        if (netResult != null && netResult.getBody() != null &&
                                                ListUtils.isNotEmpty(netResult.getBody().shopGoodsList)) {
                                            List<RecommendSingleGoods> shopRecommendDescGoods =
                                                    netResult.getBody().shopGoodsList;
                                            subscriber.onNext(shopRecommendDescGoods);
                                        } else {
                                            onError(-1, netResult != null ? netResult.getMsg() : StringHelper.getStringRes(R.string.message_4), null);
                                        }
                                    }
                                }
                            });
                } catch (Exception ex) {
                    ErrorReporter.upload(ex);
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Callback-based recommendation request carrying the page's spm. An exception while the
     * request is built or sent is only uploaded, and callback is not called. With a null callback,
     * responses are ignored.
     */
    public static void loadRecommendGoods(Activity context, long goodsId,
                                          final CallbackHolder.Callback2<RecommendGoods> callback) {
        try {
            Map<String, Object> m = new HashMap<>();
            m.put("goodsId", goodsId);
            m.put("spmUrl", UTTrackHelper.pageSpmUrl(context));
            NetRequests.getWithParams(
                    "/gw/goods/goodsId/recommend",
                    m,
                    RecommendGoods.class,
                    new QuanotoRequestEngine.ResponseCallback<NetResult<RecommendGoods>>() {
                        @Override
                        public void onError(int statusCode, String msg, Object extra) {
                            if (callback != null) {
                                callback.onFail(statusCode, msg);
                            }
                        }

                        @Override
                        public void onSuccess2(NetResult<RecommendGoods> recommendGoods) {
                            if (callback != null) {
                                if (recommendGoods != null && recommendGoods.getBody() != null) {
                                    callback.onSuccess(recommendGoods.getBody());
                                } else {
                                    // A missing body is routed to this callback's onError with
                                    // code -1, so callers see it as a failure with the server's
                                    // msg or a string resource.
                                    onError(-1,
                                            recommendGoods == null ? StringHelper
                                                    .getStringRes(R.string.message_4) :
                                                    recommendGoods.getMsg(), null);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }

    /**
     * 获取推荐商品(失效推荐场景)
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    public static void loadInvalidRecommendGoods(long goodsId,
                                                 final CallbackHolder.Callback2<RecommendGoods> callback) {
        // Same request shape as loadRecommendGoods, on the invalid-goods endpoint and without an
        // spm parameter.
        try {
            Map<String, Object> m = new HashMap<>();
            m.put("goodsId", goodsId);
            NetRequests.getWithParams(
                    "/gw/goods/goodsId/recommend/invalid",
                    m,
                    RecommendGoods.class,
                    new QuanotoRequestEngine.ResponseCallback<NetResult<RecommendGoods>>() {
                        @Override
                        public void onError(int statusCode, String msg, Object extra) {
                            if (callback != null) {
                                callback.onFail(statusCode, msg);
                            }
                        }

                        @Override
                        public void onSuccess2(NetResult<RecommendGoods> recommendGoods) {
                            if (callback != null) {
                                if (recommendGoods != null && recommendGoods.getBody() != null) {
                                    callback.onSuccess(recommendGoods.getBody());
                                } else {
                                    onError(-1,
                                            recommendGoods == null ? StringHelper
                                                    .getStringRes(R.string.message_4) :
                                                    recommendGoods.getMsg(), null);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }

    /**
     * 获取准点抢购信息
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    public static void loadPunctualitySale(String goodsId,
                                           final CallbackHolder.Callback2<PunctualitySaleModel>
                                                   callback) {
        // A goodsId that is not a number throws inside the try. The exception is uploaded and
        // callback is not called.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("goodsId", Long.parseLong(goodsId));
            NetRequests.getWithParams("/gw/goods/punctualitySale", params,
                    PunctualitySaleModel.class,
                    new QuanotoRequestEngine.ResponseCallback<NetResult<PunctualitySaleModel>>() {
                        @Override
                        public void onError(int errorCode, String msg, Object extra) {
                            if (callback != null) {
                                callback.onFail(errorCode, msg);
                            }
                        }

                        @Override
                        public void onSuccess2(NetResult<PunctualitySaleModel> netResult) {
                            if (callback != null) {
                                // Besides a body, success needs a non-negative result code. For
                                // example, code -3 with a body becomes onFail(-1, server msg).
                                if (netResult != null && netResult.getBody() != null && netResult
                                        .getCode() >= 0) {
                                    callback.onSuccess(netResult.getBody());
                                } else {
                                    onError(-1, netResult != null ? netResult.getMsg() :
                                            StringHelper
                                                    .getStringRes(R.string.message_4),
                                            null);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }

    // 准点抢购信息(带状态)
    public static void loadPunctualitySaleWithStatus(String goodsId,
                                                     int skuQueryLable,
                                                     final CallbackHolder.Callback2<PunctualitySaleModelNew> callback) {
        // The goods id and query type are nested under "saleNotifyParam" rather than sent at top
        // level. skuQueryLable travels as "type".
        try {
            Map<String, Object> skuInfo = new HashMap<>();
            skuInfo.put("goodsId", Long.parseLong(goodsId));
            skuInfo.put("type", skuQueryLable);
            Map<String, Object> params = new HashMap<>();
            params.put("saleNotifyParam", skuInfo);
            NetRequests.getWithParams("/gw/goods/punctualitySaleWithStatus",
                    params,
                    PunctualitySaleModelNew.class,
                    new QuanotoRequestEngine.ResponseCallback<NetResult<PunctualitySaleModelNew>>() {
                        @Override
                        public void onError(int errorCode, String msg, Object extra) {
                            if (callback != null) {
                                callback.onFail(errorCode, msg);
                            }
                        }

                        @Override
                        public void onSuccess2(NetResult<PunctualitySaleModelNew> netResult) {
                            if (callback != null) {
                                // Same success rule as loadPunctualitySale: a body and a code of 0
                                // or more.
                                if (netResult != null && netResult.getBody() != null && netResult
                                        .getCode() >= 0) {
                                    callback.onSuccess(netResult.getBody());
                                } else {
                                    onError(-1, netResult != null ? netResult.getMsg() :
                                            StringHelper
                                                    .getStringRes(R.string.message_4),
                                            null);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }

    // 预约预购
    public static void appointGoods(final GoodsAppointmentDTO appoint,
                                    Contact contact,
                                    String goodsId,
                                    String skuId,
                                    int count,
                                    final CallbackHolder.Callback2<NetResult<AppointResultModel>>
                                            callback) {
        // A null appointment returns before any request and without calling callback.
        if (appoint == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        // If goodsId is not a number, parseLong throws before body receives
        // "goodsAppointParamDTO". The error is logged, and the request below still goes out with
        // an empty map.
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("schemeId", appoint.schemeId);
            param.put("goodsId", Long.parseLong(goodsId));
            param.put("riskControl", appoint.forceRiskControl);
            param.put("buyStartTime", appoint.buyStartTime);
            if (contact != null) {
                // The address key is sent only when a contact is given; otherwise it is absent
                // from the parameters.
                param.put("addressParamDTO", contact);
            }
            param.put("skuId", skuId);
            param.put("count", count);
            body.put("goodsAppointParamDTO", param);
        } catch (Exception e) {
            KLog.errorWithThrowable("Detail", "DetailNetManager", e
                    .getMessage(), e);
        }
        NetRequests.getWithParams("/gw/goods/appoint", body,
                AppointResultModel.class,
                new QuanotoRequestEngine.ResponseCallback<NetResult<AppointResultModel>>() {
                    @Override
                    public void onError(int errorCode, String msg, Object extra) {
                        if (callback != null) {
                            callback.onFail(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess2(NetResult<AppointResultModel> netResult) {
                        if (callback != null) {
                            if (netResult != null && netResult.getBody() != null && netResult
                                    .getCode() >= 0) {
                                // Unlike the other loaders, the whole NetResult is passed on, so
                                // the caller can read its code and msg as well as the body.
                                callback.onSuccess(netResult);
                            } else {
                                onError(-1, netResult != null ? netResult.getMsg() :
                                        StringHelper
                                                .getStringRes(R.string.message_4),
                                        null);
                            }
                        }
                    }
                });
    }

    //品牌
    public static Observable<GoodsBrand> loadGoodsBrand(final Activity activity, final long brandId, final String goodsId) {
        // Emits the brand object inside the response, not the whole GoodsBrandModel. A missing
        // body or brand is an error with code -1, and a non-numeric goodsId is uploaded and
        // emitted as the error.
        return Observable.create(new ObservableOnSubscribe<GoodsBrand>() {
            @Override
            public void subscribe(final ObservableEmitter<GoodsBrand> subscriber) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("goodsId", Long.parseLong(goodsId));
                    params.put("brandId", brandId);
                    params.put("spmUrl", UTTrackHelper.pageSpmUrl(activity));

                    NetRequests.getWithParams("/gw/goods/goodsId/brand", params,
                            GoodsBrandModel.class,
                            new QuanotoRequestEngine.ResponseCallback<NetResult<GoodsBrandModel>>() {
                                @Override
                                public void onError(int errorCode, String msg, Object extra) {
                                    if (!subscriber.isDisposed()) {
                                        subscriber.onError(new Exception("code:" + errorCode + ";msg:" + msg));
                                    }
                                }

                                @Override
                                public void onSuccess2(NetResult<GoodsBrandModel> netResult) {
                                    if (!subscriber.isDisposed()) {
                                        if (netResult != null && netResult.getBody() != null && netResult
                                                .getBody().brand != null) {
                                            GoodsBrand goodsBrand = netResult.getBody().brand;
                                            subscriber.onNext(goodsBrand);
                                        } else {
                                            onError(-1, netResult != null ? netResult.getMsg() : StringHelper.getStringRes(R.string.message_4), null);
                                        }
                                    }
                                }
                            });
                } catch (Exception ex) {
                    ErrorReporter.upload(ex);
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    // 底部浮层
    public static void loadBottomPromotionBanner(final CallbackHolder.Callback2<RedPackVO>
                                                         callback) {
        // Built by hand instead of through NetRequests: setMethod receives the gateway host, the
        // endpoint goes in setDomain, and no body or query parameters are set before the post.
        RequestBuilder<RedPackVO> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/goodsdetail/getBottomPromotionBanner")
                .setParser(new JsonResponseParser<RedPackVO>() {
                    @Override
                    public RedPackVO onSimpleParse(String jsonString) throws Exception {
                        // Text for which ObjectUtils.isEmpty2 holds is parsed to null instead of
                        // being handed to TimedJson.
                        if (ObjectUtils.isEmpty2(jsonString)) {
                            return null;
                        }
                        return TimedJson.parseBean(jsonString, RedPackVO.class);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<RedPackVO>() {
                    @Override
                    public void onError(int errorCode, String error, Object object) {
                        if (callback != null) {
                            callback.onFail(errorCode, error);
                        }
                    }

                    @Override
                    public void onSuccess2(RedPackVO model) {
                        if (callback != null) {
                            callback.onSuccess(model);
                        }
                    }
                });

        // A new engine is created for each request, and nothing from it is kept.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);

    }

    /**
     * Sends the goods id, and the SKU id when one is given, wrapped under "appBuyParam". The
     * detail parsed from the reply's "appGoodsBuyInfo" member is handed to detailCallback.
     */
    public static void buyGoods(long goodsId, String skuId,
                                final CallbackHolder.Callback2<GoodsDetail> detailCallback) {
        Map<String, Object> body = new HashMap<>();
        try {

            body.put("goodsId", goodsId);
            // The skuId key is left out when StringHelper.isValidString rejects it, so the server
            // then gets only the goods id.
            if (StringHelper.isValidString(skuId)) {
                body.put("skuId", skuId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> buyParams = new HashMap<>();
        buyParams.put("appBuyParam", body);

        RequestBuilder<GoodsDetail> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost()).setBody(buyParams)
                .setDomain("/gw/goods/buy")
                .setParser(new JsonResponseParser<GoodsDetail>() {
                    @Override
                    public GoodsDetail onSimpleParse(String jsonString) throws Exception {
                        if (ObjectUtils.isEmpty2(jsonString)) {
                            return null;
                        }
                        // Only the "appGoodsBuyInfo" member is parsed. Without it the result is
                        // null, and with it optString yields that member's JSON text; for example,
                        // {"appGoodsBuyInfo":{"goodsId":1}} parses {"goodsId":1} as a GoodsDetail.
                        JSONObject jsonData = new JSONObject(jsonString);
                        if (!jsonData.has("appGoodsBuyInfo")) {
                            return null;
                        }
                        String goodsDetailStr = jsonData.optString("appGoodsBuyInfo");
                        return TimedJson.parseBean(goodsDetailStr, GoodsDetail.class);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<GoodsDetail>() {
                    @Override
                    public void onError(int errorCode, String error, Object object) {
                        if (detailCallback != null) {
                            detailCallback.onFail(errorCode, error);
                        }
                    }

                    @Override
                    public void onSuccess2(GoodsDetail record) {
                        if (detailCallback != null) {
                            detailCallback.onSuccess(record);
                        }
                    }
                });
        // Sent with post, like loadBottomPromotionBanner, through a new engine.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * The delivery of a goods to a region (or to one of the user's addresses): onSuccess with the
     * GoodsDelivery, onFail with the code and message when the request fails or the body is empty.
     */
    public static void requestDelivery(String goodsId, String regionCode, int imgTag, String contactId,
                                       String contactName, final RequestCallbacks.RequestCallback2 callback) {
        // goodsId stays a String here, unlike the loaders that parse it to a long, and all five
        // values are put even when null.
        Map<String, Object> param = new HashMap<>();
        param.put("goodsId", goodsId);
        param.put("regionCode", regionCode);
        param.put("imgTag", imgTag);
        param.put("contactId", contactId);
        param.put("contactName", contactName);
        NetRequests.getWithParams("/gw/goods/goodsId/delivery", param, com.quanoto.goodsdetail.model.GoodsDelivery.class,
                new QuanotoRequestEngine.ResponseCallback<NetResult<com.quanoto.goodsdetail.model.GoodsDelivery>>() {
                    @Override
                    public void onError(int errorCode, String msg, Object extra) {
                        if (callback != null) {
                            callback.onFail(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess2(NetResult<com.quanoto.goodsdetail.model.GoodsDelivery> result) {
                        if (callback == null) {
                            return;
                        }
                        if (result != null && result.getBody() != null) {
                            callback.onSuccess(result.getBody());
                        } else {
                            // A missing body fails with -1 and the server msg directly, or null
                            // when the result itself is null; there is no string resource fallback
                            // here.
                            callback.onFail(-1, result != null ? result.getMsg() : null);
                        }
                    }
                });
    }

    /**
     * Same pattern as loadRecommendGoods, on the delivery recommendation endpoint. Build or send
     * exceptions are only uploaded, and cb is not called.
     */
    public static void loadDeliveryRecommend(long goodsId, final CallbackHolder.Callback2<DeliveryRecommendModel> cb) {
        try {
            Map<String, Object> param = new HashMap<>();

            param.put("goodsId", goodsId);
            NetRequests.getWithParams("/gw/goods/goodsId/delivery/recommend", param,
                    DeliveryRecommendModel.class, new QuanotoRequestEngine.ResponseCallback<NetResult<DeliveryRecommendModel>>() {
                        @Override
                        public void onError(int errorCode, String msg, Object extra) {
                            if (cb != null) {
                                cb.onFail(errorCode, msg);
                            }
                        }

                        @Override
                        public void onSuccess2(NetResult<DeliveryRecommendModel> deliverRecommendResult) {
                            if (cb != null) {
                                if (deliverRecommendResult != null && deliverRecommendResult.getBody() != null) {
                                    cb.onSuccess(deliverRecommendResult.getBody());
                                } else {
                                    onError(-1, deliverRecommendResult != null ? deliverRecommendResult.getMsg()
                                            : StringHelper.getStringRes(R.string.message_4), null);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }

    /**
     * Subscribes the user to the sale notice of a goods (the reminder when its timed sale starts),
     * on the same endpoint and with the same goodsId parameter as loadPunctualitySale. callback
     * gets the response body as its raw JSON text (it may carry "memberGoodsAlert"), or the
     * failure. A goodsId that is not a number is reported and nothing is sent.
     */
    public static void subscribeSaleNotice(String goodsId,
                                           final QuanotoRequestEngine.NetCallback<String> callback) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("goodsId", Long.parseLong(goodsId));
            RequestBuilder<String> builder = new RequestBuilder<>();
            // Unlike the other RequestBuilder calls, this one carries query parameters and is sent
            // with get.
            builder.setMethod(ApiHosts.getGatewayHost())
                    .setDomain("/gw/goods/punctualitySale")
                    .setQueryParams(params)
                    .setParser(new JsonResponseParser<String>() {
                        @Override
                        public String onSimpleParse(String jsonString) {
                            // The parser returns the text unchanged, so callback receives the raw
                            // JSON of the reply.
                            return jsonString;
                        }
                    })
                    .setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {
                        @Override
                        public void onError(int errorCode, String msg, Object extra) {
                            if (callback != null) {
                                callback.onError(errorCode, msg, extra);
                            }
                        }

                        @Override
                        public void onSuccess2(String body) {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
            new QuanotoRequestEngine().get(builder);
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }

    /** Same as subscribeSaleNotice. */
    public static void addSaleNotice(String goodsId, QuanotoRequestEngine.NetCallback<String> callback) {
        subscribeSaleNotice(goodsId, callback);
    }

    /** Same as subscribeSaleNotice. */
    public static void requestSaleNotice(String goodsId, QuanotoRequestEngine.NetCallback<String> callback) {
        subscribeSaleNotice(goodsId, callback);
    }

    /**
     * Loads the combos of a goods (ComboApi.fetchComboByGoodsId) for the detail page's combo
     * block. A goodsId that is not a number fails with code -1.
     */
    public static void requestComboList(String goodsId,
                                        final RequestCallbacks.RequestCallback2<ComboListModel> callback) {
        // The id is parsed before any request. For example, "12a" fails at once with onFail(-1,
        // the NumberFormatException message), and ComboApi is never called.
        long id;
        try {
            id = Long.parseLong(goodsId);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
            return;
        }
        // ComboApi's Callback2 answer is forwarded to the RequestCallback2 unchanged; a null
        // callback drops it.
        ComboApi.fetchComboByGoodsId(id, new CallbackHolder.Callback2<ComboListModel>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(ComboListModel model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }
        });
    }

    /**
     * The comment summary of a goods (loadGoodsComment), delivered on the main thread: onSuccess
     * with the comments, or onFail(-1, message) when the request fails or the body is empty.
     */
    public static void queryComments(long goodsId,
                                     final RequestCallbacks.RequestCallback2<GoodsDetailComment> callback) {
        // The AB case number is fixed at 2. observeOn moves both the value and the error to the
        // Android main thread before the consumers run.
        loadGoodsComment(goodsId, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsDetailComment>() {
                    @Override
                    public void accept(GoodsDetailComment comment) {
                        if (callback != null) {
                            callback.onSuccess(comment);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            // The code argument is always -1 here. The server code, if any, is
                            // inside the message text that loadGoodsComment built, for example
                            // "code:404;msg:...".
                            callback.onFail(-1, throwable != null ? throwable.getMessage() : null);
                        }
                    }
                });
    }

    /**
     * Claims a goods coupon by its redeem code (CouponApi.exchangeGoodsCoupon); callback gets the
     * exchange result or the failure.
     */
    public static void redeem(String redeemCode,
                              final RequestCallbacks.RequestCallback2<CouponExchange> callback) {
        // A plain adapter: CouponApi's answer goes to the RequestCallback2 unchanged.
        CouponApi.exchangeGoodsCoupon(redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(CouponExchange exchange) {
                if (callback != null) {
                    callback.onSuccess(exchange);
                }
            }
        });
    }

    /**
     * The detail page's recommended goods (loadRecommendGoods, with the spm of the activity on
     * top); callback gets the RecommendGoods or the failure.
     */
    public static void requestRecommendGoods(long goodsId,
                                             final RequestCallbacks.RequestCallback2<RecommendGoods> callback) {
        // The activity now on top of ActivityStack supplies the spm that loadRecommendGoods sends.
        loadRecommendGoods(ActivityStack.getCurrentActivity(), goodsId, toCallback2(callback));
    }

    /**
     * Goods offered when this one is out of stock (loadInvalidRecommendGoods); callback gets the
     * RecommendGoods or the failure.
     */
    public static void requestOutOfStockRecommend(long goodsId,
                                                  final RequestCallbacks.RequestCallback2<RecommendGoods> callback) {
        // No activity is needed, because the invalid-goods request sends only the goods id.
        loadInvalidRecommendGoods(goodsId, toCallback2(callback));
    }

    /**
     * Goods offered when this one cannot be delivered to the user's area (loadDeliveryRecommend);
     * callback gets the bare goods list, null when the model has none.
     */
    @SuppressWarnings("unchecked")
    public static void requestNoDeliveryRecommend(long goodsId,
                                                  final RequestCallbacks.RequestCallback2<List<ListSingleGoods>> callback) {
        // Only the goods list of the DeliveryRecommendModel reaches the caller; the rest of the
        // model is dropped.
        loadDeliveryRecommend(goodsId, new CallbackHolder.Callback2<DeliveryRecommendModel>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(DeliveryRecommendModel model) {
                if (callback != null) {
                    // The recommended goods are list goods, seen as such (as RecommendGoods#getList).
                    callback.onSuccess((List<ListSingleGoods>) (List<?>) model.goodsList);
                }
            }
        });
    }

    /**
     * The recommendation of the detail page when the goods has no stock for the user's area
     * (store status 2): the same goods list as requestNoDeliveryRecommend.
     */
    public static void requestStoreRecommendGoods(long goodsId,
                                                  final RequestCallbacks.RequestCallback2<List<ListSingleGoods>> callback) {
        // Delegates to requestNoDeliveryRecommend, so both send the same request and return the
        // same list.
        requestNoDeliveryRecommend(goodsId, callback);
    }

    /** Hands a Callback2 answer on to a RequestCallback2 (none: the answer is dropped). */
    private static <T> CallbackHolder.Callback2<T> toCallback2(final RequestCallbacks.RequestCallback2<T> callback) {
        // Each call wraps the given RequestCallback2 in a new Callback2. Both answers are checked
        // for a null target at the time they arrive.
        return new CallbackHolder.Callback2<T>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    /**
     * Posts the goods' combo list into the live data a combo view watches; a failure posts null,
     * which the view takes as no combos.
     */
    public static class ComboListCallback implements QuanotoRequestEngine.NetCallback<ComboListModel> {
        /**
         * The LiveData is supplied by the caller, and this callback only writes to it.
         */
        private final MutableLiveData<ComboListModel> comboLiveData;

        public ComboListCallback(MutableLiveData<ComboListModel> comboLiveData) {
            this.comboLiveData = comboLiveData;
        }

        @Override
        public void onSuccess(ComboListModel data) {
            // postValue can be called from any thread and delivers to observers on the main
            // thread. If several posts happen before that dispatch, observers see only the last
            // one.
            comboLiveData.postValue(data);
        }

        @Override
        public void onFailure(int code, String message, Object extra) {
            // The failure code, message and extra are discarded; observers see only the null
            // value.
            comboLiveData.postValue(null);
        }
    }
}
