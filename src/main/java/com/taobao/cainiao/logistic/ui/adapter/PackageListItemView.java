/*
 * Renders one package row: carrier and tracking number, last logistics message, status text,
 * exchange icon, optional group header, divider, total item count, and the goods grouped by trade.
 * setGoodsInfo copies the current position and picture listener into each PackageGoodsItemView it
 * creates. For that reason, setPosition and setOnPictureRecycleViewClickListener must run before
 * setPackageInfo for the new values to reach the goods groups. A tap on the row reports the stored
 * position to onPackageListItemOperateListener.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import com.quanoto.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.entity.LogisticDetailListAdapterEntity;
import com.taobao.cainiao.logistic.listener.OnPackageListItemOperateListener;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;

import java.util.List;

/**
 * 包裹列表item
 */
public class PackageListItemView extends BasePackageListItemView {


    private ImageView mStatusImageView;
    private TextView mStatusTextView;
    private TextView mLastLogisticInfoTextView;
    private TextView mMailNoTextView;
    private LinearLayout mGoodsInfoList;
    private TextView mGoodsCountTextView;
    private TextView mGroupDescTextView;
    private View mGroupDescLayout;
    private View mDividerView;
    /**
     * Row index in the enclosing list, passed to the item-operate listener on click and to each
     * goods group view.
     */
    private int position;
    private OnPictureRecycleViewClickListener pictureRecycleViewClickListener;


    public PackageListItemView(Context context) {
        this(context, null);
    }

    public PackageListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    private void initView() {
        mStatusTextView = findViewById(R.id.tv_package_item_status_desc);
        mStatusImageView = findViewById(R.id.tv_package_item_status_image);
        mMailNoTextView = findViewById(R.id.tv_package_item_mailno);
        mLastLogisticInfoTextView = findViewById(R.id.tv_package_item_last_logistic_desc);
        mGoodsInfoList = findViewById(R.id.goods_info_container);
        mGoodsCountTextView = findViewById(R.id.tv_package_item_count);
        mGroupDescLayout = findViewById(R.id.list_item_group_desc);
        mGroupDescTextView = findViewById(R.id.tv_package_item_group_desc);
        mDividerView = findViewById(R.id.item_divider_view);
        // The listener field is read when the tap happens, not when this click handler is
        // installed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnPackageListItemOperateListener listener = onPackageListItemOperateListener;
                if(listener != null){
                    listener.onAdapterItemOperate(position);
                }
            }
        });
    }

    /**
     * Splits the goods into runs of adjacent records sharing taobaoTradeId, one
     * PackageGoodsItemView per run. For example, ids A, A, B, A give three views over [0,2), [2,3)
     * and [3,4), because equal ids that are not adjacent are not merged.
     */
    private void setGoodsInfo(List<LogisticsDetailGoodsDO> goodsInfoList) {
        // A null or empty list returns before removeAllViews, so the previous groups stay on
        // screen.
        if(goodsInfoList != null && goodsInfoList.size() > 0){
            int size = goodsInfoList.size();
            mGoodsInfoList.removeAllViews();
            int startIndex = 0;
            // 按淘宝交易号分组，相邻且交易号相同的商品放在同一个item中
            for(int i = 0;i < size;i++){
                // nextIndex is also the exclusive end of the current run, which closes at i when i
                // is the last record or the next record's trade id differs.
                int nextIndex = i + 1;
                if(nextIndex < size && goodsInfoList.get(nextIndex).taobaoTradeId == goodsInfoList.get(i).taobaoTradeId){
                    continue;
                }else{
                    PackageGoodsItemView goodsItemView = new PackageGoodsItemView(mContext);
                    goodsItemView.setOnPictureRecycleViewClickListener(pictureRecycleViewClickListener);
                    goodsItemView.setPosition(position);
                    // subList is a view backed by the entity's list rather than a copy.
                    goodsItemView.setGoodsInfo(goodsInfoList.subList(startIndex, nextIndex));
                    mGoodsInfoList.addView(goodsItemView);
                    startIndex = i + 1;
                }

            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setPackageInfo(LogisticDetailListAdapterEntity entity){
        // A null entity leaves the row showing its previous data.
        if(entity == null){
            return;
        }
        setGoodsInfo(entity.goodsInfoList);
        if(!TextUtils.isEmpty(entity.groupDesc)){
            mGroupDescLayout.setVisibility(VISIBLE);
            mGroupDescTextView.setText(entity.groupDesc);
        }else{
            mGroupDescLayout.setVisibility(GONE);
        }
        mDividerView.setVisibility(entity.showDividerView ? VISIBLE : GONE);
        // Builds the label as partner, full-width colon, then mail number. With only a partner,
        // the label ends in the colon. With only a number, it is the bare number. With neither, it
        // falls back to logistic_mail_no_not_found.
        StringBuilder stringBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(entity.partnerName)){
            stringBuilder.append(entity.partnerName);
            stringBuilder.append("：");
        }
        if(!TextUtils.isEmpty(entity.mailNo)){
            stringBuilder.append(entity.mailNo);
        }
        if(TextUtils.isEmpty(stringBuilder)){
            stringBuilder.append(mContext.getResources().getString(R.string.logistic_mail_no_not_found));
        }
        mMailNoTextView.setText(stringBuilder);

        // Sums quantities over all records, for example 2 and 3 give 5; the count label shows for
        // any total above zero.
        int itemCount = 0;
        if(entity.goodsInfoList != null && entity.goodsInfoList.size() > 0){
            for(LogisticsDetailGoodsDO goodsDO : entity.goodsInfoList){
                itemCount += goodsDO.goodsQuantity;
            }
        }
        if(itemCount > 0){
            mGoodsCountTextView.setVisibility(VISIBLE);
            mGoodsCountTextView.setText(mContext.getString(R.string.cn_order_item_number,itemCount));
        }else {
            mGoodsCountTextView.setVisibility(GONE);
        }
        // An empty last-logistics message falls back to package_item_default_logistic_info.
        if(!TextUtils.isEmpty(entity.lastLogisticDesc)){
            mLastLogisticInfoTextView.setText(entity.lastLogisticDesc);
        }else {
            mLastLogisticInfoTextView.setText(mContext.getString(R.string.package_item_default_logistic_info));
        }
        // An empty status falls back to package_item_default_status.
        String statusText;
        if(!TextUtils.isEmpty(entity.statusDesc)){
            statusText = entity.statusDesc;
        }else {
            statusText = mContext.getString(R.string.package_item_default_status);
        }
        mStatusTextView.setText(statusText);

        // The exchange icon appears only for reverse-exchange packages; otherwise the image view
        // is removed from layout.
        if(entity.isReverseExchange){
            mStatusImageView.setVisibility(VISIBLE);
            mStatusImageView.setImageResource(R.drawable.go_exchange);
        }else {
            mStatusImageView.setVisibility(GONE);
        }
    }



    /**
     * Group views receive this listener only when setGoodsInfo builds them, so a change takes
     * effect at the next setPackageInfo with non-empty goods.
     */
    public void setOnPictureRecycleViewClickListener(OnPictureRecycleViewClickListener l){
        pictureRecycleViewClickListener = l;
    }
    public interface OnPictureRecycleViewClickListener{
        void onClick(int position);
    }

    /**
     * Group views receive the position only when they are rebuilt, while the row's click handler
     * reads it at tap time.
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
