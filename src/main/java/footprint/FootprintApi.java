/*
 * Wraps three gateway calls for browsing history. fetchFlag asks whether the footprint page has
 * data, fetchSimilarGoods loads one page of similar-goods recommendations, and addFootprint
 * records a viewed goods id. The first two configure a RequestBuilder with body, host, path,
 * parser and callback, then post it through a new QuanotoRequestEngine. The parsed result reaches
 * the caller's callback. fetchSimilarGoods also starts pre-downloading DinamicX templates while
 * parsing, before the callback fires.
 */
package footprint;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.model.FootprintFlag;
import com.quanoto.modules.personalcenter.viewholder.dx.DXModelUtils;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseModel;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.json.TimedJson;

/**
 * 足迹
 */
public class FootprintApi {

    /**
     * 获取我的足迹中是否有数据的flag标志
     * @param type
     * @param callback
     */
    public void fetchFlag(int type, final CallbackHolder.Callback2<FootprintFlag> callback){
        HashMap<String, String> map = new HashMap<>();
        // The int page type is sent as a string; "" + type converts it, so type 2 becomes "2".
        map.put("pageType", "" + type);

        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<FootprintFlag> builder = new RequestBuilder<>();
        String host = ApiHosts.getGatewayHost();
        builder.setBody(map).setMethod(host).setDomain("/gw/mykaola/footprint/show/flag")
                .setContentType("/gw/mykaola/footprint/show/flag")
                .setParser(new JsonResponseParser<FootprintFlag>() {
                    @Override
                    public FootprintFlag onSimpleParse(String json) throws Exception {
                        // Any exception from TimedJson.parseBean propagates out of onSimpleParse.
                        return TimedJson.parseBean(json, FootprintFlag.class);
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<FootprintFlag>() {
                    @Override
                    public void onError(int code, String message, Object extra) {
                        if (callback != null){
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess2(FootprintFlag footprintFlag) {
                       // A null parse result becomes a failure with code 0 and an empty message,
                       // so onSuccess only ever receives a non-null flag.
                       if (footprintFlag != null){
                           callback.onSuccess(footprintFlag);
                       }else {
                           callback.onFail(0, "");
                       }
                    }
                });
        engine.post(builder);
    }

    /**
     * 获取相似商品推荐
     * @param goodsId
     * @param giftLocation
     * @param pageNo
     * @param callback
     */
    public void fetchSimilarGoods(final Context context, String goodsId, String giftLocation, final int pageNo, final CallbackHolder.SafeCallback callback){

        final Map<String,String> map = new HashMap<>();
        map.put("goodsId",goodsId);

        if (!TextUtils.isEmpty(giftLocation)) {
            map.put("loc",giftLocation);
        }

        map.put("loc","COMMON_SIM_REC");
        map.put("pageNo",String.valueOf(pageNo));
        // Pages hold a fixed 20 items, and pageNo is sent as the caller gave it.
        map.put("pageSize","20");
        //用于标识调用方
        map.put("callSource", "RECOMMENDS_FEEDS_SIM_GOODS");

        // The feed parameters travel nested one level deep under recommendFeedsParam, not as
        // top-level body fields.
        final Map<String,Object> params = new HashMap<>();
        params.put("recommendFeedsParam",map);

        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<FootprintSimilarGoodsActivity.SimilarGoodsView> builder = new RequestBuilder<>();
        String host = ApiHosts.getGatewayHost();
        builder.setBody(params).setDomain("/gw/dgmobile/recommendFeeds/getSimGoodsRecommendFeeds").setContentType(host)
                .setMethod(host).setParser(new JsonResponseParser<FootprintSimilarGoodsActivity.SimilarGoodsView>() {
                    @Override
                    public FootprintSimilarGoodsActivity.SimilarGoodsView onSimpleParse(String json) throws Exception {
                        // Both sections are read with optString, which yields "" for a missing
                        // key. Either section may therefore be absent, and the view then keeps its
                        // default for that part.
                        JSONObject jsonObject = new JSONObject(json);
                        FootprintSimilarGoodsActivity.SimilarGoodsView view = new FootprintSimilarGoodsActivity.SimilarGoodsView();
                        // 加载模板
                        String originalGoodsStr = jsonObject.optString("originalGoods");
                        // Collects at most two templates: one from the original goods and one from
                        // the first recommended item.
                        List<DXTemplateItem> templateItemList = new ArrayList<>();
                        // 当前商品
                        if (!TextUtils.isEmpty(originalGoodsStr)) {
                            view.setOriginalGoods(TimedJson.parseBean(originalGoodsStr, PCDXBaseModel.class));
                            if (view.getOriginalGoods() != null && view.getOriginalGoods().getTemplate() != null) {
                                templateItemList.add(view.getOriginalGoods().getTemplate());
                            }
                        }
                        // 推荐商品列表
                        String goodsListStr = jsonObject.optString("recGoodsListItems");
                        if (!TextUtils.isEmpty(goodsListStr)) {
                            view.setRecGoodsListItems(TimedJson.parseList(goodsListStr, PCDXBaseModel.class));
                            // 取商品列表中第一个生成模板
                            List<PCDXBaseModel> list = view.getRecGoodsListItems();
                            if (list != null && list.size() > 0) {
                                PCDXBaseModel model = list.get(0);
                                if (model != null && model.getTemplate() != null) {
                                    templateItemList.add(model.getTemplate());
                                }
                            }
                        }
                        // Runs inside the parser, before the callback. If neither section supplied
                        // a template, an empty list is passed.
                        DXModelUtils.getPelriToManager2(context).preDownloadTemplates(templateItemList);
                        // optInt yields 0 when hasMore is missing.
                        view.hasMore = jsonObject.optInt("hasMore");
                        return view;
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<FootprintSimilarGoodsActivity.SimilarGoodsView>() {
                    @Override
                    public void onError(int code, String message, Object extra) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess2(FootprintSimilarGoodsActivity.SimilarGoodsView data) {
                        // Both branches report success, so a null parse result reaches the caller
                        // as onSuccess(null). fetchFlag reports a failure in that case instead.
                        if (data != null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onSuccess(null);
                        }
                    }
                });

        requestEngine.post(builder);

    }

    public long lastTime = 0L;

    /**
     * 添加浏览记录
     * @param id
     */
    public void addFootprint(final String id){
        // Uses the engine's legacy post with null for the remaining arguments, so no result is
        // parsed or reported back to the caller.
        Map<String,String> map = new HashMap<>();
        map.put("goodsId",id);

        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        String host = ApiHosts.getGatewayHost();
        String body = "/gw/mykaola/footprint/view";
        String contentType =  "/gw/mykaola/footprint";
        quanotoRequestEngine.postLegacy(host, body, map, null, contentType, null, null);
    }
}
