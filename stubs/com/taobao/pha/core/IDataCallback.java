// Stand-in for the result callback of the PHA progressive-hybrid-app container SDK (com.taobao.pha).
package com.taobao.pha.core;

public interface IDataCallback<T> {

    void onSuccess(T data);

    void onFail(String error);
}
