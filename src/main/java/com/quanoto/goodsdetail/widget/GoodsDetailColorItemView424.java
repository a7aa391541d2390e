/*
 * A color-option card for the goods detail page. It shows either a 3D card or a plain card with an
 * image and a label, and setData picks which one. setData also stores the position and the has360
 * flag. The three card3DView* methods and setStatus read that flag later, so setData must run
 * first for them to act on the 3D card. setStatus changes the stroke container's background, and
 * for 3D cards it may instead switch the card's style.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.panorama.DetailColorCard3DView;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

public class GoodsDetailColorItemView424 extends LinearLayout {
    private TextView textView;
    private QuanotoImageView imageView424;
    private DetailColorCard3DView mCard3DView;
    private int mPosition;
    private boolean mHas360;
    private boolean mHasColorList = false;
    private ViewGroup colorCardItemBgContainer;
    private ViewGroup colorCardItemStrokeContainer;

    public GoodsDetailColorItemView424(Context context) {
        this(context, null);
    }

    public GoodsDetailColorItemView424(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public GoodsDetailColorItemView424(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }

    /**
     * Inflates the layout into this view and keeps references to its children. Every other method
     * uses these references, so each constructor calls this method.
     */
    public void initView(){
        inflate(getContext(), R.layout.adu, this);
        imageView424 = (QuanotoImageView) findViewById(R.id.b2u);
        textView = (TextView) findViewById(R.id.b2v);
        mCard3DView = (DetailColorCard3DView) findViewById(R.id.c9n);
        colorCardItemBgContainer = (ViewGroup) findViewById(R.id.b2r);
        colorCardItemStrokeContainer = (ViewGroup) findViewById(R.id.b2t);
    }

    /**
     * These three methods pass the call to the 3D card only when setData has marked this item as
     * having 360 content. Otherwise they do nothing.
     */
    public void card3DViewShowNormalStyle() {
        if (mHas360) {
            mCard3DView.showNormalStyle();
        }
    }

    public void card3DViewShow3DStyle() {
        if (mHas360) {
            mCard3DView.show3DStyle();
        }
    }

    public void card3DViewShowNoneStyle() {
        if (mHas360) {
            mCard3DView.showNoneStyle();
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean has360() {
        return mHas360;
    }

    /**
     * When has360 is true, the 3D card is shown with the listener attached and the background
     * container is hidden. Otherwise the reverse happens and the label and image are filled in. A
     * blank content hides the label. An empty path skips image loading, so the image view keeps
     * whatever it showed before.
     */
    public void setData(String path, String content, int position, boolean has360, boolean hasColorList, DetailColorCard3DView.ColorCard3DSelectListener listener){
        mPosition = position;
        mHas360 = has360;
        mHasColorList = hasColorList;
        if(has360){
            mCard3DView.setVisibility(View.VISIBLE);
            mCard3DView.setColorCard3DSelectListener(listener);
            colorCardItemBgContainer.setVisibility(View.GONE);
            // The 3D card is centered only when there is no color list. The cast assumes the
            // card's parent gives it FrameLayout params. When hasColorList is true, its gravity is
            // left as it was.
            if (!hasColorList) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCard3DView.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                mCard3DView.setLayoutParams(lp);
            }
        } else {
            mCard3DView.setVisibility(View.GONE);
            colorCardItemBgContainer.setVisibility(View.VISIBLE);
            if (StringHelper.isBlank(content)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(content);
            }
            if(!TextUtils.isEmpty(path)) {
                // Loads the image into the image view with no placeholder, progressive rendering
                // and a size of 38 by 38.
                ImageLoaderManager.displayImage(
                        new ImageOptions2()
                                .setDraweeView(imageView424)
                                .setUrl(path)
                                .setPlaceholderImageResId(0)
                                .setProgressiveRender(true)
                                .setSize(38, 38));
            }
        }
    }

    /**
     * Arguments are in dp, and the bottom margin is always 0. Existing params are cast to
     * LinearLayout.LayoutParams, so the parent must supply that type. If there are no params,
     * wrap-content params are created. Example: setMargins(10, 0, 6) sets left to dpToPx(10), top
     * to 0 and right to dpToPx(6).
     */
    public void setMargins(final int leftMargin, final int topMargin, final int rightMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams)getLayoutParams();
        if (marginLayoutParams == null) {
            marginLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        }
        marginLayoutParams.setMargins(DensityUtils.dpToPx(leftMargin), DensityUtils.dpToPx(topMargin),
                DensityUtils.dpToPx(rightMargin), 0);
        setLayoutParams(marginLayoutParams);
    }

    /**
     * Shortcut that sets only the left margin and sets top and right to 0.
     */
    public void setLeftMargin(final int leftMargin) {
        setMargins(leftMargin, 0, 0);
    }

    /**
     * A selected card gets asv as its stroke background if it is a 3D card, or asu if it is a
     * plain card. An unselected plain card gets asv. An unselected 3D card keeps its current
     * background, and only its 3D card switches to the none style.
     */
    public void setStatus(Status status) {
        if (status == Status.SELECTED) {
            if (this.mHas360) {
                this.colorCardItemStrokeContainer.setBackgroundResource(R.drawable.asv);
            } else {
                this.colorCardItemStrokeContainer.setBackgroundResource(R.drawable.asu);
            }
        } else if (this.mHas360) {
            this.card3DViewShowNoneStyle();
        } else {
            this.colorCardItemStrokeContainer.setBackgroundResource(R.drawable.asv);
        }
    }

    /**
     * The selection state that setStatus maps to a background or a 3D style.
     */
    public enum Status {
        SELECTED,
        UNSELECTED
    }
}
