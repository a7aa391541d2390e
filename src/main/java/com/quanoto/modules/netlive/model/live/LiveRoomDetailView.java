/*
 * Top-level detail of one live room. It groups the stream source, chat room settings, introduction
 * data, purchase data and an HbSession list with the room's own id, status, view count and display
 * switches. It only stores what its setters receive, no field is computed from another, and the
 * nested objects are held by reference.
 */
package com.quanoto.modules.netlive.model.live;

import com.quanoto.modules.netlive.model.introduce.IntroData;
import com.quanoto.modules.netlive.model.purchase.PurchaseData;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间详情
 */

public class LiveRoomDetailView implements Serializable {

    private static final long serialVersionUID = -2960723877588599970L;
    /**
     * Defaults to an empty string, so the text view count is non-null until it is set to null,
     * while the numeric playCount defaults to 0.
     */
    private String playCountStr = "";
    //liveSourceInfo
    private int roomId;//直播房间ID
    /**
     * This class defines no status constants, so roomStatus is a bare int.
     */
    private int roomStatus;
    private LiveSourceInfoBean liveSourceInfo;//VideoInfo
    //聊天室
    private ChatRoomInfoBean chatRoomInfo;//聊天室info
    //弹幕开关
    private boolean isBarrageOn;
    //是否底部输入框状态展示
    private boolean hasBottomInputBox;
    //直播观看数量展示
    private long playCount;
    //简介
    private IntroData liveIntroInfo;
    //购物车
    private PurchaseData livePurchaseInfo;

    /**
     * Has the same element type as the list in LiveExtInfoView, but the two are separate fields
     * and nothing here keeps them in step.
     */
    private List<HbSession> redEnvelopInfoList; //红包列表

    public List<HbSession> getRedEnvelopInfoList() {
        return redEnvelopInfoList;
    }

    public String getPlayCountStr() {
        return playCountStr;
    }

    public void setPlayCountStr(String playCountStr) {
        this.playCountStr = playCountStr;
    }

    public void setRedEnvelopInfoList(List<HbSession> redEnvelopInfoList) {
        this.redEnvelopInfoList = redEnvelopInfoList;
    }

    /**
     * playCount is a long here, while LiveCountModel stores its playCount as an int.
     */
    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public PurchaseData getLivePurchaseInfo() {
        return livePurchaseInfo;
    }

    public void setLivePurchaseInfo(PurchaseData livePurchaseInfo) {
        this.livePurchaseInfo = livePurchaseInfo;
    }

    public IntroData getLiveIntroInfo() {
        return liveIntroInfo;
    }

    public void setLiveIntroInfo(IntroData liveIntroInfo) {
        this.liveIntroInfo = liveIntroInfo;
    }

    public boolean isHasBottomInputBox() {
        return hasBottomInputBox;
    }

    public void setHasBottomInputBox(boolean hasBottomInputBox) {
        this.hasBottomInputBox = hasBottomInputBox;
    }

    /**
     * roomId is an int here and in LiveSourceInfoBean but a long in LiveCountModel and
     * LiveNoticeModel, so moving an id between them needs a cast.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public LiveSourceInfoBean getLiveSourceInfo() {
        return liveSourceInfo;
    }

    public void setLiveSourceInfo(LiveSourceInfoBean liveSourceInfo) {
        this.liveSourceInfo = liveSourceInfo;
    }

    public ChatRoomInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(ChatRoomInfoBean chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }

    public boolean isBarrageOn() {
        return isBarrageOn;
    }

    public void setIsBarrageOn(boolean barrageOn) {
        isBarrageOn = barrageOn;
    }
}
