/*
 * A vertical LinearLayout bar that inflates package_cart_view and shows a combo total, an optional
 * saving line and two buttons. Every constructor ends in initView, which looks up the child views
 * once and keeps them in fields for setData and setOnButtonClickListener. setData fills both texts
 * from string resources with the given amounts. One shared listener receives clicks from both
 * buttons.
 */
package com.quanoto.modules.packages.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.autofit.AutofitTextView;

import app.util.DensityUtils;
import com.quanoto.R;

public class PackageCartView extends LinearLayout
{
    private View mTvAddCart;
    private View mTvBuyNow;
    private TextView mTvSaveAmount;
    private AutofitTextView mTvTotalAmount;
    
    public PackageCartView(final Context context) {
        super(context);
        initView();
    }
    
    public PackageCartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public PackageCartView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    public PackageCartView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root with attach set to true adds the inflated layout under this
        // view, which is why the findViewById calls that follow find its children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.package_cart_view, this, true);
        this.mTvAddCart = this.findViewById(R.id.tv_add_cart);
        this.mTvBuyNow = this.findViewById(R.id.tv_buy_now);
        (this.mTvTotalAmount = (AutofitTextView)this.findViewById(R.id.tv_total_amount)).setPrecision(DensityUtils.dpToPxRaw(this.getContext(), 2.0f));
        this.mTvSaveAmount = (TextView)this.findViewById(R.id.tv_save_amount);
    }
    
    public void setData(final String totalAmountText, final String saveAmountText, final float saveAmount) {
        // The total text is inserted into a resource string and then parsed as HTML, so markup in
        // the resource or in totalAmountText is rendered rather than shown literally.
        this.mTvTotalAmount.setText(Html.fromHtml(this.getResources().getString(R.string.package_cart_view_text_2, new Object[] { totalAmountText })));
        // Hide the saving line when the saved amount is effectively zero
        if (saveAmount < 1.0E-4 && saveAmount > -1.0E-4) {
            // The band is plus or minus 0.0001, so 0.00005 hides the line while 0.01 shows it.
            // When hidden, saveAmountText is ignored and the view keeps its previous text.
            this.mTvSaveAmount.setVisibility(View.GONE);
        }
        else {
            this.mTvSaveAmount.setVisibility(View.VISIBLE);
            this.mTvSaveAmount.setText(this.getResources().getString(R.string.package_cart_view_text_1, new Object[] { saveAmountText }));
        }
    }
    
    /**
     * The same listener is attached to both buttons, so it has to tell them apart by the clicked
     * view, for example by its id. Passing null clears both buttons.
     */
    public void setOnButtonClickListener(final OnClickListener onClickListener) {
        this.mTvAddCart.setOnClickListener(onClickListener);
        this.mTvBuyNow.setOnClickListener(onClickListener);
    }
}
