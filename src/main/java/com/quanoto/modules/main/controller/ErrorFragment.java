/*
 * Fragment whose whole view is a single error label in a plain frame, with no data or saved state.
 */
package com.quanoto.modules.main.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.StatusBarUtils;

import com.quanoto.modules.brick.component.BaseFragment;

public class ErrorFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built in code, so the inflater and container are not used and nothing is
        // attached to the container here.
        ViewGroup view = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setText("页面错误");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height, which keeps the label below the bar rather
        // than under it.
        lp.topMargin = statusBarHeight(getContext());
        view.addView(textView,lp);
        return view;
    }

    private static int statusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
