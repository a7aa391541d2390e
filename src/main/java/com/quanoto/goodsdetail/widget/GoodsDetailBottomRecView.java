/*
 * Holds a horizontal, vertically centered row that setData fills with one RowTwoGoodsNewView
 * showing the first one or two goods of a list. skip builds a router call to the product page with
 * preload extras, plus a tracking action when a listener is given. setVisibility collapses the
 * height to zero when hidden, using the RecyclerView layout params installed in initView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.goods.track.GoodsTrackListener;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.widget.RowTwoGoodsNewView;

import java.util.List;

public class GoodsDetailBottomRecView extends LinearLayout {
    public GoodsDetailBottomRecView(Context context) {
        this(context, null);
    }

    public GoodsDetailBottomRecView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBottomRecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // setVisibility reads these params back, so they must exist before it is first called.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<ListSingleGoods> purchaseList, GoodsTrackListener onTrackListener, int goodsId) {
        // A null or empty list adds nothing. Otherwise each call adds a new row view after any
        // children already present.
        if (!CollectionUtils.isEmpty(purchaseList)) {
            RowTwoGoodsNewView rowTwoGoodsNewView = new RowTwoGoodsNewView(getContext());
            ListSingleGoods left = purchaseList.get(0);
            ListSingleGoods right = null;
            // With one goods, right stays null; with a list of five, only items 0 and 1 are passed
            // on.
            if (purchaseList.size() > 1) {
                right = purchaseList.get(1);
            }
            rowTwoGoodsNewView.setData(left, right, new RowTwoGoodsNewView.OnGoodsActionListener() {
                @Override
                public void onFirstGoodsAction(long goodsId) {
                }

                @Override
                public void onSecondGoodsAction(long goodsId) {
                }
            });
            addView(rowTwoGoodsNewView);
        }
    }

    private void skip(ListSingleGoods goods, final GoodsTrackListener onTrackListener, int position) {
        // Title, image url and price are passed so the product page can preload them. The track
        // extra is null when no listener is given; otherwise it is built from the goods and its
        // position.
        Router.from(getContext()).toPage("productPage").putExtra("goods_id",String.valueOf(goods.getGoodsId()))
                .putExtra("goods_detail_preload_pic_url", goods.getImgUrl())
                .putExtra("goods_detail_preload_title", goods.getTitle())
                .putExtra("goods_price", goods.getCurrentPrice())
                .putExtra("goods_detail_preload", true)
                .putExtra("com_quanoto_modules_track_skip_action",onTrackListener != null ? onTrackListener.buildTrackAction(goods, position) : null).start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Zero height when GONE and wrap content otherwise, so the hidden row takes no space; this
        // needs the params set in initView.
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(params);
    }
}
