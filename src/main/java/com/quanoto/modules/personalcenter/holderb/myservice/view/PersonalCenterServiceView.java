/*
 * Lays out the service row. setData stores the model and rebuilds a horizontal strip with one item
 * view per service entry, padded with blank fillers up to four slots, plus an optional indicator
 * banner above it that opens its link through the router when tapped. Every child, filler
 * included, is tagged with its slot index, and setItemClickListener turns a tap into that index.
 * Because each rebuild discards the children, the click listener must be set again after every
 * setData.
 */
package com.quanoto.modules.personalcenter.holderb.myservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.ServiceIndicatorModel;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper2;
import com.quanoto.modules.track.model.UTTrackInfoModel;

public class PersonalCenterServiceView extends RelativeLayout {
    /**
     * Slots per row. Fewer items are padded with fillers, while extra items are not trimmed and
     * share the width.
     */
    private static final int SERVICE_COUNT = 4;

    private LinearLayout mContainerView;

    private ServiceModel mServiceModel;

    private PCServiceIndicatorWidget mIndicatorView;

    public PersonalCenterServiceView(Context context) {
        this(context, null);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.layout.personal_center_service_view_ext, this);
        mContainerView = (LinearLayout) findViewById(AppResources.id.personal_center_service_item_ll);
        mIndicatorView = findViewById(AppResources.id.personal_center_service_indicator);
        mIndicatorView.setOnClickListener(view -> {
            // A tap before any data, or with no indicator, does nothing.
            if (mServiceModel != null) {
                ServiceIndicatorModel model = mServiceModel.serviceIndicator;
                if (model == null) {
                    return;
                }
                UTTrackInfoModel trackInfoModel = model.getTrackInfo();

                // The skip action carries the tracking zone, the scm, and the optional UT scm and
                // spm along with the link.
                Router.with(getContext())
                        .url(mServiceModel.serviceIndicator.getLinkUrl())
                        .put("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildZone("woolCardBanner")
                                .buildScm(model.getScmInfo())
                                .buildUTScm(trackInfoModel != null ? trackInfoModel.utScm : null)
                                .buildUTSpm(trackInfoModel != null ? trackInfoModel.utSpm : null)
                                .commit())
                        .start();
            }
        });
    }

    private void updateView() {
        // A missing or empty item list leaves the previous children in place.
        if (mServiceModel == null || CollectionUtils.isEmpty(mServiceModel.getItemList())) {
            return;
        }
        int topNegativeMargin = 0;
        if (mServiceModel.serviceIndicator != null) {
            // With an indicator, the item strip gets a -10 dp top margin. Without one the margin
            // is reset to 0, so a rebind clears an earlier shift.
            topNegativeMargin = DensityUtils.dpToPxF(-10);
            mIndicatorView.setData(mServiceModel.serviceIndicator);
            mIndicatorView.setVisibility(VISIBLE);
            UTTrackInfoModel trackInfoModel = mServiceModel.serviceIndicator.getTrackInfo();
            TrackHelper2.trackView(mIndicatorView, "woolCardBanner", "", trackInfoModel != null ? trackInfoModel.utScm : "");
        } else {
            mIndicatorView.setVisibility(GONE);
        }
        final RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) mContainerView.getLayoutParams();
        if (containerLayoutParams != null) {
            containerLayoutParams.topMargin = topNegativeMargin;
        }
        // Children are rebuilt from scratch on every update, which drops their old click
        // listeners.
        mContainerView.removeAllViews();
        int index = 0;
        for (PersonalCenterModel.PersonalCenterServiceItemListBean itemListBean : mServiceModel.getItemList()) {
            PersonalCenterServiceItemView itemView = new PersonalCenterServiceItemView(getContext());
            // Zero width with weight 1 gives every child, filler included, an equal share of the
            // strip.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));
            itemView.setData(index, itemListBean);
            itemView.setTag(index);
            index++;
            mContainerView.addView(itemView);
        }
        // For example, 3 items give 1 filler tagged 3, while 5 items give -1, so the loop does not
        // run.
        int amount = SERVICE_COUNT - mServiceModel.getItemList().size();
        for (int i = amount; i > 0; i--) {
            View childView = new View(getContext());
            childView.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(10), 1.f));
            childView.setTag(index);
            index++;
            mContainerView.addView(childView);
        }
    }

    /**
     * Must be called before setItemClickListener, which only reaches the children that exist at
     * call time.
     */
    public void setData(ServiceModel data) {
        mServiceModel = data;
        updateView();
    }

    public void setItemClickListener(final ItemClickListener itemClickListener) {
        for (int i = 0, size = mContainerView.getChildCount(); i < size; i++) {
            mContainerView.getChildAt(i).setOnClickListener(v -> {
                // Tags are the slot indexes set in updateView, and a view without a tag reports
                // nothing.
                if (itemClickListener != null && v != null && v.getTag() != null) {
                    itemClickListener.onClick((int) v.getTag());
                }
            });
        }
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
