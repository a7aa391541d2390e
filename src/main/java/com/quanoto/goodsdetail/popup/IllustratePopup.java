/*
 * Holds the views of the illustrate popup as public members for another class to fill and show.
 * The constructor inflates the layout, wires the close button and sets up a list whose adapter is
 * registered for a single row kind, the illustrate item.
 */
package com.quanoto.goodsdetail.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.popup.holder.IllustrateItemHolder;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * The goods illustrate layer: its title and the illustrate's detail rows (title and content each).
 * GoodsDetailIllustrateView fills the title and the list.
 */
public class IllustratePopup extends BaseBlackBgPopupWindow {
    public long mGoodsId;
    public final TextView mTitleTv;
    /**
     * Typed detail rows kept for mAdapter.setData, which replaces the shown rows with the given
     * list.
     */
    public final List<GoodsIllustrate.DetailContentsEntity> mData = new ArrayList<>();
    public final GoodsDetailPopupAdapter mAdapter;

    public IllustratePopup(Context context) {
        super(context);
        MaxWidthHeightLinearLayout content = (MaxWidthHeightLinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.goodsdetail_illustrate_pop_window, null, false);
        setContentView(content);
        // Focusable, so the back key reaches the popup and closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Caps the panel at 66% of the screen height, which is 1584 px on a 2400 px screen.
        content.setMaxHeight(DensityUtils.getScreenHeight() * 0.66f);
        mTitleTv = content.findViewById(R.id.illustrate_pop_title);
        content.findViewById(R.id.illustrate_pop_close).setOnClickListener(v -> dismiss());
        RecyclerView list = content.findViewById(R.id.illustrate_pop_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new GoodsDetailPopupAdapter(new HolderTypeRegistry().register(IllustrateItemHolder.class));
        list.setAdapter(mAdapter);
    }
}
