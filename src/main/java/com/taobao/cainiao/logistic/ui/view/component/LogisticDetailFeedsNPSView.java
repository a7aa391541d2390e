/*
 * Shows a single clickable survey image taken from the first entry an ad service returns for a
 * fixed placement id. obtainRemoteData looks up the AdvertisementService, takes the list it
 * returns synchronously and hands it to refreshNPSData; the asynchronous update and failure
 * callbacks do not refresh the view. refreshNPSData binds the click to open the entry's link and
 * report it, then loads the image. The view starts GONE and becomes visible only when a usable
 * bitmap arrives, which also triggers a show report. handleLine and setDiliverView both toggle the
 * divider line below the image.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.cainiao.logistic.constant.LogisticPitConstants;
import com.taobao.cainiao.logistic.ui.view.component.listener.LogisticFeedsNpsListener;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.service.support.RouterSupport;

import java.util.List;

public class LogisticDetailFeedsNPSView extends RelativeLayout implements LogisticFeedsNpsListener {

    private ImageView mNpsImg;
    /**
     * Divider line whose visibility is set by handleLine and setDiliverView.
     */
    private ViewGroup mNpsLineView;

    public LogisticDetailFeedsNPSView(Context context) {
        this(context, null);
    }

    public LogisticDetailFeedsNPSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailFeedsNPSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.nx_logistic_facade_nps_layout, this);
        mNpsLineView = (ViewGroup) findViewById(R.id.logistic_nps_line_view);
        mNpsImg = (ImageView) findViewById(R.id.logistic_nps_iv);
        // Hidden until a successful image load in refreshNPSData makes it visible.
        setVisibility(GONE);
    }


    private void refreshNPSData(List<LdAdsInfoBean> beanList) {
        // Needs a non-null, non-empty list with a non-null first element; any later elements are
        // ignored.
        if (beanList != null && beanList.size() > 0 && beanList.get(0) != null) {
            final LdAdsInfoBean entity = beanList.get(0);
            // Both the image URL and the link must be non-empty; if either is missing the view is
            // hidden and no click listener is bound.
            if (!TextUtils.isEmpty(entity.surveyImageUrl) && !TextUtils.isEmpty(entity.surveyLink)) {
                final String jumpUrl = entity.surveyLink;
                new StringBuilder().append("refreshNPSData: jumpUrl:").append(jumpUrl);
                mNpsImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new StringBuilder().append("refreshNPSData: click jumpUrl:").append(jumpUrl);
                        // Opens the link first, then reports the click with the entry's tracking
                        // arguments.
                        RouterSupport.getInstance().navigation(getContext(), jumpUrl);
                        LogisticDetailAdvertiseReportManager.getInstance().report(getContext(), entity.utLdArgs);
                    }
                });
                // The raw image URL passes through adapterPictureUrl before it is loaded.
                String url = LogisticDetailDataUtil.adapterPictureUrl(entity.surveyImageUrl);
                ImageLoaderSupport.getInstance().loadImage(url, new ImageLoadService.ImageLoadCallback() {
                    @Override
                    public void onCompleted(String url, Bitmap bitmap) {
                        // A null or recycled bitmap counts as a failure; visibility is set before
                        // reportShow, so a show is reported only when the image is actually
                        // displayed.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            setVisibility(VISIBLE);
                            LogisticDetailAdvertiseReportManager.getInstance().reportShow(entity.utLdArgs);
                            mNpsImg.setImageBitmap(bitmap);
                        } else {
                            setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        setVisibility(GONE);
                    }
                });
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void handleLine(boolean isLast) {
        new StringBuilder().append("handleLine: ").append(isLast);
        // True shows the line; false makes it INVISIBLE, so it still keeps its space in the
        // layout.
        mNpsLineView.setVisibility(isLast ? VISIBLE : INVISIBLE);
    }

    public void obtainRemoteData() {
        AdvertisementService mAdvService = (AdvertisementService) CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class.getName());
        // A missing service or a placement id of 0 falls through to refreshNPSData(null), which
        // hides the view.
        if (mAdvService != null && LogisticPitConstants.LOGISTIC_DETAIL_NPS_PIT != 0) {
            new StringBuilder().append("obtainRemoteData:").append(LogisticPitConstants.LOGISTIC_DETAIL_NPS_PIT);
            // The returned list is used at once; because neither callback calls refreshNPSData,
            // data delivered later through notifyAdUpdate does not change what is shown.
            List<LdAdsInfoBean> dataMap = mAdvService.getAdByPitIdWithSceneAndCache(LogisticPitConstants.LOGISTIC_DETAIL_NPS_PIT, new AdvertisementService.AdCallback<LdAdsInfoBean>() {
                @Override
                public void notifyAdUpdate(List<LdAdsInfoBean> dataMap) {
                    new StringBuilder().append("notifyAdUpdate: ").append(JSON.toJSONString(dataMap));
                }

                @Override
                public void onFail(int errorCode, int mainCode, String message) {
                    new StringBuilder().append("notifyAdUpdate:failed:::").append(message);
                }
            });
            new StringBuilder().append("cache data: ").append(JSON.toJSONString(dataMap));
            refreshNPSData(dataMap);
        } else {
            refreshNPSData(null);
        }

    }

    /**
     * Same effect as handleLine, but callable directly rather than through the listener interface.
     */
    public void setDiliverView(boolean isLast) {
        new StringBuilder().append("setDiliverView: ").append(isLast);
        mNpsLineView.setVisibility(isLast ? VISIBLE : INVISIBLE);
    }
}
