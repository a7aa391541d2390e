package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

public class GoodsDetailCommentView extends RelativeLayout {
    public TextView commentCountTv;
    public RecyclerView commentRecyclerView;

    public GoodsDetailCommentView(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here. Because inflate attaches to this, containerView is this
     * view, and the lookups search its new children.
     */
    public GoodsDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_view, this);
        commentCountTv = (TextView) containerView.findViewById(R.id.comment_count);
        commentRecyclerView = (RecyclerView) containerView.findViewById(R.id.comment_container_rv);
    }
}
