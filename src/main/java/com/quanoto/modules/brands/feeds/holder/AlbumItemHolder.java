/*
 * Binds one brand album entry in the brand feed: a brand header, a title, a description and up to
 * three goods cells that share the screen width. bindVM stores the host, the position and the
 * album's brandLink for onClick to use later. The whole row and all three goods cells share the
 * one click handler, so a tap on any of them opens the same link and reports action code 2. Header
 * taps report action code 1.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brands.feeds.widgets.BrandFeedsGoodsView;
import com.quanoto.modules.brands.feeds.widgets.BrandHeaderView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;

import app.util2.ListUtils;

import router.RouterInitializer;
import com.quanoto.R;

@ItemBinding(model = BrandFeedsModel.BrandAlbumListBean.class)
public class AlbumItemHolder extends CommViewHolder<BrandFeedsModel.BrandAlbumListBean> implements
        View.OnClickListener {
    /**
     * Link opened by every click on this row; bindVM sets it from brandLink as its last step.
     */
    private String mUrl;
    private BrandHeaderView headerView;
    private TextView titleTv, descTv;
    private BrandFeedsGoodsView goodsOneView, goodsTwoView, goodsThreeView;
    /**
     * Host and position from the latest bind, kept so that onClick, which gets no bind arguments,
     * can still report the action.
     */
    private CommAdapterHost mAdapter;
    private int mPosition;

    public AlbumItemHolder(View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.header_view_2);
        titleTv = itemView.findViewById(R.id.title_tv_2);
        descTv = itemView.findViewById(R.id.desc_tv_2);
        goodsOneView = itemView.findViewById(R.id.goods_one_view);
        goodsTwoView = itemView.findViewById(R.id.goods_two_view);
        goodsThreeView = itemView.findViewById(R.id.goods_three_view);
        // The row and the goods cells all route to onClick here, so a tap on a single goods cell
        // opens the album link, not that item.
        itemView.setOnClickListener(this);
        goodsOneView.setOnClickListener(this);
        goodsTwoView.setOnClickListener(this);
        goodsThreeView.setOnClickListener(this);
    }

    @Override
    public void bindVM(BrandFeedsModel.BrandAlbumListBean data, int pos, CommAdapterHost host) {
        // When the bean or its inner data is missing, nothing changes, so the views keep whatever
        // an earlier bind put there.
        if (data == null || data.data == null) {
            return;
        }
        mAdapter = host;
        mPosition = pos;
        headerView.setData(data.data);
        // Header taps report action code 1, with this bind's position captured in the lambda.
        headerView.setListener(() -> {
            sendAction(host, pos, 1);
        });
        titleTv.setText(data.data.title);
        descTv.setText(data.data.description);
        if (!ListUtils.isEmptyCollection(data.data.goodsViewList)) {
            // Each cell gets a third of the screen width minus 80 dp; if dpToPx(80) is 240 px on a
            // 1080 px screen, each cell is (1080 - 240) / 3 = 280 px.
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(80)) / 3;
            goodsOneView.setVisibility(View.VISIBLE);
            goodsOneView.setData(data.data.goodsViewList.get(0), width);
            // The list size picks how many cells show; the empty case is already handled, and
            // default covers three or more items, showing only the first three.
            switch (data.data.goodsViewList.size()) {
                case 1:
                    goodsTwoView.setVisibility(View.GONE);
                    goodsThreeView.setVisibility(View.GONE);
                    break;
                case 2:
                    goodsTwoView.setVisibility(View.VISIBLE);
                    goodsThreeView.setVisibility(View.GONE);
                    goodsTwoView.setData(data.data.goodsViewList.get(1), width);
                    break;
                default:
                    goodsTwoView.setVisibility(View.VISIBLE);
                    goodsThreeView.setVisibility(View.VISIBLE);
                    goodsTwoView.setData(data.data.goodsViewList.get(1), width);
                    goodsThreeView.setData(data.data.goodsViewList.get(2), width);
                    break;
            }
        } else {
            // With no goods, all three cells are hidden, and only the header, title and
            // description remain.
            goodsOneView.setVisibility(View.GONE);
            goodsTwoView.setVisibility(View.GONE);
            goodsThreeView.setVisibility(View.GONE);
        }
        mUrl = data.data.brandLink;
    }

    /**
     * Opens the url through the router, then reports action code 2 with the host and position
     * stored by the latest bind.
     */
    private void jumpToAlbumPage(String url) {
        RouterInitializer.createRouter(getContext()).withUrl(url).start();
        sendAction(mAdapter, mPosition, 2);
    }

    @Override
    public void onClick(View v) {
        jumpToAlbumPage(mUrl);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.album_item_holder;
        }
    }

}
