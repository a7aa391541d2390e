/*
 * Shows a tax line from a Tax model and, when the model has float details, makes the row open a
 * popup with them. setData sets the text, the info icon and the click handler together, so all
 * three match the latest non-null Tax passed in.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.Tax;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.goods.track.GoodsTrackListener;
import app.popup2.TaxPopup;
import app.util.DensityUtils;

public class GoodsDetailTaxView424 extends LinearLayout {
    private TextView mTaxView;
    private ImageView mInfoIcon;
    /**
     * Created on the first tap and reused after that; each tap refills it with the tax float of
     * the current bind.
     */
    private TaxPopup mPopWindow;

    public GoodsDetailTaxView424(Context context) {
        this(context, null);
    }

    public GoodsDetailTaxView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTaxView424(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.ahn, this);

        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.tw);

        mTaxView = findViewById(R.id.gzi);
        mInfoIcon = findViewById(R.id.eog);
    }

    public void setData(final Tax tax, final long goodsId, final GoodsTrackListener goodsTrackListener) {
        // Padding is reapplied on every bind, including binds with a null tax.
        setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(10.0F), 0);
        // A null tax hides the row and returns before the text, icon or click handler change.
        if (tax == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        mTaxView.setText(tax.taxStr);
        if (tax.taxFloat != null) {
            mInfoIcon.setVisibility(VISIBLE);
            // The lambda captures this bind's tax and listener. It fills the popup, shows it at
            // the bottom of the root view, then tracks the click.
            setOnClickListener(view -> {
                if (mPopWindow == null) {
                    mPopWindow = new TaxPopup(getContext());
                }
                mPopWindow.fillTaxFloat(tax.taxFloat, goodsTrackListener);
                mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("tax")
                                .builderUTPosition("tax")
                                .commit());
            });
        } else {
            // Without float details, the icon is hidden and any click handler from an earlier bind
            // is removed.
            mInfoIcon.setVisibility(GONE);
            setOnClickListener(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE sets the height to 0 and any other value restores WRAP_CONTENT, so hiding collapses
        // the row.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
