/*
 * Shows a one-line tax row that is inflated into a horizontal layout and is hidden entirely when
 * no tax data is passed. setData sets the alignment and the text. When the tax has floating
 * detail, it also shows the info icon and makes the whole row clickable; a click opens a bottom
 * popup and records a click event. The setVisibility override keeps the layout height in step with
 * visibility, so a gone row takes no space.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.Tax;
import app.popup2.TaxPopup;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

public class GoodsDetailTaxView extends LinearLayout {
    private TextView mTaxView;
    private ImageView mInfoIcon;
    /**
     * Created lazily on the first click and then reused, so one popup instance serves every later
     * click and rebind.
     */
    private TaxPopup mPopWindow;
    public GoodsDetailTaxView(Context context) {
        this(context , null);
    }

    public GoodsDetailTaxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTaxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_tax_view, this);
        // setVisibility below dereferences the layout params, so they are assigned here at
        // construction time.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(10), DensityUtils.dip2px(15), 0);
        mTaxView = (TextView)findViewById(GoodsDetailResources.IdRes.tax_text);
        mInfoIcon = (ImageView)findViewById(GoodsDetailResources.IdRes.info);
    }

    public void setData(final Tax tax, final long goodsId, boolean isCenter, final GoodsTrackListener refreshListener) {

        if(tax == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if(isCenter) {
                setGravity(Gravity.CENTER);
            } else {
                setGravity(Gravity.CENTER_VERTICAL);
            }
            mTaxView.setText(tax.taxStr);
            // The click handler is wired only when detail data exists; the else branch clears it
            // so a rebind without detail does not keep the previous tax's handler.
            if(null != tax.taxFloat) {
                mInfoIcon.setVisibility(VISIBLE);
                // The lambda captures this call's tax, goods id and listener; each rebind replaces
                // the whole listener.
                setOnClickListener(view -> {
                    if(mPopWindow == null) {
                        mPopWindow = new TaxPopup(getContext());
                    }
                    // The popup is refilled on every click, so a reused popup always shows the tax
                    // bound most recently.
                    mPopWindow.fillTaxFloat(tax.taxFloat, refreshListener);
                    mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                    TrackUtils.track(getContext(), new ClickAction().startBuild().buildID(String.valueOf(goodsId))
                            .buildZone("税费楼层").buildActionType("点击税费楼层").commit());
                });
            }else {
                mInfoIcon.setVisibility(GONE);
                setOnClickListener(null);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
