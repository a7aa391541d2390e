/*
 * Turns the comment list into CommentItem2 rows for the multi-type adapter. Each comment becomes
 * one itemType 1 row, and one itemType 2 row is added at the end. All rows share the goods, the
 * sku data and the question flag.
 */
package com.quanoto.modules.goodsdetail.adapter;

import android.content.Context;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.item.holder.CommentItemHolder;
import com.quanoto.goodsdetail.widget.item.holder.CommentMoreHolder;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.sku.datamodel.SkuDataModel;

import java.util.ArrayList;
import java.util.List;

import dc.CommentItem2;

/**
 * The goods page's horizontal comment strip: one row per comment, then the "more" row, as the
 * built comment view lays them out.
 */
public class GoodsDetailCommentAdapter extends MultiTypeAdapter {

    /** Whether the rows offer the question entry; rows bound after a change take the new value. */
    public boolean mShowQuestion;

    public GoodsDetailCommentAdapter(Context context, GoodsDetail goodsDetail, List<GoodsComment> commentList, boolean showQuestion,
                                     GoodsDetailDotBuilder dotBuilder, SkuDataModel skuDataModel, boolean isFactoryGoods) {
        super(new HolderTypeRegistry().register(CommentItemHolder.class).register(CommentMoreHolder.class));
        mShowQuestion = showQuestion;
        List<CommentItem2> rows = new ArrayList<>();
        // A null or empty list still yields the single closing row.
        if (commentList != null) {
            for (GoodsComment comment : commentList) {
                CommentItem2 row = new CommentItem2();
                row.comment = comment;
                row.goodsDetail = goodsDetail;
                row.enabled = showQuestion;
                row.skuData = skuDataModel;
                row.itemType = 1;
                rows.add(row);
            }
        }
        CommentItem2 more = new CommentItem2();
        more.goodsDetail = goodsDetail;
        more.enabled = showQuestion;
        more.skuData = skuDataModel;
        more.itemType = 2;
        rows.add(more);
        addAll(rows);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The flag copied into each row at construction is overwritten here from the field, so the
        // holder reads the current value. Rows of other types are passed through untouched.
        Object row = items.get(position);
        if (row instanceof CommentItem2) {
            ((CommentItem2) row).enabled = mShowQuestion;
        }
        // Runs after the flag is written, so the registered holder binds the updated row.
        super.onBindViewHolder(holder, position);
    }
}
