/*
 * Chooses a crop aspect ratio code for an image and reads the pager's start index from the launch
 * Uri. checkRationValid accepts an image already close to an allowed ratio. Otherwise it maps the
 * image to a primary code and, among the allowed codes in VideoRatio's array, picks the one whose
 * converted area from getTargetSize is largest.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.util.UriSupport;

class ImageMultipleEditHelper {

    public ImageMultipleEditHelper() {}

    /**
     * 判断图片是否需要裁切：返回 -1 表示无需裁切，尺寸无法获取的本地图返回 -2，否则返回建议的比例
     */
    public static int checkRationValid(MediaImage image, DrabelorParams drabelorParams) {
        // Stored sizes are used first. When either is zero, only the file's bounds are decoded,
        // with no pixels loaded.
        int width = (int) image.getWidth();
        int height = (int) image.getHeight();
        if (width == 0 || height == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getRegularPath(), options);
            width = options.outWidth;
            height = options.outHeight;
        }
        // A size that still cannot be read gives -2 for local images and -1 (no crop) for remote
        // ones.
        if (width == 0 || height == 0) {
            return image.isLocal() ? -2 : -1;
        }

        double ratio = 1d * width / height;
        // Codes 2, 1, 4 and 8 are checked within 0.023 of 1, 9/16, 16/9 and 3/4. For example,
        // 1080x1920 gives 0.5625, which passes when code 1 is allowed.
        if ((Math.abs(ratio - 1) < 0.023 && drabelorParams.hasAspectRatio(2)) ||
                (Math.abs(ratio - 9d / 16) < 0.023 && drabelorParams.hasAspectRatio(1)) ||
                (Math.abs(ratio - 16d / 9) < 0.023 && drabelorParams.hasAspectRatio(4)) ||
                (Math.abs(ratio - 3d / 4) < 0.023 && drabelorParams.hasAspectRatio(8))
        )
            return -1;

        int primary;
        // For example, 4000x3000 gives 1.333, which is not above 25/18 (about 1.389) but is above
        // 7/8, so the primary code is 2.
        if (ratio > 25d / 18) {
            primary = 4;
        } else if (ratio > 7d / 8) {
            primary = 2;
        } else if (ratio > 25d / 32) {
            primary = 8;
        } else {
            primary = 1;
        }
        int[] VRArray = VideoRatio.getVideoRatioArray();
        float maxSize = -1;
        int ratioLocal = primary;
        int len = VRArray.length;
        // Only allowed codes count, and on equal area the earlier code wins. When no code is
        // allowed, the primary code is returned.
        for (int i = 0; i < len; i++) { // choose ratio by maxSize
            int single = VRArray[i];
            float targetSize = getTargetSize(primary, single);
            if (targetSize > maxSize && drabelorParams.hasAspectRatio(single)) {
                maxSize = targetSize;
                ratioLocal = single;
            }
        }
        return ratioLocal;
    }

    /**
     * 辅助函数，用于根据 fromRatio 比例来转 toRatio
     */
    private static float getTargetSize(int fromRatio, int toRatio) {
        //分别得到要转换的宽高比和目标宽高比
        int[] oldRatio = VideoRatio.getRatioNum(fromRatio);
        int[] newRatio = VideoRatio.getRatioNum(toRatio);
        // An unknown code gives -1, so that code can never be chosen.
        if (oldRatio == null || newRatio == null) {
            return -1;
        }
        float[] wh = new float[]{oldRatio[0], oldRatio[1]};

        //两种比例一样
        if (fromRatio == toRatio) {
            return wh[0] * wh[1];
        }

        //两种比例不一样
        //标记宽是否小于高：0 宽小，1 高小或相等
        int marsk1;
        if (oldRatio[0] < oldRatio[1]) {
            marsk1 = 0;
        } else {
            marsk1 = 1;
        }
        int marsk2;
        if (newRatio[0] < newRatio[1]) {
            marsk2 = 0;
        } else {
            marsk2 = 1;
        }

        // One side of the old width and height is rescaled to fit the new ratio's orientation, and
        // the resulting area is returned for comparison.
        if (marsk1 == 0 && marsk2 == 0) {
            //都宽小
            wh[0] = wh[0] * newRatio[1] / newRatio[0];
        } else if (marsk1 == 1 && marsk2 == 1) {
            //都高小
            wh[1] = wh[1] * newRatio[0] / newRatio[1];
        } else if (marsk1 == 0 && marsk2 == 1) {
            //旧宽小新高小
            wh[1] = wh[0] * newRatio[1] / newRatio[0];
        } else if (marsk1 == 1 && marsk2 == 0) {
            //旧高小新宽小
            wh[0] = wh[1] * newRatio[0] / newRatio[1];
        }

        return wh[0] * wh[1];
    }

    public static int getCurrentImageIndex(Intent intent) {
        int index = 0;
        Uri uri = intent.getData();
        // Returns 0 when the intent has no data Uri or the parameter is missing.
        if (uri != null) {
            index = UriSupport.parseInt(uri, "current_image_index", 0);
        }
        return index;
    }
}
