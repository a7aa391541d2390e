package com.quanoto.goodsdetail.preload;

import android.content.Context;

import app.cursor.GoodsDetailPreviewLoader;
import app.ultron.presenter.ComponentPresenter;
import app.util.DensityUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.holder.model.DinamicXModel1;
import com.quanoto.goodsdetail.holder.model.PlaceModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.ArrayList;
import java.util.List;

import section.TimedSection;

/**
 * The rows of the 4.24 goods page's preview, shown before the detail arrives: the preview json
 * (the page's preview template filled from the view model and the detail, when one is known) goes
 * into the presenter, and each component of its carousel and first card becomes a dynamic row.
 * The list is never empty: without a preview it holds one place row.
 */
public final class PreviewRows {
    private PreviewRows() {
    }

    public static List<TimedSection> build(Context context, GoodsDataViewModel viewModel, GoodsDetail goodsDetail,
                                           ComponentPresenter presenter, boolean isPurchase) {
        List<TimedSection> rows = new ArrayList<>();
        GoodsDetail detail = goodsDetail != null ? goodsDetail : viewModel.getGoodsDetail();
        JSONObject preview = null;
        if (context != null && detail != null) {
            preview = GoodsDetailPreviewLoader.buildPreviewJson(context, viewModel, detail, isPurchase);
        }
        if (preview != null && presenter != null) {
            presenter.refresh(preview);
            add(rows, presenter, "carouselContainer", 1, false);
            add(rows, presenter, "firstCardContainer", 1, true);
        }
        if (rows.isEmpty()) {
            rows.add(new PlaceModel(1));
        }
        return rows;
    }

    private static void add(List<TimedSection> rows, ComponentPresenter presenter, String group, int section, boolean card) {
        List<DMComponent> components = presenter.getSectionComponents(group);
        if (CollectionUtils.isEmpty(components)) {
            return;
        }
        for (DMComponent component : components) {
            DinamicXModel1 row = new DinamicXModel1(presenter, group, component.getKey(), section);
            if (card) {
                row.setLeftMargin(DensityUtils.dpToPx(10));
                row.setRightMargin(DensityUtils.dpToPx(10));
                row.setAvailable(true);
            }
            rows.add(row);
        }
    }
}
