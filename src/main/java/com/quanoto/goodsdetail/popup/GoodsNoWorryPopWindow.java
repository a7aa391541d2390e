/*
 * Holds the views of the service popup and exposes them, with its data fields, as public members
 * for another class to fill; the constructor only inflates the layout, wires the close button and
 * sets up the list. The list is driven by mAdapter, which is registered for item rows and a bottom
 * row and shows whatever rows are passed to its setData.
 */
package com.quanoto.goodsdetail.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.goodsdetail.popup.holder.NoWorryBottomHolder;
import com.quanoto.goodsdetail.popup.holder.NoWorryItemHolder;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.brick.image.QuanotoImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;
import app.util.DensityUtils;

/**
 * The no-worry (service) layer of goods detail: its icon, title, the service items and, when the
 * goods gives one, a link row at the bottom. GoodsDetailNoWorryView fills the fields and the list.
 */
public class GoodsNoWorryPopWindow extends BaseBlackBgPopupWindow {
    public List<GoodsNoWorryInfo.GoodsNoWorryItemInfo> mItemInfoList;
    public String mFloatIcon;
    public String mSubTitle;
    public String mFloatLinkTitle;
    public String mFloatLinkUrl;
    public final QuanotoImageView mIconIv;
    public final TextView mTitleTv;
    /**
     * Row list for mAdapter.setData, which replaces every shown row, so each refill must include
     * the bottom row whenever it is wanted.
     */
    public final List<ListItem> mData = new ArrayList<>();
    public final GoodsDetailPopupAdapter mAdapter;

    public GoodsNoWorryPopWindow(Context context) {
        super(context);
        MaxWidthHeightLinearLayout content = (MaxWidthHeightLinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.goodsdetail_no_worry_pop_window, null, false);
        setContentView(content);
        // Focusable so the back key reaches the popup and closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // At most two thirds of the screen height; an 1800 px tall screen gives 1188 px.
        content.setMaxHeight(DensityUtils.getScreenHeight() * 0.66f);
        mIconIv = content.findViewById(R.id.no_worry_pop_icon);
        mTitleTv = content.findViewById(R.id.no_worry_pop_title);
        content.findViewById(R.id.no_worry_pop_close).setOnClickListener(v -> dismiss());
        RecyclerView list = content.findViewById(R.id.no_worry_pop_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new GoodsDetailPopupAdapter(new HolderTypeRegistry()
                .register(NoWorryItemHolder.class)
                .register(NoWorryBottomHolder.class));
        list.setAdapter(mAdapter);
    }
}
