/*
 * Draws one album row: a promotion badge, the album title, a cover thumbnail and a line of counts
 * with the numbers tinted. setData pushes every field of the album item into views that initView
 * found once in the inflated layout, so it can be called again when the row is reused. The layout
 * also takes all touches for itself, so its children never get them.
 */
package com.quanoto.modules.classify.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.classify.model.list.ClassifyListAlbumItem;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

public class AlbumLayout extends RelativeLayout {
    private QuanotoImageView mAlbumImage;
    private TextView mAlbumInfo;
    private TextView mAlbumName;
    private View mBottomLine;
    private TextView mPromotion;

    public AlbumLayout(Context context) {
        super(context);
        initView(context);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.album_layout, this);
        this.mAlbumImage = (QuanotoImageView) findViewById(R.id.album_image);
        this.mAlbumName = (TextView) findViewById(R.id.album_name);
        this.mPromotion = (TextView) findViewById(R.id.promotion_2);
        this.mAlbumInfo = (TextView) findViewById(R.id.album_info);
        this.mBottomLine = findViewById(R.id.bottom_line);
        setPadding(DensityUtils.scaleInt(10), 0, DensityUtils.scaleInt(10), 0);
    }

    public void setData(ClassifyListAlbumItem item) {
        // An empty, null or malformed promotion color keeps the current background.
        if (!StringHelper.isEmptyChars(item.getPromotion4ListText())) {
            this.mPromotion.setVisibility(View.VISIBLE);
            this.mPromotion.setText(item.getPromotion4ListText());
            try {
                this.mPromotion.setBackgroundColor(Color.parseColor(item.getPromotion4ListColor()));
            } catch (RuntimeException e) {
            }
        } else {
            this.mPromotion.setVisibility(View.GONE);
        }
        // Album type 1 gets a fixed label and a bar in front of the title; every other type shows
        // the title alone.
        if (item.getAlbumType() == 1) {
            this.mAlbumName.setText("榜单 | " + item.getTitle());
        } else {
            this.mAlbumName.setText(item.getTitle());
        }
        // Only the first goods URL is used, and only when the list is non-empty and that URL is
        // non-empty. Otherwise no load is issued and the image view keeps whatever it showed
        // before.
        if (!(ListUtils.isEmptyCollection(item.getGoodsUrlList()) || !StringHelper.isNotEmpty(item.getGoodsUrlList().get(0)))) {
            ImageLoaderManager.displayImageSized(new ImageOptions2(this.mAlbumImage, item.getGoodsUrlList().get(0)), DensityUtils.scaleInt(55), DensityUtils.scaleInt(55));
        }
        // The buy-count form formats the count with a unit through StringHelper, while the other
        // form shows the favorite count as a plain integer. Both forms put the product count
        // first.
        String text = item.isShowBuyCountInAlbumTitle() ? getContext().getString(R.string.text_2, Integer.valueOf(item.getProductNum()), StringHelper.formatNumberWithUnit(item.getBuyCount())) : getContext().getString(R.string.text_3, Integer.valueOf(item.getProductNum()), Integer.valueOf(item.getFavorNum()));
        // Highlight the product count and the people count in the info text
        SpannableString spannableString = new SpannableString(text);
        // The resource text must contain 款, ， and 人 in that order. For text shaped like 12款，345人,
        // the first span covers 0 to 2 (the 12) and the second covers 4 to 7 (the 345). Flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.nf)), 0, text.indexOf("款"), 33);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.nf)), text.indexOf("，") + 1, text.indexOf("人"), 33);
        this.mAlbumInfo.setText(spannableString);
        this.mBottomLine.setVisibility(!item.isHideLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returning true sends every touch on this row to its own onTouchEvent, so the cover, title
     * and badge never receive clicks themselves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
