package com.quanoto.modules.seeding.live.chat.nim;

import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;
import com.quanoto.modules.seeding.live.chat.model.LiveCountModel;
import com.quanoto.modules.seeding.live.chat.nim.model.AccountMessage;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessageList;
import com.quanoto.modules.seeding.live.linkmic.LinkMicMsg;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupGoodsModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.quanoto.modules.seeding.live.play.model.AnnouncementModel;
import com.quanoto.modules.seeding.live.play.model.LimitedTimeInfo;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.Lotterty;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;

import java.util.List;

/**
 * What a live room's chat room tells the page that joined it (LiveEventCenter.init): entering and
 * leaving, chat messages and history, watch counts, likes, and the room's pushes (goods, vip cards,
 * red packets, lotteries, link-mic, announcements).
 */
public interface ChatRoomListener {

    void onEnterRoomSuccess();

    void onEnterRoomFail();

    /** The page left the room; pages that keep nothing of it ignore this. */
    default void onExitRoom() {
    }

    void onLiveInterrupt();

    void onEmptyHistoryMsg();

    void onChatMessage(List<ChatMessage> messages);

    void onChatHistoryMessage(ChatMessageList list);

    void onWatchCount(LiveCountModel model);

    void onInteractionMsg(List<ChatTopMsg> messages);

    void onActionZan();

    void isHostOnline(boolean isOnline);

    void onAccountDelete(AccountMessage message);

    void onAccountForbid(AccountMessage message);

    void onAnnouncement(AnnouncementModel model);

    void updateGoodsNum(int num);

    void updateGoodsInfo(LivePurchaseInfoModel purchaseInfo);

    void onPopupGoods(PopupGoodsModel model);

    void onPopupVipCard(PopupVipCardModel model);

    void onPopupVipCardPlus(PopupVipCardModel model, boolean requestFirst);

    void onLimitedTimePush(LimitedTimeInfo info);

    void onLinkMic(LinkMicMsg message);

    void onAnchorWarmToast(String warmToast);

    void onRedPacketPush(HbSession hbSession);

    void updateRedPacket();

    void onShowLotteryLayer(Lotterty.Show show);

    void onLotteryResult(Lotterty.Result result);

    void onLotteryResult2();
}
