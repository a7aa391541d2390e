package com.taobao.android.artry.engine;

import android.graphics.Bitmap;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.engine.bean.BaseUnit;

import java.util.List;
import java.util.Map;

/**
 * Engine handed to the createEngine callback on success. applyEffect reports failure through its
 * ApplyErrorCode, not by throwing. The lifecycle methods drive the algorithm graph in step with
 * the host.
 */
public interface IEngine {

    /**
     * 开启一次性美妆效果
     *
     * @param makeupType      美妆类型
     * @param materialDetails 美妆素材
     */
    ApplyErrorCode applyEffect(EffectType makeupType, List<BaseUnit> materialDetails);

    /**
     * 开启一次性美妆效果
     *
     * @param typeHolder      父子类型签名
     * @param materialDetails 美妆素材
     */
    ApplyErrorCode applyEffect(EffectTypeHolder typeHolder, List<BaseUnit> materialDetails);

    /**
     * 清除美妆效果
     *
     * @param makeupTypeList 美妆类型列表
     */
    void clearEffectsWithTypeList(List<EffectType> makeupTypeList);

    /**
     * 清除所有美妆效果
     */
    void clearAllEffect();

    /**
     * 释放算法图
     */
    void onDestroy();

    /**
     * 向算法图发送拍照数据, 开始拍照
     *
     * @param needMakeup 是否需要美妆效果
     */
    void takePicture(boolean needMakeup, Callback<Map<String, Bitmap>> callback);

    /**
     * 向算法图发送Frame数据
     *
     * @param cameraData 相机数据
     */
    void sendFrameBuffer(CameraData cameraData);

    /**
     * 暂停算法图
     */
    void onPause();

    /**
     * 停止算法图
     */
    void onStop();

    /**
     * 启动算法图
     */
    void onStarted();

    /**
     * 创建算法图
     */
    void onCreated();

    /**
     * 恢复算法图
     */
    void onResume();
}
