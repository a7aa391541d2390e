/*
 * Base for hardware sources that push named inputs into a camera-link manager. A static registry
 * maps source names to subclasses, and getSrcInstance builds one reflectively. The caller then
 * sets the manager and EGL manager, calls connect to choose the business key and calls start.
 * After that, postData forwards under currentBiz until stop clears the manager.
 */
package com.taobao.cameralink.hardware;

import android.util.Log;

import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.hardware.camera.CameraSource;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * HardWareSource, 硬件数据采集源，通过 postData 输入 input name 与 input data。
 */
public abstract class AbsSource {
    static {
        ReportUtil.addClassCallTime(1220154819);
        // The map is created here rather than at its declaration because static initializers run
        // in textual order: an initializer on the later field would replace the filled map with an
        // empty one.
        classMap = new HashMap<>();
        init();
    }

    private WeakReference<ICameraLink> manager;

    /**
     * 当前业务
     */
    public String currentBiz;

    /**
     * 当前配置的链路
     */
    public String currentConfig;

    public WeakReference<EglManager> eglManager;
    public ICameraLinkCallBack<CameraLinkException> initCallBack; // 初始化回调

    public  static  AbsSource getSrcInstance(String source) throws  Throwable{
         Class cla = classMap.get(source);
        if (cla == null){
            throw  new IllegalArgumentException("不存在source="+source);
        }

        // Needs an accessible no-argument constructor; reflection failures propagate to the
        // caller.
        return (AbsSource)cla.newInstance();
    }


    private static Map<String, Class<? extends  AbsSource>> classMap;
    private static void init(){
        classMap.put("camera",  CameraSource.class);
        classMap.put("imu",  IMUSource.class);
    }


    public abstract String srcName();


    public abstract void start() throws Throwable;

    public void stop() throws Throwable{
        manager = null;
    }

    public final void connect(String currentBiz, String currentConfig){
        this.currentBiz = currentBiz;
        this.currentConfig = currentConfig;
    }

    public final void postData(ICameraLink.PostParam... params){
        ICameraLink mgr;
        if (manager == null) {
            mgr = null;
        }else {
            mgr = manager.get();
        }
        // Posts are dropped with a log when no manager was set, after stop, or once the manager
        // has been garbage collected.
        if (mgr == null) {
            Log.e("cameraLink", "postData but DefaultCameraLinkManager 为空");
            return;
        }

        mgr.postData(currentBiz, params);
    }

    public void setCameraLinkManager(ICameraLink manager, ICameraLinkCallBack<CameraLinkException> initCallBack) {
        this.manager =  new WeakReference<>(manager);
        this.initCallBack = initCallBack;
    }

    public void setEglManager(EglManager m){
        this.eglManager = new WeakReference<>(m);
    }
}
