// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the failure answer of a bridge call made from native code.
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {

    void fail(String result);
}
