/*
 * Shows a goods-detail service row with a title and all content strings joined into one line. Its
 * layout is inflated on the first setData call that has data. When detail contents exist, the
 * whole row becomes clickable. A click records a statistics event and opens
 * GoodsDetailIllustrateDialog at the bottom of the root view.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:商品详情服务说明View
 */
public class GoodsDetailIllustrateViewNew extends LinearLayout {
    private TextView mIllustrateTitle;
    private FlowLayout mIllustrateContainer;
    private TextView mGotoIllustrateIv;

    /**
     * Set by each setData call that has data. The click listener reads this field and the two
     * below only at click time, so it uses the most recent data.
     */
    private GoodsIllustrate mGoodsIllustrate;

    private String mGoodsId;

    private GoodsDetail mGoodsDetail;

    /**
     * Does not inflate anything. The children are created later by setData, which calls initView.
     */
    public GoodsDetailIllustrateViewNew(Context context) {
        super(context);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.wt, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Adds 15dp of horizontal padding and a 50dp minimum height to the row, whatever the
        // content height.
        setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0);
        setMinimumHeight(DensityUtils.dp2px(50));
        mIllustrateTitle = (TextView) findViewById(R.id.b4a);
        mIllustrateContainer = (FlowLayout) findViewById(R.id.bla);
        mIllustrateContainer.setIsHorizontalCenter(false);
        mIllustrateContainer.setPadding(0, 0, 0, DensityUtils.dpToPx(2));
        mGotoIllustrateIv = (TextView) findViewById(R.id.blb);
    }

    /**
     * Hides the view when there is no illustrate data. Otherwise it inflates the layout once and
     * fills the title and the joined contents.
     */
    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null || goodsDetail.getIllustrate() == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mGoodsIllustrate = goodsDetail.getIllustrate();
            mGoodsId = "" + goodsDetail.getGoodsId();
            mGoodsDetail = goodsDetail;
            // A null title view means initView has not run yet, so the layout is inflated only
            // once across repeated calls.
            if (mIllustrateTitle == null) {
                initView();
            }
            // Removes the previous joined-text view so repeated calls do not add a second one.
            mIllustrateContainer.removeAllViews();
            mIllustrateTitle.setText(mGoodsIllustrate.getTitle());
            // The listener and arrow are set only when detail contents are non-empty. Without
            // them, this call leaves the listener and arrow unchanged.
            if (mGoodsIllustrate.getDetailContents() != null && mGoodsIllustrate.getDetailContents().size() > 0) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("商品", mGoodsId);
                        StatisticsTracker.trackEvent("商品详情页", "服务说明", null, params);
                        GoodsDetailIllustrateDialog dialog = new GoodsDetailIllustrateDialog(getContext(), mGoodsDetail);
                        dialog.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                });
                mGotoIllustrateIv.setVisibility(VISIBLE);
            }

            // Joins the strings with " | ", so ["A", "B", "C"] becomes "A | B | C". An empty list
            // still adds a text view, with empty text.
            if (mGoodsIllustrate.getContents() != null) {
                TextView textView = new TextView(getContext());
                String content = "";
                for (int i = 0; i < mGoodsIllustrate.getContents().size(); i++) {
                    String string = mGoodsIllustrate.getContents().get(i);
                    if (i == mGoodsIllustrate.getContents().size() - 1) {
                        content += string;
                    } else {
                        content += string + " | ";
                    }
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setLineSpacing(DensityUtils.dpToPx(10), 1);
                textView.setTextColor(getResources().getColor(R.color.oj));
                textView.setText(content);
                mIllustrateContainer.addView(textView);
            }
        }
    }
}
