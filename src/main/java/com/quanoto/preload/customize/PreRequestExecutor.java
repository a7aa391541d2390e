/*
 * Custom pre-request step that receives the request's live data and its caller info.
 */
package com.quanoto.preload.customize;

import com.quanoto.preload.SingleEventLiveData;
import com.quanoto.preload.PreRequestCallerInfo;

import java.io.Serializable;

public interface PreRequestExecutor extends Serializable {

    void execute(SingleEventLiveData<?> request, PreRequestCallerInfo callerInfo);
}
