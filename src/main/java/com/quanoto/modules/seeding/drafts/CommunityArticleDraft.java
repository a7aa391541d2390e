/*
 * Stores community article drafts through the BaseDbModel helpers, with fields tagged by a
 * DbColumn index that the static column getters look up again by the same number. Drafts are
 * matched by type, question id and article id, with deleteDraft adding the database id when known
 * and queryDraft adding extrainfo when it is not blank. queryAll serves both listing and the
 * 1000-draft cap check in isArticleDraftFull.
 */
package com.quanoto.modules.seeding.drafts;

import com.quanoto.annotation.NotProguard;
import com.valviren.oosqlite.OOColumn;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import lib.db.model.BaseDbModel;
import lib.db.model.DbColumn;
import lib.db.model.DbColumnLength;

import java.io.Serializable;
import java.util.List;

public class CommunityArticleDraft extends BaseDbModel implements Serializable, NotProguard {
    private static final long serialVersionUID = 304388725145103359L;

    /**
     * The DbColumn numbers 0 to 4 must stay in step with the indexes passed to getColumn in the
     * static getters below.
     */
    @DbColumn(2)
    private String articleId;

    @DbColumn(0)
    private int articleType;
    private String content;

    @DbColumn(4)
    @DbColumnLength(8)
    private String extrainfo;

    @DbColumn(1)
    private String questionId;

    @DbColumn(3)
    private long timeStamp;
    /**
     * Starts true for every new draft; like content, it carries no DbColumn index.
     */
    private boolean showDraft = true;

    static {
        ReportUtil.addClassCallTime(-356431092);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * Example: a draft with dbId -1 yields three conditions joined by AND, matching every row with
     * that type, question id and article id; with dbId 42 a fourth condition on ID_COLUMN narrows
     * it to that row. The result is true whenever delete does not return -1.
     */
    public static boolean deleteDraft(CommunityArticleDraft communityArticleDraft) {
        String equalSelection = equalSelection(getArticleTypeColumn(), communityArticleDraft.getArticleType());
        String typeAndQuestionSelection = equalSelection + " AND " + equalSelection(getQuestionIdColumn(), communityArticleDraft.getQuestionId());
        String selection = typeAndQuestionSelection + " AND " + equalSelection(getArticleIdColumn(), communityArticleDraft.getArticleId());
        if (communityArticleDraft.getDbId() != -1) {
            selection = selection + " AND " + equalSelection(ID_COLUMN, Long.valueOf(communityArticleDraft.getDbId()));
        }
        return delete(CommunityArticleDraft.class, selection) != -1;
    }

    public static OOColumn getArticleIdColumn() {
        return getColumn(CommunityArticleDraft.class, 2);
    }

    public static OOColumn getArticleTypeColumn() {
        return getColumn(CommunityArticleDraft.class, 0);
    }

    public static OOColumn getExtrainfoColumn() {
        return getColumn(CommunityArticleDraft.class, 4);
    }

    public static OOColumn getQuestionIdColumn() {
        return getColumn(CommunityArticleDraft.class, 1);
    }

    public static OOColumn getTimeStampColumn() {
        return getColumn(CommunityArticleDraft.class, 3);
    }

    /**
     * A null result from queryAll is treated as not full. At 1000 or more drafts it shows a toast
     * before returning true, so the check itself produces the user-visible message.
     */
    public static boolean isArticleDraftFull() {
        List<CommunityArticleDraft> queryAll = queryAll();
        if (queryAll == null) {
            return false;
        }
        if (queryAll.size() >= 1000) {
            ToastUtils.showToast("草稿箱达到上限，请删除后再操作");
            return true;
        }
        return false;
    }

    public static List<CommunityArticleDraft> queryAll() {
        // A null selection applies no filter; rows are ordered by the timestamp column with the
        // boolean passed as false.
        return query(CommunityArticleDraft.class, (String) null, getTimeStampColumn(), false);
    }

    public static CommunityArticleDraft queryDraft(CommunityArticleDraft communityArticleDraft) {
        String equalSelection = equalSelection(getArticleTypeColumn(), communityArticleDraft.getArticleType());
        String typeAndQuestionSelection = equalSelection + " AND " + equalSelection(getQuestionIdColumn(), communityArticleDraft.getQuestionId());
        String selection = typeAndQuestionSelection + " AND " + equalSelection(getArticleIdColumn(), communityArticleDraft.getArticleId());
        // When extrainfo is blank it is left out of the selection, so the query then matches
        // drafts whatever their extrainfo.
        if (StringUtils.isNotBlank(communityArticleDraft.getExtrainfo())) {
            selection = selection + " AND " + equalSelection(getExtrainfoColumn(), communityArticleDraft.getExtrainfo());
        }
        // Sorted on ID_COLUMN and only the first row is returned; with no match, or a null result,
        // the method returns null.
        List query = query(CommunityArticleDraft.class, selection, ID_COLUMN, false);
        if (query != null && query.size() > 0) {
            return (CommunityArticleDraft) query.get(0);
        }
        return null;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public int getArticleType() {
        return this.articleType;
    }

    public String getContent() {
        return this.content;
    }

    public String getExtrainfo() {
        return this.extrainfo;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Passes the argument, not this object, to insertAsync with a null second argument.
     */
    public void insert(CommunityArticleDraft communityArticleDraft) {
        insertAsync(communityArticleDraft, null);
    }

    public boolean isShowDraft() {
        return this.showDraft;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setShowDraft(boolean showDraft) {
        this.showDraft = showDraft;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "articleType:" + this.articleType + "--questionId:" + this.questionId + "--articleId:" + this.articleId + "--content:" + this.content + "--timeStamp:" + this.timeStamp;
    }
}
