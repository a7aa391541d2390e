/*
 * A vertical card that stacks a two-column goods view above an optional comment row. Every
 * constructor funnels into initViews, which inflates the layout into this view and caches the
 * child views. setGoodsData then hands the model to the goods view and either fills and shows the
 * comment row or hides it, depending on whether the model carries a comment.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

/**
 * 带评论的双列商品视图
 */
public class TwoGoodsWithCommentView extends LinearLayout {
    /**
     * Container of the comment row; it is the only view whose visibility is switched, so the
     * avatar and text inside it show or hide together.
     */
    private View mCommentView;
    private QuanotoImageView mCommentAvatarIv;
    private TextView mCommentTv;
    private TwoGoodsView mGoodsView;

    static {
        ReportUtil.addClassCallTime(1155746703);
    }

    public TwoGoodsWithCommentView(Context context) {
        this(context, null);
    }

    public TwoGoodsWithCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoGoodsWithCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated with this view as root, so its children attach directly here; the
     * findViewById lookups must come after inflate or they would return null.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_two_goods_with_comment, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.shape_half_alpha_round_bg_drawable);
        mGoodsView = findViewById(R.id.two_goods_with_comment_goods_view);
        mCommentView = findViewById(R.id.two_goods_with_comment_comment_view);
        mCommentAvatarIv = findViewById(R.id.two_goods_with_comment_comment_avatar_iv);
        mCommentTv = findViewById(R.id.two_goods_with_comment_comment_tv);
    }

    /**
     * A null model returns before anything is touched, leaving whatever an earlier bind displayed;
     * position and size pass through to the goods view unchanged.
     */
    public void setGoodsData(GoodsWithCommentModel model, int position, int size) {
        if (model == null) {
            return;
        }
        mGoodsView.setData(model, position, size);
        if (model.getComment() != null) {
            mCommentView.setVisibility(VISIBLE);
            // The avatar is loaded as a circle with both placeholders set to 0, at 18dp square
            // converted to pixels for the current density.
            ImageRequest request = new ImageRequest(mCommentAvatarIv, model.getComment().getIconUrl());
            request.setCircle(true);
            request.setPlaceholder(0);
            request.setErrorPlaceholder(0);
            ImageLoader.bindImage(request, DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(18.0F));
            mCommentTv.setText(model.getComment().getContent());
        } else {
            // GONE removes the row from layout so the card shrinks; the avatar and text from an
            // earlier bind stay set but unseen.
            mCommentView.setVisibility(GONE);
        }
    }
}
