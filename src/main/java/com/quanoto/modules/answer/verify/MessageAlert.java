/*
 * Serializable holder for a popup alert's key, title, body text, and the labels and links of its
 * left and right buttons; all fields are public and set directly.
 */
package com.quanoto.modules.answer.verify;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MessageAlert implements Serializable {
    private static final long serialVersionUID = 261995204647270638L;
    public String key;
    public String title;    //弹窗标题
    public String content;  //弹窗内容
    public String leftButtonContent;    //弹窗左侧按钮文字
    public String leftButtonLink;       //弹窗左侧按钮链接
    public String rightButtonContent;   //弹窗右侧按钮文字
    public String rightButtonLink;      //弹窗右侧按钮链接

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1496848207);
    }
}
