package com.netease.epay.sdk.klvc.base.view.bankinput;

import android.content.Context;
import android.view.View;

/**
 * What one InputItemLayout row shows: its key, hint, colours, length, input type and cached text.
 */
public class InputItem {
    public int itemType;
    public String leftKey;
    public String hint;
    public int inputColor;
    public int hintTextColor;
    public boolean canEdit = true;
    public View.OnClickListener listener;
    public int inputMaxLength;
    public int textInputType;
    public int contentType;
    public boolean hasTip;
    public int tipType;
    public String cacheContent;

    public InputItem(int itemType, Context context) {
        this.itemType = itemType;
    }
}
