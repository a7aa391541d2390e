// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

import android.content.Context;

/** The app's sign-in for the board (DataBoardManager.setAuth; AliLangLogin implements it). */
public interface IDataBoardAuthCallback {

    String getToken();

    /** The employee id the board writes as its water mark. */
    String getWaterMarkInfo();

    void checkAuth(Context context, IDataboardAuthResultCallback resultCallback);
}
