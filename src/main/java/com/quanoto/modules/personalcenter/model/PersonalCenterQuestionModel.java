/*
 * Holds one entry of the personal-center question list as plain public fields, with nested beans
 * for the linked goods, the first answer and the viewer's own answer. It implements ListItem so it
 * can sit in a list next to other ListItem models. It implements Serializable so an instance can
 * be passed or stored whole. Every nested bean is Serializable too, which serializing the outer
 * object needs whenever those fields are non-null.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 我的=问大家=问题数据Model
 */
public class PersonalCenterQuestionModel implements ListItem, Serializable {
    /**
     * Keeping this value fixed lets earlier serialized instances still deserialize after
     * compatible field changes; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1815140911580786306L;

    public String reason;

    /**
     * 问题ID
     */
    public int questionId;
    /**
     * 问题内容
     */
    public String questionContent;

    /**
     * 商品ID
     */
    public int goodsId;
    /**
     * 商品信息
     */
    public GoodsInfoBean goodsInfo;
    /**
     * 问题类型
     */
    public int questionType;
    /**
     * 问题状态
     */
    public int status;

    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 回答数量
     */
    public int answerCount;
    /**
     * 首个回答
     */
    public FirstAnswerBean firstAnswer;
    /**
     * 我的回答
     */
    public MyAnswerBean myAnswer;

    public String outOfDateContent;

    public String inviteContent;
    public String imgUrl;
    public int type;
    public long followTime;
    public String askerNickname;
    public String akserAvatar;
    public String askerAccountId;
    public long inviteAskTime;
    public long inviteOutOfDateTime;
    /**
     * An int length, unlike the long time fields above it.
     */
    public int inviteOutOfDateLength;


    /**
     * 列表内位置
     */
    public int innerPosition;


    /**
     * FirstAnswerBean and MyAnswerBean declare the same fields but are separate types, so one
     * cannot be assigned to the other's field; a field added to one is not present in the other.
     */
    public static class FirstAnswerBean implements Serializable {

        private static final long serialVersionUID = 4598024974119965046L;

        public int answerId;
        public int questionId;
        public String answerContent;
        public long createTime;
        public int praiseCount;
        public int goodsId;
        public String answerNickname;
        public String answerAccountId;
        public String answerAvatar;
        public boolean isPraised;

        public String reason;

        /**
         * 回答状态
         */
        public int status;
    }

    public static class MyAnswerBean implements Serializable {

        private static final long serialVersionUID = -6282487618063268529L;

        public int answerId;
        public int questionId;
        public String answerContent;
        public long createTime;
        public int praiseCount;
        public int goodsId;
        public String answerNickname;
        public String answerAccountId;
        public String answerAvatar;
        public boolean isPraised;

        public String reason;

        /**
         * 回答状态
         */
        public int status;
    }

    /**
     * Goods summary carried with the question; statuses and the price are plain ints with no
     * conversion done here.
     */
    public static class GoodsInfoBean implements Serializable {

        private static final long serialVersionUID = -3599854493259318917L;

        public int goodsId;
        public int onlineStatus;
        public int actualStorageStatus;
        public String title;
        public String imageUrl;
        public int isShow;
        public int actualCurrentPrice;
    }
}
