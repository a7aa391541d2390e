/*
 * Shows one entry of a timeline image list: an optional clickable time node, an optional goods
 * icon, an optional vertical line and a banner image. setData turns each part on or off from the
 * PurchaseImageBannerItem, stores the node time, sizes the banner to the screen width minus 40dp
 * at an 825:330 shape and loads the image. A tap on the time node reports the stored seconds to
 * the listener given to setOnTimeNodeClickListener.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.netlive.event.TimeNodeClickListener;
import com.quanoto.modules.netlive.model.purchase.PurchaseImageBannerItem;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class LiveTimeBannerView extends LinearLayout {
    private TextView mTimeTv;
    private ImageView mGoodsIcon;
    private View mVerticalLine;
    public QuanotoImageView mImageBanner;
    private TimeNodeClickListener mOnTimeNodeClickListener;
    /**
     * Seconds of the time node, set only when the item shows one; the click listener reads this
     * field at tap time, not a copy taken in setData.
     */
    private int time;
    private Context mContext;

    public LiveTimeBannerView(Context context) {
        super(context);
        init(context);
    }

    public LiveTimeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTimeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Kept for the string lookup in setData.
        mContext = context;
        inflate(context, R.layout.live_time_banner_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        mTimeTv = (TextView) findViewById(R.id.d5g);
        mGoodsIcon = (ImageView) findViewById(R.id.d5e);
        mVerticalLine = findViewById(R.id.d5f);
        mImageBanner = (QuanotoImageView) findViewById(R.id.d5h);
    }

    public void setData(PurchaseImageBannerItem imageBannerItem) {
        if (imageBannerItem.isShowTimeNode()) {
            time = imageBannerItem.getTime();
            // The seconds are formatted by TimeUtils2.formatSeconds and inserted into string ad_.
            mTimeTv.setText(mContext.getString(R.string.ad_, TimeUtils2.formatSeconds(time)));
            mTimeTv.setVisibility(View.VISIBLE);
            mTimeTv.setOnClickListener(new OnClickListener() {
                @AutoDataInstrumented
                @Override
                public final void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (mOnTimeNodeClickListener != null) {
                        TimeNodeClickListener listener = mOnTimeNodeClickListener;
                        int nodeTime = time;
                        listener.onTimeNodeClick(nodeTime);
                    }
                }
            });
            // The icon's top padding is 6dp when a time node is shown and 5dp otherwise; the
            // bottom padding is 5dp in both cases.
            mGoodsIcon.setPadding(0, DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(5));
        } else {
            mTimeTv.setVisibility(View.GONE);
            mGoodsIcon.setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5));
        }
        mGoodsIcon.setVisibility(imageBannerItem.isShowIcon() ? View.VISIBLE : View.GONE);
        mVerticalLine.setVisibility(imageBannerItem.isShowVerticalLine() ? View.VISIBLE : View.GONE);

        // The banner's existing layout params from the inflated layout are edited in place.
        ViewGroup.LayoutParams params = mImageBanner.getLayoutParams();

        params.width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40);
        // Example: on a 1080 px screen where 40dp is 120 px, the width is 960 and the height is
        // 960 * 330 / 825 = 384 px; multiplying before dividing keeps the integer result exact
        // here.
        params.height = params.width * 330 / 825;

        // The image is requested at the same size as the view it fills.
        ImageLoader.load(new ImageRequestBuilder(mImageBanner, imageBannerItem.getUrl())
                .setSize(params.width, params.height));
    }

    public void setOnTimeNodeClickListener(TimeNodeClickListener onTimeNodeClickListener) {
        mOnTimeNodeClickListener = onTimeNodeClickListener;
    }
}
