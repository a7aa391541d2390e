/*
 * Collects the settings for a dialog shown in the bottom-close mode. The fields that are not
 * public are package-private, for other classes in the dialog package to read. Each constructor
 * chain ends in the base builder with DialogStyle.SELF_DEFINED and DialogMode.MODE_BOTTOM_CLOSE,
 * and the public one picks Type.DEFAULT. A -1 value in an int field means it has not been set.
 * Setters return this so calls can be chained.
 */
package com.quanoto.framework.ui.dialog;

import android.content.Context;

public class BottomCloseDialogBuilder extends BaseDialogBuilder {

    public enum Type {
        COMMENT_GUIDE,
        UPLOAD_PORTRAIT,
        ADVERTISE,
        DEFAULT,
    }

    /**
     * 标题
     */
    String title;

    /**
     * 标题点击事件
     */
    public DialogListeners.OnDialogTitleClickListener titleListener;

    /**
     * -1 means no close icon resource has been given.
     */
    public int closeIconRes = -1;

    /**
     * 左/右边距
     */
    int leftMargin = -1;
    int rightMargin = -1;

    public int defaultItemIndex = -1;

    /**
     * 列表项索引
     */
    int itemIndex = -1;

    /**
     * 样式
     */
    Type type;

    /**
     * 按钮点击事件
     */
    DialogListeners.OnDialogButtonClickListener listener;

    public BottomCloseDialogBuilder(Context context) {
        this(context, Type.DEFAULT);
    }

    /**
     * Protected, so other Types are picked by subclasses or code in this package.
     */
    protected BottomCloseDialogBuilder(Context context, final Type type) {
        this(context, DialogMode.MODE_BOTTOM_CLOSE, type);
    }

    private BottomCloseDialogBuilder(Context context, int dialogMode, final Type type) {
        super(context, DialogStyle.SELF_DEFINED, dialogMode);
        this.type = type;
    }

    /**
     * 设置列表Item点击事件
     */
    public final BottomCloseDialogBuilder setItemListener(int which, DialogListeners.OnDialogButtonClickListener listener) {
        // Only one index and listener pair is held; a second call replaces both.
        this.itemIndex = which;
        this.listener = listener;
        return this;
    }

    /**
     * 设置标题文本和点击事件
     */
    public final BottomCloseDialogBuilder setTitle(String text, DialogListeners.OnDialogTitleClickListener listener) {
        this.title = text;
        this.titleListener = listener;
        return this;
    }

    /**
     * 对话框边距
     */
    public final BottomCloseDialogBuilder setMargins(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        return this;
    }
}
