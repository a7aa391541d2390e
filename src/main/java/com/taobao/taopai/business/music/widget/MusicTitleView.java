/*
 * Builds a screen title bar in code: a FrameLayout with a back icon at the left and a white title
 * centred horizontally, with dp sizes from DensityUtils. The callback passed to the constructor
 * fires when the back icon is tapped, and setBackIcon and setTitle swap the icon and text later.
 */
package com.taobao.taopai.business.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;

public class MusicTitleView extends FrameLayout {

    private ImageView mBackButton;
    private TextView mTitleView;

    public MusicTitleView(Context context, IViewCallback callback) {
        super(context);
        initView(callback);
    }

    private void addCloseButton(IViewCallback callback) {
        mBackButton = new ImageView(getContext());
        mBackButton.setImageResource(R.drawable.tp_video_back);
        LayoutParams params = new LayoutParams(DensityUtils.dpToPx(getContext(), 28), DensityUtils.dpToPx(getContext(), 28));
        params.gravity = Gravity.LEFT;
        params.leftMargin = DensityUtils.dpToPx(getContext(), 20);

        addView(mBackButton, params);
        // The same callback instance is called on every tap; nothing here can replace it later.
        mBackButton.setOnClickListener(v -> callback.onCloseBtnClick());
    }

    private void addTitleView() {
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(getResources().getString(R.string.music_title));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // Added after the back button, so where the two overlap the title is drawn on top.
        addView(mTitleView, params);
    }

    private void initView(IViewCallback callback) {
        int padding = DensityUtils.dpToPx(getContext(), 20);
        // 20dp top and 12dp bottom padding with no horizontal padding, so the 20dp back-button
        // margin alone sets its inset from the left.
        setPadding(0, padding, 0, DensityUtils.dpToPx(getContext(), 12));
        addCloseButton(callback);
        addTitleView();
    }

    public void setBackIcon(int resId) {
        mBackButton.setImageResource(resId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public interface IViewCallback {
        void onCloseBtnClick();
    }
}
