package com.netease.epay.sdk.view;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.datac.DATrackUtil;

/**
 * One button of the server's suggested actions: shows the action's text; tapped, the choice is
 * recorded, the suggestion page closes and the given listener (if any) hears of it.
 */
public class SuggestActionView extends TextView {

    public SuggestActionView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void bindAction(final DialogFragment page, final SuggestAction action, final OnClickListener listener) {
        setText(action.desc);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DATrackUtil.trackSuggestActionOccur("clickSuggestAction", action.type, action.desc);
                page.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
