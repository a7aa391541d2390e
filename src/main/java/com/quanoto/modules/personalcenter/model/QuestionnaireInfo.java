/*
 * Serializable holder for questionnaire display data: a show flag, a URL, two animation strings
 * and a resource id, each read and written through plain accessors. Loading the class makes one
 * ReportUtil.addClassCallTime call with a fixed number.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 问卷调研信息
 */
public class QuestionnaireInfo implements Serializable {
    /**
     * Fixed so that instances serialized by one build can still be read by another; changing it
     * makes Java deserialization of stored instances fail.
     */
    private static final long serialVersionUID = 924957979425507321L;
    private boolean isShow;
    private String questionnaireUrl;
    private String animationFirst;
    private String animationSecond;
    private String resid;

    static {
        ReportUtil.addClassCallTime(-435855256);
    }

    public String getAnimationFirst() {
        return animationFirst;
    }

    public String getAnimationSecond() {
        return animationSecond;
    }

    /**
     * The getter is spelled getIsShow rather than isShow, so it pairs with setIsShow under the
     * same property name.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public String getResid() {
        return resid;
    }

    public void setAnimationFirst(String animationFirst) {
        this.animationFirst = animationFirst;
    }

    public void setAnimationSecond(String animationSecond) {
        this.animationSecond = animationSecond;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }
}
