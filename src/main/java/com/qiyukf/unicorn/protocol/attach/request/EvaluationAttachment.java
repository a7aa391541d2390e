/*
 * Evaluation message attachment, command id 51, holding the rating, remarks, tags, session id and
 * related lists under their @AttachTag keys, and turning that state into display text. isEvaluated
 * treats an evaluation of -1 as not yet rated. getDisplayText picks a thank-you or invitation
 * string on that basis, and getContent wraps it in square brackets for summaries. The message also
 * counts toward unread.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.qiyukf.unicorn.Evaluation;
import com.qiyukf.unicorn.protocol.attach.KLYsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import com.quanoto.R;

@CmdId(51)
public class EvaluationAttachment extends KLYsfAttachmentBase {
    @AttachTag("avatar")
    private String avatar;
    @AttachTag("evaluation")
    private int evaluation;
    private EvaluationConfig evaluationConfig;
    @AttachTag("evaluationInfoList")
    private List<EvaluationInfo> evaluationInfoList;
    @AttachTag("evaluationQuestion")
    private String evaluationQuestion;
    @AttachTag("fromType")
    private String fromType;
    @AttachTag("remarks")
    private String remarks;
    @AttachTag("sessionid")
    private long sessionId;
    @AttachTag("tagList")
    private List<String> tagList;

    static {
        ReportUtil.addClassCallTime(-936285253);
    }

    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public boolean countToUnread() {
        return true;
    }

    @Override
    public String getContent(Context context) {
        // An unrated message whose invitation text is T gives "[T]".
        return '[' + getDisplayText(context).toString() + ']';
    }

    public CharSequence getDisplayText(Context context) {
        if (isEvaluated()) {
            // Uses the listener's thank-you text when a listener is set and returns non-empty
            // text, otherwise the built-in default. The listener is looked up and asked up to
            // three times, and the value returned is the one from the last call.
            return (Evaluation.getInstance().getOnEvaluationEventListener() == null || TextUtils.isEmpty(Evaluation.getInstance().getOnEvaluationEventListener().getEvaluationThanks(context))) ? "感谢您的评价" : Evaluation.getInstance().getOnEvaluationEventListener().getEvaluationThanks(context);
        } else {
            return context.getString(R.string.ysf_evaluation_invitation);
        }
    }

    public int getEvaluation() {
        return this.evaluation;
    }

    public EvaluationConfig getEvaluationConfig() {
        return this.evaluationConfig;
    }

    public List<EvaluationInfo> getEvaluationInfoList() {
        return this.evaluationInfoList;
    }

    public String getEvaluationQuestion() {
        return this.evaluationQuestion;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public boolean isEvaluated() {
        // Only -1 marks an unrated session; any other value, including 0, counts as evaluated.
        return getEvaluation() != -1;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setEvaluationConfig(EvaluationConfig evaluationConfig) {
        this.evaluationConfig = evaluationConfig;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
