/*
 * Answers follow requests by delegating to FavorProxyImpl for checking, adding and removing a
 * favor, and translating its IRequestListener<Boolean> callbacks into IFollowListener success or
 * failure. A null listener is tolerated everywhere: results are simply dropped. A null favor
 * result becomes failure code "5" with "FavorError". Local favor state is not kept: isFavored
 * always answers false, updateFavorStatus does nothing, and showing or hiding the follow bar
 * always fails with "3" and "NOT SUPPORT".
 */
package com.alibaba.triver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class TriverFollowProxyImpl implements IFollowProxy {
    static {
        ReportUtil.addClassCallTime(-552842097);
        ReportUtil.addClassCallTime(730951161);
    }

    @Override
    public boolean isFavored(String appId) {
        return false;
    }

    @Override
    public void updateFavorStatus(String appId, Boolean status) {

    }

    @Override
    public void checkFollowStatus(String appId, final IFollowListener listener) {
        // Both true and false from the check pass through as success; only a null result is turned
        // into the "5" failure.
        FavorProxyImpl.checkFavor(appId, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (listener != null) {
                    // Mapping "108" to success(false) lets callers treat "not followed" as a
                    // normal answer instead of an error; every other code is forwarded unchanged.
                    if(TextUtils.equals(errorCode, "108")){
                        //108 意味着服务端未关注
                        listener.onSuccess(false);
                    }else {
                        listener.onFailed(errorCode, errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public void doFollow(String followType, String targetId, ITitleBar titleBar, final IFollowListener cb) {
        // Unlike the status check, a false result here counts as failure "5", so success is only
        // ever reported with true.
        FavorProxyImpl.addFavor(followType, null, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null && result) {
                    if (cb != null) {
                        cb.onSuccess(result);
                    }
                } else {
                    if (cb != null) {
                        cb.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (cb != null) {
                    cb.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void unFollow(String followType, ITitleBar titleBar, final IFollowListener cb) {
        // Same result rule as following: only a non-null true result reports success, and false or
        // null yields "5".
        FavorProxyImpl.removeFavor(followType, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null && result) {
                    if (cb != null) {
                        cb.onSuccess(result);
                    }
                } else {
                    if (cb != null) {
                        cb.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (cb != null) {
                    cb.onFailed(errorCode, errorMsg);
                }
            }
        });
    }


    @Override
    public void showFollowBar(Context context, View titleBarTabsContainer, HashMap params,
                              IFollowListener cb) {
        // Reports the fixed "3" failure synchronously, before returning.
        if(cb!=null){
            cb.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public void hideFollowBar(HashMap params, IFollowListener cb) {
        if(cb!=null){
            cb.onFailed("3", "NOT SUPPORT");
        }
    }
}
