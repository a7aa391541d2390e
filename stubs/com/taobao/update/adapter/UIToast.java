// Stand-in for the Taobao update SDK (com.taobao.update), whose update server and core are not in the app:
// how the SDK shows a short message to the user.
package com.taobao.update.adapter;

public interface UIToast {

    void toast(String message);
}
