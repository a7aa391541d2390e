// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

/** The answer of an IDataBoardAuthCallback.checkAuth. */
public interface IDataboardAuthResultCallback {

    void onSuccess();

    void onFailed();
}
