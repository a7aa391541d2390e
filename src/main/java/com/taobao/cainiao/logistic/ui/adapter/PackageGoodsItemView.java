/*
 * Shows one package's order details: the trade id and pay time from the first goods entry, above a
 * horizontal strip of goods rendered by PackageListGoodsInfoAdapter. setGoodsInfo fills both
 * parts. setPosition and setOnPictureRecycleViewClickListener let a tap anywhere in the strip
 * report the owning package's position instead of the index of the tapped goods.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import com.quanoto.R;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import app.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PackageGoodsItemView extends LinearLayout {
    private TextView mTradeId;
    private TextView mPayTime;
    private RecyclerView mGoodsInfoRecyclerView;
    private PackageListGoodsInfoAdapter mGoodsInfoAdapter;
    private PackageListItemView.OnPictureRecycleViewClickListener pictureRecycleViewClickListener;
    /**
     * Position of the owning package row, reported to the click listener; it keeps its value until
     * setPosition is called again.
     */
    private int mPosition;
    private ViewGroup mTradeIdPayTimeArea;

    public PackageGoodsItemView(Context context) {
        this(context, null);
    }

    public PackageGoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs once from the three-argument constructor, which both shorter constructors reach.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cn_item_goods_package_info, this);
        mTradeIdPayTimeArea = (ViewGroup) findViewById(R.id.trade_id_pay_time_area);
        mTradeId = (TextView) findViewById(R.id.trade_id);
        mPayTime = (TextView) findViewById(R.id.pay_time);
        mGoodsInfoRecyclerView = (RecyclerView) findViewById(R.id.goods_info_recycler_view);
        // One span in horizontal orientation lays the goods out as a single scrolling row.
        mGoodsInfoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mGoodsInfoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildLayoutPosition(view);
                // Only items after the first get a 12 dp left gap, so the row starts flush with
                // the view's edge.
                if (pos == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(DensityUtils.dip2px(getContext(), 12), 0, 0, 0);
                }
            }
        });
        mGoodsInfoRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (pictureRecycleViewClickListener != null) {
                    // Reports the package position from setPosition, not the tapped goods index,
                    // and does nothing when no listener is set.
                    pictureRecycleViewClickListener.onClick(mPosition);
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));
        mGoodsInfoAdapter = new PackageListGoodsInfoAdapter(getContext());
        mGoodsInfoRecyclerView.setAdapter(mGoodsInfoAdapter);
    }

    public void setGoodsInfo(List<LogisticsDetailGoodsDO> goodsList) {
        // A null or empty list returns without touching any view, so earlier contents stay on
        // screen.
        if (goodsList != null && goodsList.size() > 0) {
            // A trade id of 0 or less counts as missing and becomes an empty string.
            String tradeId = goodsList.get(0).taobaoTradeId > 0 ? String.valueOf(goodsList.get(0).taobaoTradeId) : "";
            String payTime = goodsList.get(0).tptTime != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(goodsList.get(0).tptTime) : "";

            // For example, a trade id of 0 and no pay time hide the whole area; a trade id with no
            // pay time shows only the trade id line.
            if (TextUtils.isEmpty(tradeId) && TextUtils.isEmpty(payTime)) {
                mTradeIdPayTimeArea.setVisibility(GONE);
            } else {
                mTradeIdPayTimeArea.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tradeId)) {
                    mTradeId.setVisibility(VISIBLE);
                    mTradeId.setText(getResources().getString(R.string.text_tbTradeId, tradeId));
                } else {
                    mTradeId.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(payTime)) {
                    mPayTime.setVisibility(VISIBLE);
                    mPayTime.setText(getResources().getString(R.string.text_tbPayTime, payTime));
                } else {
                    mPayTime.setVisibility(GONE);
                }
            }

            // The adapter gets the whole goods list, and a full refresh redraws the strip.
            mGoodsInfoAdapter.setData(goodsList);
            mGoodsInfoAdapter.notifyDataSetChanged();
        }
    }

    public void setOnPictureRecycleViewClickListener(PackageListItemView.OnPictureRecycleViewClickListener pictureRecycleViewClickListener) {
        this.pictureRecycleViewClickListener = pictureRecycleViewClickListener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
