/*
 * View holder for the current-location row. While its view is attached, it registers itself as the
 * view of the location model exposed by its click listener, but only when that listener is a
 * LocationModelProvider; it clears the registration on detach. The model's callbacks for locating,
 * success, failure and permission denied rewrite the item's summary, title and target, then push
 * the short texts into the title and summary views. A click on a row with no located city first
 * shows the locating text, then the base click handling runs.
 */
package com.quanoto.modules.seeding.location.model.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.seeding.videomusic.basic.KLViewData;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple;
import com.quanoto.modules.seeding.videomusic.model.holder.KLVideoMusicSimpleHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.core.lib.media.music.listener.ItemClickListener;
import app.core.lib.media.music.util.view.ViewBindings;
import app.shared.modules.seeding.history.store.LocationModelProvider;
import shared.app.modules.seeding.location.view.LocationView;

/**
 * @des 定位holder
 */

public final class KLLocationGPSHolder extends KLVideoMusicSimpleHolder implements View.OnAttachStateChangeListener, LocationView {

    static {
        ReportUtil.addClassCallTime(362728845);
        ReportUtil.addClassCallTime(-1859085092);
        ReportUtil.addClassCallTime(732409949);
    }

    public KLLocationGPSHolder(final View itemView) {
        super(itemView);
        // Ties model registration to attach and detach, so the holder only receives location
        // callbacks while it is on screen.
        itemView.addOnAttachStateChangeListener(this);
    }

    /**
     * 定位进行时
     */
    @Override
    public void onLocating() {
        // Only KLViewDataSimple items are updated; with any other item type the row stays
        // unchanged.
        if (item instanceof KLViewDataSimple) {
            final KLViewData data = (KLViewDataSimple) item;
            data.setSummary(StringUtils.getString(R.string.location_ing));
            // The title is blanked so that only the locating summary shows.
            data.setTitle("");
            refreshTexts();
        }

    }

    /**
     * 定位成功
     *
     * @param respLocationCity 定位到的位置
     */
    @Override
    public void onLocationSuccess(final VideoLocationVo respLocationCity) {
        if (item instanceof KLViewDataSimple) {
            final KLViewData data = (KLViewDataSimple) item;
            data.setSummary(StringUtils.getString(R.string.location_gps));
            data.setTitle(respLocationCity.getLocationShow());
            // A non-null target stops a later click from switching the row back to the locating
            // text.
            data.setTarget(respLocationCity);
            refreshTexts();
        }
    }

    /**
     * 定位失败
     */
    @Override
    public void onLocationFailed() {
        if (item instanceof KLViewDataSimple) {
            final KLViewData data = (KLViewDataSimple) item;
            data.setSummary(StringUtils.getString(R.string.location_gps));
            data.setTitle(StringUtils.getString(R.string.location_fail));
            // Clearing the target makes the next click show the locating text again.
            data.setTarget(null);
            refreshTexts();
        }

    }

    /**
     * 未定位时的默认展示
     */
    @Override
    public void onPermissionDenied() {
        if (item instanceof KLViewDataSimple) {
            final KLViewData data = (KLViewDataSimple) item;
            data.setSummary(StringUtils.getString(R.string.location_gps));
            // The target is left as it was here, unlike in the failure case.
            data.setTitle(StringUtils.getString(R.string.location));
            refreshTexts();
        }
    }

    @Override
    public void onClick(final View v) {
        if (item instanceof KLViewDataSimple) {
            final KLViewData data = (KLViewDataSimple) item;
            // The locating text is shown only when no city is set; super.onClick then runs in
            // every case.
            if (data.getTarget() == null) {
                data.setSummary(StringUtils.getString(R.string.location_ing));
                data.setTitle("");
                refreshTexts();
            }
        }
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow(final View v) {
        registerLocationListener();
    }

    @Override
    public void onViewDetachedFromWindow(final View v) {
        unregisterLocationListener();
    }

    public final void registerLocationListener() {
        // Clears the model's view before setting it to this holder.
        unregisterLocationListener();
        final ItemClickListener listener = getClickListener();
        // Without a LocationModelProvider listener nothing is registered, and model callbacks
        // never reach this holder.
        if (listener instanceof LocationModelProvider) {
            ((LocationModelProvider) listener).getModel().setView(this);
        }
    }

    public final void unregisterLocationListener() {
        final ItemClickListener listener = getClickListener();
        // Sets the model's view to null whichever holder it currently points at.
        if (listener instanceof LocationModelProvider) {
            ((LocationModelProvider) listener).getModel().setView(null);
        }
    }

    public final void refreshTexts() {
        if (item instanceof KLViewDataSimple) {
            final KLViewData data = (KLViewDataSimple) item;
            // Shows the short forms of the item's title and summary.
            ViewBindings.setText(getTitleView(), data.getTitleShort());
            ViewBindings.setText(getSummaryView(), data.getSummaryShort());
        }
    }
}
