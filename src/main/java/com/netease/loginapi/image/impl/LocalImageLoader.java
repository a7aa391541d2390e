/*
 * Decodes an image from a local file path by passing the path and the task's compression arguments
 * to BitmapUtils.compress, then wraps the bitmap with the same URI in an ImageResult.
 */
package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;

import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageCompressArgs;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.TaskInput;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 加载本地图片(当URI只是文件路径时，例如"/sdcard/123.jpg"）
 *
 * @see ImageLoader
 */
public class LocalImageLoader implements ImageLoader {
    static {
        ReportUtil.addClassCallTime(-1203109198);
        ReportUtil.addClassCallTime(1918141134);
    }

    @Override
    public ImageResult fetch(TaskInput input) throws ImageException {
        ImageCompressArgs args = input.getCompressArgs();
        Bitmap bitmap = BitmapUtils.compress(input.uri, args);
        // A null bitmap means the file could not be decoded, so fetch throws and never returns a
        // result without a bitmap.
        if (bitmap == null) {// 表明无法解码出原图片！
            throw new ImageException("Can not fetch bitmap in local path:" + input.uri);
        }
        return new ImageResult(input.uri, bitmap);
    }

    @Override
    public void stop() {
        // TODO 如何停止本地图片加载
    }

}
