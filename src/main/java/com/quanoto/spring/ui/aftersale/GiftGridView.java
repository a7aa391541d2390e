/*
 * Custom vertical LinearLayout that inflates a header, a three-column GridLayout and a link that
 * opens an explanation web page. It then fills the grid with one tile per refund gift in setData.
 * Each tile shows the gift's count and its image, which ImageLoader loads at the tile's square
 * size. setData measures on-screen positions and widths, so it gives useful sizes only after
 * layout.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.spring.model.refund.RefundGift;

import java.util.List;

/**
 * 礼品gridView
 */
public class GiftGridView extends LinearLayout {
    private GridLayout giftGrid;
    View headerView;
    private LayoutInflater inflater;

    public GiftGridView(Context context) {
        super(context);
        initView(context);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        inflater = LayoutInflater.from(context);
        View footView = inflater.inflate(R.layout.gift_grid_view, this);
        giftGrid = (GridLayout) footView.findViewById(R.id.gift_grid_list);
        giftGrid.setColumnCount(3);
        this.setOrientation(LinearLayout.VERTICAL);
        footView.findViewById(R.id.gift_grid_return_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.openWebPage(context, "http://m.shop.example/refund/gift/illustrate.html", false);
            }
        });
        headerView = footView.findViewById(R.id.gift_grid_header);
        headerView.setVisibility(VISIBLE);
    }

    public void setData(List<RefundGift> gifts) {
        // 10dp in pixels, used as the grid's top padding, each tile's right margin and the
        // per-column deduction.
        int marginBy2 = DensityUtils.dipToPx(10);
        int gridWidth = 0;
        // With the header shown, the grid starts at the detail view's on-screen x. It is
        // left-padded by that x and takes the rest of the screen width.
        if (headerView.getVisibility() == View.VISIBLE) {
            View refundDetail = findViewById(R.id.gift_grid_return_detail);
            int[] location = new int[2];
            refundDetail.getLocationOnScreen(location);
            int headerWidth = location[0];
            gridWidth = DensityUtils.getScreenWidth() - headerWidth;
            giftGrid.setPadding(headerWidth, marginBy2, 0, 0);
        } else {
            // Without the header, the view's own width plus one margin is used.
            gridWidth = getWidth() + marginBy2;
        }
        // Old tiles are cleared first, so each call replaces the grid's content.
        giftGrid.removeAllViews();
        if (gifts != null && gifts.size() > 0) {
            int size = gifts.size();
            // 计算行数
            if (size % 3 == 0) {
                giftGrid.setRowCount(size / 3);
            } else {
                giftGrid.setRowCount(size / 3 + 1);
            }
            // Each tile is a third of gridWidth minus the margin; for example, a gridWidth of 960
            // px and a 20 px margin give 300 px tiles.
            int imageWidth = gridWidth / 3 - marginBy2;
            // One params object is shared by every tile image.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            layoutParams.rightMargin = marginBy2;
            for (RefundGift gift : gifts) {
                if (gift.getNum() > 0) {
                    View view = inflater.inflate(R.layout.gift, null);
                    QuanotoImageView image = (QuanotoImageView) view.findViewById(R.id.gift_image);
                    image.setLayoutParams(layoutParams);
                    // 设置数量
                    TextView giftText = (TextView) view.findViewById(R.id.gift_text);
                    // The count is filled into the multiply_num format string.
                    giftText.setText(String.format(getResources().getString(R.string.multiply_num), gift.getNum()));
                    ImageRequest request = new ImageRequest();
                    request.url = gift.getImgUrl();
                    request.target = image;
                    // The image is requested at the size it is displayed at.
                    ImageLoader.load(request.size(imageWidth, imageWidth));
                    giftGrid.addView(view);
                }
            }
        }
    }
}
