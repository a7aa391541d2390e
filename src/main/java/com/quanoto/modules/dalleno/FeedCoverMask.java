/*
 * Shows a cover image over the player until the first video frame renders, then hides it and, when
 * asked to, shows a mute toggle icon in its place. Tapping the icon flips the global flag in
 * MuteStateManager. The manager then calls muteStateListener on every registered mask, this one
 * included, so each icon image and each owner's volume callback follow the shared state. The
 * listener is added when the mask view is created and again on each attach, and removed on detach
 * or through unregisterMuteListener when the owner replaces the mask.
 */
package com.quanoto.modules.dalleno;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;
import com.bradelor.player.mask.Mask;
import com.quanoto.R;

public class FeedCoverMask extends Mask implements View.OnAttachStateChangeListener {

    public final String coverUrl;
    public String clickActionUrl;
    public QuanotoImageView coverImage;
    public ImageView playIcon;
    public ImageView muteIcon;
    /**
     * Receives the resolved mute flag whenever the icon is refreshed or tapped, and on global
     * changes while the icon is shown; the owner uses it to set the player volume.
     */
    public final MuteListener muteCallback;
    public Context context;

    // 当前播放器是否静音
    public boolean muted;
    // 是否展示静音icon
    public final boolean showMuteIcon;

    public FeedCoverMask(String coverUrl, String clickActionUrl, boolean showMuteIcon, MuteListener muteCallback) {
        this.coverUrl = coverUrl;
        this.clickActionUrl = clickActionUrl;
        this.muteCallback = muteCallback;
        this.showMuteIcon = showMuteIcon;
    }

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    @Override
    public int getOrder() {
        return 60;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_cover_mask;
    }

    /**
     * Pushes the new value to the global manager first, which notifies every registered listener
     * including this mask's muteStateListener, then reports it to the owner directly, so with the
     * icon shown the owner hears the same value twice.
     */
    private void toggleMute(View v) {
        muted = !muted;
        MuteStateManager.getInstance().setMuted(muted);

        muteCallback.onMuteChanged(muted);
    }

    public void unregisterMuteListener() {
        MuteStateManager.getInstance().removeListener(muteStateListener);
    }

    @Override
    public void onViewCreated(View maskView) {
        this.context = maskView.getContext();
        coverImage = maskView.findViewById(R.id.cover_image_2);
        playIcon = maskView.findViewById(R.id.play_icon_2);
        coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        muteIcon = maskView.findViewById(R.id.mute_icon);
        muteIcon.setVisibility(View.GONE);
        // Registering here and again on attach adds only one entry, because addListener ignores a
        // listener that is already in the list.
        MuteStateManager.getInstance().addListener(muteStateListener);
        maskView.addOnAttachStateChangeListener(this);

    }

    @Override
    public void onShow() {
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(coverUrl).setDraweeView(coverImage));
    }

    /**
     * The mute state is read from the global manager at this point, so a new mask starts with the
     * value last chosen anywhere, or true if nothing was chosen yet.
     */
    @Override
    public void onRenderedFirstFrame(int width, int height) {
        coverImage.setVisibility(View.GONE);
        // 仅在需要展示时显示静音icon图标
        if (showMuteIcon) {
            muteIcon.setVisibility(View.VISIBLE);
            // 初始状态下的muted状态
            muted = MuteStateManager.getInstance().muted;
            refreshMuteIcon();
            muteIcon.setOnClickListener(this::toggleMute);
        } else {
            muteIcon.setVisibility(View.GONE);
        }
    }

    // 全局静音
    public final MuteListener muteStateListener = new MuteListener() {
        @Override
        public void onMuteChanged(boolean muted) {
            // Ignores the passed value and rereads the manager, so the mask always shows the
            // current global flag.
            FeedCoverMask.this.muted = MuteStateManager.getInstance().muted;
            int muteResId = FeedCoverMask.this.muted ? R.drawable.feed_cover_mask_img_1 : R.drawable.feed_cover_mask_img_2;
            muteIcon.setImageResource(muteResId);
            // The icon image is updated either way, but the owner's volume callback fires only
            // when the icon is shown.
            if (showMuteIcon) {
                muteCallback.onMuteChanged(FeedCoverMask.this.muted);
            }
        }
    };

    /**
     * Shows the muted drawable when muted is true and the other one otherwise, then hands the same
     * flag to the owner so the volume matches the icon.
     */
    public final void refreshMuteIcon() {
        int imgResId = muted ? R.drawable.feed_cover_mask_img_1 : R.drawable.feed_cover_mask_img_2;
        muteIcon.setImageResource(imgResId);
        // 抽象静音逻辑,KLFeed根据当前model决定是否静音
        muteCallback.onMuteChanged(muted);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        MuteStateManager.getInstance().addListener(muteStateListener);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        MuteStateManager.getInstance().removeListener(muteStateListener);
    }
}
