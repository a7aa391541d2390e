/*
 * Input field whose content counts as wrong only when nothing remains after its spaces are
 * stripped.
 */
package com.netease.epay.sdk.klvc.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;

/**
 * 去掉空格后内容为空时才判定为输入有误
 */
public class ContentSpaceEditText extends ContentWithSpaceEditText {

    public ContentSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any text with at least one non-space character passes, whatever justRemind is.
     */
    @Override
    public boolean checkTextWrong(boolean justRemind) {
        return TextUtils.isEmpty(getTextWithoutSpace());
    }
}
