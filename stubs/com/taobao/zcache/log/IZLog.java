// Stand-in for the ZCache offline-package SDK (com.taobao.zcache): the logger the host gives the SDK.
package com.taobao.zcache.log;

public interface IZLog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    boolean isLogLevelEnabled(int level);

    boolean isValid();
}
