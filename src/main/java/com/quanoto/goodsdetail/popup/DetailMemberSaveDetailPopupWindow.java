/*
 * Holds the views of the member-savings popup and exposes them, with its data fields, as public
 * members for another class to fill and show; the constructor only inflates the layout, wires the
 * close button and looks the views up. The express sum is laid out as three title/value pairs
 * joined by two symbol views, and the savings list is a RecyclerView driven by mAdapter, which is
 * registered for just the VIP item and VIP tip row kinds.
 */
package com.quanoto.goodsdetail.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.popup.holder.VipItemHolder;
import com.quanoto.goodsdetail.popup.holder.VipTipHolder;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;
import app.util.DensityUtils;

/**
 * The member savings layer of goods detail: its title, the express sum (three terms with their
 * signs) and the list of savings with the explanation at the end. GoodsDetailMemberDefaultView
 * fills the fields and the list.
 */
public class DetailMemberSaveDetailPopupWindow extends BaseBlackBgPopupWindow {
    public List<AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo> mSaveDetailInfo;
    public String mSaveExplain;
    public String mSaveViewTitle;
    public List<AppGoodsDetailVipInfo.AppSaveExpressInfo> mSaveExpressInfoList;

    public final TextView mTitleTv;
    public final View mExpressLayout;
    public final TextView mFirstTitleTv;
    public final TextView mFirstValueTv;
    public final TextView mFirstSymbolTv;
    public final TextView mSecondTitleTv;
    public final TextView mSecondValueTv;
    public final TextView mSecondSymbolTv;
    public final TextView mThirdTitleTv;
    public final TextView mThirdValueTv;
    /**
     * mAdapter shows only what is passed to its setData, which replaces the old rows, so this list
     * must be refilled completely before it is passed.
     */
    public final List<ListItem> mData = new ArrayList<>();
    public final GoodsDetailPopupAdapter mAdapter;

    public DetailMemberSaveDetailPopupWindow(Context context) {
        super(context);
        MaxWidthHeightLinearLayout content = (MaxWidthHeightLinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.goodsdetail_member_save_detail_pop_window, null, false);
        setContentView(content);
        // Focusable so the popup takes key input and the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Caps the panel at two thirds of the screen height; on a 2400 px tall screen the limit is
        // 1584 px.
        content.setMaxHeight(DensityUtils.getScreenHeight() * 0.66f);
        mTitleTv = content.findViewById(R.id.member_save_pop_title);
        content.findViewById(R.id.member_save_pop_close).setOnClickListener(v -> dismiss());
        mExpressLayout = content.findViewById(R.id.member_save_pop_express);
        mFirstTitleTv = content.findViewById(R.id.member_save_pop_first_title);
        mFirstValueTv = content.findViewById(R.id.member_save_pop_first_value);
        mFirstSymbolTv = content.findViewById(R.id.member_save_pop_first_symbol);
        mSecondTitleTv = content.findViewById(R.id.member_save_pop_second_title);
        mSecondValueTv = content.findViewById(R.id.member_save_pop_second_value);
        mSecondSymbolTv = content.findViewById(R.id.member_save_pop_second_symbol);
        mThirdTitleTv = content.findViewById(R.id.member_save_pop_third_title);
        mThirdValueTv = content.findViewById(R.id.member_save_pop_third_value);
        RecyclerView list = content.findViewById(R.id.member_save_pop_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Only these two holder classes are registered, so the list rows must be of the kinds they
        // bind.
        mAdapter = new GoodsDetailPopupAdapter(new HolderTypeRegistry()
                .register(VipItemHolder.class)
                .register(VipTipHolder.class));
        list.setAdapter(mAdapter);
    }
}
