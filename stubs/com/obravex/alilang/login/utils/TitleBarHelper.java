// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Puts the SDK's title bar (a back button and the page's title) into a page's title frame. */
public final class TitleBarHelper {
    private TitleBarHelper() {
    }

    public static void setupTitleBar(LayoutInflater inflater, FrameLayout frame, View.OnClickListener onBack,
                                     int titleRes) {
        TextView back = new TextView(frame.getContext());
        back.setText("<");
        back.setPadding(32, 0, 32, 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(onBack);
        frame.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        TextView title = new TextView(frame.getContext());
        title.setText(titleRes);
        frame.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
