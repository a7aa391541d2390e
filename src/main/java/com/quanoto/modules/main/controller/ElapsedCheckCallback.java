/*
 * Receives a Boolean answer and asks the fragment to reload with requestData(false, true) only
 * when the answer is true and arrived in time; failures are ignored.
 */
package com.quanoto.modules.main.controller;

import android.os.SystemClock;

import com.quanoto.modules.brick.component.RequestCallbacks;

final class ElapsedCheckCallback implements RequestCallbacks.RequestCallback2<Boolean> {
    final long startTime;
    final SpringTabFragment fragment;

    ElapsedCheckCallback(SpringTabFragment springTabFragment, long startTime) {
        this.fragment = springTabFragment;
        this.startTime = startTime;
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onFail(int code, String msg) {
    }

    @Override // com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2
    public final void onSuccess(Boolean result) {
        // Only reload when the answer came back quickly enough.
        if (result != null && result.booleanValue() && SystemClock.elapsedRealtime() - this.startTime < 500L) {
            this.fragment.requestData(false, true);
        }
    }
}
