// Stand-in for the ARTry (AR try-on) SDK's result callback (com.taobao.android.artry.common): what
// Result.callbackResult hands a result to.
package com.taobao.android.artry.common;

public interface Callback<T> {

    void callback(Result<T> result);
}
