/*
 * Mutable data holder for one live room's detail. It extends LivePlayerModel with purchase,
 * resource, intro, sharing, user, red-pack session, chat room, push and display-flag fields. Every
 * accessor reads or writes its field directly, with no checks or copying, so a list passed to a
 * setter or returned by a getter is the same object the instance holds. Most setters return void,
 * but setPushInfo, setResourceInfo and setUtScm return this so they can be chained.
 * maxLiveDuration starts at 120 rather than 0; every other field starts at its Java default until
 * set.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LiveRoomDetailData extends LivePlayerModel {
    private static final long serialVersionUID = -2960723877588599970L;

    private LivePurchaseInfoModel livePurchaseInfo;
    private LiveResourceInfo resourceInfo;
    private IntroData liveIntroInfo;
    private String shareCoverUrl;
    private String utScm;
    private String couponSecurityId;
    private int shareStyleType;
    private LiveUserInfo userInfo;
    private List<String> goodEffectImgs;
    /**
     * pushRedPackList and redEnvelopInfoList are independent fields with separate accessors, both
     * null until set; nothing here keeps their contents in step or checks for sessions present in
     * both.
     */
    private List<HbSession> pushRedPackList;
    private List<HbSession> redEnvelopInfoList;
    private String climbTreeLogoImg;  // 爬树逻辑展示的图片
    /**
     * The 120 applies to any instance built through the constructor until setMaxLiveDuration
     * replaces it; nothing here fixes the unit or checks the range, so zero or negative values are
     * stored as given.
     */
    private float maxLiveDuration = 120;
    private long liveKitId;
    /**
     * goodsIdFormUrl and goodsId2FormUrl are two unrelated long slots, each 0 until set, and
     * nothing checks that they differ.
     */
    private long goodsIdFormUrl;
    private long goodsId2FormUrl;
    private MoreLiveJumpInfo moreLiveJumpInfo;
    private String promoteTip;
    private PushInfo pushInfo;
    private ChatRoomInfoBean chatRoomInfo;
    private String heatTip;
    private int interatorContainer;
    private boolean hideMsgSwitch;
    private boolean hasBottomInputBox;
    /**
     * The field is named isBarrageOn but its accessors are isBarrageOn() and setBarrageOn(), so by
     * JavaBean naming the property is barrageOn. A serializer that maps through accessors uses
     * that name, while one that maps fields directly uses isBarrageOn; renaming either side
     * changes the key.
     */
    private boolean isBarrageOn;


    private boolean showProductView = false;

    static {
        // Runs once, when the class is initialized, and passes a fixed id to
        // ReportUtil.addClassCallTime; every model class here has a static block of this kind with
        // its own id.
        ReportUtil.addClassCallTime(65069621);
    }

    public ChatRoomInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public String getClimbTreeLogoImg() {
        return climbTreeLogoImg;
    }

    public String getCouponSecurityId() {
        return couponSecurityId;
    }

    public List<String> getGoodEffectImgs() {
        return goodEffectImgs;
    }

    public long getGoodsId2FormUrl() {
        return goodsId2FormUrl;
    }

    public long getGoodsIdFormUrl() {
        return goodsIdFormUrl;
    }

    public String getHeatTip() {
        return heatTip;
    }

    public int getInteratorContainer() {
        return interatorContainer;
    }

    public IntroData getLiveIntroInfo() {
        return liveIntroInfo;
    }

    public long getLiveKitId() {
        return liveKitId;
    }

    public LivePurchaseInfoModel getLivePurchaseInfo() {
        return livePurchaseInfo;
    }

    public float getMaxLiveDuration() {
        return maxLiveDuration;
    }

    public MoreLiveJumpInfo getMoreLiveJumpInfo() {
        return moreLiveJumpInfo;
    }

    public String getPromoteTip() {
        return promoteTip;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    /**
     * Returns the stored reference or null, so a caller that adds to or clears the returned list
     * changes this object's state too.
     */
    public List<HbSession> getPushRedPackList() {
        return pushRedPackList;
    }

    public List<HbSession> getRedEnvelopInfoList() {
        return redEnvelopInfoList;
    }

    public LiveResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public String getShareCoverUrl() {
        return shareCoverUrl;
    }

    public int getShareStyleType() {
        return shareStyleType;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUtScm() {
        return utScm;
    }

    public boolean isBarrageOn() {
        return isBarrageOn;
    }

    public boolean isHasBottomInputBox() {
        return hasBottomInputBox;
    }

    public boolean isHideMsgSwitch() {
        return hideMsgSwitch;
    }

    public boolean isShowProductView() {
        return showProductView;
    }

    public void setBarrageOn(boolean barrageOn) {
        isBarrageOn = barrageOn;
    }

    public void setChatRoomInfo(ChatRoomInfoBean chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }

    public void setClimbTreeLogoImg(String climbTreeLogoImg) {
        this.climbTreeLogoImg = climbTreeLogoImg;
    }

    public void setCouponSecurityId(String couponSecurityId) {
        this.couponSecurityId = couponSecurityId;
    }

    public void setGoodEffectImgs(List<String> goodEffectImgs) {
        this.goodEffectImgs = goodEffectImgs;
    }

    public void setGoodsId2FormUrl(long goodsId2FormUrl) {
        this.goodsId2FormUrl = goodsId2FormUrl;
    }

    public void setGoodsIdFormUrl(long goodsIdFormUrl) {
        this.goodsIdFormUrl = goodsIdFormUrl;
    }

    public void setHasBottomInputBox(boolean hasBottomInputBox) {
        this.hasBottomInputBox = hasBottomInputBox;
    }

    public void setHeatTip(String heatTip) {
        this.heatTip = heatTip;
    }

    public void setHideMsgSwitch(boolean hideMsgSwitch) {
        this.hideMsgSwitch = hideMsgSwitch;
    }

    public void setInteratorContainer(int interatorContainer) {
        this.interatorContainer = interatorContainer;
    }

    public void setLiveIntroInfo(IntroData liveIntroInfo) {
        this.liveIntroInfo = liveIntroInfo;
    }

    public void setLiveKitId(long liveKitId) {
        this.liveKitId = liveKitId;
    }

    public void setLivePurchaseInfo(LivePurchaseInfoModel livePurchaseInfo) {
        this.livePurchaseInfo = livePurchaseInfo;
    }

    public void setMaxLiveDuration(float maxLiveDuration) {
        this.maxLiveDuration = maxLiveDuration;
    }

    public void setMoreLiveJumpInfo(MoreLiveJumpInfo moreLiveJumpInfo) {
        this.moreLiveJumpInfo = moreLiveJumpInfo;
    }

    public void setPromoteTip(String promoteTip) {
        this.promoteTip = promoteTip;
    }

    /**
     * Returns this so a caller can chain further calls on the same instance, whereas most setters
     * in this class return void.
     */
    public LiveRoomDetailData setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    public void setPushRedPackList(List<HbSession> pushRedPackList) {
        this.pushRedPackList = pushRedPackList;
    }

    public void setRedEnvelopInfoList(List<HbSession> redEnvelopInfoList) {
        this.redEnvelopInfoList = redEnvelopInfoList;
    }

    public LiveRoomDetailData setResourceInfo(LiveResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
        return this;
    }

    public void setShareCoverUrl(String shareCoverUrl) {
        this.shareCoverUrl = shareCoverUrl;
    }

    public void setShareStyleType(int shareStyleType) {
        this.shareStyleType = shareStyleType;
    }

    public void setShowProductView(boolean showProductView) {
        this.showProductView = showProductView;
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public LiveRoomDetailData setUtScm(String utScm) {
        this.utScm = utScm;
        return this;
    }

    /**
     * Always returns null whatever the fields hold, so anything that keys or compares items by
     * this id gets null for every detail object.
     */
    @Override
    public String getItemId() {
        return null;
    }

    /**
     * Always returns type 0; no field affects it.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
