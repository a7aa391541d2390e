/*
 * Shows a red-packet offer in one of three states, chosen by showType on the model: 0 shows the
 * offer, 1 shows the claimed panel and 2 hides the widget. setData stores the model and updateView
 * picks the state, while the offer and success panels come from ViewStubs that are inflated on
 * first use and cached in fields. Tapping the offer panel calls SearchApi.drawRedPacket. A success
 * sets showType to 1 and shows the success panel. Error -415 opens a phone-binding page and
 * retries after a positive result, and any other error is tracked and toasted. showType is written
 * back onto the passed model, so the state stays with whoever holds that model.
 */
package com.quanoto.modules.search.widget.redpackage

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.base.service.account.BusinessAccount
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.search.model.redpackage.RedPacketInfo
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import app.util.ActivityStack
import app.util.ToastUtils
import router.RouteRequest
import router.RouterInitializer
import app.search.api.SearchApi

class RedPackageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The model's showType is both read and written here, and a null model hides the widget.
     */
    private var redPackageModel: RedPacketInfo? = null
    /**
     * Stays null until showNormalContent first runs, and that null check gates the one-time stub
     * inflation and listener setup.
     */
    private var redPackageContent: ViewGroup? = null
    private var redPackageSuccess: ViewGroup? = null
    private var redPackageMoney: TextView? = null
    private var redPackageDuration: TextView? = null
    private var redPackageTitle: TextView? = null

    init {
        View.inflate(context, R.layout.search_red_package_layout, this)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Position is "1" after a successful claim and "0" after any failure other than -415.
     */
    private fun fetchRedPackageTrack(isReceive: Boolean) {
        val action = UTClickAction()
            .startBuild()
            .buildScm(redPackageModel?.scmInfo)
            .buildZone("top_red_envelope")
            .buildUTBlock("top_red_envelope")
            .buildUTScm(redPackageModel?.utScm)
            .builderUTPosition(if (isReceive) "1" else "0")
            .commit()
        TrackHelper.trackAction(context, action)
    }

    /**
     * Writing 2 onto the model means a later setData with the same model stays hidden.
     */
    private fun showHideContent() {
        redPackageModel?.showType = 2
        redPackageSuccess?.visibility = View.GONE
        redPackageContent?.visibility = View.GONE
        visibility = View.GONE
        invalidate()
    }

    private fun showNormalContent() {
        redPackageSuccess?.visibility = View.GONE
        if (redPackageContent == null) {
            // ViewStub.inflate replaces the stub, so this id only yields a ViewStub once; if the
            // lookup or cast fails, the method returns without showing anything.
            redPackageContent = (findViewById<View>(R.id.search_red_package_normal_content) as? ViewStub)?.inflate() as? ViewGroup ?: return
            // These child ids only exist in the hierarchy after the stub above has been inflated.
            redPackageMoney = findViewById(R.id.red_package_money)
            redPackageTitle = findViewById(R.id.red_package_title)
            redPackageDuration = findViewById(R.id.red_package_duration)
            redPackageContent?.setOnClickListener {
                getRedPackageFromServer()
            }
        }
        redPackageContent?.visibility = View.VISIBLE
        // The texts are refreshed on every call because the panel is reused across setData calls,
        // and a missing amount shows "0.0".
        redPackageMoney?.text = redPackageModel?.amount ?: "0.0"
        redPackageTitle?.text = redPackageModel?.schemeName ?: ""
        redPackageDuration?.text = redPackageModel?.useCondition ?: ""
    }

    private fun showSuccessContent() {
        redPackageContent?.visibility = View.GONE
        if (redPackageSuccess == null) {
            redPackageSuccess = (findViewById<View>(R.id.search_red_package_success_content) as? ViewStub)?.inflate() as? ViewGroup ?: return
            findViewById<View>(R.id.red_package_close)?.setOnClickListener { showHideContent() }
            // An empty listener still makes the panel clickable, so taps on it are consumed rather
            // than passed to views beneath it.
            redPackageSuccess?.setOnClickListener { /* no-op */ }
        }
        redPackageSuccess?.visibility = View.VISIBLE
    }

    private fun updateView() {
        // Any showType other than 0, 1 or 2 makes the widget visible but leaves the panels as they
        // were.
        if (redPackageModel == null || redPackageModel?.showType == 2) {
            showHideContent()
            return
        }
        visibility = View.VISIBLE
        when (redPackageModel?.showType) {
            0 -> showNormalContent()
            1 -> showSuccessContent()
        }
    }

    fun setData(redPackageModel: RedPacketInfo?) {
        this.redPackageModel = redPackageModel
        updateView()
    }

    private fun getRedPackageFromServer() {
        SearchApi.drawRedPacket(redPackageModel, object : CallbackHolder.Callback2<Void> {
            override fun onSuccess(v: Void?) {
                // The result is dropped unless the context, or the base context of a
                // ContextThemeWrapper, is alive per ActivityStack.
                if (!ActivityStack.isActivityAlive(context)) {
                    val ctx = context
                    if (ctx !is ContextThemeWrapper) return
                    if (!ActivityStack.isActivityAlive(ctx.baseContext)) return
                }
                redPackageModel?.showType = 1
                showSuccessContent()
                fetchRedPackageTrack(true)
            }

            override fun onFail(errorCode: Int, s: String) {
                if (!ActivityStack.isActivityAlive(context)) {
                    val ctx = context
                    if (ctx !is ContextThemeWrapper) return
                    if (!ActivityStack.isActivityAlive(ctx.baseContext)) return
                }
                // For -415 the code opens the binding page and retries the draw only when that
                // page returns RESULT_OK with the "result" extra set to true.
                if (errorCode == -415) {
                    val businessAccount = BusinessAccount()
                    businessAccount.setTitle("绑定手机号领取红包")
                    businessAccount.setBtnText("立即绑定")
                    val verifyResult = BusinessAccount.VerifyResult()
                    verifyResult.setType(0)
                    verifyResult.setContent("绑定成功")
                    businessAccount.setCompletePopup(verifyResult)
                    RouterInitializer.createRouter(context).withDestination("activityBindVerifyingPage")
                        .withSerializable<RouteRequest>("business_account", businessAccount)
                        .startForResult { requestCode, resultCode, data ->
                            if (resultCode == android.app.Activity.RESULT_OK && data != null && data.getBooleanExtra("result", false)) {
                                // 绑定手机成功后，获取红包
                                getRedPackageFromServer()
                            }
                        }
                } else {
                    // Every other failure is tracked with position "0" and shows the server
                    // message when it is non-empty.
                    fetchRedPackageTrack(false)
                    if (!TextUtils.isEmpty(s)) {
                        ToastUtils.showTextToast(s)
                    }
                }
            }
        })
    }
}
