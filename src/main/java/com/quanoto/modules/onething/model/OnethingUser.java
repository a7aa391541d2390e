/*
 * Serializable holder for the user profile shown in the header above the questions.
 */
package com.quanoto.modules.onething.model;

import java.io.Serializable;

/**
 * 问答列表中用户的信息
 *
 */

public class OnethingUser implements Serializable {

    public String avatar;
    public String title;
    public String intro;
    public String oneThingCornerImg;
    public int questionCount;
    /**
     * Stored as a fraction, not a percentage. UserHeaderView multiplies it by 100.
     */
    public double answerRate;//0.5
}
