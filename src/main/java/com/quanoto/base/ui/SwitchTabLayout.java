/*
 * A tab strip of RadioButtons built from a list of titles, with single selection kept by hand in a
 * plain LinearLayout. setTabs clears and rebuilds the strip, inflating one tab view per non-empty
 * title. Each RadioButton is tagged with its boxed index and stored in tabsMap, and each tab
 * container is tagged with its indicator TextView. Clicks and setCurrentTab both go through
 * changeTab, which unchecks the previous button, checks the new one and reports the index to
 * OnSwitchListener.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanoto.R;

import res.ResourceUtils;
import com.quanoto.base.util.ObjectUtils;

public class SwitchTabLayout extends LinearLayout {
    private LayoutInflater mLayoutInflater;
    private LinearLayout tabsGroup;
    /**
     * Number of tabs actually added; it also serves as the next tab index, so indices stay
     * contiguous even when empty titles are skipped.
     */
    private int tabsCount = 0;
    private RadioButton mSelected;
    private SparseArray<RadioButton> tabsMap;
    /**
     * Applied when each tab is created, so setTabTextSize must be called before setTabs to take
     * effect.
     */
    private int tabTextSize = 14;
    private OnSwitchListener onButtonSwitch;

    public SwitchTabLayout(Context context) {
        this(context, null);
    }

    public SwitchTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.j5, this);
        setOrientation(LinearLayout.VERTICAL);
        tabsGroup = (LinearLayout) findViewById(R.id.b8x);
        tabsMap = new SparseArray<>();
    }

    private OnClickListener onTabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            changeTab((RadioButton) v);
        }
    };

    public SwitchTabLayout setTabs(String... tabs) {
        return setTabs(false, tabs);
    }

    /**
     * Only the first title is created checked; if it is empty, no tab starts selected and
     * mSelected stays null until a click or setCurrentTab. For titles ("A", "", "B"), B gets index
     * 1.
     */
    public SwitchTabLayout setTabs(boolean isNavHome, String... tabs) {
        if (tabs == null) {
            return this;
        }
        if (tabsGroup != null) {
            tabsGroup.removeAllViews();
        }
        if (tabsMap != null) {
            tabsMap.clear();
        }
        tabsCount = 0;
        // Cleared so that changeTab does not try to uncheck a button from the old set.
        mSelected = null;
        for (int i = 0; i < tabs.length; i++) {
            addTab(tabs[i], i == 0);
        }
        // Styling runs after every tab exists, because setBlackStyle walks tabsMap up to
        // tabsCount.
        if (isNavHome) {
            setBlackStyle();
        }
        return this;
    }

    private void addTab(String tabName, boolean isChecked) {
        if (ObjectUtils.notEmpty(tabName)) {
            getNewTab(tabName, isChecked);
        }
    }

    private void setBlackStyle() {
        for (int i = 0; i < tabsCount; i++) {
            RadioButton rbTab = tabsMap.get(i);
            if (rbTab != null) {
                rbTab.setBackgroundResource(R.drawable.a0g);
                rbTab.setTextColor(ResourceUtils.getColor(getContext(), R.color.fw));
            }
        }
    }

    public void updateIndicator(int index, String text) {
        if (index >= tabsCount || index < 0) {
            return;
        }
        // Child order in tabsGroup matches tab indices because getNewTab is the only place that
        // adds children.
        View tabView = tabsGroup.getChildAt(index);
        TextView tvIndicator = (TextView) tabView.getTag();
        if (tvIndicator != null) {
            if (ObjectUtils.notEmpty(text)) {
                tvIndicator.setVisibility(View.VISIBLE);
                tvIndicator.setText(text);
            } else {
                tvIndicator.setVisibility(View.GONE);
            }
        }
    }

    public void updateTab(int index, String title) {
        if (!ObjectUtils.isEmpty(title)){
            if (index >= tabsCount || index < 0) {
                return;
            }
            RadioButton tab = tabsMap.get(index);
            if (tab!=null){
                tab.setText(title);
            }
        }
    }

    private void getNewTab(String tabTitle, boolean checked) {
        if (ObjectUtils.notEmpty(tabTitle)) {
            // Inflated against this only for layout params, then added to tabsGroup below.
            View tabView = mLayoutInflater.inflate(R.layout.iw, this, false);
            RadioButton newTab = (RadioButton) tabView.findViewById(R.id.b8v);
            TextView tvIndicator = (TextView) tabView.findViewById(R.id.b8w);
            tabView.setTag(tvIndicator);
            newTab.setText(tabTitle);
            newTab.setTextSize(tabTextSize);
            newTab.setOnClickListener(onTabClick);
            newTab.setChecked(checked);
            // The index tag is what changeTab compares and reports, so it must be assigned before
            // tabsCount is incremented.
            newTab.setTag(tabsCount);
            if (checked) {
                mSelected = newTab;
            }
            tabsGroup.addView(tabView);
            tabsMap.put(tabsCount, newTab);
            tabsCount++;
        }
    }

    private void changeTab(RadioButton tab) {
        if (mSelected != null) {
            // The same button yields the same tag object, so clicking the already selected tab
            // returns without notifying the listener.
            if (mSelected.getTag() == tab.getTag()) {
                return;
            }
        }
        if (mSelected != null) {
            mSelected.setChecked(false);
        }
        tab.setChecked(true);
        mSelected = tab;
        if (onButtonSwitch != null) {
            onButtonSwitch.onSwitch((Integer) tab.getTag());
        }
    }

    /**
     * Goes through changeTab, so the listener fires just as it does for a click unless that tab is
     * already selected; unknown indices are ignored.
     */
    public void setCurrentTab(int index) {
        if (tabsMap != null && tabsMap.get(index) != null) {
            changeTab(tabsMap.get(index));
        }
    }

    public SwitchTabLayout setOnSwitchListener(OnSwitchListener onButtonSwitch) {
        this.onButtonSwitch = onButtonSwitch;
        return this;
    }

    public SwitchTabLayout setTabTextSize(int size) {
        tabTextSize = size;
        return this;
    }

    public interface OnSwitchListener {
        void onSwitch(int position);
    }
}
