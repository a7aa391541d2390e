/*
 * Shows a row of service entries in a horizontal container, padded to four equal slots, with an
 * optional indicator banner above it that opens a configured link when tapped. setData stores the
 * model and rebuilds every child through updateView. The bind listener is called once per real
 * item during that rebuild, so it must be set before setData to take effect. Each child carries
 * its slot index as a tag, which setItemClickListener later reads to report the tapped position,
 * so click listeners must be attached after setData has built the children.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.ServiceIndicatorModel;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.model.UTTrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.List;

public class PersonalCenterServiceView extends RelativeLayout {
    private LinearLayout mContainerView;
    private PCServiceIndicatorWidget mIndicatorView;
    /**
     * Last model passed to setData; read by updateView and by the indicator click handler, which
     * does nothing while it or its indicator is null.
     */
    private ServiceModel mServiceModel;
    private OnBindDataListener mOnBindDataListener;

    static {
        ReportUtil.addClassCallTime(2005084284);
    }

    public PersonalCenterServiceView(Context context) {
        this(context, null);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute; the three- and four-argument constructors both call
        // initViews, so every construction path inflates the layout.
        this(context, attrs, -1);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the container and indicator found next are its
        // descendants and stay the same for the view's lifetime.
        inflate(getContext(), R.layout.goodsdetail_barrage_view, this);
        mContainerView = findViewById(R.id.a8u);
        mIndicatorView = findViewById(R.id.item_title_tv);
        mIndicatorView.setOnClickListener((View view) -> onIndicatorClick(view));
    }

    /**
     * 指示灯点击，跳转配置跳转链接
     */
    private void onIndicatorClick(View view) {
        if(mServiceModel == null || mServiceModel.serviceIndicator == null) {
            return;
        }
        ServiceIndicatorModel indicator = mServiceModel.serviceIndicator;
        UTTrackInfoModel utTrackInfoModel = indicator.getTrackInfo();
        // The link and tracking data both come from the indicator; the zone name is fixed, and the
        // UT fields become null when the indicator has no track info.
        RouterBuilder routeRequest = Router.with(getContext()).url(mServiceModel.serviceIndicator.getLinkUrl());
        routeRequest.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildZone("woolCardBanner")
                .buildScm(indicator.getScmInfo())
                .buildUTScm(utTrackInfoModel != null ? utTrackInfoModel.utScm : null)
                .buildUTSpm(utTrackInfoModel != null ? utTrackInfoModel.utSpm : null)
                .commit());
        routeRequest.start();
    }

    private void updateView() {
        // A null model or empty list returns early and leaves the previous children and indicator
        // state as they were.
        if (mServiceModel == null || CollectionUtils.isEmpty(mServiceModel.getItemList())) {
            return;
        }
        int margin = 0;
        // 配置了指示灯时显示指示灯，并让服务列表上移
        if (mServiceModel.serviceIndicator != null) {
            // The negative margin pulls the list up by 10 dp under the indicator; without an
            // indicator the margin is written back as 0, so a later setData does not keep an old
            // offset.
            margin = DensityUtils.dp2px(-10);
            mIndicatorView.setData(mServiceModel.serviceIndicator);
            mIndicatorView.setVisibility(VISIBLE);

            UTTrackInfoModel utTrackInfoModel = mServiceModel.serviceIndicator.getTrackInfo();
            // Exposure tracking falls back to an empty scm string, while the click path passes
            // null.
            String scm = utTrackInfoModel != null ? utTrackInfoModel.utScm : "";
            TrackUtils.exposeTrack(mIndicatorView, "woolCardBanner", "", scm);
        } else {
            mIndicatorView.setVisibility(GONE);
        }

        RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) mContainerView.getLayoutParams();
        if (contentParam != null) {
            contentParam.topMargin = margin;
        }
        int offset = 0;

        // Children are rebuilt from scratch on every update, which drops any click listeners set
        // earlier.
        mContainerView.removeAllViews();
        List<PersonalCenterModel.PersonalCenterServiceItemListBean> dataList = mServiceModel.getItemList();
        for (int i = 0; i < dataList.size(); i++) {
            PersonalCenterModel.PersonalCenterServiceItemListBean itemData = dataList.get(i);
            PersonalCenterServiceItemView container = new PersonalCenterServiceItemView(getContext());
            // Zero width with weight 1 gives each slot an equal share of the row.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            container.setLayoutParams(param);
            // Here offset equals i; it keeps counting through the placeholder loop, so tags run 0
            // to n-1 over all slots.
            container.setData(offset, itemData);
            container.setTag(offset);
            offset++;
            mContainerView.addView(container);
            if(mOnBindDataListener != null) {
                mOnBindDataListener.onBindData(container, i, itemData);
            }
        }
        // 不足4个时补空白占位，保持均分
        int offsetView = 4 - mServiceModel.getItemList().size();
        while (offsetView > 0) {
            offsetView--;
            View itemViewTop = new View(getContext());
            // Placeholders are 10 dp high with the same weight, so real items keep a quarter of
            // the width each.
            LinearLayout.LayoutParams paramTop = new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(10), 1);
            itemViewTop.setLayoutParams(paramTop);
            itemViewTop.setTag(offset);
            offset++;
            mContainerView.addView(itemViewTop);
        }
    }

    public void setData(ServiceModel serviceModel) {
        this.mServiceModel = serviceModel;
        updateView();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // Only the children present now get listeners, so this must follow setData; placeholder
        // slots get one too and report their tag as the position.
        int count = mContainerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mContainerView.getChildAt(i);
            itemView.setOnClickListener((View v) -> {
                // A child without a tag is ignored, and the tag is cast straight to an int
                // position.
                if (itemClickListener != null && v != null && v.getTag() != null) {
                    int position = (int) v.getTag();
                    itemClickListener.onClick(position);
                }
            });
        }
    }

    public interface OnBindDataListener {
        void onBindData(View view, int index, PersonalCenterModel.PersonalCenterServiceItemListBean itemData);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnBindDataListener(OnBindDataListener listener) {
        this.mOnBindDataListener = listener;
    }
}
