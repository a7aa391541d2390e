// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
package com.taobao.agoo;

public abstract class ICallback {

    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMsg);
}
