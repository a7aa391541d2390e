/*
 * Ends the pull-to-refresh on its layout whenever a load reports back, and shows a retry toast
 * when the reported value is false.
 */
package com.quanoto.modules.seeding.faq

import android.webkit.ValueCallback

import app.util.ToastUtils
import com.bradelor.refresh.api.RefreshLayout

internal class QuestionDetailRefreshCallback(private val refreshLayout: RefreshLayout) : ValueCallback<Boolean> {


    override fun onReceiveValue(succeed: Boolean?) {
        refreshLayout.finishRefresh()
        if (!succeed!!) {
            ToastUtils.showToast("刷新失败，请稍后再试")
        }
    }
}
