/*
 * Shows a white grid of text tabs built from a FourColumnNavigationItem's guidance list,
 * highlighting the entry whose isDefault is 1. setData hands the item to the private adapter,
 * which reads the list on each redraw. A tap posts the tapped BaseGuidanceView on the application
 * event bus, calls the outside listener, then marks only that entry as default and redraws.
 * Selection lives in the model objects, so it stays with the item passed to setData.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import com.quanoto.modules.main.model.spring.BaseGuidanceView;
import com.quanoto.modules.main.model.spring.FourColumnNavigationItem;

import java.util.List;

public class FourColumnNavigationView extends FrameLayout {
    private NavigationAdapter mAdapter;
    private FourColumnNavigationItem mNavigationItem;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public FourColumnNavigationView(Context context) {
        this(context, null);
    }

    public FourColumnNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourColumnNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_four_column_navigation, this, true);
        NoScrollGridView navigation = (NoScrollGridView) findViewById(R.id.navigation_grid);
        setBackgroundColor(Color.WHITE);

        mAdapter = new NavigationAdapter(context);
        navigation.setAdapter(mAdapter);
        navigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<BaseGuidanceView> guidanceViewList = mNavigationItem.getGuidanceViewList();
                if (guidanceViewList != null && position < guidanceViewList.size()) {
                    // The bounds check keeps a position past the list from posting; the outside
                    // listener is still called.
                    HTApplication.getEventBus().post(guidanceViewList.get(position));
                }

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
                // Runs after the outside listener, so that listener still sees the old isDefault
                // values.
                switchSelectedStatus(guidanceViewList, position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    // 切换选中状态
    private void switchSelectedStatus(List<BaseGuidanceView> guidanceViewList, int position) {
        if (guidanceViewList != null && guidanceViewList.size() != 0) {
            int size = guidanceViewList.size();
            if (position < size) {
                for (int i = 0; i < size; i++) {
                    BaseGuidanceView item = guidanceViewList.get(i);
                    if (position == i) {
                        item.setIsDefault(1);
                    } else {
                        item.setIsDefault(0);
                    }
                }
            }
        }
    }

    public void setData(FourColumnNavigationItem navigationItem) {
        mNavigationItem = navigationItem;
        // The adapter reads the same item object, so notifying makes it re-query the count and
        // redraw.
        mAdapter.mNavigationItem = mNavigationItem;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Reports a count of 0 while the item or its list is null, so the grid is empty before
     * setData.
     */
    private static final class NavigationAdapter extends BaseAdapter {
        private Context mContext;
        FourColumnNavigationItem mNavigationItem;

        public NavigationAdapter(Context context) {
            mContext = context;
            mNavigationItem = null;
        }

        @Override
        public int getCount() {
            if (mNavigationItem != null) {
                List<BaseGuidanceView> guidanceViewList = mNavigationItem.getGuidanceViewList();
                if (guidanceViewList != null) {
                    return guidanceViewList.size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mNavigationItem != null) {
                List<BaseGuidanceView> guidanceViewList = mNavigationItem.getGuidanceViewList();
                if (guidanceViewList != null) {
                    return guidanceViewList.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; no id comes from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reused views are used as they are; the item layout's root is cast straight to
                // TextView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_four_column_navigation_item, parent, false);
            }
            TextView title = (TextView) convertView;
            BaseGuidanceView data = mNavigationItem.getGuidanceViewList().get(position);
            if (data != null) {
                String name = data.getTitle();
                title.setText(TextUtils.isEmpty(name) ? "" : name);
                // The selected tab is white text on a red background, the others black on
                // whitesmoke; both branches set color and background, so reused views carry no
                // stale style.
                if (1 == data.getIsDefault()) {
                    title.setTextColor(mContext.getResources().getColor(R.color.white));
                    title.setBackgroundResource(R.color.red_ff8785);
                } else {
                    title.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
                    title.setBackgroundResource(R.color.whitesmoke);
                }
            }

            return convertView;
        }
    }
}
