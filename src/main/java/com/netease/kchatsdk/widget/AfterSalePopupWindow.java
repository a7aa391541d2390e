/*
 * Pops up a full-width list of after-sale items that shows at most two entries and offers a more
 * link when there are extra ones. newInstance inflates the layout and configures the window, the
 * private constructor wires item and close clicks, and setData fills the list, calling showMore
 * when items are dropped. Clicking an item passes it to the registered item listener and dismisses
 * the window; clicking more dismisses first, then calls the more listener.
 */
package com.netease.kchatsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.kchatsdk.adapter.AfterSaleListAdapter;
import com.quanoto.R;
import com.netease.kchatsdk.model.AfterSaleItem;

import java.util.List;

/**
 * 历史工单
 */

public class AfterSalePopupWindow extends PopupWindow {

    private ListViewMeasure mAfterSaleListView;

    private AfterSaleListAdapter mAfterSaleAdapter;

    private List<AfterSaleItem> mAfterSaleList;


    private OnMoreClickListener mOnMoreClickListener;

    private OnAfterSaleClickListener mOnAfterSaleClickListener;

    /**
     * Builds the window from popupwindow_after_sale at full width and content height; focusable
     * and outside touchable with a background set lets a touch outside dismiss it, and
     * SOFT_INPUT_ADJUST_RESIZE resizes it when the soft keyboard appears.
     */
    public static AfterSalePopupWindow newInstance(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View selectView = inflater.inflate(R.layout.popupwindow_after_sale, null);
        selectView.setFocusable(true);
        selectView.setFocusableInTouchMode(true);
        AfterSalePopupWindow popWindow = new AfterSalePopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.style_tickets_popup_window_animation);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popWindow;
    }

    private AfterSalePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mAfterSaleListView = (ListViewMeasure) contentView.findViewById(R.id.lv_tickets);
        mAfterSaleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no item listener set, a click does nothing and the window is not dismissed.
                if (mOnAfterSaleClickListener != null) {
                    // The item is read from the adapter currently attached, so it matches the list
                    // setData last supplied.
                    AfterSaleListAdapter adapter = (AfterSaleListAdapter) parent.getAdapter();
                    AfterSaleItem item = adapter.getItem(position);
                    mOnAfterSaleClickListener.onClick(item);
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Reveals the more view and installs its click handler; it does nothing if the window has no
     * content view.
     */
    private void showMore() {
        if (getContentView() != null) {
            getContentView().findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
            getContentView().findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnMoreClickListener != null) {
                        mOnMoreClickListener.onClick();
                    }
                }
            });
        }
    }

    public void setData(List<AfterSaleItem> list) {
        if (list == null) {
            return;
        }
        if (getContentView() != null) {
            // 最多显示两条，其余通过“更多”查看
            if (list.size() > 2) {
                // subList is a view of the caller's list, so changes to that list show through;
                // e.g. five items keep items 0 and 1 and reveal more.
                mAfterSaleList = list.subList(0, 2);
                showMore();
            } else {
                mAfterSaleList = list;
            }
            // A new adapter is built on every call, replacing any earlier one.
            mAfterSaleAdapter = new AfterSaleListAdapter(getContentView().getContext(), mAfterSaleList, R.layout.listview_item_after_sale_layout, 2);
            mAfterSaleListView.setAdapter(mAfterSaleAdapter);
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        mOnMoreClickListener = onMoreClickListener;
    }

    public void setOnOrderClickListener(OnAfterSaleClickListener onAfterSaleClickListener) {
        mOnAfterSaleClickListener = onAfterSaleClickListener;
    }

    public interface OnMoreClickListener {
        void onClick();
    }

    public interface OnAfterSaleClickListener {
        void onClick(AfterSaleItem item);
    }
}
