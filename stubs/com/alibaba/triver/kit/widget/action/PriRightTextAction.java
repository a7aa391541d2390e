// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget.action), the kit of the
// mini-app engine, which is not in this build: the custom text button that a page sets at the right of its
// title bar.
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.Action;

public class PriRightTextAction extends Action {

    private TextView mTextView;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
        }
        return mTextView;
    }

    /** The button's text view; null before the bar has built it. */
    public TextView getTextView() {
        return mTextView;
    }
}
