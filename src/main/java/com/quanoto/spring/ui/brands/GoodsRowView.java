/*
 * Builds in code a title line with a "more" link above a horizontally scrolling strip of goods
 * tiles. setData rebuilds it for one brand: it sets the title, shows "more" only when hasMore is
 * set, points "more" at BrandHotActivity with the brand id and kind, and inflates one tile per
 * goods item. The view can be given new data any number of times, since each call clears the strip
 * first.
 */
package com.quanoto.spring.ui.brands;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

import app.util.DensityUtils;

/**
 * A titled row of a brand's goods (its hot sale or its new goods) that scrolls sideways; with more
 * goods than it shows, "more" opens the brand's page of that kind.
 */
public class GoodsRowView extends LinearLayout {
    private final TextView titleView;
    private final TextView moreView;
    private final LinearLayout goodsContainer;
    String srId;

    public GoodsRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        // 10 dp converted to pixels, applied on all four sides of the title line.
        int padding = DensityUtils.dpToPx(10);
        titleRow.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // A zero width with weight 1 makes the title take the spare width, pushing the "more" link
        // to the right end.
        titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setText(R.string.spring_brand_more);
        titleRow.addView(moreView);
        addView(titleRow);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        goodsContainer = new LinearLayout(context);
        // The strip is a plain LinearLayout, horizontal by default, so tiles sit side by side and
        // the scroll view pans across them.
        scroll.addView(goodsContainer);
        addView(scroll);
    }

    /** {@code kind} is the brand page's kind of goods (2 hot sale, 6 new), as that page reads it. */
    public void setData(String title, final String brandId, final int kind, List<ListSingleGoods> goodsList,
                        boolean hasMore, String srId) {
        this.srId = srId;
        titleView.setText(title);
        moreView.setVisibility(hasMore ? VISIBLE : GONE);
        // The listener is replaced on each call so that it carries the latest brand id and kind,
        // even while "more" is hidden.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BrandHotActivity.class);
                intent.putExtra("brand_id", brandId);
                intent.putExtra("brand_kind", kind);
                getContext().startActivity(intent);
            }
        });
        // Clearing first keeps tiles from an earlier call from piling up; a null list leaves the
        // strip empty.
        goodsContainer.removeAllViews();
        if (goodsList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each tile is two fifths of the screen width, so on a 1080 px screen a tile is 432 px and
        // about two and a half tiles show at once.
        int width = DensityUtils.getScreenWidth() * 2 / 5;
        for (ListSingleGoods goods : goodsList) {
            // Inflated against the strip but not attached, so the layout's params resolve; the
            // addView below attaches it with the fixed width.
            View item = inflater.inflate(R.layout.spring_goods_item, goodsContainer, false);
            ((TextView) item.findViewById(R.id.spring_goods_title)).setText(goods.getTitle());
            ((TextView) item.findViewById(R.id.spring_goods_price)).setText(
                    getContext().getString(R.string.spring_price_format, goods.getCurrentPrice()));
            // Goods without an image URL keep the picture the inflated layout starts with.
            if (goods.getImgUrl() != null) {
                ImageRequest request = new ImageRequest();
                request.url = goods.getImgUrl();
                request.imageView = (QuanotoImageView) item.findViewById(R.id.spring_goods_image);
                ImageLoader.load(request);
            }
            goodsContainer.addView(item, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
