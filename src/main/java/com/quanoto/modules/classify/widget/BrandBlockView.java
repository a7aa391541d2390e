/*
 * Shows one brand block: a logo, a name and a row of three square goods images. setData first
 * makes sure the gallery holds its image cells, creating them on the first call and blanking them
 * on later calls. It then binds the brand's logo, name and goods images from the item. Child views
 * are looked up in onFinishInflate, so the view must come from an XML layout holding those ids
 * before setData runs.
 */
package com.quanoto.modules.classify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.classify.model.list.ClassifyListBrandBlockItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import app.image2.ImageLoaderManager;

import data.model.TextHolder;
import com.quanoto.R;

public class BrandBlockView extends LinearLayout {
    private LinearLayout mBrandGallery;
    private TextView mBrandName;
    private QuanotoImageView mBrandPic;
    private ClassifyListBrandBlockItem mData;
    private int mLayoutWidth;

    public BrandBlockView(Context context) {
        this(context, null);
    }

    public BrandBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        this.mBrandPic = (QuanotoImageView) findViewById(R.id.brand_pic);
        this.mBrandName = (TextView) findViewById(R.id.brand_name_2);
        this.mBrandGallery = (LinearLayout) findViewById(R.id.brand_gallery);
    }

    public void setData(ClassifyListBrandBlockItem data, int totalWidth) {
        this.mData = data;
        // Each cell is a third of the total width after a 50-unit scaled allowance is taken off;
        // for example, 1080 pixels with 150 taken off gives (1080 - 150) / 3 = 310 per cell.
        this.mLayoutWidth = (totalWidth - DensityUtils.scaleInt(50)) / 3;
        initGallery();
        bindData();
    }

    private void initGallery() {
        // On reuse the existing cells are blanked so old images do not linger while new ones load.
        // Their layout params are not resized, so a later width change only affects the size
        // passed to the image loader.
        if (this.mBrandGallery.getChildCount() != 0) {
            reBindGalleryView(null);
            return;
        }
        for (int i = 0; i < 3; i++) {
            // Inflated with no parent, so the layout root must be a QuanotoImageView, and its size
            // and margin are set here by hand; each cell gets a 7.5dp left margin.
            QuanotoImageView image = (QuanotoImageView) LayoutInflater.from(getContext()).inflate(R.layout.brand_block_view, null, false);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new LayoutParams(this.mLayoutWidth, this.mLayoutWidth));
            if (image.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) image.getLayoutParams()).leftMargin = DensityUtils.dpToPx(7.5f);
            }
            this.mBrandGallery.addView(image);
        }
    }

    private void bindData() {
        // With no data or no brand item, the name and logo keep their old values, while the
        // gallery stays blanked from initGallery.
        if (this.mData != null && this.mData.getBrandItem() != null) {
            ClassifyRecyclerBrandItem brandItem = this.mData.getBrandItem();
            this.mBrandName.setText(brandItem.getBrandName());
            ImageLoaderManager.displayImageSized(new ImageOptions2(this.mBrandPic, brandItem.getBrandLogo()), DensityUtils.dpToPx(24.0f), DensityUtils.dpToPx(24.0f));
            reBindGalleryViewWithGoods(brandItem.getGoodsViewList());
        }
    }

    private void reBindGalleryViewWithGoods(List<TextHolder> goodList) {
        List<String> imageList = new ArrayList<>();
        // Null holders are skipped rather than kept as gaps, so each URL after a skipped holder
        // moves one cell to the left.
        if (!(goodList == null || goodList.size() <= 0)) {
            int size = goodList.size();
            for (int i = 0; i < size; i++) {
                TextHolder textHolder = goodList.get(i);
                if (textHolder != null) {
                    imageList.add(textHolder.text);
                }
            }
        }
        reBindGalleryView(imageList);
    }

    private void reBindGalleryView(List<String> imageList) {
        int i;
        int i2 = 0;
        int imageCount = this.mBrandGallery.getChildCount();
        if (imageList != null) {
            i = imageList.size();
        } else {
            i = 0;
        }
        // Cell i gets URL i when there is one and an empty URL otherwise. With two URLs and three
        // cells, the third cell gets the empty URL; URLs past the cell count are ignored.
        while (i2 < imageCount) {
            View child = this.mBrandGallery.getChildAt(i2);
            if (child instanceof QuanotoImageView) {
                if (imageList == null || i <= i2) {
                    ImageLoaderManager.displayImageSized(new ImageOptions2((QuanotoImageView) child, ""), this.mLayoutWidth, this.mLayoutWidth);
                } else {
                    ImageLoaderManager.displayImageSized(new ImageOptions2((QuanotoImageView) child, imageList.get(i2)), this.mLayoutWidth, this.mLayoutWidth);
                }
            }
            i2++;
        }
    }
}
