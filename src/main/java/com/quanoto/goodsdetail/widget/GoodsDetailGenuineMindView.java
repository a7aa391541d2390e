/*
 * Shows the brand genuine-guarantee block on the goods detail page: a title line above a logistics
 * trace list, with an optional click that opens a route. setData hides the block unless both the
 * guarantee info and a non-empty trace list are given. It then fills the title, hands the trace
 * items to the GoodsDetailLogisticsTraceView, and wires exposure and click tracking under the same
 * block, position and scm. The setVisibility override pairs each visibility change with a layout
 * height, so a hidden block takes no space in its RecyclerView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.BrandGenuineMindInfo;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import router.RouterInitializer;
import router.RouteRequest;

import java.util.List;

/**
 * 正品保障模块
 * 强制100%
 */
public class GoodsDetailGenuineMindView extends LinearLayout {
    public TextView mTextView;
    public GoodsDetailLogisticsTraceView mTraceView;

    static {
        ReportUtil.addClassCallTime(-330738529);
    }

    public GoodsDetailGenuineMindView(Context context) {
        this(context, null);
    }

    public GoodsDetailGenuineMindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailGenuineMindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ue, this);
        // Width is MATCH_PARENT (-1) and height WRAP_CONTENT (-2); setVisibility rewrites this
        // height later, so these params must exist before any visibility call.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setBaselineAligned(false);
        setOrientation(LinearLayout.VERTICAL);
        mTextView = findViewById(R.id.b9w);
        mTraceView = findViewById(R.id.e4g);
    }

    public void setData(BrandGenuineMindInfo mindInfo, List<GoodsDelivery.TraceItem> traceItemList) {
        // Top and side padding are reset on every bind, while the current bottom padding is kept.
        setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(15f), DensityUtils.dpToPx(10f), getPaddingBottom());
        if (null == mindInfo || CollectionUtils.isEmpty(traceItemList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A blank title leaves the text view as it was and binds no exposure tracking.
        if (!StringUtils.isNotBlank(mindInfo.guaranteeTitle)) {
            //正品保障为空时
        } else {
            mTextView.setText(Html.fromHtml(mindInfo.guaranteeTitle));
            ExposureTracker.bindExposure(mTextView, "brandGenuineMindInfo", "1", mindInfo.utScm);
        }

        mTraceView.setData(traceItemList);

        String url = mindInfo.redirectUrl;
        if (!TextUtils.isEmpty(url)) {
            // The listener is only set when a redirect URL exists. It routes with a SkipAction
            // extra, then records a click carrying the same block, position and scm values.
            setOnClickListener(v -> {
                RouteRequest request = RouterInitializer.createRouter(getContext()).load(url);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildUTBlock("brandGenuineMindInfo")
                        .builderUTPosition("1")
                        .buildUTScm(mindInfo.utScm)
                        .commit());
                request.start();

                TrackUtils.trackClick(getContext(), new UTClickAction()
                        .startBuild()
                        .buildUTBlock("brandGenuineMindInfo")
                        .builderUTPosition("1")
                        .buildUTScm(mindInfo.utScm)
                        .commit());
            });
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A gone view gets height 0 so its RecyclerView row collapses; any other state restores
        // WRAP_CONTENT (-2).
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = -2;
        }
        setLayoutParams(layoutParams);
    }
}
