/*
 * Title bar view built from the header_bar layout. It holds a back button that finishes the
 * hosting Activity, a title, a function text button and a secondary view that stays hidden.
 * Callers set the title and the button's text, listener and enabled state through the setters, and
 * functionButton is also public for direct use.
 */
package com.quanoto.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;

/**
 * 自定义头部TitleBar
 * 
 */
public class HeaderBar extends RelativeLayout {
    
	private Context context;
    /**
     * view：TitleBar布局
     */
    private View headerView;
    /**
     * 功能按钮
     */
    public TextView functionButton;
    /**
     * 标题文字
     */
    private TextView titleView;
    /**
     * 头部功能
     */
    private View moreView;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
    	this.context = context;
        // Inflating with this as root attaches the layout to the bar and returns the bar itself,
        // so headerView and findViewById search the same tree.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.header_bar, this);
        titleView = (TextView) headerView.findViewById(R.id.title_bar_title);
        moreView = headerView.findViewById(R.id.title_bar_more);
        findViewById(R.id.title_bar_back).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	// Only an Activity context can be finished; with any other context the
                    	// back button does nothing.
                    	if(HeaderBar.this.context instanceof Activity){
                    		((Activity)(HeaderBar.this.context)).finish();
                    	}
                    }
                });
        functionButton = (TextView) headerView
                .findViewById(R.id.title_bar_function);
    }

    public final void setFunctionText(String text) {
    	functionButton.setText(text);
    	functionButton.setVisibility(View.VISIBLE);
    	// Showing text puts the function button in place of moreView.
    	moreView.setVisibility(View.GONE);
	}
    /**
     * Whatever the flag, moreView ends GONE. A true flag still hides functionButton, so true
     * leaves neither view visible.
     */
    public final void updateFunctionVisibility(boolean flag) {
        if(flag){
        	moreView.setVisibility(View.VISIBLE);
        	functionButton.setVisibility(View.GONE);
        }else{
        	moreView.setVisibility(View.GONE);
        }
        //不在外面展示
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * 功能按钮的点击监听
     */
    public void setClickFunctionListener(OnClickListener listener) {
        functionButton.setOnClickListener(listener);
    }

    /**
     * 设置功能按钮是否可用
     */
    public void setFunctionButtonEnable(boolean enabled) {
        functionButton.setEnabled(enabled);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A title that StringUtils reports as empty is ignored, and the previous text stays.
        if(StringUtils.isNotEmpty(title)){
        	titleView.setText(title);
        }
    }

}
