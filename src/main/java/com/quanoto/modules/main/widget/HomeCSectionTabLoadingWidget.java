/*
 * Fills a channel tab's content area with a loading or no-network view. setData takes a model
 * whose state 1 shows loading; any other state shows no-network. The no-network refresh action
 * passes the model's tab index to the registered ReloadListener, so the owner can reload that tab.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.net.LoadingView;

/**
 * C区 首页频道页 Loading State
 *
 */
public class HomeCSectionTabLoadingWidget extends FrameLayout {
    private LoadingView mLoadingView;
    private HomeCSectionTabLoadingModel mLoadingModel;
    private ReloadListener mReloadListener;

    public HomeCSectionTabLoadingWidget(Context context) {
        super(context);
        initView();
    }

    public HomeCSectionTabLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCSectionTabLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        View.inflate(getContext(), R.layout.ye, this);
        mLoadingView = (LoadingView) findViewById(R.id.bz8);
        int width = DensityUtils.getScreenWidth();
        // Screen height minus 60dp, 50dp and the title height. For a 1920px screen at density 3
        // with a 72px title, that is 1920 - 180 - 150 - 72 = 1518.
        int height = DensityUtils.getScreenHeight() - DensityUtils.dpToPx(60) - DensityUtils.dpToPx(50) - StatusBarHelper.getTitleHeight();
        FrameLayout.LayoutParams param = (LayoutParams) mLoadingView.getLayoutParams();
        if (param != null) {
            param.width = width;
            param.height = height;
        }
        mLoadingView.setLayoutParams(param);
        mLoadingView.setOnNetWrongRefreshListener(() -> {
            // Needs both a listener and a model; a refresh before setData or setReloadListener
            // does nothing.
            if (mReloadListener != null && mLoadingModel != null) {
                mReloadListener.onReloadTab(mLoadingModel.tabIndex);
            }
        });
    }

    private void updateView() {
        if (mLoadingModel != null) {
            // State 1 shows loading; every other value shows the no-network view.
            if (1 == mLoadingModel.state) {
                mLoadingView.loadingShow();
            } else {
                mLoadingView.noNetworkShow();
            }
        }
    }

    public void setData(HomeCSectionTabLoadingModel model) {
        mLoadingModel = model;
        updateView();
    }

    public void setReloadListener(ReloadListener listener) {
        mReloadListener = listener;
    }

    /**
     * Implemented by the tab owner, which receives the index of the tab to reload.
     */
    public interface ReloadListener {
        void onReloadTab(int tabIndex);
    }
}
