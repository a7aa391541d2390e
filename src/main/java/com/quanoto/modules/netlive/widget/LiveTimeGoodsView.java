/*
 * Renders one goods row of the live-stream purchase timeline: an optional clickable time node, an
 * icon and connector line, and a nested LivePurchaseGoodsView that draws the goods themselves.
 * setData switches these parts on or off from a PurchaseGoodsItem, stores the item's time in a
 * field and hands the goods data to the nested view. A time-node tap passes that stored time to
 * TimeNodeClickListener when one is set.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.modules.netlive.event.TimeNodeClickListener;
import com.quanoto.modules.netlive.model.purchase.PurchaseGoodsItem;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class LiveTimeGoodsView extends LinearLayout {
    private Context mContext;
    private TimeNodeClickListener mOnTimeNodeClickListener;
    private TextView mTimeTv;
    private ImageView mGoodsIcon;
    private View mVerticalLine;
    /**
     * Public, so callers can reach the nested goods view directly.
     */
    public LivePurchaseGoodsView mLivePurchaseGoodsView;

    public LiveTimeGoodsView(Context context) {
        super(context);
        init(context);
    }

    public LiveTimeGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTimeGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.acf, this);
        setOrientation(HORIZONTAL);
        mTimeTv = findViewById(R.id.d5k);
        mGoodsIcon = findViewById(R.id.d5i);
        mVerticalLine = findViewById(R.id.d5j);
        mLivePurchaseGoodsView = findViewById(R.id.d5l);
    }

    /**
     * Icon spacing matches LiveTimeCouponView: 6dp of top padding when the time node shows, 5dp
     * otherwise.
     */
    public void setData(PurchaseGoodsItem goodsItem) {
        if (goodsItem.isShowTimeNode() == true) {
            // Stored in a field so the listener reports the time of the latest item that showed a
            // time node.
            time = goodsItem.getTime();
            mTimeTv.setText(mContext.getString(R.string.ad_, TimeUtils2.formatSeconds(time)));
            mTimeTv.setVisibility(VISIBLE);
            mTimeTv.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (mOnTimeNodeClickListener != null) {
                        mOnTimeNodeClickListener.onTimeNodeClick(time);
                    }
                }
            });
            mGoodsIcon.setPadding(0, DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(5));
        } else {
            mTimeTv.setVisibility(GONE);
            mGoodsIcon.setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5));
        }
        mGoodsIcon.setVisibility(goodsItem.isShowIcon() ? VISIBLE : GONE);
        mVerticalLine.setVisibility(goodsItem.isShowVerticalLine() ? VISIBLE : GONE);
        mLivePurchaseGoodsView.setData(goodsItem.getPurchaseGoods());
    }

    /**
     * Zero until an item with a time node has been bound.
     */
    private int time;

    public void setOnTimeNodeClickListener(TimeNodeClickListener onTimeNodeClickListener) {
        mOnTimeNodeClickListener = onTimeNodeClickListener;
    }
}
