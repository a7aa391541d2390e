/*
 * Collects the parameters used to set up a business session: id, side packets, node factory
 * holder, view container, context and activity, lifecycle listener and frame limit. The setters
 * return this so calls can be chained, and setContext also fills activity when the context is an
 * Activity.
 */
package com.taobao.cameralink.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.model.NodeFactoryHolder;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 初始化信息
 */

public class BizParam {
    private String bizId;
    private Map<String, AbsCLDataModel> sidePackets;
    private NodeFactoryHolder holder;
    private FrameLayout viewContainer;
    private Context context;
    private Activity activity;
    private ICLLifeListener lifeListener;
    //前后相邻帧数
    public int maxFramesInFlight = -1;

    static {
        ReportUtil.addClassCallTime(1147021529);
    }

    public Activity getActivity() {
        return activity;
    }


    public BizParam() {
    }

    /**
     * This is a shallow copy: the side packet map and the views are shared with the other object.
     * lifeListener and maxFramesInFlight are not copied, so the copy has a null listener and a
     * limit of -1.
     */
    public BizParam(BizParam other) {
        this.bizId = other.bizId;
        this.sidePackets = other.sidePackets;
        this.holder = other.holder;
        this.viewContainer = other.viewContainer;
        this.activity = other.activity;
        this.context = other.context;
    }

    public BizParam setViewContainer(FrameLayout viewContainer) {
        this.viewContainer = viewContainer;
        return this;
    }

    public BizParam setHolder(NodeFactoryHolder holder) {
        this.holder = holder;
        return this;
    }

    public BizParam setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    public BizParam setSidePackets(Map<String, AbsCLDataModel> o) {
        this.sidePackets = o;
        return this;
    }

    public BizParam setLifeListener(ICLLifeListener listener) {
        this.lifeListener = listener;
        return this;
    }

    public BizParam setContext(Context context) {
        this.context = context;
        // A context that is not an Activity leaves any previously set activity in place.
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        return this;
    }
    public FrameLayout getViewContainer() {
        return viewContainer;
    }
    public NodeFactoryHolder getHolder() {
        return holder;
    }

    public String getBizId() {
        return bizId;
    }

    public Map<String, AbsCLDataModel> getSidePackets() {
        return sidePackets;
    }
    public Context getContext() { return context;}
    public ICLLifeListener getLifeListener() {
        return lifeListener;
    }
    public BizParam setMaxFramesInFlight(int maxFramesInFlight) {
        this.maxFramesInFlight = maxFramesInFlight;
        return this;
    }

    public int getMaxFramesInFlight() {
        return maxFramesInFlight;
    }
}
