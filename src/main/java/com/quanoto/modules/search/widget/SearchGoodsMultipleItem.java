/*
 * Renders one price variant of a grouped product: a quantity and unit line, a price label, an
 * optional coloured bottom description and a forecast icon. setData binds a sub-item and then
 * derives the bottom area from its bottom tag. Tapping the row opens the goods detail screen for
 * that sub-item. The parent container toggles the divider line through setLineVisible to separate
 * rows.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.model.AssembleGoodsSubItem;

/**
 * 同款异价单个商品view(投工30 / 单盒500g * 24盒入200元)
 */

public class SearchGoodsMultipleItem extends RelativeLayout {
    /**
     * Sub-item bound by the latest non-null setData call; the click handler reads it, so a tap
     * before any data is bound does nothing.
     */
    private AssembleGoodsSubItem    mAssembleGoodsSubItem;
    private TextView                    mTvMultipleNum;
    private QuanotoImageView mBlackCardForecastIcon;

    private GoodsPriceLabelView mPriceContainerView;

    private View                    mBottomView;
    private TextView                mTvBottomDesc;
    private View                    mDividerLine;

    private Context mContext;

    public SearchGoodsMultipleItem(Context context) {
        super(context);
        init(context);
    }

    public SearchGoodsMultipleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchGoodsMultipleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(getContext(), R.layout.search_goods_multiply_item, this);
        mTvMultipleNum = (TextView) findViewById(R.id.tv_multiple_num);
        mTvBottomDesc = (TextView) findViewById(R.id.tv_bottom_desc);
        // The forecast icon starts hidden and only appears when a bound item's bottom tag has type
        // 2.
        mBlackCardForecastIcon = (QuanotoImageView) findViewById(R.id.iv_blackcard_forecast);
        mBottomView = findViewById(R.id.horizontal_goods_bottom_layout);
        mBlackCardForecastIcon.setVisibility(GONE);
        mDividerLine = findViewById(R.id.divider_line);
        mPriceContainerView = (GoodsPriceLabelView) findViewById(R.id.search_goods_multiple_price_container_view);

        // The listener is attached once here and reads the current item on every tap, so rebinding
        // data needs no new listener.
        setOnClick();
    }

    /**
     * Builds the bottom text as one colour span over the whole detail string. A configured show
     * colour is parsed, with the black text colour resource as the fallback; with no show colour,
     * the 333333 black is used instead.
     */
    private void setBottomDescription() {
        if (mAssembleGoodsSubItem != null && mAssembleGoodsSubItem.getBottomTag() != null) {
            String detailInfo = mAssembleGoodsSubItem.getBottomTag().getDetailInfo();
            if (!TextUtils.isEmpty(detailInfo)) {
                Spannable span = new SpannableString(detailInfo);
                if (!StringUtils.isEmpty(mAssembleGoodsSubItem.getBottomTag().getShowColor())) {
                    span.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(mAssembleGoodsSubItem.getBottomTag().getShowColor(), R.color.text_color_black)), 0, detailInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_333333)), 0, detailInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mBottomView.setVisibility(VISIBLE);
                mTvBottomDesc.setVisibility(VISIBLE);
                mTvBottomDesc.setText(span);
            } else {
                mBottomView.setVisibility(GONE);
                mTvBottomDesc.setVisibility(GONE);
            }
            // Type 2 is the only bottom tag type that turns the forecast icon on; every other
            // value hides it.
            if (mAssembleGoodsSubItem.getBottomTag().getType() == 2) {
                mBlackCardForecastIcon.setVisibility(VISIBLE);
            } else {
                mBlackCardForecastIcon.setVisibility(GONE);
            }
        } else {
            // Without a bottom tag only the outer bottom layout is hidden; the description view
            // and icon keep whatever visibility an earlier binding left.
            mBottomView.setVisibility(GONE);
        }
    }

    /**
     * 聚合商品搜索列表中同款异价展示
     */
    public void setData(AssembleGoodsSubItem assembleGoodsSubItem, int position) {
        if (assembleGoodsSubItem != null) {
            mAssembleGoodsSubItem = assembleGoodsSubItem;
            mTvMultipleNum.setText(mAssembleGoodsSubItem.getGoodsNumUnitInfo());
            // A price-hidden flag of 1 clears the average price label on the sub-item object
            // itself before the price view reads it, so the change also stays on the shared model.
            if(mAssembleGoodsSubItem.getPriceHidden() == 1){
                mAssembleGoodsSubItem.setAveragePriceLable(null);
            }
            // The price label gets the screen width minus 150dp as its available width; for
            // example a 1080px screen at 3x density leaves 1080 minus 450, which is 630px.
            mPriceContainerView.setData(mAssembleGoodsSubItem, DensityUtils.getScreenWidth() - DensityUtils.dpToPx(150));
            setBottomDescription();
        }
    }

    public void setLineVisible(int visibile) {
        mDividerLine.setVisibility(visibile);
    }

    protected void setOnClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A goods id of 0 marks an item with no detail page, so the tap is ignored.
                if (mAssembleGoodsSubItem != null && mAssembleGoodsSubItem.getGoodsId() != 0){
                    GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, mAssembleGoodsSubItem.getGoodsId()+"", "", mAssembleGoodsSubItem.getImgUrl(), mAssembleGoodsSubItem.getTitle(),
                            mAssembleGoodsSubItem.getCurrentPrice()+"", DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
                }
            }
        });
    }
}
