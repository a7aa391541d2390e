/*
 * Footer for a grid's load-more state. The constructor inflates bottom_loading_layout into this
 * view and keeps its progress container and its finished text. The three public methods then
 * switch between showing the spinner, showing the finished text, or hiding both.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 底部gridview加载更多
 */
public class BottomLoadingView extends RelativeLayout {

    private Context context;
    private RelativeLayout loadingView;
    private TextView loadedText;

    public BottomLoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout as children, so the lookups below search
        // this view's own subtree.
        View layout = LayoutInflater.from(context).inflate(R.layout.bottom_loading_layout, this);
        loadingView = (RelativeLayout) layout.findViewById(R.id.bottom_loading_progressbar);
        loadedText = (TextView) layout.findViewById(R.id.bottom_loaded_tv);
    }

    /**
     * 显示加载view，隐藏loaded view
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadedText.setVisibility(GONE);
    }

    /**
     * 显示loaded view，隐藏加载view
     */
    public void showLoaded() {
        loadingView.setVisibility(GONE);
        loadedText.setVisibility(VISIBLE);
    }

    /**
     * 隐藏所有view
     */
    public void hideAll() {
        loadingView.setVisibility(GONE);
        loadedText.setVisibility(GONE);
    }

}
