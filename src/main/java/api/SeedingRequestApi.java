package api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.SeedingListRequestRsp;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm;

import app.seeding3.JsonListBodyParser;

/**
 * Requests of the seeding (article) lists shown for one goods.
 */
public class SeedingRequestApi {

    /**
     * Loads one page of the articles written about a goods. A null form asks for the first page;
     * otherwise the form returned with the previous page is sent back as the paging cursor.
     */
    public static void requestSeedingList(long goodsId, FeedRequestForm form,
                                          final CallbackHolder.Callback2<SeedingListRequestRsp> callback) {
        JSONObject body = new JSONObject();
        body.put("goodsId", goodsId);
        if (form != null) {
            body.put("context", JSON.toJSON(form));
        }

        RequestBuilder<SeedingListRequestRsp> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setDomain("/api/article/goods/list").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<SeedingListRequestRsp>() {
            @Override
            public SeedingListRequestRsp onSimpleParse(String data) throws Exception {
                return JSON.parseObject(data, SeedingListRequestRsp.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingListRequestRsp>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(SeedingListRequestRsp data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
