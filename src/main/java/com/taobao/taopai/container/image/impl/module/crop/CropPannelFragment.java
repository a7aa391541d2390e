/*
 * Crop panel for the image editor. It loads the merged bitmap of the current page into a crop view
 * and lets the user rotate, reset, pick a fixed ratio or cancel. On confirm it writes the cropped
 * bitmap to the disk cache and points the current page at the new file. Its module must carry an
 * editing session before onCreate, and showModule in the module manager sets one before committing
 * the fragment. Cancel and confirm both close the panel through PluginCompat under the name
 * "Crop".
 */
package com.taobao.taopai.container.image.impl.module.crop;

import com.quanoto.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.android.pissarro.album.fragment.ImageCropFragment;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.logging.Log;

public class CropPannelFragment extends CustomFragment<CropPannelModule> {

    private PluginCompat mPluginCompat;

    private PissarroCropView mCropView;
    private RadioGroup mRadioGroup;
    private View mBottomImage;

    /**
     * Created in onViewCreated and cleared in onDestroy; it runs the delayed confirm step.
     */
    private Handler mHandler;

    private ImageEditor mImageEditor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the session the module was given before the fragment was committed; without it
        // this line throws.
        mImageEditor = getModule().getEditorSession().getImageEditor();
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_fragment_image_rival_crop, null);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mHandler != null) {
            // Cancels a pending confirm step so it cannot run after the fragment is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = view.findViewById(R.id.crop_image_view);
        mHandler = new Handler();

        AspectRatio ratio = Pissarro.instance().getConfig().getAspectRatio();
        // A configured ratio is applied only when both sides are positive; for 4 and 3 the target
        // becomes 4 * 1f / 3, about 1.33, where the float factor keeps integer division from
        // giving 1.
        if (ratio != null && ratio.getAspectRatioX() > 0 && ratio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(
                    ratio.getAspectRatioX() * 1f / ratio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        showProgress();
        // The image arrives through the callback; the view is filled only if the bitmap is
        // non-null and not recycled.
        mImageEditor.getMergeBitmap(mImageEditor.getCurrentPage(), new ImageMergeCallback() {
            @Override
            public void onMerged(Bitmap bitmap) {
                dismissProgress();
                if (bitmap != null && !bitmap.isRecycled()) {
                    mCropView.getCropImageView().setImageBitmap(bitmap);
                }
            }
        });

        view.findViewById(R.id.crop_rotate).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_reset).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_ok).setOnClickListener(clickListener);
        mRadioGroup = view.findViewById(R.id.crop_radio_group);
        // Turning off state saving here and on the ratio buttons keeps the view system from
        // restoring a checked ratio when the view is rebuilt.
        mRadioGroup.setSaveEnabled(false);
        mBottomImage = view.findViewById(R.id.crop_bottom_image);
        // A no-op listener makes the view clickable, so taps on it are consumed here instead of
        // reaching views behind it.
        mBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // With ratio cutting disabled the radio group is hidden and the ratio buttons never get
        // listeners.
        if (!getModule().getDrabelorParams().enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);
            return;
        }
        view.findViewById(R.id.crop_ratio_9_16).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_ratio_1_1).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_ratio_16_9).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_ratio_3_4).setOnClickListener(clickListener);
        view.findViewById(R.id.crop_ratio_9_16).setSaveEnabled(false);
        view.findViewById(R.id.crop_ratio_1_1).setSaveEnabled(false);
        view.findViewById(R.id.crop_ratio_16_9).setSaveEnabled(false);
        view.findViewById(R.id.crop_ratio_3_4).setSaveEnabled(false);

        // Each ratio button stays visible only when the parameters accept its code: 2 for 1:1, 1
        // for 9:16, 4 for 16:9 and 8 for 3:4.
        if (!getModule().getDrabelorParams().hasAspectRatio(2)) {
            view.findViewById(R.id.crop_ratio_1_1).setVisibility(View.GONE);
        }
        if (!getModule().getDrabelorParams().hasAspectRatio(1)) {
            view.findViewById(R.id.crop_ratio_9_16).setVisibility(View.GONE);
        }
        if (!getModule().getDrabelorParams().hasAspectRatio(4)) {
            view.findViewById(R.id.crop_ratio_16_9).setVisibility(View.GONE);
        }
        if (!getModule().getDrabelorParams().hasAspectRatio(8)) {
            view.findViewById(R.id.crop_ratio_3_4).setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.crop_rotate) {
                // Each tap rotates by -90 degrees.
                mCropView.rotateByAngle(-90);
            } else if (id == R.id.crop_reset) {
                mCropView.reset();
            } else if (id == R.id.crop_cancel) {
                mPluginCompat.closeImageModule("Crop");
            } else if (id == R.id.crop_ok) {
                // The crop runs one second later on the handler, after the progress view has been
                // shown.
                showProgress();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Bitmap bitmap = mCropView.getCroppedBitmap();

                        // A missing or recycled result closes the panel without changing the page.
                        if (bitmap == null || bitmap.isRecycled()) {
                            Log.e(ImageCropFragment.class.getName(), "null bitmap");
                            mPluginCompat.closeImageModule("Crop");
                            return;
                        }

                        // The cache key is the current time in milliseconds plus a hash code,
                        // added as numbers before becoming text, so 1000 and 42 give "1042".
                        String path = String.valueOf(System.currentTimeMillis() + hashCode());
                        String resultPath = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, path);

                        // The page now points at the stored file, so the bitmap is no longer
                        // needed here and is recycled.
                        mImageEditor.setImagePath(mImageEditor.getCurrentPage(), resultPath);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        mPluginCompat.closeImageModule("Crop");
                        // Records that a crop was used, after the close request.
                        Constants.Statictis.setIsUsageCut(true);
                    }
                }, 1000);
            } else if (id == R.id.crop_ratio_1_1) {
                mRadioGroup.check(R.id.crop_ratio_1_1);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                // Each ratio button checks itself, sets the overlay's freestyle mode to 0, then
                // fixes the target ratio and turns off wrapping the image to the crop bounds.
                mCropView.getCropImageView().setTargetAspectRatio(1);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.crop_ratio_9_16) {
                mRadioGroup.check(R.id.crop_ratio_9_16);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                // 9 * 1f / 16 gives 0.5625, where plain int division would give 0.
                mCropView.getCropImageView().setTargetAspectRatio(9 * 1f / 16);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.crop_ratio_16_9) {
                mRadioGroup.check(R.id.crop_ratio_16_9);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(16 * 1f / 9);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.crop_ratio_3_4) {
                mRadioGroup.check(R.id.crop_ratio_3_4);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(3 * 1f / 4);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            }
        }
    };

}
