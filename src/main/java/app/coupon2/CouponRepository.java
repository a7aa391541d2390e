/*
 * Coupon and promotion helpers for goods and cart. Some methods post gateway requests through
 * RequestBuilder and a new QuanotoRequestEngine, one returns an Observable from NetRequests, and
 * the rest reshape parsed models into list rows. The row builders share applyCouponSettings, which
 * stamps business type, taken flag and template onto each coupon in place. No state is kept
 * between calls.
 */
package app.coupon2;

import android.text.TextUtils;

import io.reactivex.Observable;
import app.garrarex.PelriToManager;
import app.json.TimedJson;
import app.util2.ListUtils;
import app.ui.corner.ListItem;

import com.quanoto.coupon.model.AllowanceDispatchResponse;
import com.quanoto.coupon.model.CartCouponModel;
import com.quanoto.coupon.model.CartCouponTitleModel;
import com.quanoto.modules.coupon.model.CouponGoodsModel;
import com.quanoto.coupon.model.CouponModel454;
import com.quanoto.coupon.model.DXTemplate;
import com.quanoto.goodsdetail.model.GoodsActivityItemGoods;
import com.quanoto.coupon.model.GoodsCouponInfoVo;
import com.quanoto.coupon.model.PromotionCollectModel;
import com.quanoto.coupon.model.SalesPromotionModel;
import com.quanoto.coupon.model.SomeCouponView;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CouponRepository extends CallbackHolder {
    /**
     * Sends the allowance id with a fixed loc value and returns the NetRequests stream of the
     * parsed dispatch response; how the request runs is up to NetRequests.observe.
     */
    public static Observable<NetResult<AllowanceDispatchResponse>> getAllowanceDispatch(long allowanceId) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("allowanceId", allowanceId);
        body.put("loc", "53bdc14e57e14a47876f671acc2d3fe4");
        return NetRequests.observe("/gw/app/user/allowance/dispatch", body, AllowanceDispatchResponse.class);
    }

    /**
     * Changes the given coupons in place. couponType 2 marks every coupon not taken and any other
     * value marks them taken; for example, couponType 1 leads to setTaken(true). A null or empty
     * list is left alone.
     */
    public static void applyCouponSettings(List<CouponModel454> list, int bizType, int couponType, DXTemplate dxTemplate) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        for (CouponModel454 coupon : list) {
            coupon.setBizType(bizType);
            coupon.setTaken(couponType != 2);
            coupon.setTemplate(dxTemplate);
        }
    }

    /**
     * Nests the goods under "cartCouponParam" then "goods" in the body, and reads the result from
     * the "couponInfoVo" field of the response.
     */
    public static void getCartCouponInfo(List<Object> goodsList, QuanotoRequestEngine.ResponseCallback<GoodsCouponInfoVo> callback) {
        Map<String, Object> cartCouponParam = new HashMap();
        cartCouponParam.put("goods", goodsList);
        RequestBuilder<GoodsCouponInfoVo> request = new RequestBuilder<>();
        Map<String, Object> params = new HashMap();
        params.put("cartCouponParam", cartCouponParam);
        request.setMethod(ApiHosts.getGatewayHost());
        request.setDomain("/gw/cart/mobile/couponList");
        request.setBody(params);
        request.setParser(new JsonResponseParser<GoodsCouponInfoVo>() {
            @Override
            public GoodsCouponInfoVo onSimpleParse(String json) throws Exception {
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                // An empty body returns null. A body without "couponInfoVo" makes getString throw,
                // so it reaches the engine as a parser exception rather than a null result.
                return TimedJson.parseBean(new JSONObject(json).getString("couponInfoVo"), GoodsCouponInfoVo.class);
            }
        });
        request.setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    /**
     * A null cartCoupon still sends a request, with schemeId, ruleId and type set to null and only
     * the goods filled in.
     */
    public static void getSuitableCartGoods(CartCouponModel cartCoupon, List<Object> goodsList, CallbackHolder.Callback2<List<CouponGoodsModel>> callback) {
        Map<String, Object> cartCouponParam = new HashMap();
        cartCouponParam.put("schemeId", cartCoupon != null ? cartCoupon.getSchemeId() : null);
        cartCouponParam.put("goods", goodsList);
        cartCouponParam.put("ruleId", cartCoupon != null ? cartCoupon.getRuleId() : null);
        cartCouponParam.put("type", cartCoupon != null ? cartCoupon.getType() : null);
        RequestBuilder<List<CouponGoodsModel>> request = new RequestBuilder<>();
        Map<String, Object> params = new HashMap();
        params.put("cartCouponParam", cartCouponParam);
        request.setMethod(ApiHosts.getGatewayHost());
        request.setDomain("/gw/cart/mobile/couponSuitableGoods");
        request.setBody(params);
        request.setParser(new JsonResponseParser<List<CouponGoodsModel>>() {
            @Override
            public List<CouponGoodsModel> onSimpleParse(String json) throws Exception {
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(json);
                // A response without "cartGoodsSimpleInfoVoList" yields null, not an empty list.
                if (jsonObject.has("cartGoodsSimpleInfoVoList")) {
                    return TimedJson.parseList(jsonObject.getString("cartGoodsSimpleInfoVoList"), CouponGoodsModel.class);
                }
                return null;
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<List<CouponGoodsModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg, Object extra) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(List<CouponGoodsModel> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    /**
     * Sends just goodsId and maps the whole response body to GoodsCouponInfoVo; an empty body
     * gives null.
     */
    public static void getCouponCreditsList(String goodsId, QuanotoRequestEngine.ResponseCallback<GoodsCouponInfoVo> callback) {
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("goodsId", goodsId);
        RequestBuilder<GoodsCouponInfoVo> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/goods/couponCreditsList").setBody(data)
                .setParser(new JsonResponseParser<GoodsCouponInfoVo>() {
                    @Override
                    public GoodsCouponInfoVo onSimpleParse(String json) throws Exception {
                        if (TextUtils.isEmpty(json)) {
                            return null;
                        }
                        return TimedJson.parseBean(json, GoodsCouponInfoVo.class);
                    }
                }).setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    /**
     * Wraps the six goods and location values under "promotionViewParams" in a fastjson object,
     * which is named in full because the org.json JSONObject import is the one the parser uses.
     * The result is read from "promotionCollectView".
     */
    public static void getPromotionList(String goodsId, String skuId, String districtCode, String streetCode, long contactId, Long businessLabel, QuanotoRequestEngine.ResponseCallback<PromotionCollectModel> callback) {
        HashMap<String, Object> data = new HashMap<>(8);
        data.put("goodsId", goodsId);
        data.put("skuId", skuId);
        data.put("districtCode", districtCode);
        data.put("streetCode", streetCode);
        data.put("contactId", contactId);
        data.put("businessLabel", businessLabel);
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("promotionViewParams", data);
        RequestBuilder<PromotionCollectModel> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/goods/promotionlist").setBody(param)
                .setParser(new JsonResponseParser<PromotionCollectModel>() {
                    @Override
                    public PromotionCollectModel onSimpleParse(String json) throws Exception {
                        if (TextUtils.isEmpty(json)) {
                            return null;
                        }
                        return TimedJson.parseBean(new JSONObject(json).optString("promotionCollectView"), PromotionCollectModel.class);
                    }
                }).setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    /**
     * Returns an empty list for a null info or when there are no claimable coupons. Otherwise it
     * returns one title row followed by the coupons, each set to bizType sourceType, not taken,
     * with the info's template; for example, three claimable coupons give four rows.
     */
    public static List<ListItem> buildCanGetCouponItems(int sourceType, GoodsCouponInfoVo couponInfo) {
        List<ListItem> models = new ArrayList<>();
        if (couponInfo == null) {
            return models;
        }
        List<CouponModel454> canGetCoupons = couponInfo.canGetCouponVOList;
        if (!ListUtils.isEmptyCollection(canGetCoupons)) {
            applyCouponSettings(canGetCoupons, sourceType, 2, couponInfo.template);
            CartCouponTitleModel titleModel = new CartCouponTitleModel();
            titleModel.setTitle("可领优惠券");
            models.add(titleModel);
            models.addAll(canGetCoupons);
        }
        return models;
    }

    public static List<ListItem> buildAvailableCouponItems(SomeCouponView someCouponView, PelriToManager pelriToManager, DXTemplate dxTemplate) {
        List<ListItem> models = new ArrayList<>();
        // A null view or an empty available list gives no rows. The coupons are stamped with
        // bizType 1 and not taken after they are added, and since the rows are the same objects,
        // they carry those settings.
        if (someCouponView != null && someCouponView.getNewAvailableCouponViewList().size() != 0) {
            CartCouponTitleModel titleModel = new CartCouponTitleModel();
            titleModel.setTitle("优惠券");
            models.add(titleModel);
            models.addAll(someCouponView.getNewAvailableCouponViewList());
            applyCouponSettings(someCouponView.getNewAvailableCouponViewList(), 1, 2, dxTemplate);
        }
        return models;
    }

    /**
     * Flattens promotions into one list, where each promotion is followed by one extra row per
     * gift. A gift row's content is "X" plus its free count, prefixed by the SKU property text and
     * two spaces when that text is present. For example, gifts with counts 1 and 2, the second
     * with property "Red", give three rows: the promotion, "X1" and "Red  X2". Null input gives an
     * empty list.
     */
    public static List<SalesPromotionModel> expandGiftGoods(ArrayList<SalesPromotionModel> promotionList) {
        List<SalesPromotionModel> models = new ArrayList<>();
        if (promotionList == null) {
            return models;
        }
        for (SalesPromotionModel data : promotionList) {
            models.add(data);
            if (ListUtils.isNotEmpty(data.getActivityGiftViewList())) {
                for (GoodsActivityItemGoods item : data.getActivityGiftViewList()) {
                    SalesPromotionModel model = new SalesPromotionModel();
                    model.setGoodsId(item.getGoodsId());
                    model.setImgUrl(item.getImgUrl());
                    String nameStr = "X" + item.getFreeNumber();
                    if (!TextUtils.isEmpty(item.getSkuPropertyStr())) {
                        nameStr = item.getSkuPropertyStr() + "  X" + item.getFreeNumber();
                    }
                    model.setContent(nameStr);
                    models.add(model);
                }
            }
        }
        return models;
    }
}
