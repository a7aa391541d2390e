/*
 * Binds one ListSingleGoods item into a horizontal goods card. onInitView inflates the layout into
 * this view and stores its children in fields, most of them inherited from BaseSingleGoodsView, so
 * it has to run before setData, which reads those fields. setData fills in the image label,
 * prices, comment rate and benefit label. It then picks a property display mode from
 * getPropertyShowType. Mode 0 keeps the card compact, mode 1 shows an introduce line and mode 2
 * shows a row of attribute tags.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelParams;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class OldHorizontalSingleGoodsView extends BaseSingleGoodsView {
    /**
     * Title row whose top padding is 6dp in property mode 0 and 0 in modes 1 and 2.
     */
    protected LinearLayout mHorizontalGoodsTitleContainer;
    protected View mLine;
    /**
     * Holds one tag view per goods attribute in mode 2; hidden in modes 0 and 1.
     */
    protected FlowLayout mGoodsAttrsFl;

    public OldHorizontalSingleGoodsView(Context context) {
        this(context, null);
    }

    public OldHorizontalSingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldHorizontalSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(isInEditMode()) {

        }
    }

    @Override
    protected void onInitView(Context context) {
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // find children inside this card.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.old_horizontal_single_goods_view,this);
        mGoodsImageLabelView = (GoodsImageLabelView) view.findViewById(R.id.goods_image_label_view);
        mBenefitPointLabel = (TextView) view.findViewById(R.id.goods_activity_label);
        mHorizontalGoodsTitleContainer = (LinearLayout) view.findViewById(R.id.horizontal_goods_title_container);
        mTitleTv = (TextView) view.findViewById(R.id.horizontal_goods_title);
        mCurrentPriceTv = (TextView) view.findViewById(R.id.horizontal_goods_current_price);
        mOriginalPriceTv = (TextView) view.findViewById(R.id.horizontal_goods_original_price);
        mGoodsEvaluateTv = (TextView) view.findViewById(R.id.comment_count_tv);
        mIntroduceTv = (TextView) view.findViewById(R.id.horizontal_goods_introduce);
        mLine = view.findViewById(R.id.horizontal_goods_line);
        mGoodsAttrsFl = (FlowLayout) view.findViewById(R.id.goods_attrs_fl);
        mGoodsAttrsFl.setIsHorizontalCenter(false);
        mGoodsAttrsFl.setFirstTooLongNotShow(true);
        setSingleGoodsType(0);
    }

    public void setData(final ListSingleGoods goods, final int position, BaseSingleGoodsView.OnSingleGoodsClickListener onClickListener) {
        // A null item returns before anything is touched, so the card keeps whatever it showed
        // before this call.
        if(goods == null){
            return;
        }
        setBaseData2(goods);
        setPosition(position);

        mSingleGoodsOnClickListener = onClickListener;
        mGoodsId = goods.getGoodsId();

        // The image label is sized to 110dp square, converted to pixels.
        GoodsImageLabelParams labelParams = new GoodsImageLabelParams(goods, DensityUtils.dpToPx(110), DensityUtils.dpToPx(110));
        labelParams.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
        labelParams.upLeftType = GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE;
        labelParams.showVideoLabel = false;
        labelParams.showImageLabel = true;
        mGoodsImageLabelView.setData(labelParams);
        setCurrentPriceOne(11, 18);
        setOriginalPriceOne(10);

        // Without an average price label the current price is drawn fake bold; with one, the bold
        // flag is cleared and the label gets its own sizing through setAveragePriceLabelBold.
        if (StringUtils.isEmpty(goods.getAveragePriceLable())) {
            mCurrentPriceTv.getPaint().setFakeBoldText(true);
        } else {
            mCurrentPriceTv.getPaint().setFakeBoldText(false);
            setAveragePriceLabelBold(11, 17, 11);
        }

        // A zero comment count shows the placeholder string. Otherwise the grade is treated as a
        // fraction and scaled by 100, for example 0.98 becomes 98.0, which is formatted and
        // followed by "%" and the 好评 text.
        if (goods.getCommentCount() == 0) {
            mGoodsEvaluateTv.setText(getResources().getString(R.string.no_comment_count));
        } else {
            float goodRate = goods.getProductgrade();
            float showGoodsRate = goodRate * 100.0f;
            mGoodsEvaluateTv.setText(StringUtils.formatNumber(showGoodsRate)+"%" + "好评");
        }

        // The benefit label shows only when storage status and online status are both nonzero and
        // the text is non-empty. INVISIBLE rather than GONE keeps its space, so the rest of the
        // row does not shift.
        if (goods.getActualStorageStatus() != 0 && goods.getOnlineStatus() != 0) {
            if (StringUtils.isNotEmpty(goods.getBenefitPoint())) {
                mBenefitPointLabel.setText(goods.getBenefitPoint());
                mBenefitPointLabel.setVisibility(VISIBLE);
            } else {
                mBenefitPointLabel.setVisibility(INVISIBLE);
            }
        } else {
            mBenefitPointLabel.setVisibility(INVISIBLE);
        }

        // The three mode checks are independent. A show type other than 0, 1 or 2 matches none of
        // them, and so does type 1 with an empty introduce, so paddings and visibilities stay as
        // an earlier call left them.
        if (goods.getPropertyShowType() == 0) {
            mHorizontalGoodsTitleContainer.setPadding(0, DensityUtils.dpToPx(6), 0, 0);
            mCurrentPriceTv.setPadding(0, 0, 0, DensityUtils.dpToPx(7));
            mOriginalPriceTv.setPadding(0, 0, 0, DensityUtils.dpToPx(8));
            mGoodsEvaluateTv.setPadding(0, 0, 0, DensityUtils.dpToPx(8));
            mIntroduceTv.setVisibility(View.GONE);
            if(mGoodsAttrsFl != null) {
                mGoodsAttrsFl.setVisibility(View.GONE);
            }
        }

        // Mode 1 applies only when the introduce text is non-empty; all paddings drop to 0 to make
        // room for the extra line.
        if (goods.getPropertyShowType() == 1 && !StringUtils.isEmpty(mSingleGoods.getIntroduce())) {
            if(mGoodsAttrsFl != null) {
                mGoodsAttrsFl.setVisibility(View.GONE);
            }

            mHorizontalGoodsTitleContainer.setPadding(0, 0, 0, 0);
            mCurrentPriceTv.setPadding(0, 0, 0, 0);
            mOriginalPriceTv.setPadding(0, 0, 0, 0);
            mGoodsEvaluateTv.setPadding(0, 0, 0, 0);
            setIntroduceOne();
            mIntroduceTv.setTextColor(getResources().getColor(R.color.text_color_gray));
        }

        // Mode 2 needs the flow layout. Clearing it first stops tags from an earlier bind from
        // piling up next to the new ones.
        if (goods.getPropertyShowType() == 2 && mGoodsAttrsFl != null) {
            mIntroduceTv.setVisibility(View.GONE);
            mGoodsAttrsFl.setVisibility(View.VISIBLE);
            mGoodsAttrsFl.removeAllViews();

            // one bordered tag per goods attribute
            if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(goods.getAttributeList())) {
                for (String des : goods.getAttributeList()) {
                    // Each tag is an 11dp gray text with 2dp horizontal and 1dp vertical padding
                    // on a rounded background.
                    TextView contentTv = new TextView(this.getContext());
                    contentTv.setText(des);
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                    contentTv.setTextColor(getResources().getColor(R.color.text_color_gray_2));
                    contentTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(1), getResources().getColor(R.color.item_select_grap),0,0));
                    contentTv.setPadding(DensityUtils.dpToPx(2), DensityUtils.dpToPx(1), DensityUtils.dpToPx(2), DensityUtils.dpToPx(1));
                    mGoodsAttrsFl.addView(contentTv);
                }
            }

            mHorizontalGoodsTitleContainer.setPadding(0, 0, 0, 0);
            mCurrentPriceTv.setPadding(0, 0, 0, 0);
            mOriginalPriceTv.setPadding(0, 0, 0, 0);
            mGoodsEvaluateTv.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the divider line.
     */
    public void setLineVisible(int visible) {
        mLine.setVisibility(visible);
    }
}
