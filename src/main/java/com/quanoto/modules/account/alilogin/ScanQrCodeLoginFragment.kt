/*
 * Adapts the SDK's QR scan login fragment with its own layout and hint image, and intercepts scan
 * responses. initViews keeps the root view, so a later response with code 14042 can inflate the
 * expired layout from its stub, hide the message area and wire a button that finishes the host
 * activity.
 */
package com.quanoto.modules.account.alilogin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.ali.user.mobile.scan.model.CommonScanResponse
import com.taobao.login4android.scan.QrScanFragment

/**
 * 扫二维码登录辅助fragment
 */
class ScanQrCodeLoginFragment : QrScanFragment() {
    private var mExpiredContainer: ViewGroup? = null
    private var containerView: View? = null

    public override fun getLayoutContent(): Int {
        return R.layout.account_alilogin_layout_qr_scan_code
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        containerView = view
    }

    override fun handleIntercept(response: CommonScanResponse?): Boolean {
        // Returns true for every response, null included; only code 14042 changes the view.
        if (response != null && response.code == 14042) {
            showQrCodeExpiredView()
        }
        // handleIntercept handled;
        return true
    }

    /**
     * 展示二维码超时的提示
     */
    private fun showQrCodeExpiredView() {
        // The stub is inflated only on the first call; later calls only hide the message area and
        // show the container again.
        if (mExpiredContainer == null) {
            val viewStub = containerView?.findViewById<ViewStub>(R.id.qr_expired_content_layout)
            // If the stub is missing or the result is not a ViewGroup, the container stays null
            // and only the message area is hidden.
            mExpiredContainer = viewStub?.inflate() as? ViewGroup
            if (mExpiredContainer != null) {
                val backToLoginBtn = mExpiredContainer!!.findViewById<View>(R.id.btn_back_login)
                if (backToLoginBtn != null) {
                    backToLoginBtn.setOnClickListener {
                        val activity: Activity? = activity
                        activity?.finish()
                    }
                }
            }
        }
        containerView?.findViewById<View>(R.id.message_content_layout)?.visibility = View.GONE
        mExpiredContainer?.visibility = View.VISIBLE
    }

    override fun getHitImageResource(): Int {
        return R.drawable.account_alilogin_bg_qr_scan_hint
    }

    companion object
}
