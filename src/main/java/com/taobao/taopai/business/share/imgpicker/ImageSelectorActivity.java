/*
 * Hosts the image selector fragment and collects chosen paths, returning them as a "select_result"
 * string list with RESULT_OK. The list starts from the shared ImageSelector config. Fragment
 * callbacks add or remove paths. Single picks and camera shots either finish at once or go through
 * the crop page first. Crop results arrive in onActivityResult under request code 1003, and the
 * pending crop output path survives recreation through saved state.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.ut.ImagePickerPageTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectorActivity extends ShareBaseActivity implements ImageSelectorFragment.Callback {

    /**
     * Replaced in init by the config's own list, so additions land in whatever list the config
     * returned; the null checks below cover a config that hands back none.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private ImageConfig imageConfig;

    private TextView title_text;

    /**
     * Packs pathList into the result intent and closes the screen; every completed selection ends
     * here.
     */
    private void SelectedFinish() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", pathList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Output file for the pending crop, kept across recreation so onActivityResult can still
     * report it.
     */
    private String cropImagePath;

    /**
     * Picks an output file under the config's folder on external storage, or in the app cache when
     * there is none. It then opens the crop page with the aspect ratio, source path and output
     * path under request code 1003.
     */
    private void crop(String filePath, int aspectX, int aspectY, int outputX, int outputY) {
        File sdcardTempFile;
        if (Utils.existSDCard()) {
            File cropPath = new File(Environment.getExternalStorageDirectory() + imageConfig.getFilePath());
            sdcardTempFile = new File(cropPath, Utils.getImageName());
        } else {
            sdcardTempFile = new File(this.getCacheDir(), Utils.getImageName());
        }
        cropImagePath = sdcardTempFile.getAbsolutePath();

        Bundle params = new Bundle();
        params.putInt("video_cover_crop_ratio_x", aspectX);
        params.putInt("video_cover_crop_ratio_y", aspectY);
        params.putString("IMAGE_PATH", filePath);
        params.putString("output", cropImagePath);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.CROP_PAGE_URL, params, 1003);
    }

    public void init() {
        if (imageConfig != null) {
            pathList = imageConfig.getPathList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the crop target so a crop result delivered after recreation still has a path.
        if (savedInstanceState != null) {
            cropImagePath = savedInstanceState.getString("cropImagePath");
        }
        setContentView(R.layout.activity_default);
        initToolbar(R.id.tb_top, R.id.tv_right, "所有图片");
        // Read before init, which copies the config's path list; it is null if ImageSelector.open
        // has not set a config.
        imageConfig = ImageSelector.getImageConfig();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_base,
                Fragment.instantiate(this, ImageSelectorFragment.class.getName(), null)).commit();
        title_text = findViewById(R.id.tv_right);
        init();
    }


    @Override
    public void onSingleImageSelected(String path) {
        if (imageConfig == null || !imageConfig.isCrop()) {
            if (pathList != null) {
                pathList.add(path);
                SelectedFinish();
            }
            return;
        }
        // Reads only the image's dimensions without decoding its pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, opts);
        int h = opts.outHeight;
        int w = opts.outWidth;

        // Images taller than 2560 or wider than 1440 pixels are rejected with a toast: 1080x1920
        // passes, while 1600x1200 fails on width.
        if (h > 2560 || w > 1440) {
            ToastUtil.toastShow(getApplicationContext(), "当前图片过大，请选择其他图片");
            return;
        }
        // isCrop gates the size check, while isUseCrop chooses between opening the crop page and
        // returning the path directly.
        if (imageConfig.isUseCrop()) {
            crop(path, imageConfig.getAspectX(), imageConfig.getAspectY(), imageConfig.getOutputX(), imageConfig.getOutputY());
        } else {
            pathList.add(path);
            SelectedFinish();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cropImagePath", cropImagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop adds cropImagePath; a cancelled crop leaves the picker open.
        if (pathList != null && requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            pathList.add(cropImagePath);
            SelectedFinish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCameraShot(File imageFile) {
        if (imageFile != null) {
            // Camera shots skip the size check and use isCrop, not isUseCrop, to decide on
            // cropping.
            if (imageConfig != null && imageConfig.isCrop()) {
                crop(imageFile.getAbsolutePath(), imageConfig.getAspectX(), imageConfig.getAspectY(), imageConfig.getOutputX(), imageConfig.getOutputY());
            } else {
                if (pathList != null) {
                    pathList.add(imageFile.getAbsolutePath());
                    SelectedFinish();
                }
            }
        }
    }

    @Override
    public void onImageSelected(String path) {
        // The contains check keeps each path in the list at most once during multi-select.
        if (pathList != null && !pathList.contains(path)) {
            pathList.add(path);
        }
    }

    @Override
    public void onImageUnselected(String path) {
        if (pathList != null && pathList.contains(path)) {
            pathList.remove(path);
        }
    }

    @Override
    public void onChangeAlbum(String albumName) {
        // Shows the current album name in the toolbar's right text view.
        title_text.setText(albumName);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImagePickerPageTracker.TRACKER.onActivityResume(this,null);
    }

    @Override
    public void onPause() {
        ImagePickerPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }
}
