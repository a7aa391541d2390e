package com.quanoto.modules.seeding.live.play.goodslist;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;

/**
 * Loads the goods-list pop-up's list for its input (room or replay id, type, status) and hands it
 * to the pop-up: loading first, then the list or the failure's message. The pop-up sets the input,
 * callback and live flag before each show.
 */
class GoodsListDataLoader {
    GoodsPopupInputModel inputModel;
    GoodsListDataCallback dataCallback;
    boolean isLive;

    interface GoodsListDataCallback {
        void updateUI(LivePurchaseInfoModel info);

        void onError(String errMsg);

        void onLoading();
    }

    void loadData() {
        final GoodsListDataCallback callback = dataCallback;
        if (inputModel == null || callback == null) {
            return;
        }
        callback.onLoading();
        LiveEnterReporter.getPurchaseInfo(inputModel.getId(), inputModel.getType(), isLive,
                new RequestCallbacks.RequestCallback2<LivePurchaseInfoModel>() {
                    @Override
                    public void onSuccess(LivePurchaseInfoModel info) {
                        if (info == null) {
                            onFail(0, null);
                            return;
                        }
                        callback.updateUI(info);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(msg);
                    }
                });
    }
}
