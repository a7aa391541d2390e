/*
 * Builds the promotion popup and turns a promotion model into its flat list of rows. setData sets
 * the header title and rebuilds the rows from scratch. It then hands them to the MultiTypeAdapter
 * in one replaceItems call, so the holder registered for each row kind draws it.
 */
package com.quanoto.goodsdetail.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.popup.holder.PromotionBottomHolder;
import com.quanoto.goodsdetail.popup.holder.PromotionDividerHolder;
import com.quanoto.goodsdetail.popup.holder.PromotionItemHolder;
import com.quanoto.goodsdetail.popup.holder.PromotionTitleHolder;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;
import app.util.DensityUtils;
import app.util2.ListUtils;

/**
 * The promotion layer of goods detail: each group of the promotion (floatContents) as a title row
 * followed by its promotions, with a divider between groups; a promotion without groups lists its
 * rows (contents).
 */
public class GoodsPromotionPopup extends BaseBlackBgPopupWindow {
    private final TextView mTitleTv;
    private final MultiTypeAdapter mAdapter;

    public GoodsPromotionPopup(Context context) {
        super(context);
        MaxWidthHeightLinearLayout content = (MaxWidthHeightLinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.goodsdetail_promotion_pop_window, null, false);
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        // Limits the panel to 66% of the screen height; 2000 px gives 1320 px.
        content.setMaxHeight(DensityUtils.getScreenHeight() * 0.66f);
        mTitleTv = content.findViewById(R.id.promotion_pop_title);
        content.findViewById(R.id.promotion_pop_close).setOnClickListener(v -> dismiss());
        RecyclerView list = content.findViewById(R.id.promotion_pop_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new MultiTypeAdapter(new HolderTypeRegistry()
                .register(PromotionTitleHolder.class)
                .register(PromotionItemHolder.class)
                .register(PromotionDividerHolder.class)
                .register(PromotionBottomHolder.class));
        list.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the layer from the goods' promotion; a null promotion leaves it as it was.
     */
    public void setData(GoodsPromotion promotion, long goodsId) {
        if (promotion == null) {
            return;
        }
        // An empty title keeps the previous header text instead of clearing it.
        if (!TextUtils.isEmpty(promotion.getTitle())) {
            mTitleTv.setText(promotion.getTitle());
        }
        List<ListItem> rows = new ArrayList<>();
        if (!ListUtils.isEmptyCollection(promotion.getFloatContents())) {
            for (GoodsPromotion.FloatPromotionItem group : promotion.getFloatContents()) {
                // Null groups are skipped and add no divider.
                if (group == null) {
                    continue;
                }
                // A divider goes before every kept group except the first, because rows is empty
                // only until that group is added. Groups A (2 items), null, B (1 item) give A, a1,
                // a2, divider, B, b1.
                if (!rows.isEmpty()) {
                    rows.add(new GoodsPromotion.PromotionDivider());
                }
                // The group itself is its title row, so a group with a null item list still shows
                // its title.
                rows.add(group);
                if (group.getPromotionItemList() != null) {
                    rows.addAll(group.getPromotionItemList());
                }
            }
        } else if (promotion.getContents() != null) {
            rows.addAll(promotion.getContents());
        }
        // Replacing with an empty list clears the old rows, unlike a null promotion, which returns
        // before this point.
        mAdapter.replaceItems(rows);
    }
}
