/*
 * Shows one recommendation-navigation ad image chosen from the package's ad list, or hides itself
 * when there is nothing to show. setData does all the work: it checks the package data, asks
 * LogisticDetailAdsTypeManager for the entity under the "logistic_detail_recommend_nav" key,
 * reports an impression, and then replaces its children with either a fixed-size GIF view or a
 * full-size ImageView, depending on the image URL's suffix.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.view.manager.LogisticDetailAdsTypeManager;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import app.util.DensityUtils;

public class LogisticDetailRecNavView extends LinearLayout {

    public LogisticDetailRecNavView(Context context) {
        this(context,null);
    }

    public LogisticDetailRecNavView(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LogisticDetailRecNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The inflated layout stays only until an ad is shown, because setData then calls
        // removeAllViews and adds its own single image child.
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_rec_nav_view, this);

    }

    public void setData(LogisticsPackageDO logisticPackage){
        // A missing package, missing extension attributes or an empty ad list hides the view and
        // returns without touching the current children.
        if (logisticPackage == null || logisticPackage.extPackageAttr == null || logisticPackage.extPackageAttr.ADS_SERVICE_V2 == null || logisticPackage.extPackageAttr.ADS_SERVICE_V2.size()==0){
            this.setVisibility(GONE);
            return;
        }
        // The entity is looked up by this fixed key, and a null result falls into the hidden
        // branch below.
        LdAdsCommonEntity ldAdsCommonEntity = LogisticDetailAdsTypeManager.getTargetPitEntity(logisticPackage.extPackageAttr.ADS_SERVICE_V2, "logistic_detail_recommend_nav");
        if (ldAdsCommonEntity == null || ldAdsCommonEntity.materialContentMapper == null || TextUtils.isEmpty(ldAdsCommonEntity.materialContentMapper.materialImg)) {
            this.setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
            // An impression is reported on every setData call that reaches this branch, so calling
            // setData twice with the same data reports twice.
            LogisticDetailAdvertiseReportManager.getInstance().reportShow(ldAdsCommonEntity.utLdArgs);
            // Clearing the children first means repeated setData calls replace the image instead
            // of stacking a new one under the old.
            this.removeAllViews();
            // The check is case-sensitive, so a URL ending in ".GIF" takes the plain ImageView
            // path.
            if (ldAdsCommonEntity.materialContentMapper.materialImg.endsWith(".gif")){
                View     gifView = ImageLoaderSupport.getInstance().generateGifView(getContext());
                // The GIF view is fixed at 74 x 42 dp, converted to pixels for the current screen
                // density.
                this.addView(gifView,new ViewGroup.LayoutParams(DensityUtils.dip2px(getContext(), 74), DensityUtils.dip2px(getContext(), 42)));
                ImageLoaderSupport.getInstance().loadGifImage(gifView,ldAdsCommonEntity.materialContentMapper.materialImg);
            } else {

                ImageView imageView = new ImageView(getContext());
                this.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                LogisticLog.e("logistic_detail_tag", "atmosphereImageView trying to draw too large:" + ldAdsCommonEntity.materialContentMapper.materialImg);
                LogisticDetailUIUtil.setImageByUrl(imageView, ldAdsCommonEntity.materialContentMapper.materialImg, false, 0);
            }

        }
    }
}
