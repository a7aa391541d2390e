/*
 * Serializable shape for an official answer list: a total count, a hasMore flag and question
 * entries, each with a nested first answer.
 */
package com.quanoto.modules.answer.officialanswerlist.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class OfficialListModel implements Serializable {

    /**
     * A long, matching the long totalCount that the activity's onLoadSuccess uses to build its
     * title.
     */
    public long totalCount;
    public boolean hasMore;
    public List<AnswerItemModel> questionList;

    static {
        ReportUtil.addClassCallTime(712193420);
    }

    /**
     * Implements ListItem so entries of questionList can go straight into the adapter's item
     * list.
     */
    public static class AnswerItemModel implements Serializable, ListItem {

        public long updateTime;
        public FirstAnswerBean firstAnswer;
        public long goodsId;
        public String questionContent;
        public long questionId;
        public int questionType;
        public int status;

        static {
            // Reports two ids when the class is initialized, one of them shared with
            // AnswerControlModel.
            ReportUtil.addClassCallTime(-117063040);
            ReportUtil.addClassCallTime(466277509);
        }
    }

    /**
     * Holds its ids as longs where QuestionPageView's answer beans use ints, so moving values from
     * here to there needs an explicit narrowing conversion.
     */
    public static class FirstAnswerBean implements Serializable {

        public String answerAccountId;
        public String answerAvatar;
        public String answerContent;
        public long answerId;
        public String answerNickname;
        public String answerRole;
        public int answerType;
        public boolean isPraised;
        public long praiseCount;
        public boolean purchased;
        public String reason;
        public int status;
        public long goodsId;
        public long questionId;

        static {
            ReportUtil.addClassCallTime(-309767130);
        }

    }
}
