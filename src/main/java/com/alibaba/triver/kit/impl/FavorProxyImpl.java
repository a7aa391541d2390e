/*
 * Starts asynchronous favorite requests (check, add, remove) and a service-account lookup for a
 * mini app. Each method builds a parameter object from the app id and calls executeAysnc on the
 * matching client. Results come back through listeners. MyMtopListener adapts the client's
 * CommonListener callbacks to the caller's IRequestListener, and a null result becomes a failure.
 * A null caller listener means results are dropped without error.
 */
package com.alibaba.triver.kit.impl;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorClient;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.CheckFavorClient;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoClient;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.RemoveFavorClient;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FavorProxyImpl  {

    static {
        ReportUtil.addClassCallTime(1634954928);
    }

    /**
     * The result arrives on the listener, through MyMtopListener, after the client finishes. The
     * method itself returns at once.
     */
    public static void checkFavor(String appId, final IRequestListener<Boolean> listener) {
        FavorOptParam addFavoriteParam = new FavorOptParam(appId);

        new CheckFavorClient(addFavoriteParam, new MyMtopListener(listener)).executeAysnc();


    }


    /**
     * The single-argument constructor leaves the public flag to RemoveFavorOptParam's own default.
     */
    public static void removeFavor(String appId, IRequestListener<Boolean> listener) {
        RemoveFavorOptParam removeFavoriteParam = new RemoveFavorOptParam(appId);

        new RemoveFavorClient(removeFavoriteParam, new MyMtopListener(listener)).executeAysnc();
    }

    /**
     * Same request as the two-argument overload, but the caller sets the public flag explicitly on
     * the parameter object.
     */
    public static void removeFavor(String appId, boolean isPublic, IRequestListener<Boolean> listener) {
        RemoveFavorOptParam removeFavoriteParam = new RemoveFavorOptParam(appId, isPublic);

        new RemoveFavorClient(removeFavoriteParam, new MyMtopListener(listener)).executeAysnc();
    }



    public static void addFavor(String appId, String logo, final IRequestListener<Boolean> listener) {
        AddFavorOptParam addFavoriteParam = new AddFavorOptParam(appId, logo);

        new AddFavorClient(addFavoriteParam, new MyMtopListener(listener)).executeAysnc();

    }

    /**
     * Like the three-argument addFavor, with the public flag passed into AddFavorOptParam.
     */
    public static void addFavor(String appId, String logo, boolean isPublic, IRequestListener<Boolean> listener) {
        AddFavorOptParam addFavoriteParam = new AddFavorOptParam(appId, logo, isPublic);
        new AddFavorClient(addFavoriteParam, new MyMtopListener(listener)).executeAysnc();

    }

    /**
     * Bridges a Boolean CommonListener to an IRequestListener. Only the first two failure
     * arguments are forwarded.
     */
    private static class MyMtopListener implements CommonListener<Boolean, Boolean> {
        private IRequestListener<Boolean> mListener;

        static {
            ReportUtil.addClassCallTime(540641020);
            ReportUtil.addClassCallTime(1165809316);
        }

        private MyMtopListener(IRequestListener<Boolean> listener) {
            mListener = listener;
        }

        /**
         * A null Boolean is reported as onFailure("UNKNOWN_ERROR", ""), so the caller gets either
         * a real Boolean or a failure.
         */
        @Override
        public void onSuccess(Boolean result) {
            if (mListener != null) {
                if (result != null) {
                    mListener.onSuccess(result);
                } else {
                    mListener.onFailure("UNKNOWN_ERROR", "");
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage, Boolean data) {
            if (mListener != null) {
                mListener.onFailure(errorCode, errorMessage);
            }
        }
    }



    /**
     * On success, passes only the account name to the listener. A null result is reported as
     * failure with code "-1" and message "response null".
     */
    public static void getNotifyInfo (String appId, final IRequestListener<String> listener) {
        GetServiceAccountInfoParam getServiceAccountInfoParam=new GetServiceAccountInfoParam(appId);
        new GetServiceAccountInfoClient(getServiceAccountInfoParam, new CommonListener<GetServiceAccountResult, GetServiceAccountResult>() {
            @Override
            public void onSuccess(GetServiceAccountResult result) {
                if (listener != null && result!=null) {
                    listener.onSuccess(result.getName());
                } else if (listener != null) {
                    listener.onFailure("-1","response null");
                }
            }

            @Override
            public void onFailure(String code, String msg, GetServiceAccountResult data) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        }).executeAysnc();


    }

}
