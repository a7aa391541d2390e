/*
 * Generic title-bar text button whose label, click listener and colours are set after its view has
 * been inflated once.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.widget.Action;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TextAction extends Action {
    /**
     * Protected so subclasses can reach the button; null until getView runs.
     */
    protected TextView mTextView;
    private View mView;

    static {
        ReportUtil.addClassCallTime(649896256);
    }

    @Override
    public View getView(Context context) {
        if(mView == null){
            mView = View.inflate(context, R.layout.triver_menu_layout, null);
            mTextView = (TextView)mView.findViewById(R.id.menu_button);
        }
        return mView;
    }

    public void setButton(int resId, View.OnClickListener onClickListener){
        // Ignored before getView; a call made afterwards also forces the button visible.
        if(mTextView != null){
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(resId);
            mTextView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        if(mTextView != null){
            // A dark style gives black text on the dark border drawable; any other style gives
            // white text on the plain border.
            mTextView.setTextColor(isDark(style)? Color.BLACK : Color.WHITE);
            mTextView.setBackgroundResource(isDark(style)? R.drawable.triver_round_border_dark : R.drawable.triver_round_border);
        }
    }
}
