/*
 * Lets the user crop a bitmap supplied by the host and returns the result through OnCropCallback.
 * setSourceBitmap must be called before onViewCreated, which loads the bitmap into the
 * PissarroCropView. If the global Pissarro config has an aspect ratio with two positive sides,
 * onViewCreated also locks the crop frame to it. The rotate, reset, cancel and confirm buttons
 * share onClick. Cancel and confirm both remove this fragment from the activity's fragment
 * manager, and confirm also hands the cropped bitmap to the callback.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    private PissarroCropView mCropView;
    private Bitmap mSourceBitmap;
    private OnCropCallback mCallback;

    static {
        ReportUtil.addClassCallTime(1931031377);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(OnCropCallback callback) {
        this.mCallback = callback;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.mSourceBitmap = bitmap;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_clip_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = view.findViewById(R.id.crop_image);
        final AspectRatio aspectRatio = Pissarro.instance().getConfig().getAspectRatio();
        // Both sides must be positive; a null ratio or any zero or negative side keeps the default
        // cropping mode.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            // fixed aspect ratio: disable freestyle cropping
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // Multiplying by 1.0f makes the division floating point, so sides 3 and 4 give 0.75
            // rather than integer 0.
            mCropView.getCropImageView().setTargetAspectRatio(aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);
        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        final int id = v.getId();
        if (id == R.id.rorate) {
            // Each tap turns the image a further -90 degrees.
            mCropView.rotateByAngle(-90);
        } else if (id == R.id.cancel) {
            removeThis();
        } else if (id == R.id.confirm) {
            // The crop is taken before removal is scheduled, while the crop view is still in
            // place; the callback runs after the remove is committed.
            final Bitmap croppedBitmap = mCropView.getCroppedBitmap();
            removeThis();
            if (mCallback != null) {
                mCallback.onCropComplete(croppedBitmap);
            }
            // Records that cropping was used, and only on confirm.
            Constants.Statictis.setIsUsageCut(true);
        } else if (id == R.id.reset) {
            reset();
        }
    }

    /**
     * Removes through the activity's fragment manager, so this fragment must have been added
     * there; commitAllowingStateLoss keeps the commit from throwing after state was saved.
     */
    private void removeThis() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void reset() {
        mCropView.reset();
    }

    public interface OnCropCallback {
        void onCropComplete(Bitmap resultedImage);
    }
}
