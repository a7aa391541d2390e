/*
 * Implements the data callback with empty success and failure handlers, so results are ignored.
 */
package com.quanoto.modules.seeding.live.record

import com.quanoto.modules.brick.component.ComponentCallback.DataCallback

class LiveRecordCallback : DataCallback<Any> {
    override fun onSuccess(data: Any?) {

    }

    override fun onFail(errorCode: Int, errorMsg: String?) {

    }

}
