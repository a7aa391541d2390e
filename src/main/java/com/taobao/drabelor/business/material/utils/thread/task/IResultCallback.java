/*
 * Receives a finished task's result, delivered on the main thread.
 */
package com.taobao.drabelor.business.material.utils.thread.task;

public interface IResultCallback<T> {

        void onResult(T result);
}
