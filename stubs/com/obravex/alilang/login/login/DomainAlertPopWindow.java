// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The pop-up that tells which domain account to sign in with: its arrow background, and the text in
 * a container of the pop-up's size; it remembers when it was last closed.
 */
public class DomainAlertPopWindow extends PopupWindow {
    public long mLastDismissTime;
    public final int mPopWidth;
    public final int mPopHeight;
    public boolean mShowAbove;
    public final FrameLayout mContainer;
    public final FrameLayout mBackgroundView;
    public final TextView mContentView;

    public DomainAlertPopWindow(Activity activity, int width, int height) {
        super(activity);
        mPopWidth = width;
        mPopHeight = height;
        mContainer = new FrameLayout(activity);
        mBackgroundView = new FrameLayout(activity);
        mContentView = new TextView(activity);
        mContentView.setText("请使用域账号登录，例如：zhangsan（不含邮箱后缀）");
        mContentView.setTextColor(Color.WHITE);
        mBackgroundView.addView(mContentView);
        mContainer.addView(mBackgroundView, new FrameLayout.LayoutParams(width, height));
        setContentView(mContainer);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mLastDismissTime = System.currentTimeMillis();
            }
        });
    }
}
