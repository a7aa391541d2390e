/*
 * Looks up the tv_tips TextView under the given root view; with a null root, tipsTextView stays
 * null.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

public class MessageTipsHolder {
    public TextView tipsTextView;

    public MessageTipsHolder(View rootView) {
        if (rootView != null) {
            tipsTextView = (TextView) rootView.findViewById(R.id.tv_tips);
        }
    }
}
