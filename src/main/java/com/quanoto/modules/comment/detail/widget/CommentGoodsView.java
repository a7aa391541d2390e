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

/**
 * Fixed-height row for a question's goods: title, an optional price and a thumbnail.
 */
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
        inflate(getContext(), 2131493273, this);
        // Full width (-1 is MATCH_PARENT) and a fixed height of 54dp converted to pixels.
        setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(54.0F)));
        setBackgroundResource(2131100579);
        this.mBelongGoodsIv = (QuanotoImageView) findViewById(2131296839);
        this.mCommentGoodsPrice = (TextView) findViewById(2131297552);
        this.mCommentGoodsTitle = (TextView) findViewById(2131297553);
    }

    /**
     * questionGoods must not be null, since its fields are read directly.
     */
    public void setData(QuestionGoods questionGoods) {
        this.mCommentGoodsTitle.setText(questionGoods.title);
        // An onlineStatus of 0 hides the price (8 is GONE). Any other value shows it (0 is
        // VISIBLE), prefixed by a string resource.
        if (questionGoods.onlineStatus == 0) {
            this.mCommentGoodsPrice.setVisibility(8);
        } else {
            this.mCommentGoodsPrice.setVisibility(0);
            this.mCommentGoodsPrice.setText(getResources().getString(2131823025) + questionGoods.getActualCurrentPriceString());
        }
        ImageRequest imageLoadRequest = new ImageRequest();
        imageLoadRequest.into(this.mBelongGoodsIv);
        imageLoadRequest.url(questionGoods.imageUrl);
        // Requests a 35 x 35 image for the thumbnail.
        imageLoadRequest.size(35, 35);
        ImageLoader.load(imageLoadRequest);
    }
}
