/*
 * List footer for load-more. The constructor inflates view_load_footer into itself, and
 * showLoading, showAllLoaded and hideFooter switch the footer container, progress bar and finished
 * text between states.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 列表加载更多，底部的view
 */
public class LoadFooterView extends LinearLayout {

    private Context context;
    private ProgressBar progressBar;
    private TextView allLoadText;
    private LinearLayout footerLayout;
    
    /**
     * Holds a resource id, not a color value. The default is not applied to the footer until
     * setColor is called.
     */
    private int color = R.color.white;

    public LoadFooterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_load_footer, this);

        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        allLoadText = (TextView) layout.findViewById(R.id.tv_all_load);
        footerLayout = (LinearLayout) layout.findViewById(R.id.ll_footer_view);
        
    }

    public void showLoading() {
        footerLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        allLoadText.setVisibility(GONE);
    }

    public void showAllLoaded() {
        footerLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        allLoadText.setVisibility(VISIBLE);
    }

    public void hideFooter() {
        // Only the container is hidden; each show method restores both children's visibility the
        // next time it runs.
        footerLayout.setVisibility(GONE);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Used as a background resource, so the argument must be a drawable or color resource id.
        footerLayout.setBackgroundResource(color);
    }
    
}
