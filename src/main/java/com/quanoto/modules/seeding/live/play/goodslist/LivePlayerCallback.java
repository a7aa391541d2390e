package com.quanoto.modules.seeding.live.play.goodslist;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * The live room behind the goods-list pop-up (LiveItemView): its player taken to a goods'
 * explanation (seekTo, in seconds), the goods count and list the pop-up loaded, and the room's play
 * state.
 */
public interface LivePlayerCallback {

    void seekTo(long seconds);

    void updateGoodsNum(int num);

    void updateGoodsInfo(LivePurchaseInfoModel purchaseInfo);

    LiveStatusDataHelper getLiveStatusDataHelper();
}
