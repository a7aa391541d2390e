/*
 * Serializable record for one question: its optional answer, the asker's nickname and date, and a
 * selected flag that decides the row's background when it is bound.
 */
package com.quanoto.modules.onething.model;

import java.io.Serializable;

public class QuestionContent implements Serializable {

    public long questionId;
    public String questionAccountNickName;
    public String questionContent;
    public String answerContent;
    public boolean selected;
    public boolean answerOrNot;
    public String questionDate;
    public long answerId;

}
