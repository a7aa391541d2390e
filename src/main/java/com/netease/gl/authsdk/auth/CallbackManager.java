/*
 * Collects the outcome of trying a list of auth intents one after another. count is both the
 * number of errors seen so far and the index of the intent to try next. Success and cancel go
 * straight to the wrapped callback, while errors are only delivered once every intent has failed.
 */
package com.netease.gl.authsdk.auth;

import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {
    private int count;
    private AuthCallback callback;
    private List<Intent> intents;
    private List<ErrorResult> errorResults;
    private List<Pair<Integer, String>> errorInfo;

    public CallbackManager(AuthCallback callback, List<Intent> intents) {
        this.callback = callback;
        this.intents = intents;
        this.count = 0;
        this.errorInfo = new ArrayList<Pair<Integer, String>>();
        this.errorResults = new ArrayList<ErrorResult>();

    }

    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Records the error against the intent being tried before count moves on. When count reaches
     * the list size, for example 2 of 2, orderly callbacks get the whole list and the default
     * callback gets only the last error.
     */
    public synchronized void onError(int error, String info) {
        errorResults.add(new ErrorResult(getTargetIntent(),error, info, true));
        count++;
        errorInfo.add(new Pair<Integer, String>(error, info));
        if (!(count != intents.size())) {
            if (callback != null) {
                if (callback instanceof AuthOrderlyClearCallback) {
                    ((AuthOrderlyClearCallback) callback).onError(errorResults);
                } else if (callback instanceof AuthOrderlyCallback) {
                    ((AuthOrderlyCallback) callback).onError(errorInfo);
                } else if (callback instanceof AuthDefaultCallback) {
                    Pair<Integer, String> pair = errorInfo.get(intents.size() - 1);
                    ((AuthDefaultCallback) callback).onError(pair.first, pair.second);
                }
            }
        }
    }

    public synchronized Intent getTargetIntent() {
        Intent targetIntent = null;
        try {
            // Past the end of the list, get throws, so this returns null, which checkVersion
            // treats as a failed check.
            targetIntent = intents.get(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetIntent;
    }

    public synchronized boolean isCompleted() {
        return count == intents.size();
    }
}
