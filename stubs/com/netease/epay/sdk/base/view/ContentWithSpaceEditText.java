// Stand-in for the NetEase epay SDK's input field that shows its content with spaces
// (com.netease.epay.sdk.base.view.ContentWithSpaceEditText), which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input field whose content is read without the spaces it is shown with. */
public class ContentWithSpaceEditText extends EditText {

    private int contentType;

    public ContentWithSpaceEditText(Context context) {
        super(context);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTextWithoutSpace() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    /** Whether the content can be sent (checkTextWrong finds nothing wrong). */
    public boolean isValid() {
        return !checkTextWrong(false);
    }

    /** The content counts as wrong when nothing but spaces was typed. */
    public boolean checkTextWrong(boolean justRemind) {
        return TextUtils.isEmpty(getTextWithoutSpace());
    }
}
