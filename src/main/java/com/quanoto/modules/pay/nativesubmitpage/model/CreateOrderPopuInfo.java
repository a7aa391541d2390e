/*
 * Holds the content of a dialog: a title and subtitle, body lines, two button labels, a style type
 * and a list of ExpressionItem entries. All state is set and read through plain accessors, with no
 * checks.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class CreateOrderPopuInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> contentList;
    private String leftButton;
    private String rightButton;
    private String title;
    private String subTitle;
    /**
     * Unset, it reads as 0. The setter accepts any int.
     */
    private int type; //1 验证码弹层样式
    private List<ExpressionItem> expression;

    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<ExpressionItem> getExpression() {
        return expression;
    }

    public void setExpression(List<ExpressionItem> expression) {
        this.expression = expression;
    }

    /**
     * Joins title, contentList, both button labels and type into one line. subTitle and expression
     * are left out, so logs of this object do not show them. A null title prints as title='null'.
     */
    @Override
    public String toString() {
        return "CreateOrderPopuInfo{" +
                "title='" + title + '\'' +
                ", contentList=" + contentList +
                ", leftButton='" + leftButton + '\'' +
                ", rightButton='" + rightButton + '\'' +
                ", type=" + type +
                '}';
    }
}
