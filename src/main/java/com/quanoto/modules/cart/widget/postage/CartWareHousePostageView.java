/*
 * Shows one warehouse postage row in the cart: a label button with an optional trailing icon, a
 * content line, and, when a postage URL exists, a tap that opens that URL carrying a skip-tracking
 * action. Each constructor calls initView, which inflates R.layout.arj into this view and caches
 * the three child views, so setData must only run after construction. Each call of setData with
 * non-empty content resets the icon, both texts and the click listener, so the view can be bound
 * again with new data.
 */
package com.quanoto.modules.cart.widget.postage;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.CartWareHousePostage;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import app.util.StringHelper;

import router.RouterInitializer;

public class CartWareHousePostageView extends LinearLayout {
    public TextView cartPopPostageBtn;
    public RelativeLayout cartPopPostageRl;
    public TextView cartPopPostageTv;

    public CartWareHousePostageView(Context context) {
        super(context);
        initView();
    }

    public CartWareHousePostageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartWareHousePostageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CartWareHousePostageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflating with this as the root makes the layout's views children of this LinearLayout,
     * which is why findViewById on this finds them.
     */
    public void initView() {
        inflate(getContext(), R.layout.arj, this);
        this.cartPopPostageRl = (RelativeLayout) findViewById(R.id.b6w);
        this.cartPopPostageBtn = (TextView) findViewById(R.id.b6v);
        this.cartPopPostageTv = (TextView) findViewById(R.id.b6x);
    }

    public void setData(final CartWareHousePostage cartWareHousePostage) {
        // Empty postage content hides the whole row; texts and listeners from an earlier bind stay
        // on the hidden views.
        if (StringHelper.isNotEmpty(cartWareHousePostage.getPostageContent())) {
            this.cartPopPostageRl.setVisibility(View.VISIBLE);
            String postageLabel = cartWareHousePostage.getPostageLabel();
            // Without a URL the label gets no icon and stays plain. With a URL and no free
            // shipping, the label is wrapped in a red HTML font tag and gets icon cx6. With a URL
            // and free shipping, it gets icon cx5.
            if (StringHelper.isBlank(cartWareHousePostage.getPostageUrl())) {
                this.cartPopPostageBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (!cartWareHousePostage.getFreeShipping()) {
                postageLabel = "<font color=\"#ff1e32\">" + cartWareHousePostage.getPostageLabel() + "</font>";
                this.cartPopPostageBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.cx6), null);
            } else {
                this.cartPopPostageBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.cx5), null);
            }
            TextView textView = this.cartPopPostageBtn;
            StringBuilder sb = new StringBuilder();
            // The label goes through Html.fromHtml so the font tag takes effect, and a trailing
            // space is appended after it.
            textView.setText(Html.fromHtml(sb.append(postageLabel).append(" ").toString()));
            this.cartPopPostageTv.setText(cartWareHousePostage.getPostageContent());
            // Exposure is tracked only for rows without free shipping, using the postage index as
            // the position.
            if (!cartWareHousePostage.getFreeShipping()) {
                CartTrack.trackViewPosition(this.cartPopPostageRl, "pop_postage", cartWareHousePostage.getPostageIndex());
            }
            // The listener is cleared here because a reused view may still hold one from an
            // earlier bind that had a URL.
            if (StringHelper.isBlank(cartWareHousePostage.getPostageUrl())) {
                this.cartPopPostageRl.setOnClickListener(null);
                return;
            } else {
                this.cartPopPostageRl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        CartTrack.trackClickPosition(CartWareHousePostageView.this.getContext(), "pop_postage", cartWareHousePostage.getPostageIndex());
                        // The position label of the tracking action depends on the free-shipping
                        // flag, one string for each case. It shares the UT block and the index
                        // with the exposure track.
                        BaseAction commit = new SkipAction().startBuild().buildZone("商品区域").buildNextType("h5Page").buildLocation(cartWareHousePostage.getGoodsSource()).buildNextUrl(cartWareHousePostage.getPostageUrl()).buildPosition(!cartWareHousePostage.getFreeShipping() ? "凑单" : "包邮").buildUTBlock("pop_postage").builderUTPosition(String.valueOf(cartWareHousePostage.getPostageIndex())).commit();
                        // The built action reaches the opened page as an extra under the
                        // skip-action key.
                        RouterInitializer.createRouter(CartWareHousePostageView.this.getContext()).toUrl(cartWareHousePostage.getPostageUrl()).putExtra("com_quanoto_modules_track_skip_action", commit).start();
                    }
                });
                return;
            }
        } else {
            this.cartPopPostageRl.setVisibility(View.GONE);
        }
    }
}
