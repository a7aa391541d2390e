/*
 * Shows one goods record as a thumbnail with an optional quantity label. Child views are looked up
 * in onFinishInflate, so setGoodsInfo needs an inflated instance. setGoodsInfo shows a placeholder
 * and requests a scaled image asynchronously. It records the requested URL in mBoundUrl so that a
 * late callback from an earlier binding cannot overwrite the picture of a reused view.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import com.quanoto.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import app.util.DensityUtils;
import com.taobao.tao.util.ImageStrategyDecider;

/**
 * 商品图片及数量item
 */
public class PackageListGoodsInfoItemView extends RelativeLayout {

    private Context mContext;

    private ImageView mGoodsImageView;
    private TextView mCountTextView;

    /**
     * URL most recently requested for this view, or null when the current record has no picture;
     * the load callback compares against it to drop stale results.
     */
    private String mBoundUrl;

    public PackageListGoodsInfoItemView(Context context) {
        this(context, null);
    }

    public PackageListGoodsInfoItemView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PackageListGoodsInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initView(){
        mGoodsImageView = findViewById(R.id.iv_package_item_goods_image);
        mCountTextView = findViewById(R.id.tv_package_item_goods_count);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setGoodsInfo(LogisticsDetailGoodsDO logisticsDetailGoodsDO){
        if(logisticsDetailGoodsDO == null){
            return;
        }
        if(!TextUtils.isEmpty(logisticsDetailGoodsDO.allPicUrl)){
            // The picture URL goes to ImageStrategyDecider with a 70dp by 70dp target converted to
            // pixels, and the URL it returns is the one loaded and remembered.
            final String url = ImageStrategyDecider.decideUrl(logisticsDetailGoodsDO.allPicUrl, DensityUtils.dip2px(mContext,70), DensityUtils.dip2px(mContext,70), null);
            mBoundUrl = url;
            // The placeholder appears at once, so a reused view does not keep the previous
            // record's picture while the new one loads.
            mGoodsImageView.setImageResource(R.drawable.default_icon);
            ImageLoaderSupport.getInstance().loadImage(url,
                    new ImageLoadService.ImageLoadCallback() {
                        @Override
                        public void onCompleted(String sourceUrl, Bitmap processedImage) {
                            // The bitmap is applied on the UI thread, and only if the view is
                            // still bound to this same URL and the bitmap is non-null.
                            LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                                public  void run() {
                                    if(mGoodsImageView != null && null != processedImage && TextUtils.equals(url, mBoundUrl)) {
                                        mGoodsImageView.setImageBitmap(processedImage);
                                    }
                                }
                            });
                        }

                        // A failed load leaves the placeholder set above in place.
                        @Override
                        public void onFailed(Throwable error) {

                        }
                    });
        }else {
            // Clearing the bound URL makes any pending callback from an earlier binding fail its
            // URL check.
            mBoundUrl = null;
            mGoodsImageView.setImageResource(R.drawable.default_icon);
        }

        // The quantity shows only from two upward; for example, 1 hides the label and 3 shows it
        // formatted with cn_order_goods_number.
        if (logisticsDetailGoodsDO.goodsQuantity > 1) {
            mCountTextView.setVisibility(VISIBLE);
            mCountTextView.setText(mContext.getString(R.string.cn_order_goods_number, logisticsDetailGoodsDO.goodsQuantity));
        } else {
            mCountTextView.setVisibility(GONE);
        }
    }
}
