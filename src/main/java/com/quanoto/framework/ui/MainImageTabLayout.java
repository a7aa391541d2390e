/*
 * Horizontal bar of five MainCustomImageView tabs, inflated from main_image_tab_layout and held in
 * tabViews at fixed indexes 0 to 4. A click maps the tab's id to its index and remembers the old
 * index. updateSelection then deselects the old tab and selects the new one before
 * OnTabClickListener is told. setSelectedTab does the same from code but does not notify the
 * listener.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.spring.model.main.MainImageTabInfo;

import java.util.List;

public class MainImageTabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Both indexes start at 0 and index into tabViews, so they must stay within 0 to 4.
     */
    public int currentIndex;
    public int previousIndex;
    public MainCustomImageView[] tabViews;
    public List<MainImageTabInfo> tabInfos;
    private OnTabClickListener onTabClickListener;

    public MainImageTabLayout(Context context) {
        this(context, null);
    }

    public MainImageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainImageTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // 初始化数组
        tabViews = new MainCustomImageView[5];
        LayoutInflater.from(context).inflate(R.layout.main_image_tab_layout,
                this, true);
        MainCustomImageView imageTabView = (MainCustomImageView) findViewById(R.id.home_tab);
        imageTabView.setOnClickListener(this);
        tabViews[0] = imageTabView;
        imageTabView = (MainCustomImageView) findViewById(R.id.activity_tab);
        imageTabView.setOnClickListener(this);
        tabViews[1] = imageTabView;
        imageTabView = (MainCustomImageView) findViewById(R.id.category_tab);
        imageTabView.setOnClickListener(this);
        tabViews[2] = imageTabView;
        imageTabView = (MainCustomImageView) findViewById(R.id.cart_tab);
        imageTabView.setOnClickListener(this);
        tabViews[3] = imageTabView;
        imageTabView = (MainCustomImageView) findViewById(R.id.quanoto_tab);
        imageTabView.setOnClickListener(this);
        tabViews[4] = imageTabView;
    }

    @Override
    public void onClick(View view) {
        previousIndex = currentIndex;
        switch (view.getId()) {
        case R.id.home_tab:
            currentIndex = 0;
            break;
        case R.id.activity_tab:
            currentIndex = 1;
            break;
        case R.id.category_tab:
            currentIndex = 2;
            break;
        case R.id.cart_tab:
            currentIndex = 3;
            break;
        case R.id.quanoto_tab:
            currentIndex = 4;
            break;
        default:
            // Any other id selects the first tab.
            currentIndex = 0;
            break;
        }
        updateSelection();
        // The listener fires after the tabs have redrawn, and also when the same tab is clicked
        // again.
        if(onTabClickListener != null) {
            onTabClickListener.onTabSelected(currentIndex);
        }
    }

    private void updateSelection() {
        // Deselecting first means a click on the current tab (previous equals current) still
        // leaves it selected. Tabs redraw their icons through setSelected, so each tab needs
        // setData before this runs.
        tabViews[previousIndex].setSelected(false);
        tabViews[currentIndex].setSelected(true);
    }

    public void setOnTabClickListener(final OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setSelectedTab(int currentIndex) {
        int index = currentIndex;
        // Requests out of range fall back to the first tab, so 7 and -1 both select index 0.
        if (index < 0 || 4 < index) {
            index = 0;
        }
        this.previousIndex = this.currentIndex;
        this.currentIndex = index;
        this.updateSelection();
    }

    public static interface OnTabClickListener {
        public void onTabSelected(int index);
    }
}
