/*
 * Binds PersonalCenterSignInModel into PersonalCenterSignInWidget as a FullSpanViewHolder inset 12
 * dp on both sides. Item clicks inside the widget go through sendAction using the adapter and
 * position saved by bindVM. bindExposureTrack describes the strip for exposure tracking.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInModel;
import com.quanoto.modules.personalcenter.viewholder.myservice.view.PersonalCenterSignInWidget;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.staggered.FullSpanViewHolder;
import app.util.DensityUtils;
import app.ui.touch.ItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

@ItemBinding(model = PersonalCenterSignInModel.class, view = PersonalCenterSignInWidget.class)
public final class PersonalCenterSignInHolder extends BaseViewHolder<PersonalCenterSignInModel> implements FullSpanViewHolder {
    public AdapterContext mAdapter;
    public int mPosition;

    static {
        ReportUtil.addClassCallTime(-1312804220);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PersonalCenterSignInHolder(View itemView) {
        super(itemView);
        // Existing params are kept so their other fields survive, and new ones are created only
        // when the view has none. RecyclerView.LayoutParams extends MarginLayoutParams, so newly
        // created params get the margins too.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
            marginLayoutParams.rightMargin = DensityUtils.dpToPx(12);
            marginLayoutParams.leftMargin = DensityUtils.dpToPx(12);
        }
        // Setting the params back is required for newly created ones and makes the view lay out
        // again with the new margins.
        itemView.setLayoutParams(layoutParams);
        PersonalCenterSignInWidget widget = itemView instanceof PersonalCenterSignInWidget ? (PersonalCenterSignInWidget)itemView : null;
        if (widget != null) {
            widget.setItemClickListener(new ItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    // This reports the holder's bound position, not the one the widget passes in.
                    // A click before binding sends a null adapter and position 0.
                    sendAction(mAdapter, mPosition, -1);
                }
            });
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(PersonalCenterSignInModel data, int position, ExposureTrack exposureTrack) {
        // A passed-in track is reused with its type and content overwritten.
        if (exposureTrack == null) exposureTrack = new ExposureTrack();
        exposureTrack.setType("personalPage");
        ExposureItem item = new ExposureItem();
        item.actionType = "曝光";
        item.Zone = "签到横条";
        item.scm = data != null ? data.getScmInfo() : null;
        // Unlike the exclusive-ranking cell, no position is set on the item; the content is a new
        // mutable list holding only this item.
        exposureTrack.setExContent(new ArrayList<>(Arrays.asList(item)));
        return exposureTrack;
    }

    @Override
    public void bindVM(PersonalCenterSignInModel data, int position, AdapterContext adapter) {
        mAdapter = adapter;
        // Stored on every bind, including rebinds at a new position, so the listener set once in
        // the constructor reports the current position.
        mPosition = position;
        View view = this.itemView;
        PersonalCenterSignInWidget signInWidget = view instanceof PersonalCenterSignInWidget ? (PersonalCenterSignInWidget) view : null;
        if (signInWidget != null) {
            signInWidget.setData(data);
        }
    }
}
