/*
 * Mutable holder pairing a display text with a TBSimpleListItemType for one entry of a simple list
 * dialog, where the getters and setters read and replace the two package-visible fields directly.
 */
package com.taobao.uikit.extend.component.unify.Dialog;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * list 中的单个item类
 * */
public class TBSimpleListItem {

    static {
        ReportUtil.addClassCallTime(2045490501);
    }

    /**
     * Leaves mText null and mType at NORMAL until the setters run.
     */
    public TBSimpleListItem(){

    }

    /**
     * Passing a null type replaces the NORMAL default with null.
     */
    public TBSimpleListItem(String text, TBSimpleListItemType type){
        mText = text;
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public TBSimpleListItemType getType() {
        return mType;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setType(TBSimpleListItemType type) {
        this.mType = type;
    }

    /**
     * item 的文本
     * */
    String mText;

    /**
     * item 的文本显示类型
     * */
    TBSimpleListItemType mType = TBSimpleListItemType.NORMAL;

}
