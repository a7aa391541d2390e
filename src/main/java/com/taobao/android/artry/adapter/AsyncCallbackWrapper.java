package com.taobao.android.artry.adapter;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;

/**
 * Stands for the next request's answer, for a caller that asked to be answered later: the result
 * goes to the request's own callback.
 */
public class AsyncCallbackWrapper implements Callback {

    private GeneralCallback mRealGeneralCallback;

    public void setRealGeneralCallback(GeneralCallback callback) {
        mRealGeneralCallback = callback;
    }

    public GeneralCallback getRealGeneralCallback() {
        return mRealGeneralCallback;
    }

    @Override
    public void callback(Result result) {
        if (mRealGeneralCallback != null) {
            mRealGeneralCallback.callback(result);
        }
    }
}
