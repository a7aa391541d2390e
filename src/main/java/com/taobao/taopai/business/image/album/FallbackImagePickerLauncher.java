package com.taobao.taopai.business.image.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.StorageUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album's fallback when the album page is switched off for the scene: the system's image
 * picker picks, and the picked images go on to the same edit page the album hands them to.
 */
public class FallbackImagePickerLauncher {

    private final Activity mActivity;
    private final int mMaxCount;

    public FallbackImagePickerLauncher(Activity activity, int maxCount) {
        mActivity = activity;
        mMaxCount = maxCount;
    }

    /** Opens the system picker for images; its answer comes back under requestCode. */
    public void launch(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * With a pick, copies the picked images (at most the max count) into the cache and opens the
     * edit page under nextRequestCode, with the extras the album gives it; with none, the page
     * closes with the picker's result code.
     */
    public void onImagePickerResult(int resultCode, Intent data, int nextRequestCode) {
        List<Uri> uris = pickedUris(resultCode, data);
        ArrayList<MediaImage> images = new ArrayList<>();
        File dir = new File(StorageUtils.getCacheDirectory(mActivity), "pissarro_picked");
        dir.mkdirs();
        for (Uri uri : uris) {
            File file = new File(dir, System.currentTimeMillis() + "_" + images.size() + ".jpg");
            if (TPFileUtils.copyFile(mActivity, uri, file)) {
                MediaImage image = new MediaImage();
                image.setPath(file.getAbsolutePath());
                images.add(image);
            }
        }
        DrabelorParams params = (DrabelorParams) mActivity.getIntent().getSerializableExtra("pissaro_drabelor_param");
        if (images.isEmpty() || params == null) {
            mActivity.setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_CANCELED : resultCode);
            mActivity.finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_drabelor_param", params);
        String[] paths = new String[images.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = images.get(i).getPath();
        }
        bundle.putStringArray("pic_path", paths);
        if (!params.toOtherBundle()) {
            bundle.putParcelableArrayList("PREVIEW_CHECKED", images);
        }
        String url = params.isDegradeDrabelor ? PageUrlConstants.DEGRADE_IMAGE_EDIT_URL
                : PageUrlConstants.getImageEditPage(params.bizScene, mActivity);
        TPControllerInstance.getInstance(mActivity).nextTo(url, bundle, nextRequestCode);
    }

    private List<Uri> pickedUris(int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && uris.size() < mMaxCount; i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
