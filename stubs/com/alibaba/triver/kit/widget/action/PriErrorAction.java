// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget), the kit of the mini-app
// engine, which is not in this build. The error view of a page: the error's message, and its code below.
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.Action;

public class PriErrorAction extends Action {
    private LinearLayout mView;
    private TextView mMessage;
    private TextView mCode;
    private Page mPage;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER);
            mMessage = new TextView(context);
            mCode = new TextView(context);
            mView.addView(mMessage);
            mView.addView(mCode);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
    }

    /** Shows the error; the code line only when asked for and known. */
    public void showErrorInfo(ErrorInfo errorInfo, boolean showCode) {
        if (mView == null || errorInfo == null) {
            return;
        }
        mMessage.setText(errorInfo.errorMsg);
        boolean codeShown = showCode && !TextUtils.isEmpty(errorInfo.errorCode);
        mCode.setText(codeShown ? errorInfo.errorCode : "");
        mCode.setVisibility(codeShown ? View.VISIBLE : View.GONE);
    }
}
