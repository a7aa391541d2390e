package com.quanoto.modules.seeding.live.play.goodslist;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * The live room behind the goods pop-up's list (LiveItemView): a replay of a goods' explanation
 * played (timeShiftTo), the player taken to a goods' explanation (seedToByGoods), and the room's
 * play state.
 */
public interface LivePlayListCallback {

    void timeShiftTo(String timeShiftUrl, boolean isClickClose);

    void seedToByGoods(LivePurchaseInfoModel.GoodsItem goodsItem);

    LiveStatusDataHelper getLiveStatusDataHelper();
}
