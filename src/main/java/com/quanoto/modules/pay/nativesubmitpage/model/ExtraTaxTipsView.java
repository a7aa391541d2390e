/*
 * Holds an extra tax tip for display: a title and the tax text split into an upper part and a
 * lower part, each set and read independently.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class ExtraTaxTipsView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标题
     */
    private String title;

    /**
     * 税费上半部分
     */
    private String upContent;

    /**
     * 税费下半部分
     */
    private String downContent;

    public String getDownContent() {
        return downContent;
    }

    public String getTitle() {
        return title;
    }

    public String getUpContent() {
        return upContent;
    }

    public void setDownContent(String downContent) {
        this.downContent = downContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpContent(String upContent) {
        this.upContent = upContent;
    }

    /**
     * Prints all three fields quoted, in the order title, upper, lower, which differs from the
     * getter order; unset fields appear as 'null'.
     */
    @Override
    public String toString() {
        return "ExtraTaxTipsView{" +
                "title='" + title + '\'' +
                ", upContent='" + upContent + '\'' +
                ", downContent='" + downContent + '\'' +
                '}';
    }

}
