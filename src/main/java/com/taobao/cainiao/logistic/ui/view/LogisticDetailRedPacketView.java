/*
 * Shows a red-packet advert badge. swapData fills the title and logo from an LdAdsInfoBean, wires
 * a click that reports, hides the badge and navigates, and then reports a display. setStatusMargin
 * ties the badge's position to the detail sheet's top margin: it hides the badge at
 * LogisticDetailRecycleView.TOPEST_STATUS and otherwise centres it at half that margin.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.service.support.RouterSupport;

public class LogisticDetailRedPacketView extends FrameLayout {

    private TextView mRedpacketTv;
    private FrameLayout mRedpacketFl;
    private RelativeLayout mRedpacketView;

    public LogisticDetailRedPacketView(Context context) {
        this(context, null);
    }

    public LogisticDetailRedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailRedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_red_packet_view, this);
        mRedpacketView = (RelativeLayout) findViewById(R.id.logistic_detail_redpacket_rl_view);
        mRedpacketFl = (FrameLayout) findViewById(R.id.logistic_detail_redpacket_fl);
        mRedpacketTv = (TextView) findViewById(R.id.logistic_detail_redpacket_tv);
    }

    private void setPosition() {
    }

    /**
     * 使红包视图垂直居中于给定位置
     */
    private void setDefaultMargin(int topMargin) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // Subtracting half the badge's height centres it on topMargin; for example, 500 with a
        // height of 80 gives 460. Before layout, getHeight() is 0, so the top edge lands on the
        // point instead.
        layoutParams.topMargin = topMargin - mRedpacketView.getHeight() / 2;
        setLayoutParams(layoutParams);
    }

    public void setStatusMargin(int topMargin) {
        // This compares against the static shared with the recycle view, so only an exact match
        // with its top stop hides the badge.
        if (topMargin == LogisticDetailRecycleView.TOPEST_STATUS) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Example: a sheet margin of 1000 centres the badge at 500.
            setDefaultMargin(topMargin / 2);
        }
    }

    public void swapData(final LdAdsInfoBean data) {
        // A null logoUrl hides the badge. An empty one passes this check, fills the title and
        // reports a display, but loads no image.
        if (data == null || data.logoUrl == null) {
            setVisibility(GONE);
        } else {
            setPosition();
            if (!TextUtils.isEmpty(data.title)) {
                mRedpacketTv.setText(data.title);
                mRedpacketTv.setVisibility(VISIBLE);
            } else {
                mRedpacketTv.setVisibility(GONE);
            }
            // Clearing first keeps repeated swaps from stacking image views.
            mRedpacketFl.removeAllViews();
            if (!TextUtils.isEmpty(data.logoUrl)) {
                // The suffix check is case-sensitive, so an address ending in ".GIF" takes the
                // still-image path.
                if (data.logoUrl.endsWith(".gif")) {
                    View view = ImageLoaderSupport.getInstance().generateGifView(getContext());
                    mRedpacketFl.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageLoaderSupport.getInstance().loadGifImage(view, data.logoUrl);
                } else {
                    ImageView imageView = new ImageView(getContext());
                    mRedpacketFl.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    LogisticDetailUIUtil.setImageByUrl(imageView, data.logoUrl,false,0);
                }
            }
            if (!TextUtils.isEmpty(data.clickUrl)) {
                mRedpacketView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogisticDetailAdvertiseReportManager.getInstance().report(getContext(), ((BaseAdsBean) data).utLdArgs);
                        MilavanStatistics.ctrlClick("Page_CNMailDetail", "map_redenvelope_click");
                        // The badge hides before navigation, so it is already gone when the user
                        // comes back.
                        LogisticDetailRedPacketView.this.setVisibility(GONE);
                        RouterSupport.getInstance().navigation(getContext(), data.clickUrl);
                    }
                });
            }
            // The display report runs on every swap with usable data, not once per view.
            LogisticDetailAdvertiseReportManager.getInstance().reportShow(data.utLdArgs);
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "map_redenvelope_display");
        }

    }
}
