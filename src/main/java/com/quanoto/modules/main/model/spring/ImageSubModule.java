/*
 * Serializable image entry that can be bound as a list item, carrying text and color fields on top
 * of ImageModule. It decides from its first description whether opening it needs login. The two-,
 * three- and four-image models collect instances of it into their image lists.
 */
package com.quanoto.modules.main.model.spring;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * Image entry that is also an ListItem, so it can be bound directly as a list item. It adds two
 * descriptions, a title, colors and scmInfo.
 */
public class ImageSubModule extends ImageModule implements Serializable, ListItem {
    private static final long serialVersionUID = 8492626491219265185L;

    private String description_1;

    private String description_2;

    private String title;

    /**
     * The color strings are stored as given; no format is parsed or checked here.
     */
    private String _titleColor;

    private String _iconBgColor;

    /**
     * The getScmInfo and setScmInfo overrides use this private field, so every caller of those
     * methods on this object sees this value.
     */
    private String scmInfo;

    static {
        ReportUtil.addClassCallTime(-631751666);
        ReportUtil.addClassCallTime(466277509);
    }

    public String getDescription_1() {
        return this.description_1;
    }

    public String getDescription_2() {
        return this.description_2;
    }

    @Override
    public String getScmInfo() {
        return this.scmInfo;
    }

    public String getTitle() {
        return title;
    }

    public String get_iconBgColor() {
        return this._iconBgColor;
    }

    public String get_titleColor() {
        return this._titleColor;
    }

    /**
     * This is true only when description_1 is exactly "sign". Null, empty or any other text yields
     * false; for example, "Sign" or "sign " gives false.
     */
    public boolean needLogin() {
        return !TextUtils.isEmpty(this.description_1) && "sign".equals(this.description_1);
    }

    public void setDescription_1(String description_1) {
        this.description_1 = description_1;
    }

    public void setDescription_2(String description_2) {
        this.description_2 = description_2;
    }

    @Override
    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_iconBgColor(String _iconBgColor) {
        this._iconBgColor = _iconBgColor;
    }

    public void set_titleColor(String _titleColor) {
        this._titleColor = _titleColor;
    }
}
