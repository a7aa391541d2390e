/*
 * Row for one brand news entry: a brand image, a title, a tag and up to three goods images sized
 * from the screen width. initView inflates the row into itself and sizes the goods slots and the
 * divider once. updateView binds a BrandNewsViewListBean on each call and loads images through
 * ImageLoader at the precomputed sizes. Because rows are rebound, updateView resets the goods
 * slots every time, but it restyles the tag only when the rec type is 1, 2 or 3.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean.GoodsViewListBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

public class BrandDynamicItemView extends LinearLayout {
    private QuanotoImageView mBranchItemIv;
    private TextView mBrandItemDynaticType;
    private TextView mBrandItemName;
    /**
     * Ids of the three goods image slots; indexes 0 to 2 follow the order of the goods list.
     */
    private int[] mGoodsImageId = {R.id.dw9, R.id.dyo, R.id.dyp};
    private boolean mHasSetHeight;
    private View mRootView;
    /**
     * Width and height of each goods image: the screen width minus 135 dp, split three ways. For
     * example, if dp2px(135) gives 405 on a 1080-pixel-wide screen, each slot is (1080 - 405) / 3
     * = 225 pixels. The value is fixed once, when the instance is constructed.
     */
    private int brandGoodsImageSize = ((DensityUtils.getScreenWidth() - DensityUtils.dp2px(135)) / 3);
    private int brandLeftImageSize = DensityUtils.dpToPx(50.0f);

    static {
        ReportUtil.addClassCallTime(-1495865457);
    }

    public BrandDynamicItemView(Context context) {
        this(context, null);
    }

    public BrandDynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, 0, 0, DensityUtils.dpToPx((float) 20));
        // With this as the root, inflate attaches the layout and returns this, so mRootView is the
        // row itself and lookups on either give the same views.
        this.mRootView = LayoutInflater.from(getContext()).inflate(R.layout.b3v, this);
        this.mBranchItemIv = (QuanotoImageView) this.mRootView.findViewById(R.id.dyq);
        this.mBrandItemName = (TextView) this.mRootView.findViewById(R.id.dyr);
        this.mBrandItemDynaticType = (TextView) this.mRootView.findViewById(R.id.dyn);
        View bitmepLine = findViewById(R.id.cv7);
        // The cast needs the first goods image to sit in a LinearLayout. This single params object
        // is then set on all three slots, so they share size and margins, and a later change to it
        // would affect all of them.
        LayoutParams layoutParams = (LayoutParams) findViewById(R.id.dw9).getLayoutParams();
        layoutParams.width = this.brandGoodsImageSize;
        layoutParams.height = this.brandGoodsImageSize;
        layoutParams.leftMargin = DensityUtils.dp2px(2);
        layoutParams.rightMargin = DensityUtils.dpToPx((float) 15);
        MarginLayoutParams bitmepLineParams = (MarginLayoutParams) bitmepLine.getLayoutParams();
        bitmepLineParams.leftMargin = DensityUtils.dpToPx((float) 15);
        bitmepLineParams.rightMargin = DensityUtils.dpToPx((float) 15);
        // The divider is made as tall as a goods image so that it spans the image row.
        bitmepLineParams.height = this.brandGoodsImageSize;
        bitmepLine.setLayoutParams(bitmepLineParams);
        for (int i = 0; i < 3; i++) {
            findViewById(this.mGoodsImageId[i]).setLayoutParams(layoutParams);
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void updateView(BrandNewsViewListBean brandNewsViewListBean) {
        // A null bean leaves the row showing whatever it was last bound to.
        if (brandNewsViewListBean != null) {
            ImageRequest imageRequest = new ImageRequest(this.mBranchItemIv, brandNewsViewListBean.getBrandPicUrl());
            imageRequest.setDefaultImage(0);
            // The brand image is requested at 50 dp square.
            ImageLoader.loadImage(imageRequest, this.brandLeftImageSize, this.brandLeftImageSize);
            this.mBrandItemName.setText(brandNewsViewListBean.getTitle());
            for (int i = 0; i < 3; i++) {
                // Every slot is hidden first so that goods from an earlier bind don't linger when
                // the new list is shorter.
                this.mRootView.findViewById(this.mGoodsImageId[i]).setVisibility(View.INVISIBLE);
            }
            if (brandNewsViewListBean.getGoodsViewList() != null && brandNewsViewListBean.getGoodsViewList().size() > 0) {
                // At most three goods are shown. Slots past the list end, or with null entries,
                // stay hidden.
                for (int i = 0; i < 3 && i < brandNewsViewListBean.getGoodsViewList().size(); i++) {
                    GoodsViewListBean bean = brandNewsViewListBean.getGoodsViewList().get(i);
                    if (bean != null) {
                        QuanotoImageView quanotoImageView = (QuanotoImageView) this.mRootView.findViewById(this.mGoodsImageId[i]);
                        quanotoImageView.setVisibility(View.VISIBLE);
                        ImageRequest imageRequest2 = new ImageRequest(quanotoImageView, bean.getGoodsPicUrl());
                        imageRequest2.setDefaultImage(0);
                        ImageLoader.loadImage(imageRequest2, this.brandGoodsImageSize, this.brandGoodsImageSize);
                    }
                }
            }
            // Without a tag object, the tag text keeps its previous value.
            if (brandNewsViewListBean.getBrandRecTagView() != null) {
                this.mBrandItemDynaticType.setText(brandNewsViewListBean.getBrandRecTagView().getRecName());
                // Types 1 to 3 each set a background and a text color. Any other type keeps the
                // new text but leaves the earlier background and color in place. Each return ends
                // the method, since this is its last step.
                switch (brandNewsViewListBean.getBrandRecTagView().getRecType()) {
                    case 1:
                        this.mBrandItemDynaticType.setBackgroundResource(R.drawable.ado);
                        this.mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.a8));
                        return;
                    case 2:
                        this.mBrandItemDynaticType.setBackgroundResource(R.drawable.ae0);
                        this.mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.l4));
                        return;
                    case 3:
                        this.mBrandItemDynaticType.setBackgroundResource(R.drawable.adn);
                        this.mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.a22));
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
