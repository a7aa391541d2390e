/*
 * Singleton proxy that forwards calls to a ContainerService held only through a weak reference. If
 * no container was set, or it has been garbage collected, each forwarding method falls back
 * instead: getActivity returns null, getCommonDialogAnimStyle returns 0, and the refresh calls do
 * nothing. Separately, it stores one item type marking which logistics section should be
 * refreshed. One caller sets that value and another reads it later, and it does not depend on the
 * container.
 */
package com.taobao.cainiao.service.manager;

import android.app.Activity;

import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.service.ContainerService;

import java.lang.ref.WeakReference;

/**
 * 容器接口的对外代理
 */
public class ContainerServiceManager  {
    private static  ContainerServiceManager instance=null;

    /**
     * Held weakly so this long-lived singleton does not keep the container and its Activity in
     * memory. After collection, get() returns null.
     */
    private WeakReference<com.taobao.cainiao.service.ContainerService> mContainerService;
    /**
     * Remains set until setNeedRefreshItemType replaces it, even when the container is replaced or
     * collected.
     */
    private LogisticDetailRecycleAdapter.LogisticListItemType mNeedRefreshItemType;
    /**
     * Returns null in two cases: setContainerService was never called, or the referent has been
     * collected. Every caller below treats both cases the same.
     */
    private ContainerService getContainerService() {
        if(mContainerService!=null){
            return mContainerService.get();
        }else {
            return null;
        }
    }

    private ContainerServiceManager(){

    }
    public static ContainerServiceManager getInstance(){
        if(instance==null){
            instance=new ContainerServiceManager();
        }
        return instance;
    }

    /**
     * 获取容器的Activity
     * @return
     */
    public Activity getActivity(){
        ContainerService containerService=getContainerService();
        if(containerService!=null){
            return containerService.getActivity();
        }else {
            return null;
        }
    }

    /**
     * 获取通用对话框动画样式
     * @return
     */
    public int getCommonDialogAnimStyle(){
        ContainerService containerService=getContainerService();
        if(containerService!=null){
            return containerService.getCommonDialogAnimStyle();
        }else {
            // With no container, 0 is returned as the style. Callers passing it on get no custom
            // animation style.
            return 0;
        }
    }

    /**
     * 详情页面需要resume刷新信息，回调容器接口处理
     */
    public void needRefreshWhenResume(){
        ContainerService containerService=getContainerService();
        if(containerService!=null){
            // Skipped without any signal when no container is attached, so a refresh request made
            // then is lost.
            containerService.needRefreshWhenResume();
        }
    }

    /**
     * 刷新整个page
     */
    public void onRefresh(){
        ContainerService containerService=getContainerService();
        if(containerService!=null){
            containerService.onRefresh();
        }
    }

    /**
     * 获取需要刷新的物流部分的类型
     * @return
     */
    public LogisticDetailRecycleAdapter.LogisticListItemType getNeedRefreshItemType() {
        return mNeedRefreshItemType;
    }

    /**
     * 设置未来需要刷新的物流部分的类型
     * @param mNeedRefreshItemType
     */
    public void setNeedRefreshItemType(LogisticDetailRecycleAdapter.LogisticListItemType mNeedRefreshItemType) {
        this.mNeedRefreshItemType = mNeedRefreshItemType;
    }


    public void setContainerService(com.taobao.cainiao.service.ContainerService containerService){
        // Each call replaces the previous reference. Passing null behaves like never having set a
        // container.
        this.mContainerService=new WeakReference<com.taobao.cainiao.service.ContainerService>(containerService);
    }

}
