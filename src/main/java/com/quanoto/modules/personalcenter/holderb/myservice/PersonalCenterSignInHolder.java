/*
 * Binds the sign-in strip of the personal center. The constructor gives the row 12 dp side margins
 * and, when the row view is the sign-in widget, attaches one click listener that reports an action
 * through the adapter context. bindVM stores that context and the list position for the listener
 * and feeds the model to the widget, and bindExposureTrack describes the strip's exposure with the
 * model's scm value.
 */
package com.quanoto.modules.personalcenter.holderb.myservice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.ui.listener.OnItemClickListener;
import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.holderb.myservice.view.PersonalCenterSignInWidget;
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import kotlin.collections.o;

/**
 * 我的页-签到组件
 *
 */
@ItemBinding(model = PersonalCenterSignInModel.class, view = PersonalCenterSignInWidget.class)
public final class PersonalCenterSignInHolder extends BaseViewHolder<PersonalCenterSignInModel> {

    /**
     * Set on each bind and read by the click listener, which is created once in the constructor
     * and so must look up the latest adapter and position here.
     */
    private AdapterContext mAdapter;

    private int mPosition;


    public PersonalCenterSignInHolder(View itemView) {
        super(itemView);

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // A view with no params yet gets RecyclerView params, which extend MarginLayoutParams, so
        // the margins below still apply.
        if (params == null) {
            params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        Object ll = params instanceof ViewGroup.MarginLayoutParams ? params : null;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll;
        if (marginLayoutParams != null) {
            marginLayoutParams.rightMargin = DensityUtils.dpToPx(12);
        }
        Object ll2 = params instanceof ViewGroup.MarginLayoutParams ? params : null;
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) ll2;
        if (marginLayoutParams2 != null) {
            marginLayoutParams2.leftMargin = DensityUtils.dpToPx(12);
        }
        itemView.setLayoutParams(params);

        // The listener is set only when the row view is the sign-in widget, so another view type
        // gets no click handling.
        Object ll3 = itemView instanceof PersonalCenterSignInWidget ? itemView : null;
        PersonalCenterSignInWidget v = (PersonalCenterSignInWidget) ll3;
        if (v != null) {
            v.setItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    // Reports the position of the most recent bind, not the one at construction
                    // time.
                    sendAction(mAdapter, mPosition, -1);
                }
            });
        }
    }

    @Override
    public final void bindVM(PersonalCenterSignInModel extra, int listPosition, AdapterContext adapter) {
        mAdapter = adapter;
        mPosition = listPosition;

        Object ll = itemView instanceof PersonalCenterSignInWidget ? itemView : null;
        PersonalCenterSignInWidget v = (PersonalCenterSignInWidget) ll;
        if (v != null) {
            v.setData(extra);
        }
    }

    @Override
    protected final ExposureTrack bindExposureTrack(PersonalCenterSignInModel extra, int position, ExposureTrack track) {
        if (track == null) {
            // A missing track is replaced by a fresh one so the fields below always have a target.
            track = new ExposureTrack(null, null, null, null, null, null, 63, null);
        }
        track.setType("personalPage");
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "曝光";
        exposureItem.Zone = "签到横条";
        // A null model leaves scm null rather than failing.
        exposureItem.scm = extra != null ? extra.getScmInfo() : null;
        track.setExContent(o.k(new ExposureItem[]{exposureItem}));

        return track;
    }

}
