// Stand-in for the NetEase chat SDK's link span (com.netease.kchatsdk.widget): a link in a chat
// message goes to the app's OnUrlClickListener (SdkManager.setOnUrlClickListener) when one is set,
// else it opens as a plain URLSpan does.
package com.netease.kchatsdk.widget;

import android.text.style.URLSpan;
import android.view.View;

import com.netease.kchatsdk.config.SdkData;
import com.netease.kchatsdk.listener.OnUrlClickListener;

public class ClickableURLSpan extends URLSpan {
    public ClickableURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        OnUrlClickListener listener = SdkData.getOnUrlClickListener();
        if (listener != null) {
            listener.onClick(widget.getContext(), getURL());
        } else {
            super.onClick(widget);
        }
    }
}
