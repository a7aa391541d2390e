/*
 * Runs the camera preview only while the fragment is resumed, routes every button through one
 * click handler keyed by view id, and turns the shutter's picture bytes into a cache file whose
 * path goes out before the page closes. The posture carousel is a child fragment added on first
 * open and afterwards only shown or hidden. While it is open the bottom bar is gone. Its callbacks
 * drive the outline view over the preview.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.Utils;
import app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera half of the mixture page: the preview, a toolbar shown while the album panel is
 * away, the album entry and the shutter. A picture taken is saved to the cache folder and handed
 * on with the complete broadcast. With postures on, the toolbar offers the posture carousel, and
 * the centered posture's outline lies over the preview.
 */
public class CameraFragment extends BaseFragment implements View.OnClickListener, CameraPostureFragment.OnPostureCallback {

    /**
     * Read once, when the fragment is built, from the Pissarro singleton; the facing and the
     * posture switch below come from it.
     */
    private final Config mConfig = Pissarro.instance().getConfig();
    private CameraView mCameraView;
    private View mToolbar;
    private View mBottomBar;
    private ImageView mOutlineView;
    /**
     * Null until the posture button is first tapped; after that the same instance is kept and only
     * shown or hidden.
     */
    private CameraPostureFragment mPostureFragment;
    /**
     * May stay null; onClick checks before calling it.
     */
    private OnAlbumClicklistener mOnAlbumClicklistener;

    public void setOnAlbumClicklistener(OnAlbumClicklistener listener) {
        mOnAlbumClicklistener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCameraView = view.findViewById(R.id.camera_view);
        mCameraView.setFacing(mConfig.getFacing());
        mCameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                // The picture arrives as raw bytes and is written out unchanged as a .jpg file.
                savePicture(data);
            }
        });
        mToolbar = view.findViewById(R.id.camera_toolbar);
        mBottomBar = view.findViewById(R.id.camera_bottom_bar);
        mOutlineView = view.findViewById(R.id.posture_outline);
        view.findViewById(R.id.camera_facing).setOnClickListener(this);
        view.findViewById(R.id.camera_album).setOnClickListener(this);
        view.findViewById(R.id.camera_shutter).setOnClickListener(this);
        View posture = view.findViewById(R.id.camera_posture);
        // With postures off the button is GONE, so it gets no clicks even though the listener is
        // still set.
        posture.setVisibility(mConfig.isEnablePosture() ? View.VISIBLE : View.GONE);
        posture.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop in onPause, so the camera is held only while the page is in front.
        mCameraView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraView.stop();
    }

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_album) {
            if (mOnAlbumClicklistener != null) {
                mOnAlbumClicklistener.onAlbumClick();
            }
        } else if (id == R.id.camera_shutter) {
            mCameraView.takePicture();
        } else if (id == R.id.camera_facing) {
            // 0 back, 1 front
            mCameraView.setFacing(mCameraView.getFacing() == 0 ? 1 : 0);
        } else if (id == R.id.camera_posture) {
            showPostures();
        }
    }

    private void showPostures() {
        // The first tap adds the carousel to its container. Later taps show the one hidden by
        // onCancelClick, keeping its state. commitAllowingStateLoss lets this run even after the
        // state has been saved.
        if (mPostureFragment == null) {
            mPostureFragment = new CameraPostureFragment();
            mPostureFragment.setOnPostureCallback(this);
            getChildFragmentManager().beginTransaction().add(R.id.posture_container, mPostureFragment)
                    .commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(mPostureFragment).commitAllowingStateLoss();
        }
        // Hidden while the carousel is open; onCancelClick brings it back.
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onCurrentItemChanged(Posture posture) {
        // Called for each posture that settles in the middle. The outline URL is also kept as the
        // view's content description.
        mOutlineView.setVisibility(View.VISIBLE);
        mOutlineView.setContentDescription(posture.getOutlineUrl());
        Pissarro.getImageLoader().display(posture.getOutlineUrl(), null, mOutlineView);
    }

    @Override
    public void onCancelClick() {
        // Hidden rather than removed, so the next showPostures reuses the same fragment.
        getChildFragmentManager().beginTransaction().hide(mPostureFragment).commitAllowingStateLoss();
        mOutlineView.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    private void savePicture(byte[] data) {
        Activity activity = getActivity();
        // The picture can arrive after the fragment has left its activity; it is then dropped
        // without a file or broadcast.
        if (activity == null) {
            return;
        }
        // The name carries the current milliseconds, so each shot gets its own file. Two shots in
        // the same millisecond would share one name.
        File file = new File(activity.getCacheDir(), "pissarro_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e("CameraFragment", "save picture failed: " + file.getAbsolutePath(), e);
            ToastUtils.showToast(activity, R.string.device_camera_save_photo_fail);
            // On a write failure the page stays open and nothing is broadcast, so the user can
            // shoot again.
            return;
        }
        // Exactly one path is sent, then the page closes.
        Utils.sendCompleteBroadcast(activity, file.getAbsolutePath());
        activity.finish();
    }

    public interface OnAlbumClicklistener {
        void onAlbumClick();
    }
}
