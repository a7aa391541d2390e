/*
 * Binds one music row and keeps its play status view and apply button in step with playback
 * events. On each bind it unregisters the item it registered before, resets the status view to
 * Stopped, hides the apply view and registers the new item with itemListener. Attach and detach of
 * the status view register and unregister the row again. Status events for the bound item's id
 * show the apply view only while playing and are forwarded to the status view. itemListener must
 * be set before binding, or nothing is registered.
 */
package com.quanoto.modules.seeding.videomusic.model.holder;

import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.modules.seeding.videomusic.data.KLVideoMusicItem;
import com.quanoto.modules.seeding.videomusic.widget.KLVideoMusicStatusView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.seeding.videomusic.KLVideoMusicLog;
import com.quanoto.modules.seeding.videomusic.data.MusicPlayStatus;
import app.core.modules.seeding.videomusic.listener.ItemListener;
import com.quanoto.modules.seeding.videomusic.model.MusicStatusCallback;
import app.util.ViewUtils2;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import app.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class KLVideoMusicStatusHolder extends KLVideoMusicSimpleHolder implements View.OnAttachStateChangeListener, MusicStatusCallback {

    /**
     * Size in pixels of the 60dp cover, used for both width and height.
     */
    public final int imageSize = DensityUtils.dpToPx(60);
    public final float cornerRadius = DensityUtils.dpToPx(4);
    public final KLVideoMusicStatusView statusView;
    public final View applyView;
    public ItemListener itemListener;
    /**
     * Set on each successful registration and never cleared, so a second detach removes the same
     * item again.
     */
    private KLVideoMusicItem registeredItem;

    static {
        ReportUtil.addClassCallTime(-1332556778);
        ReportUtil.addClassCallTime(-1859085092);
        ReportUtil.addClassCallTime(1107457415);
    }

    public KLVideoMusicStatusHolder(View itemView) {
        super(itemView);
        statusView = itemView.findViewById(2131302287);
        applyView = itemView.findViewById(2131302286);
        // Clicks on the apply view are handled by this holder.
        applyView.setOnClickListener(this);
    }

    @Override
    public void bindItem(int position) {
        // Runs before super.bindItem replaces item, so the previous registration is dropped first.
        onViewDetachedFromWindow(statusView);
        super.bindItem(position);
        // Rows are recycled, so the status is reset to Stopped and applyView hidden before the new
        // item's state arrives.
        if (item instanceof KLVideoMusicItem) {
            if (statusView != null) {
                statusView.onPlayStatusChanged("", MusicPlayStatus.Stopped);
            }
            ViewUtils2.setVisible(applyView, false);
            if (statusView != null) {
                // Removing before adding keeps exactly one attach listener when the same view is
                // rebound repeatedly.
                statusView.removeOnAttachStateChangeListener(this);
                statusView.addOnAttachStateChangeListener(this);
            }
            // Registers at once, because a view that is already attached will not fire the attach
            // callback again.
            onViewAttachedToWindow(statusView);
        }
    }

    @Override
    public ImageRequestBuilder decorateImageBuilder(ImageRequestBuilder builder) {
        RoundingParams params = new RoundingParams();
        params.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        // The cover is requested at the 60dp size.
        builder.setSize(imageSize, imageSize);
        builder.setCornerRadius(cornerRadius);
        builder.setPlaceholder(R.drawable.seeding_video_music_cover_placeholder);
        return builder;
    }

    @Override
    public void onPlayStatusChanged(String mid, MusicPlayStatus playStatus) {
        if (item instanceof KLVideoMusicItem) {
            KLVideoMusicItem musicItem = (KLVideoMusicItem) item;
            // An event for another id, such as one still arriving for a recycled row's old item,
            // is only logged.
            if (musicItem.getMId().equals(mid)) {
                // Visible only for Playing; any other status hides the apply view.
                ViewUtils2.setVisible(applyView, Intrinsics.areEqual(playStatus, MusicPlayStatus.Playing));
                if (statusView != null) {
                    statusView.onPlayStatusChanged(mid, playStatus);
                }
            } else {
                if (KLVideoMusicLog.enabled) {
                    KLVideoMusicLog.log("onPlayStatusChanged:  error occur");
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ItemListener listener = itemListener;
        // Needs both a music item and a listener; otherwise nothing is registered and
        // registeredItem keeps its previous value.
        if (item instanceof KLVideoMusicItem && listener != null) {
            registeredItem = (KLVideoMusicItem) item;
            listener.addPlayStatusListener(registeredItem, this);
        }
    }

    /**
     * Unregisters on detach so the off-screen row stops receiving play status events. The item
     * registered last is removed, since item already holds the new one when a row is rebound.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        ItemListener listener = itemListener;
        // With no listener set, nothing is removed.
        if (registeredItem != null && listener != null) {
            listener.removePlayStatusListener(registeredItem, this);
        }
    }
}
