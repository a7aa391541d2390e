/*
 * Shows one goods item as a square image above a price, and reports taps with the goods id. The
 * constructors chain down to the three-argument one, which inflates the layout and installs the
 * click handler unless the view is running in the layout editor. setData then stores the id and
 * listener that the click handler reads later.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

public class BrandGoodsItemView extends LinearLayout {
    private TextView mBrandGoodsDesc;
    private TextView mBrandGoodsPrice;
    private long mGoodsId;
    private QuanotoImageView mQuanotoImageView;
    private OnGoodsClickListener mOnItemClickListener;
    /**
     * Image side in pixels is the screen width less scaleInt(30), divided by three with integer
     * division; 1080 and 90 give 330.
     */
    private int mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30)) / 3;

    public interface OnGoodsClickListener {
        void onGoodsClick(long goodsId);
    }

    public BrandGoodsItemView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_addition_comment, this, true);
        this.mQuanotoImageView = (QuanotoImageView) findViewById(R.id.bcz);
        // Forces the image to the square mImageSize so it matches the size requested from the
        // image loader.
        this.mQuanotoImageView.setLayoutParams(new LinearLayout.LayoutParams(this.mImageSize, this.mImageSize));
        this.mBrandGoodsPrice = (TextView) findViewById(R.id.beautify_view);
        this.mBrandGoodsDesc = (TextView) findViewById(R.id.bcu);
    }

    public void setData(ListSingleGoods listSingleGoods, OnGoodsClickListener onGoodsClickListener) {
        // A null item leaves the previous id, image and listener untouched.
        if (listSingleGoods == null) {
            return;
        }
        this.mGoodsId = listSingleGoods.getGoodsId();
        // Replaces any listener set earlier through setOnItemClickListener.
        this.mOnItemClickListener = onGoodsClickListener;
        ImageLoaderManager.displayImageSized(new ImageOptions2(this.mQuanotoImageView, listSingleGoods.getImgUrl()), this.mImageSize, this.mImageSize);
        String string = getContext().getString(R.string.price_text, StringHelper.formatFloatLocale(listSingleGoods.getCurrentPrice()));
        // The price text is applied only when the formatted string is non-empty; otherwise the old
        // text stays.
        if (!StringHelper.isEmptyChars(string)) {
            this.mBrandGoodsPrice.setText(string);
        }
    }

    public BrandGoodsItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BrandGoodsItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // In edit mode nothing is inflated and no click handler is set, so the child view fields
        // stay null.
        if (!isInEditMode()) {
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(getContext().getResources().getColor(R.color.tv));
            initView();
            setOnClick();
        }
    }

    public void setOnClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Before any setData call the reported id is the default 0.
                if (BrandGoodsItemView.this.mOnItemClickListener != null) {
                    BrandGoodsItemView.this.mOnItemClickListener.onGoodsClick(BrandGoodsItemView.this.mGoodsId);
                }
            }
        });
    }

    public void setOnItemClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.mOnItemClickListener = onGoodsClickListener;
    }
}
