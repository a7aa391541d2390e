/*
 * Serializable data for one page of a question list: paging counters plus question entries, each
 * nesting its first answer, the current user's answer, official replies and goods info. Every
 * field is public and mutable, so whatever fills these objects writes the fields directly, and
 * readers must allow for lists and nested beans that were never set and are still null. Changing
 * any serialVersionUID here makes earlier serialized instances fail to deserialize.
 */
package com.quanoto.modules.answer.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class QuestionPageView implements Serializable {

    private static final long serialVersionUID = -1047964849013821614L;

    public int pageNo;
    public int pageSize;
    public int totalCount;
    /**
     * hasMore and readMore are stored as ints rather than booleans.
     */
    public int hasMore;
    public int readMore;
    public List<QuestionListBean> questionList;

    static {
        ReportUtil.addClassCallTime(-2507974);
    }

    /**
     * One question entry; firstAnswer, myAnswer, officials and goodsInfo are separate nested
     * beans, and any of them stays null unless the code filling the entry sets it.
     */
    public static class QuestionListBean implements Serializable {


        private static final long serialVersionUID = -4919394366876691058L;

        public int questionId;
        public int questionType;
        public int status;
        public long createTime;
        public int goodsId;
        public String askerAvatar;
        public String askerNickname;
        public String askerAccountId;
        public String questionContent;
        public FirstAnswerBean firstAnswer;
        public MyAnswerBean myAnswer;
        public String reason;
        public int displayCount;
        public int count;
        public List<OfficialsBean> officials;

        public int answerCount;

        public String scmInfo;
        public long followTime;
        public long inviteAskTime;

        public GoodsInfoBean goodsInfo;

        static {
            ReportUtil.addClassCallTime(868380606);
        }

        public static class FirstAnswerBean implements Serializable {


            private static final long serialVersionUID = -5996302979509498422L;

            public int answerId;
            public String answerContent;
            public String answerAvatar;
            public String answerNickname;
            public String answerAccountId;
            public String reason;
            public int status;
            public long createTime;
            public int questionId;
            public int goodsId;

            public boolean isPraised;
            public int praiseCount;

            static {
                ReportUtil.addClassCallTime(-1236145576);
            }

        }

        /**
         * Declares the same fields as FirstAnswerBean but is a distinct type, so one cannot be
         * assigned to the other.
         */
        public static class MyAnswerBean implements Serializable {

            private static final long serialVersionUID = 2987046940067391195L;

            public int answerId;
            public String answerContent;
            public String answerAvatar;
            public String answerNickname;
            public String answerAccountId;
            public String reason;
            public int status;
            public long createTime;
            public int questionId;
            public int goodsId;
            public boolean isPraised;
            public int praiseCount;

            static {
                ReportUtil.addClassCallTime(796085920);
            }

        }

        /**
         * Official reply entry that carries its own goodsId and questionId alongside the title and
         * answer text.
         */
        public static class OfficialsBean implements Serializable {


            private static final long serialVersionUID = -8394335864356163115L;

            public String title;
            public String answer;
            public int goodsId;
            public int questionId;

            static {
                ReportUtil.addClassCallTime(-73323470);
            }

        }

        public static class GoodsInfoBean implements Serializable {


            private static final long serialVersionUID = 32496800028752781L;
            public String imageUrl;
            public String title;
            public int goodsId;
            public int status;
            /**
             * Held as an int, so the price has no fractional part in this model.
             */
            public int actualCurrentPrice;

            static {
                ReportUtil.addClassCallTime(817873006);
            }

        }
    }
}
