/*
 * Aggregates what the customer-service home screen is built from: question categories with their
 * questions, the aid descriptions, a leave-message category, notice data, shortcut entries,
 * popular questions, and the switches and jump URLs for the service entries. It is a plain
 * Serializable bean that stores what its setters receive and returns the same references from its
 * getters, with no checks. NoticeView and TopIconBtnView, held here, are the types that
 * CustomerAssistantNoticeView and CustomerAssistantTopView take in their setData methods.
 */
package com.quanoto.modules.customer.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CustomerModel implements Serializable {

    /**
     * Fixed serialization id; changing it breaks deserialization of instances written with the old
     * id.
     */
    private static final long serialVersionUID = -3671432687424762632L;

    /**
     * Each entry pairs a category with its questions; null until setCategoryWithQuestions is
     * called, since no default is assigned.
     */
    private List<CategoryWithQuestions> categoryWithQuestions;

    /**
     * Nested channel texts; CustAidDescView.isOnlyIssueRep decides from them whether only issue
     * response is offered.
     */
    private CustAidDescView custAidDesc;

    private QuestionCategory leaveMessageCategory;// 留言类目

    /**
     * These three fields share names with fields in CustAidDescView but are separate storage;
     * setting one here does not change custAidDesc, and the reverse holds too.
     */
    private String descOnlineServ;

    private String descHotline;

    private String descHotlineTime;

    private boolean aiCustServiceShowInIndex; // 智能客服是否显示在客服首页

    private String transferJumpUrl;

    private String whiteJumpUrl;

    /**
     * Like every boolean in this class, false until its setter is called.
     */
    private boolean transferOnList;

    private boolean whiteOnList;

    private boolean searchQuesSwitch;

    private boolean entranceShow;

    private String custOnlineUrl;

    private String custRobotUrl;

    // 商品有效期
    private boolean goodsExpiryQuerySwitch;
    private String goodsExpiryQueryUrl;

    private String issueResponseUrl;

    // 快捷入口列表
    private List<TopIconBtnView> topIconBtnViews;

    /**
     * 展示条数上限
     */
    public int extShowLimitNum = 8;

    /**
     * Detail flag, link and carousel items for the notice strip.
     */
    private NoticeView noticeView;

    // 热门问题
    private List<Question> pvTopQuestions;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-686923541);
    }

    public String getIssueResponseUrl() {
        return issueResponseUrl;
    }

    public void setIssueResponseUrl(String issueResponseUrl) {
        this.issueResponseUrl = issueResponseUrl;
    }

    public List<TopIconBtnView> getTopIconBtnViews() {
        return topIconBtnViews;
    }

    public void setTopIconBtnViews(List<TopIconBtnView> topIconBtnViews) {
        this.topIconBtnViews = topIconBtnViews;
    }

    public List<Question> getPvTopQuestions() {
        return pvTopQuestions;
    }

    public void setPvTopQuestions(List<Question> pvTopQuestions) {
        this.pvTopQuestions = pvTopQuestions;
    }

    public boolean isGoodsExpiryQuerySwitch() {
        return goodsExpiryQuerySwitch;
    }

    public void setGoodsExpiryQuerySwitch(boolean goodsExpiryQuerySwitch) {
        this.goodsExpiryQuerySwitch = goodsExpiryQuerySwitch;
    }

    public String getGoodsExpiryQueryUrl() {
        return goodsExpiryQueryUrl;
    }

    public void setGoodsExpiryQueryUrl(String goodsExpiryQueryUrl) {
        this.goodsExpiryQueryUrl = goodsExpiryQueryUrl;
    }

    public String getCustRobotUrl() {
        return custRobotUrl;
    }

    public void setCustRobotUrl(String custRobotUrl) {
        this.custRobotUrl = custRobotUrl;
    }

    public String getCustOnlineUrl() {
        return custOnlineUrl;
    }

    public void setCustOnlineUrl(String custOnlineUrl) {
        this.custOnlineUrl = custOnlineUrl;
    }

    public boolean isEntranceShow() {
        return entranceShow;
    }

    public void setEntranceShow(boolean entranceShow) {
        this.entranceShow = entranceShow;
    }

    public boolean isSearchQuesSwitch() {
        return searchQuesSwitch;
    }

    public void setSearchQuesSwitch(boolean searchQuesSwitch) {
        this.searchQuesSwitch = searchQuesSwitch;
    }

    public String getTransferJumpUrl() {
        return transferJumpUrl;
    }

    public void setTransferJumpUrl(String transferJumpUrl) {
        this.transferJumpUrl = transferJumpUrl;
    }

    public String getWhiteJumpUrl() {
        return whiteJumpUrl;
    }

    public void setWhiteJumpUrl(String whiteJumpUrl) {
        this.whiteJumpUrl = whiteJumpUrl;
    }

    public boolean isTransferOnList() {
        return transferOnList;
    }

    public void setTransferOnList(boolean transferOnList) {
        this.transferOnList = transferOnList;
    }

    public boolean isWhiteOnList() {
        return whiteOnList;
    }

    public void setWhiteOnList(boolean whiteOnList) {
        this.whiteOnList = whiteOnList;
    }

    public String getDescOnlineServ() {
        return descOnlineServ;
    }

    public void setDescOnlineServ(String descOnlineServ) {
        this.descOnlineServ = descOnlineServ;
    }

    public String getDescHotline() {
        return descHotline;
    }

    public void setDescHotline(String descHotline) {
        this.descHotline = descHotline;
    }

    public String getDescHotlineTime() {
        return descHotlineTime;
    }

    public void setDescHotlineTime(String descHotlineTime) {
        this.descHotlineTime = descHotlineTime;
    }

    public QuestionCategory getLeaveMessageCategory() {
        return leaveMessageCategory;
    }

    public void setLeaveMessageCategory(QuestionCategory leaveMessageCategory) {
        this.leaveMessageCategory = leaveMessageCategory;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * model.
     */
    public List<CategoryWithQuestions> getCategoryWithQuestions() {
        return categoryWithQuestions;
    }

    public CustAidDescView getCustAidDesc() {
        return custAidDesc;
    }

    public void setCustAidDesc(CustAidDescView custAidDesc) {
        this.custAidDesc = custAidDesc;
    }

    public NoticeView getNoticeView() {
        return noticeView;
    }

    public void setNoticeView(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    public void setCategoryWithQuestions(List<CategoryWithQuestions> categoryWithQuestions) {
        this.categoryWithQuestions = categoryWithQuestions;
    }

    public boolean isAiCustServiceShowInIndex() {
        return aiCustServiceShowInIndex;
    }

    public void setAiCustServiceShowInIndex(boolean aiCustServiceShowInIndex) {
        this.aiCustServiceShowInIndex = aiCustServiceShowInIndex;
    }
}
