/*
 * Holds questionnaire data. InitializationAppInfo.parseJson builds it with fastjson from the
 * questionnaireInfo response value and attaches it to its result.
 */
package com.quanoto.spring.model.app;

import java.io.Serializable;

public class QuestionnaireInfo implements Serializable{
    private String animationFirst;
    private String animationSecond;
    /**
     * Stays false when the response omits it.
     */
    private boolean isShow;
    private String questionnaireUrl;

    public static final String ANIMATION_FIRST = "animationFirstImageUrl";
    public static final String ANIMATION_SECOND = "animationSecondImageUrl";
    public static final String QUESTIONNAIRE_URL = "questionnaireUrl";
    public static final String QUESTIONNAIRE_IS_SHOW = "questionnaireIsShow";

    /**
     * fastjson uses this empty public constructor to create the object before filling it.
     */
    public QuestionnaireInfo(){

    }

    public String getAnimationFirst() {
        return animationFirst;
    }

    public String getAnimationSecond() {
        return animationSecond;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setAnimationFirst(String animationFirst) {
        this.animationFirst = animationFirst;
    }

    public void setAnimationSecond(String animationSecond) {
        this.animationSecond = animationSecond;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
