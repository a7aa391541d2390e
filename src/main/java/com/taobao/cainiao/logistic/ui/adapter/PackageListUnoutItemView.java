/*
 * Renders a package row whose goods appear as one horizontal strip of thumbnails, along with a
 * divider and a total count. onFinishInflate connects the RecyclerView to a
 * PackageListGoodsInfoAdapter and a spacing decoration. setPackageInfo then passes the goods list
 * to that adapter and sums the quantities for the count label.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import com.quanoto.R;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.cainiao.logistic.entity.LogisticDetailListAdapterEntity;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import app.util.DensityUtils;

/**
 * 包裹列表item，商品图片横向展示
 */
public class PackageListUnoutItemView extends BasePackageListItemView {

    private RecyclerView mGoodsPictureRecycleView;
    private PackageListGoodsInfoAdapter mGoodsInfoAdapter;
    private TextView mGoodsCountTextView;
    private View mDividerView;

    public PackageListUnoutItemView(Context context) {
        this(context, null);
    }

    public PackageListUnoutItemView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PackageListUnoutItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(){
        mGoodsPictureRecycleView = findViewById(R.id.rv_goods_image_recycle);
        mGoodsCountTextView = findViewById(R.id.tv_package_item_count);
        mDividerView = findViewById(R.id.item_divider_view);

        // A single span with horizontal orientation makes the staggered grid lay the items out as
        // one scrollable row.
        mGoodsPictureRecycleView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mGoodsInfoAdapter = new PackageListGoodsInfoAdapter(mContext);
        mGoodsPictureRecycleView.setAdapter(mGoodsInfoAdapter);
        // Every thumbnail after the first gets a 12dp left gap, so spacing falls between items but
        // not before the first one.
        mGoodsPictureRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if(0 == position){
                    outRect.set(0,0,0,0);
                }else {
                    outRect.set(DensityUtils.dip2px(mContext,12),0,0,0);
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setPackageInfo(LogisticDetailListAdapterEntity entity){
        // A null entity leaves the previous strip and count in place.
        if(entity == null){
            return;
        }
        // A null goods list leaves the strip empty, since the adapter counts a null list as zero
        // items.
        mGoodsInfoAdapter.setData(entity.goodsInfoList);
        mGoodsInfoAdapter.notifyDataSetChanged();
        mDividerView.setVisibility(entity.showDividerView ? VISIBLE : GONE);

        // Quantities are summed across records, for example 1 and 1 make 2. Here the label needs a
        // total above one, so a single item hides it, whereas PackageListItemView shows it from
        // one upward.
        int itemCount = 0;
        if(entity.goodsInfoList != null && entity.goodsInfoList.size() > 0){
            for(LogisticsDetailGoodsDO goodsDO : entity.goodsInfoList){
                itemCount += goodsDO.goodsQuantity;
            }
        }
        if(itemCount > 1){
            mGoodsCountTextView.setVisibility(VISIBLE);
            mGoodsCountTextView.setText(mContext.getString(R.string.cn_order_item_number,itemCount));
        }else {
            mGoodsCountTextView.setVisibility(GONE);
        }
    }

}
