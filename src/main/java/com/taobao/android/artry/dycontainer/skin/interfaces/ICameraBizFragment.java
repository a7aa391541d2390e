/*
 * Declares what a camera page must offer to an H5 page: taking in H5 results, setting up and
 * tearing down the AR engine, applying and clearing effects, plain and smart capture with upload,
 * picking from the album, and reporting preview size.
 */
package com.taobao.android.artry.dycontainer.skin.interfaces;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.dycontainer.base.PictureFilePathVO;
import com.taobao.android.artry.resource.UploadFileTask;

import java.util.List;

/**
 * Apart from the two size getters, every method returns nothing, and results flow back through the
 * given callback, a Callback or an ICallback depending on the method; teardown is the exception,
 * answering through the WindVane callback context.
 */
public interface ICameraBizFragment {
            /**
             *  从H5传回的消息给界面
             * @param data
             */
            void resultFromH5(JSONObject data);

            /**
             *  设置算法库
             * @param data
             * @param callback
             */
            void setupAREngine(JSONObject data, Callback<JSONObject> callback);

            /**
             *  关闭算法库
             */
            void teardownAREngine(WVCallBackContext callBack);

            /**
             *  应用算法效果
             * @param data
             * @param callback
             */
            void applyEffect(JSONObject data, Callback<ApplyErrorCode> callback);

            /**
             *  清空所有算法效果
             */
            void clearAllEffect();
            /**
             *  拍照
             * @param data
             * @param callback
             */
            void takePictureAndUpload(JSONObject data, Callback<List<UploadFileTask>> callback);

            /**
             *  智能拍摄
             * @param data
             * @param callback
             * @param path  上传服务端的目录
             */
            void skinAnaylnsisTakePicture(JSONObject data, Callback<List<UploadFileTask>> callback,String path);

            /**
             * 从相册获取图片
             */
            void openAlbum(ICallback<PictureFilePathVO> callback);

            /**
             *  获取内容在屏幕的宽
             * @return
             */
            int getPrevWidth();

            /**
             *  获取内容在屏幕的高
             * @return
             */
            int getPrevHeight();
        }
