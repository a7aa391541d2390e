/*
 * Shows one goods row in a live purchase list: a 90dp square labeled image, title, introduction,
 * price and one action control. setData fills the views, sets the collect box from the model,
 * picks the action control through setAction and makes the whole row clickable. Every click is
 * tracked and then passed to mOnLiveGoodsActionListener if one is set; with none set, clicks are
 * only tracked. Each setData call resets the visibility and listeners of both controls, so a
 * reused row does not keep handlers from earlier goods.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceView;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.netlive.event.LiveGoodsActionListener;
import com.quanoto.modules.netlive.model.purchase.PurchaseGoods;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class LivePurchaseGoodsView extends RelativeLayout {

    /**
     * Image side in dp; the label params get dpToPx(GOODS_WIDTH) for both width and height, e.g.
     * 270 px at a density of 3.
     */
    public static final int GOODS_WIDTH = 90;
    private GoodsImageLabelView mGoodsImageLabelView;
    private TextView mTitleTv;
    private TextView mIntroduceTv;
    private GoodsPriceView mPriceView;
    private ImageView mAddCartImage;
    private CheckBox mCollectStateCb;
    /**
     * Receives row, add-cart and collect clicks; it is public and is also set through
     * setOnLiveGoodsActionListener.
     */
    public LiveGoodsActionListener mOnLiveGoodsActionListener;

    public LivePurchaseGoodsView(Context context) {
        this(context, null);
    }

    public LivePurchaseGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePurchaseGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.live_purchase_goods_view, this);
        mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.d59);
        mTitleTv = (TextView) findViewById(R.id.d5a);
        mIntroduceTv = (TextView) findViewById(R.id.d5_);
        mPriceView = (GoodsPriceView) findViewById(R.id.d5d);
        mAddCartImage = (ImageView) findViewById(R.id.d5b);
        mCollectStateCb = (CheckBox) findViewById(R.id.d5c);

    }

    public void setData(final PurchaseGoods purchaseGoodsModel) {
        // Clears the model's average-price label before the label params read it; the caller's
        // object keeps this change.
        purchaseGoodsModel.setAveragePriceLable(null);
        GoodsLabelParams imageLabelConfig = new GoodsLabelParams(purchaseGoodsModel,
                DensityUtils.dpToPx(GOODS_WIDTH), DensityUtils.dpToPx(GOODS_WIDTH))
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.THREE_DIVIDE_TEN)
                .setMaxLabelCount(0);
        mGoodsImageLabelView.setData(imageLabelConfig);

        mTitleTv.setText(purchaseGoodsModel.getTitle());

        mIntroduceTv.setText(purchaseGoodsModel.getIntroduce());
        mPriceView.setPrice(purchaseGoodsModel, 1);

        setCollectedState(purchaseGoodsModel);

        // The row listener is replaced on every call, so it always reports the most recent model.
        setAction(purchaseGoodsModel.getGoodsActType(), purchaseGoodsModel);
        // A row click is tracked and opens the goods (the page hears it).
        setOnClickListener(new OnClickListener() {
            @AutoDataInstrumented
            @Override
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mOnLiveGoodsActionListener != null) {
                    mOnLiveGoodsActionListener.onGoodsClick(purchaseGoodsModel);
                }
            }
        });

    }

    /**
     * The box is checked only when getIslike() is exactly 1; 0 or any other value leaves it
     * unchecked.
     */
    private void setCollectedState(PurchaseGoods purchaseGoodsModel) {
        mCollectStateCb.setChecked(purchaseGoodsModel.getIslike() == 1);
    }

    /**
     * Action 0 shows the add-cart image and hides the collect box; any other value shows the
     * collect box instead. Each branch clears the listener on the control it hides.
     */
    private void setAction(int goodsAction, final PurchaseGoods purchaseGoodsModel) {
        if (goodsAction == 0) {
            mCollectStateCb.setOnClickListener(null);
            mCollectStateCb.setVisibility(GONE);
            mAddCartImage.setVisibility(VISIBLE);
            // If the storage status or the online status is 0, the row shows the b9l image with no
            // listener, so a tap does nothing; otherwise it shows b_g with an ADD_CART callback.
            if (purchaseGoodsModel.getActualStorageStatus() == 0
                    || purchaseGoodsModel.getOnlineStatus() == 0) {
                mAddCartImage.setImageResource(R.drawable.b9l);
                mAddCartImage.setOnClickListener(null);
            } else {
                mAddCartImage.setImageResource(R.drawable.b_g);
                mAddCartImage.setOnClickListener(new View.OnClickListener() {
                    @AutoDataInstrumented
                    @Override
                    public final void onClick(View v) {
                        ClickTracker.trackClick(v);
                        if (mOnLiveGoodsActionListener != null) {
                            // The tapped view is passed along with the action code and the model.
                            mOnLiveGoodsActionListener.onGoodsButtonClick(PurchaseGoods.ADD_CART, purchaseGoodsModel, v);
                        }
                    }
                });
            }
        } else {
            mAddCartImage.setVisibility(GONE);
            mCollectStateCb.setVisibility(VISIBLE);
            mAddCartImage.setOnClickListener(null);
            // A CheckBox flips its own checked state when clicked, so it already shows the new
            // state when the listener receives COLLECT_GOODS; the model's islike value is not
            // changed here.
            mCollectStateCb.setOnClickListener(new View.OnClickListener() {
                @AutoDataInstrumented
                @Override
                public final void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (mOnLiveGoodsActionListener != null) {
                        mOnLiveGoodsActionListener.onGoodsButtonClick(PurchaseGoods.COLLECT_GOODS, purchaseGoodsModel, v);
                    }
                }
            });
        }
    }

    public void setOnLiveGoodsActionListener(LiveGoodsActionListener onLiveGoodsActionListener) {
        mOnLiveGoodsActionListener = onLiveGoodsActionListener;
    }
}
