package com.quanoto.modules.seeding.live.play;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.quanoto.modules.seeding.live.play.model.LiveCheckInfo;
import com.quanoto.modules.seeding.live.play.model.LiveDistribution;
import com.quanoto.modules.seeding.live.play.model.LiveExtInfoDate;
import com.quanoto.modules.seeding.live.play.model.LiveNeedAddressModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailDataList;
import com.quanoto.modules.seeding.live.redpacket.model.RedPack;

/**
 * The live pages' requests about entering a room. This build names no request path for them, so
 * each fails through its callback as soon as the main thread is free (as an answer would come).
 */
public final class LiveEnterReporter {

    static final int ERROR_NO_PATH = -1;
    static final String MESSAGE_NO_PATH = "live: no request path in this build";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveEnterReporter() {
    }

    /** Asks where a shared live job (jobId, browsed for browseTime) leads. */
    public static void getDistribution(long jobId, long browseTime, RequestCallbacks.RequestCallback2<LiveDistribution> callback) {
        fail(callback);
    }

    /** Checks whether the signed-in user may take the timed offer limitedTimeId (type 2: the room's timed offer). */
    public static void checkLimitedTime(long limitedTimeId, int type, RequestCallbacks.RequestCallback2<LiveCheckInfo> callback) {
        fail(callback);
    }

    /** Takes the timed offer limitedTimeId of room roomId; answers whether it was taken. */
    public static void receiveAward(long roomId, long limitedTimeId, String couponSecurityId, RequestCallbacks.RequestCallback2<Boolean> callback) {
        fail(callback);
    }

    /** Loads the detail of room roomId (the live page's room, its goods and anchor). */
    public static void getRoomDetail(String roomId, RequestCallbacks.RequestCallback2<LiveRoomDetailData> callback) {
        fail(callback);
    }

    /** Loads what the player of room roomId needs first (its stream), ahead of the detail. */
    public static void getPlayInfo(String roomId, RequestCallbacks.RequestCallback2<LiveRoomDetailData> callback) {
        fail(callback);
    }

    /**
     * Loads a page of the rooms to swipe to after room roomId (type 0: live rooms; the slice page
     * passes its category), for the source and anchor openid the page was opened with; pageContext
     * is the last page's context (null for the first page).
     */
    public static void getRoomList(String roomId, String source, String openid, int type,
                                   LiveRoomDetailDataList.Context pageContext,
                                   RequestCallbacks.RequestCallback2<LiveRoomDetailDataList> callback) {
        fail(callback);
    }

    /**
     * Tells that the signed-in user came back to room roomId (state 1) or left it (state 2). No
     * answer is read; with no request path nothing is sent.
     */
    public static void reportEnterState(long roomId, int state) {
    }

    /** Loads the room components (web cards) of room roomId, each with the device and version it is for. */
    public static void queryComponents(long roomId, RequestCallbacks.RequestCallback2<JSONObject> callback) {
        fail(callback);
    }

    /** Loads the member card offered in room roomId. */
    public static void queryVipCardPlus(long roomId, RequestCallbacks.RequestCallback2<PopupVipCardModel> callback) {
        fail(callback);
    }

    /** Checks whether the signed-in user may join the lottery activityId (type 1: the room's lottery). */
    public static void checkLottery(long activityId, int type, RequestCallbacks.RequestCallback2<LiveCheckInfo> callback) {
        fail(callback);
    }

    /** Loads the extra state of room roomId (its red packets, lottery, counts). */
    public static void queryExtInfo(long roomId, RequestCallbacks.RequestCallback2<LiveExtInfoDate> callback) {
        fail(callback);
    }

    /** Follows (type 1) the anchor likeUserId of chat room chatRoomId from inside the room. */
    public static void followInLive(int type, long chatRoomId, String likeUserId, RequestCallbacks.RequestCallback2<Object> callback) {
        fail(callback);
    }

    /** Asks whether the signed-in user still has to give a delivery address in room roomId (a prize won there), and where. */
    public static void fetchNeedAddress(long roomId, RequestCallbacks.RequestCallback2<LiveNeedAddressModel> callback) {
        fail(callback);
    }

    /** Turns the start reminder of preview room roomId on (status 1, not reminded yet) or off (2); answers a message. */
    public static void updateSubscribe(long roomId, int status, RequestCallbacks.RequestCallback2<String> callback) {
        fail(callback);
    }

    /** Loads the goods list of room (type 0) or replay id, for a room that is live (isLive) or not. */
    public static void getPurchaseInfo(String id, int type, boolean isLive, RequestCallbacks.RequestCallback2<LivePurchaseInfoModel> callback) {
        fail(callback);
    }

    /**
     * Claims the red packet of session sessionId (of type sessionType) in room roomId after the
     * rain, with the number of packets tapped (clickType); answers the coupon won.
     */
    public static void requestCoupon(String roomId, int sessionType, int sessionId, int clickType, String couponSecurityId,
                                     RequestCallbacks.RequestCallback2<RedPack> callback) {
        fail(callback);
    }

    /** Checks whether the signed-in user may join the red-packet rain hbId (type 2: the room's rain). */
    public static void checkRedPacket(long hbId, int type, RequestCallbacks.RequestCallback2<LiveCheckInfo> callback) {
        fail(callback);
    }

    static void fail(final RequestCallbacks.RequestCallback2<?> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_PATH, MESSAGE_NO_PATH));
        }
    }
}
