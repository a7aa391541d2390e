/*
 * Serializable bean for one item of the question-and-answer list. It holds the article the item
 * belongs to, the number of answered questions, the message and answer ids, and the question, the
 * answer, and the answerer's name, avatar and date. Fields are private and reached only through
 * final getters and setters, which do no checking or conversion, so each value comes back exactly
 * as it was set. Time is kept in two forms, msgSendTime as a long and answerDate as a string, and
 * nothing here keeps the two in step.
 */
package com.quanoto.modules.onething.qalist;

import java.io.Serializable;

/**
 * 问答列表接口返回的数据(问答列表每条item数据)
 *
 */
public final class MessageDetailWithOneThingInfoVo implements Serializable{

    /**
     * Unset numeric fields stay at 0 and unset strings stay null until a setter or the
     * deserializer fills them.
     */
    private long articleId;
    //文章名称
    private String title;
    //文章封面图
    private String coverUrl;
    //被回答的问题数
    private long questionNum;
    //回答ID
    private long answerId;
    //消息ID
    private long messageId;
    //消息时间 ：回答的时间
    private long msgSendTime;

    //问题内容
    private String questionContent;
    //回答内容
    private String answerContent;
    //回答昵称
    private String answerNickName;
    //回答头像
    private String answerProfile;
    //回答时间
    private String answerDate;
    /**
     * Corner image for the answerer, kept as a plain string and never validated here.
     */
    private String answerCornerImg;

    public final long getArticleId() {
        return articleId;
    }

    public final void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final long getQuestionNum() {
        return questionNum;
    }

    public final void setQuestionNum(long questionNum) {
        this.questionNum = questionNum;
    }

    public final long getAnswerId() {
        return answerId;
    }

    public final void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns the raw long as stored. No unit or time zone is applied here.
     */
    public final long getMsgSendTime() {
        return msgSendTime;
    }

    public final void setMsgSendTime(long msgSendTime) {
        this.msgSendTime = msgSendTime;
    }

    public final String getQuestionContent() {
        return questionContent;
    }

    public final void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public final String getAnswerContent() {
        return answerContent;
    }

    public final void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public final String getAnswerNickName() {
        return answerNickName;
    }

    public final void setAnswerNickName(String answerNickName) {
        this.answerNickName = answerNickName;
    }

    public final String getAnswerProfile() {
        return answerProfile;
    }

    public final void setAnswerProfile(String answerProfile) {
        this.answerProfile = answerProfile;
    }

    /**
     * Returns the stored string unparsed, unlike the numeric msgSendTime.
     */
    public final String getAnswerDate() {
        return answerDate;
    }

    public final void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }

    /**
     * Returns null if no corner image was ever set.
     */
    public final String getAnswerCornerImg() {
        return answerCornerImg;
    }

    public final void setAnswerCornerImg(String answerCornerImg) {
        this.answerCornerImg = answerCornerImg;
    }
}
