package com.quanoto.spring.ui.brands;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.model.brand.Brand;
import com.quanoto.spring.model.brand.BrandRecommend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DensityUtils;

/**
 * The foot of the brand page once its goods are all shown: a word when the brand has no goods, a
 * bottom line when nothing is recommended, else up to three brands recommended beside it (a tap
 * opens that brand's page). The page times how long each of the three rows stays in sight.
 */
public class RecommendView extends LinearLayout {
    long brandId;
    String extraInfo;
    List<BrandRecommend> recommendList;
    final View emptyView;
    final View bottomTipView;
    View firstItemView;
    View secondItemView;
    View thirdItemView;
    long firstShowTime;
    long secondShowTime;
    long thirdShowTime;
    /** The lowest screen position at which a row still counts as seen. */
    final int visibleBottom;
    private Map<String, String> trackParams;

    public RecommendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(10);
        emptyView = text(R.string.spring_brand_no_goods, padding);
        addView(emptyView);
        View line = new View(context);
        line.setId(R.id.brand_recommend_line2);
        line.setBackgroundColor(getResources().getColor(R.color.text_color_gray));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        bottomTipView = text(R.string.spring_brand_bottom_tip, padding);
        bottomTipView.setVisibility(GONE);
        addView(bottomTipView);
        visibleBottom = DensityUtils.getScreenHeight();
    }

    private TextView text(int textRes, int padding) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setData(List<BrandRecommend> recommends, Map<String, String> trackParams) {
        this.recommendList = recommends;
        this.trackParams = trackParams;
        firstItemView = null;
        secondItemView = null;
        thirdItemView = null;
        if (recommends == null) {
            return;
        }
        for (int i = 0; i < recommends.size() && i < 3; i++) {
            final Brand brand = recommends.get(i).getBrand();
            if (brand == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            int padding = DensityUtils.dpToPx(12);
            row.setPadding(padding, padding, padding, padding);
            row.setText(brand.getBrandName());
            row.setTag(brand.getBrandId());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BrandDetailActivity.class);
                    intent.putExtra("brand_id", brand.getBrandId());
                    getContext().startActivity(intent);
                }
            });
            addView(row);
            if (i == 0) {
                firstItemView = row;
            } else if (i == 1) {
                secondItemView = row;
            } else {
                thirdItemView = row;
            }
        }
    }

    /** How long the row at that place (1..3), holding that brand, stayed in sight. */
    void trackExposure(int place, long duration, Object brandTag) {
        Map<String, String> attributes = trackParams != null ? new HashMap<String, String>(trackParams)
                : new HashMap<String, String>();
        attributes.put("位置", String.valueOf(place));
        attributes.put("时长", String.valueOf(duration));
        attributes.put("品牌", String.valueOf(brandTag));
        TrackUtils.trackEvent("品牌介绍页", "推荐品牌曝光", String.valueOf(brandId), attributes);
    }
}
