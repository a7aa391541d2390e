/*
 * Shows videos aggregated around a location opened from a link URI. initData reads the location
 * query parameters into a VideoAggreationRequestData that carries a VideoLocationVo;
 * setAdapterData passes that data to the adapter, and loadData sends buildRequestData() through
 * VideoAggregationApi, handing results to updateData or, on failure, rolling mCurrentPage back and
 * hiding the loading view. After creation, the title-bar view tagged 4096 is hidden, and the
 * statistics page id is the location id.
 */
package com.quanoto.modules.seeding.videoaggregation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggregationModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.component.RequestCallbacks;
import shared.kit.modules.seeding.videoaggregation.VideoAggregationApi;

public class AddressVideoAggregationActivity extends BaseVideoAggregationActivity {

    private TextView mEnterTv;

    static {
        ReportUtil.addClassCallTime(147852855);
    }

    @Override
    public String getStatisticPageID() {
        // Falls back to an empty string when no request data has been built, such as when the
        // activity was opened without a URI.
        return mRequestData == null ? "" : mRequestData.getLocationId();
    }

    @Override
    public void initData() {
        Uri uri = getIntent().getData();
        // Without a URI, no request data is built here and the method returns at once.
        if (uri == null) {
            return;
        }
        //地址视频聚合
        VideoLocationVo locationVo = new VideoLocationVo();
        mRequestData = new VideoAggreationRequestData();
        mRequestData.setLocation(locationVo);
        // Setters run in order, so a non-numeric foreignState makes Integer.valueOf throw only
        // after the id, city, country and province are already set; the exception is printed and
        // foreignState is simply left unset.
        try {
            String locationId = uri.getQueryParameter("locationId");
            mRequestData.setLocationId(locationId);
            String city = uri.getQueryParameter("city");
            String province = uri.getQueryParameter("province");
            String country = uri.getQueryParameter("country");
            String foreignState = uri.getQueryParameter("foreignState");
            String id = uri.getQueryParameter("id");
            mRequestData.setId(id);
            // The same locationId goes both on the request and on the location object.
            locationVo.setId(locationId);
            locationVo.setCity(city);
            locationVo.setCountry(country);
            locationVo.setProvince(province);
            if (!TextUtils.isEmpty(foreignState)) {
                locationVo.setForeignState(Integer.valueOf(foreignState));
            } else {
                // An absent or empty foreignState parameter is stored as -1.
                locationVo.setForeignState(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        super.initView();
        mEnterTv = (TextView) findViewById(R.id.video_aggregation_enter_text);
        mEnterTv.setText("视频");
    }

    @Override
    public void loadData() {
        super.loadData();
        // The typed callback is wrapped together with this activity before it is passed to the API
        // call.
        VideoAggregationApi.requestVideoAggregation(buildRequestData(), new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<VideoAggregationModel>() {
            @Override
            public void onSuccess(VideoAggregationModel data) {
                updateData(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Steps the page counter back by one, resets the loading state and hides the
                // loading view directly.
                mCurrentPage--;
                resetLoading();
                mLoadingView.setVisibility(View.GONE);
            }
        }, this));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FrameLayout titleLayout = mTitleLayout;
        // The int 4096 is boxed to an Integer tag, so only a view tagged with an equal Integer
        // matches; the null check avoids calling setVisibility when no such view exists.
        if(titleLayout != null && titleLayout.findViewWithTag(4096) != null){
            mTitleLayout.findViewWithTag(4096).setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapterData() {
        //视频聚合
        mAdapter.setSourceType(2);
        mAdapter.setRequestData(mRequestData);
    }

    @Override
    public VideoAggregationTagData buildVideoAggregationTagData() {
        // Location pages supply no tag data, so this always returns null.
        return null;
    }

    @Override
    public String getStatisticPageType() {
        return "tree_video_location";
    }

}
