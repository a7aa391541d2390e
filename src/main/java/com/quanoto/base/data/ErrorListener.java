/*
 * QuanotoDBHelper calls it with target load, write, remove or clear.
 */
package com.quanoto.base.data;

/**
 * 数据库出错时的回调：componentName为出错的组件，target为出错的操作
 */
public interface ErrorListener {

    void onError(String componentName, String target, String msg, Throwable e);
}
