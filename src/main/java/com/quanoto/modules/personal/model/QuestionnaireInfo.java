/*
 * Holds the data for showing a questionnaire: two animation image URLs, a show flag, the
 * questionnaire URL and a resid. String key constants sit beside these plain fields, and no method
 * here uses the keys.
 */
package com.quanoto.modules.personal.model;

import java.io.Serializable;

public class QuestionnaireInfo implements Serializable {

    private static final long serialVersionUID = 924957979425507321L;

    /**
     * Several key strings differ from the field names. ANIMATION_FIRST is "animationFirstImageUrl"
     * while the field is animationFirst, and QUESTION_RESID is "question_resid" while the field is
     * resid. Code mapping between keys and fields has to use these exact strings.
     */
    public static final String QUESTIONNAIRE_IS_SHOW = "questionnaireIsShow";
    public static final String QUESTIONNAIRE_URL = "questionnaireUrl";
    public static final String QUESTION_RESID = "question_resid";
    public static final String ANIMATION_FIRST = "animationFirstImageUrl";
    public static final String ANIMATION_SECOND = "animationSecondImageUrl";

    private String animationFirst;  //第一张图的URL
    private String animationSecond;  //第二张图的URL
    /**
     * A boolean, unlike the int isShow in the two VIP view classes, so the two kinds of class
     * cannot share show-flag handling as they stand.
     */
    private boolean isShow;
    private String questionnaireUrl;
    private String resid;

    public String getAnimationFirst() {
        return animationFirst;
    }

    public void setAnimationFirst(String animationFirst) {
        this.animationFirst = animationFirst;
    }

    public String getAnimationSecond() {
        return animationSecond;
    }

    public void setAnimationSecond(String animationSecond) {
        this.animationSecond = animationSecond;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }
}
