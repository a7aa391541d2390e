/*
 * Serializable tree for a question detail: the goods asked about, the question itself, one page of
 * answers, flags for follow and favourite state, and the user's answer priority. QuestionViewData
 * also implements ListItem, so a single question can be a list row, and CommentSucc keeps a list
 * of them. FirstAnswerBean and MyAnswerBean repeat the same answer fields. AnswerData adds
 * answerRole and answerType to those fields.
 */
package com.quanoto.modules.comment.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class QuestionDetailData implements Serializable {
    private static final long serialVersionUID = -4656261980163759620L;
    public QuestionGoods goods;
    /**
     * Int, not boolean; this class defines no values for it.
     */
    public int hasFollowedAnyQuestion;
    public boolean isFavored;
    public boolean isValidForAnswer;
    /**
     * Holds one page of answers, not the whole set; totalCount says how many exist in all.
     */
    public AnswerDetail page;
    public QuestionViewData questionVO;
    public UserPriorityOfAnswer userPriorityOfAnswer;

    public static class AnswerDetail implements Serializable {
        private static final long serialVersionUID = -1698472096041597617L;
        public List<AnswerData> answerList;
        /**
         * hasMore and readMore are ints, not booleans, and nothing here gives their values a
         * meaning.
         */
        public int hasMore;
        public int pageNo;
        public int pageSize;
        public int readMore;
        public int totalCount;

        public static class AnswerData implements Serializable {
            private static final long serialVersionUID = -7394349009934911365L;
            public String answerAccountId;
            public String answerAvatar;
            public String answerContent;
            public int answerId;
            public String answerNickname;
            public String answerRole;
            public int answerType;
            /**
             * Stored as a long; this class does not fix its unit.
             */
            public long createTime;
            public int goodsId;
            /**
             * Marks whether the current user has liked this answer, not whether anyone has.
             */
            public boolean isPraised;  //true 为自己点赞过
            public int praiseCount;
            public int questionId;
            public String reason;
            public int status;
        }
    }

    public static class QuestionViewData implements Serializable,ListItem {
        private static final long serialVersionUID = 1815140911580786306L;
        public String akserAvatar;
        public int answerCount;
        public String askerAccountId;
        public String askerNickname;
        public long createTime;
        public String entranceTag;
        /**
         * firstAnswer and myAnswer are separate objects with the same shape, and either can be
         * null.
         */
        public FirstAnswerBean firstAnswer;
        public long followTime;
        public int goodsId;
        /**
         * goodsInfo carries its own goodsId besides the one on the question; nothing here keeps
         * the two equal.
         */
        public GoodsInfoBean goodsInfo;

        public String imgUrl;//商品图片地址

        public int innerPosition;
        public long inviteAskTime;
        public String inviteContent;
        /**
         * The invite expiry is kept both as an int length and as a long time; this class does not
         * link the two.
         */
        public int inviteOutOfDateLength;
        public long inviteOutOfDateTime;
        public MyAnswerBean myAnswer;
        public String outOfDateContent;
        public String questionContent;
        public int questionId;
        public int questionType;
        public String reason;
        public int status;
        public int type;


        public static class MyAnswerBean implements Serializable {
            private static final long serialVersionUID = -6282487618063268529L;
            public String answerAccountId;
            public String answerAvatar;
            public String answerContent;
            public int answerId;
            public String answerNickname;
            public long createTime;
            public int goodsId;
            public boolean isPraised;//true 为自己已经点过赞
            public int praiseCount;
            public int questionId;
            public String reason;
            public int status;
        }

        public static class GoodsInfoBean implements Serializable {
            private static final long serialVersionUID = -3599854493259318917L;
            /**
             * This price is an int, while QuestionGoods keeps actualCurrentPrice as a float.
             */
            public int actualCurrentPrice;
            public int actualStorageStatus;
            public int goodsId;
            public String imageUrl;
            public int isShow;
            public int onlineStatus;
            public String title;
        }

        public static class FirstAnswerBean implements Serializable {
            private static final long serialVersionUID = 4598024974119965046L;
            public String answerAccountId;
            public String answerAvatar;
            public String answerContent;
            public int answerId;
            public String answerNickname;
            public long createTime;
            public int goodsId;
            public boolean isPraised;//当前用户点赞了
            public int praiseCount;
            public int questionId;
            public String reason;
            public int status;
        }
    }

    public static class UserPriorityOfAnswer implements Serializable {
        private static final long serialVersionUID = -7575513829801157711L;
        public String desc;
        /**
         * The level is a bare int, with desc as its text; no ordering of levels is defined here.
         */
        public int level;
    }
}
