/*
 * Shows one goods item as a full-width row 54dp tall, with a thumbnail, a title and an optional
 * price. Every constructor ends in initView, which inflates the layout and finds the three child
 * views. After that, setData fills them from a QuestionGoods and starts loading the image into the
 * thumbnail view.
 */
package com.quanoto.modules.comment.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.comment.model.QuestionGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.R;
import android.view.View;

public class CommentGoodsView extends RelativeLayout {
    private QuanotoImageView mBelongGoodsIv;
    private TextView mCommentGoodsPrice;
    private TextView mCommentGoodsTitle;

    static {
        ReportUtil.addClassCallTime(897064048);
    }

    public CommentGoodsView(Context context) {
        this(context, null);
    }

    public CommentGoodsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommentGoodsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.comment_goods_view, this);
        // -1 is MATCH_PARENT. The height is 54dp converted to pixels for the current screen
        // density.
        setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(54.0F)));
        setBackgroundResource(R.color.comment_goods_view_bg);
        this.mBelongGoodsIv = (QuanotoImageView) findViewById(R.id.b7r);
        this.mCommentGoodsPrice = (TextView) findViewById(R.id.id_9);
        this.mCommentGoodsTitle = (TextView) findViewById(R.id.id_10);
    }

    public void setData(QuestionGoods questionGoods) {
        this.mCommentGoodsTitle.setText(questionGoods.title);
        // An onlineStatus of 0 hides the price with GONE, so it takes no space. Any other value
        // shows the prefix string joined to the price string. VISIBLE is set again in the else
        // branch so that a view first filled with a status-0 item shows its price when filled
        // again.
        if (questionGoods.onlineStatus == 0) {
            this.mCommentGoodsPrice.setVisibility(View.GONE);
        } else {
            this.mCommentGoodsPrice.setVisibility(View.VISIBLE);
            this.mCommentGoodsPrice.setText(getResources().getString(R.string.comment_goods_price_prefix) + questionGoods.getActualCurrentPriceString());
        }
        // The request gets its target view, URL and a 35 by 35 size before ImageLoader.load
        // receives it.
        ImageRequest imageLoadRequest = new ImageRequest();
        imageLoadRequest.into(this.mBelongGoodsIv);
        imageLoadRequest.url(questionGoods.imageUrl);
        imageLoadRequest.size(35, 35);
        ImageLoader.load(imageLoadRequest);
    }
}
