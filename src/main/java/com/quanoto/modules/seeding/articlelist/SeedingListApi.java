package com.quanoto.modules.seeding.articlelist;

import com.quanoto.SeedingListRequestRsp;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.goodsdetail.model.GoodsDetailSeedingList;
import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm;
import com.quanoto.modules.seeding.articlelist.model.MoreSeedingListRequestRsp;

import api.SeedingRequestApi;

/**
 * The article (seeding) lists of one goods, for the goods detail section and the "more articles"
 * page. Both load through {@link SeedingRequestApi#requestSeedingList}: a null form asks for the
 * first page, otherwise the form returned with the previous page is sent back as the cursor.
 */
public final class SeedingListApi {

    private SeedingListApi() {
    }

    /**
     * One page of the list page; the callback gets a {@link MoreSeedingListRequestRsp} (null when
     * the answer had no body).
     */
    public static void requestMoreSeedingList(long goodsId, FeedRequestForm form,
                                              final RequestCallbacks.RequestCallback2<? super MoreSeedingListRequestRsp> callback) {
        SeedingRequestApi.requestSeedingList(goodsId, form, new CallbackHolder.Callback2<SeedingListRequestRsp>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(SeedingListRequestRsp rsp) {
                if (callback == null) {
                    return;
                }
                MoreSeedingListRequestRsp result = null;
                if (rsp != null) {
                    result = new MoreSeedingListRequestRsp();
                    result.setArticles(rsp.getArticles());
                    result.setContext(rsp.getContext());
                }
                callback.onSuccess(result);
            }
        });
    }

    /**
     * One page for the goods detail section; the callback gets a {@link GoodsDetailSeedingList}
     * whose hasMore tells whether the answer came with a cursor for a next page.
     */
    public static void requestList(long goodsId, FeedRequestForm form,
                                   final RequestCallbacks.RequestCallback2<? super GoodsDetailSeedingList> callback) {
        SeedingRequestApi.requestSeedingList(goodsId, form, new CallbackHolder.Callback2<SeedingListRequestRsp>() {
            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(SeedingListRequestRsp rsp) {
                if (callback == null) {
                    return;
                }
                GoodsDetailSeedingList result = null;
                if (rsp != null) {
                    result = new GoodsDetailSeedingList();
                    result.setArticles(rsp.getArticles());
                    result.setHasMore(rsp.getContext() != null);
                }
                callback.onSuccess(result);
            }
        });
    }
}
