package com.quanoto.preload.processor;

import android.content.Intent;

import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestResult;
import com.quanoto.preload.SingleEventLiveData;

/**
 * 预请求相关任务的统一接口
 */

public interface PreLoadProcessor {

    /**
     * 是否可以处理页面预加载数据
     * */
    boolean canHandle(String url, Class<?> parserClass);

    /**
     * 触发预加载
     * */
    void startPreLoad(SingleEventLiveData<PreRequestResult> liveData, String url, Intent intent, PreRequestCallerInfo callerInfo);

    /**
     * 预加载功能id,用来分类
     * */
    String getTag();
}
