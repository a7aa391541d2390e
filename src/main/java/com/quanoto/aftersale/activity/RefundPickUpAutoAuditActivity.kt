/*
 * Runs the screen shown after a refund passes automatic audit, where the user either books a door
 * pick-up or reports a parcel already mailed back. Intent extras supply a RefundAutoAudit whose
 * pickUpInfo and userReturnInfo feed both panels, and updateSelected swaps which panel is visible.
 * The footer button submits whichever panel is selected. A pick-up goes through a confirm sheet
 * and PickUpSubmitCallback, and self-mailing goes through RefundPostFeeView, a confirm dialog and
 * submitSelfLogistics. Both success paths post a refresh event, set RESULT_OK and finish, and
 * EventBus delivers pick-up notices between onCreate and onDestroy.
 */
package com.quanoto.aftersale.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import account.ServiceRegistry
import app.customer.CustomerServiceEntrance
import app.dialog.DialogFactory2
import com.quanoto.common.utils.AesCrypto
import app.ui.binding.RefundFormBinding
import app.util.ActivityStack
import app.util.DensityUtils
import app.util.StringHelper
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.aftersale.AfterSaleEvent
import com.quanoto.aftersale.model.RefundAutoAudit
import com.quanoto.aftersale.model.RefundFreight
import com.quanoto.aftersale.model.RefundPickUpNoticeEvent
import com.quanoto.aftersale.model.RefundPickUpSingle
import com.quanoto.aftersale.model.RefundStatus
import com.quanoto.aftersale.widgit.RefundPostFeeView
import com.quanoto.base.service.customer.CustomerEntrance
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.event.BaseEvent
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.track.SkipAction
import de.greenrobot.event.EventBus
import refund.RefundApi
import res.ResourceUtils
import router.RouterInitializer
import router.RouteRequest

class RefundPickUpAutoAuditActivity : BaseActivity() {

    private lateinit var binding: RefundFormBinding
    /**
     * The unselected card background passes its stroke width of 1 unscaled, while bgSelected
     * scales its 1-unit stroke through DensityUtils; both use a corner radius of 4 scaled.
     */
    private val bgUnSelect = RoundRectDrawable(DensityUtils.scaleInt(4), Color.parseColor("#FFFFFF"), Color.parseColor("#BBBBBB"), 1)
    private val bgSelected = RoundRectDrawable(DensityUtils.scaleInt(4), Color.parseColor("#FFF0F0"), Color.parseColor("#F5002B"), DensityUtils.scaleInt(1))
    private val red = Color.parseColor("#F5002B")
    /**
     * The customer-service title icon, found by tag in initView, stays GONE until
     * showCustomerEntrance reports a non-zero selectType.
     */
    private var mCustImg: ImageView? = null
    /**
     * Set only by a successful entrance fetch, so getCrdInfo falls back to merchant id 0 while it
     * is null.
     */
    private var mEntrance: CustomerEntrance? = null
    /**
     * The extra must be present and must be a RefundAutoAudit, because the cast is not
     * null-checked and a missing extra fails on first access. Its pickUpInfo is changed in place
     * by onActivityResult, submitPickUp and onEventMainThread.
     */
    private val refundAutoAudit by lazy { intent.getSerializableExtra("refund_auto_audit") as RefundAutoAudit }
    private val mGorderId by lazy { intent.getStringExtra("g_order_id") }
    private val mOrderId by lazy { intent.getStringExtra("order_id") }
    private val mOrderItemId by lazy { intent.getStringExtra("order_item_id") }
    /**
     * Defaults to 0 when the extra is absent, and is only used as the tracking status string in
     * onTitleAction.
     */
    private val mApplyStatus by lazy { intent.getIntExtra("apply_status", 0) }

    /**
     * 0 means the pick-up panel is active and 1 means the self-mailed panel; it is read by the
     * footer click and by onEventMainThread.
     */
    private var selected = 0

    /**
     * Launches a customer-service card tied to this apply, order and order item, using the
     * merchant from the fetched entrance.
     */
    private fun getCrdInfo() {
        ServiceRegistry.getService(CustomerServiceEntrance::class.java).createCardBuilder(this)
                .setFrom(3)
                .setMerchantId(mEntrance?.merchantId ?: 0)
                .sendCard(true)
                .setApplyId(refundAutoAudit.applyId)
                .setOrderId(mOrderId)
                .setOrderItemId(mOrderItemId)
                .launch()
    }

    /**
     * The base handling runs first. Action 131072, the same value used as the tag of mCustImg,
     * opens the service card, and action 524288 opens the policy page with a SkipAction tracking
     * payload.
     */
    override fun onTitleAction(action: Int) {
        super.onTitleAction(action)
        when (action) {
            131072 -> {
                getCrdInfo()
            }
            524288 -> {
                val router = RouterInitializer.createRouter(this).withUrl("https://aftersale.example/refund/policy.html")
                val builder = SkipAction().startBuild().buildID(mOrderItemId).buildStatus(mApplyStatus.toString())
                // The logistics ext key is "1" only when refundPostageBear equals 2 and "0"
                // otherwise, which includes a null userReturnInfo.
                router.withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action",
                        builder.buildExtKey("logistics", if (refundAutoAudit.userReturnInfo?.refundPostageBear == 2) "1" else "0")
                                .buildExtKey("ownerType", "1").buildZone("售后政策").commit()).start()
            }
            else -> {
            }
        }
    }

    private fun initView() {
        // Fills the title and loading view fields inherited from BaseActivity before the icon
        // lookup below uses mTitleLayout.
        mTitleLayout = findViewById(R.id.akx)
        mLoadingView = findViewById(R.id.al1)
        // The icon is hidden here and shown only once the entrance fetch succeeds with a non-zero
        // selectType.
        mCustImg = mTitleLayout.findViewWithTag(131072)
        mCustImg?.visibility = View.GONE

        binding.middleLayout.setOnClickListener {
            updateSelected(0)
        }
        binding.bottomLayout.setOnClickListener {
            updateSelected(1)
        }
        // The screen starts on the pick-up panel, and this call also binds pickUpInfo into
        // pickUpAddrView.
        updateSelected(0)
        binding.titleText.text = refundAutoAudit.autoAuditPassHint
        binding.thirdText.text = refundAutoAudit.pickUpButtonHint
        // For a pick-up this opens the confirm sheet; otherwise the submission is handed to
        // refundPostFeeView, whose listener is installed in updateSelected.
        binding.footerLayout.setOnClickListener {
            if (selected == 0) {
                //预约上门
                submitPickUp()
            } else {
                //我已寄回
                binding.refundPostFeeView.submit()
            }
        }
        showCustomerEntrance(mGorderId, mOrderId)
    }

    /**
     * Fetches the entrance with 4 as its first argument. On error the icon stays hidden; on
     * success the entrance is kept for getCrdInfo and the icon is shown only when selectType is
     * non-zero.
     */
    private fun showCustomerEntrance(gOrderId: String?, orderId: String?) {
        ServiceRegistry.getService(CustomerServiceEntrance::class.java).fetchEntrance(
                4, gOrderId, orderId,
                object : QuanotoRequestEngine.ResponseCallback<CustomerEntrance> {
                    override fun onError(code: Int, msg: String, extra: Any?) {
                        mCustImg?.visibility = View.GONE
                    }

                    override fun onSuccess(entrance: CustomerEntrance) {
                        mEntrance = entrance
                        if (entrance.selectType != 0) {
                            mCustImg?.visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * Returns silently when there is no pick-up info. Otherwise it fills a confirmation view,
     * requires an expected pick-up time, stores the chosen company index back into pickUpInfo, and
     * shows a sheet whose negative button sends the request.
     */
    private fun submitPickUp() {
        if (refundAutoAudit.pickUpInfo == null) {
            return
        }
        val pickUpInfo = refundAutoAudit.pickUpInfo!!
        val inflate = LayoutInflater.from(this).inflate(R.layout.z4, null)
        val name = inflate.findViewById<TextView>(R.id.dri)
        val phone = inflate.findViewById<TextView>(R.id.drk)
        val address = inflate.findViewById<TextView>(R.id.dr_)
        val time = inflate.findViewById<TextView>(R.id.drm)
        val company = inflate.findViewById<TextView>(R.id.drl)
        name.text = pickUpInfo.contact
        try {
            // The phone is stored as AES hex. If decryption throws, the trace is printed, the
            // field keeps its inflated text and the sheet still opens.
            phone.text = AesCrypto.decryptHex(pickUpInfo.contactPhone, AesCrypto.defaultKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        address.text = pickUpInfo.pcd + " " + pickUpInfo.address
        // An empty expected time shows a toast and stops before any dialog is created, so the
        // inflated view is simply discarded.
        if (TextUtils.isEmpty(binding.pickUpAddrView.getExpectTime())) {
            ToastUtils.showTextToast("请选择取件时间！")
            return;
        }
        time.text = binding.pickUpAddrView.getExpectTime()
        pickUpInfo.selectCompanyPos = binding.pickUpAddrView.getSelectCompany()
        // The selected company index is used directly on logisticsCompanyList, so it must lie
        // inside that list.
        company.text = pickUpInfo.logisticsCompanyList[pickUpInfo.selectCompanyPos].name
        val dialog = DialogFactory2.createSheetDialog(this, "确认取件信息", inflate)
        dialog.setNegativeText(getString(R.string.ht))
                .setNegativeListener {
                    // Disabling the button blocks repeat submits, and PickUpSubmitCallback
                    // re-enables it on both success and error.
                    dialog.negativeButton.isEnabled = false
                    val submitCallback = PickUpSubmitCallback(this, dialog)
                    showLoadingTranslate()
                    // Time and hour are read again when the button is pressed, so the values sent
                    // are the ones current at confirmation.
                    RefundApi.submitPickUp(refundAutoAudit.applyId, pickUpInfo,
                            binding.pickUpAddrView.getExpectTime(),
                            binding.pickUpAddrView.getSelectHour(), submitCallback)
                }
                .show()
    }

    /**
     * Reports a self-mailed return with company, tracking code, optional voucher URL and postage
     * fee. On success, the result intent carries the returned RefundStatus under "status" before
     * the activity finishes.
     */
    private fun submitSelfLogistics(companyId: Long, code: String, companyName: String?, voucherUrl: String?, postageFee: Float) {
        showLoadingTranslate()
        RefundApi.updateRefundLogistics(false, refundAutoAudit.applyId, companyId, code, companyName,
                postageFee, voucherUrl, object : CallbackHolder.Callback2<RefundStatus> {
            override fun onSuccess(status: RefundStatus) {
                // If the activity is no longer alive, everything is skipped, including endLoading.
                if (!activityIsAlive()) {
                    return
                }
                endLoading()
                refreshReturnGoodsPage()
                val intent = Intent()
                intent.putExtra("status", status)
                setResult(Activity.RESULT_OK, intent)
                ToastUtils.showTextToast(getString(R.string.ao6))
                finish()
            }

            override fun onFail(code: Int, msg: String) {
                endLoading()
                // For code -422 the server message is shown in a dialog, provided the activity is
                // still alive; any other failure only shows a toast.
                if (code == -422) {
                    if (!ActivityStack.isActivityAlive(this@RefundPickUpAutoAuditActivity)) {
                        return
                    }
                    DialogFactory2.createCommonDialog(this@RefundPickUpAutoAuditActivity, "", msg,
                            null, null, resources.getString(R.string.ht)).show()
                } else {
                    ToastUtils.showTextToast(msg)
                }
            }

        })
    }

    /**
     * Stores the choice and restyles both cards, giving the selected one bgSelected and red text
     * and the other bgUnSelect and resource colours. Each call rebinds that panel's data, so
     * switching back to pick-up shows the latest pickUpInfo.
     */
    private fun updateSelected(select: Int) {
        selected = select
        if (selected == 0) {
            binding.middleLayout.background = bgSelected
            binding.firstText.setTextColor(red)
            binding.secondText.setTextColor(red)
            binding.pickUpAddrView.visibility = View.VISIBLE
            binding.pickUpAddrView.setData(refundAutoAudit.pickUpInfo, refundAutoAudit.applyId)
            binding.pickUpAddrView.setTopTip(refundAutoAudit.pickUpInfo?.alert)
            val fourthText = binding.fourthText
            // An empty postageDesc, or a null pickUpInfo, hides the fourth text line.
            if (!TextUtils.isEmpty(refundAutoAudit.pickUpInfo?.postageDesc)) {
                fourthText.visibility = View.VISIBLE
                fourthText.text = refundAutoAudit.pickUpInfo?.postageDesc
            } else {
                fourthText.visibility = View.GONE
            }
            binding.bottomLayout.background = bgUnSelect
            binding.actionText.setTextColor(ResourceUtils.getColor(this@RefundPickUpAutoAuditActivity, R.color.r3))
            binding.noteText.setTextColor(ResourceUtils.getColor(this@RefundPickUpAutoAuditActivity, R.color.ee))
            binding.refundPostFeeView.visibility = View.GONE
        } else {
            binding.middleLayout.background = bgUnSelect
            binding.firstText.setTextColor(ResourceUtils.getColor(this@RefundPickUpAutoAuditActivity, R.color.r3))
            binding.secondText.setTextColor(ResourceUtils.getColor(this@RefundPickUpAutoAuditActivity, R.color.ee))
            binding.pickUpAddrView.visibility = View.GONE
            binding.fourthText.visibility = View.GONE
            binding.bottomLayout.background = bgSelected
            binding.actionText.setTextColor(red)
            binding.noteText.setTextColor(red)
            binding.refundPostFeeView.visibility = View.VISIBLE
            binding.refundPostFeeView.hideLine()
            binding.refundPostFeeView.setPostAddress(refundAutoAudit.userReturnInfo?.returnAddress)
            binding.refundPostFeeView.setCopyAddress(refundAutoAudit.userReturnInfo?.copyReturnAddress)
            // A missing userReturnInfo gives a fee limit of 0f and no warning.
            binding.refundPostFeeView.setFeeMax(refundAutoAudit.userReturnInfo?.postageAmountLimit ?: 0f,
                    refundAutoAudit.userReturnInfo?.exceedPostageAmountLimitWarn)
            // When the bear value is 2, the fee entry is shown with the revert hint and
            // compensateType, which is -1 when absent; any other value hides the fee.
            if (refundAutoAudit.userReturnInfo?.refundPostageBear == 2) {
                val freight = RefundFreight()
                freight.postageInfoWarn = refundAutoAudit.userReturnInfo?.postageRevertHint
                freight.compensateType = refundAutoAudit.userReturnInfo?.compensateType ?: -1
                binding.refundPostFeeView.setAlipayInfo(freight)
            } else {
                binding.refundPostFeeView.hideFee()
            }
            val activity = this@RefundPickUpAutoAuditActivity
            // The listener is set again on every switch to this panel and replaces the previous
            // one.
            binding.refundPostFeeView.setListener(object : RefundPostFeeView.RefundPostFeeListener {
                override fun onCompanyClick() {
                    // Request code 200 is matched in onActivityResult to fill in the chosen
                    // company name and id.
                    RouterInitializer.createRouter(this@RefundPickUpAutoAuditActivity)
                            .toActivity(SelectLogisticsActivity::class.java)
                            .startForResultCode(200, null)
                }

                override fun onScanRequested() {
                    // Opens the scanner with is_qrcode set to false, and request 300 brings back
                    // the scanned code.
                    RouterInitializer.createRouter(this@RefundPickUpAutoAuditActivity)
                            .path("qrCodePage")
                            .withSerializable<RouteRequest>("is_qrcode", false)
                            .startForResultCode(300, null)
                }

                override fun onAddressCopied() {
                }

                // Submission waits for the confirm dialog, and only its confirm action calls
                // submitSelfLogistics.
                override fun onSubmit(companyId: Long, code: String, companyName: String?, voucherUrl: String?, postageFee: Float) {
                    val confirmDialog = DialogFactory2.createCommonDialog(this@RefundPickUpAutoAuditActivity, "", getString(R.string.hh), null, getString(R.string.au3), getString(R.string.awu))
                    confirmDialog.setConfirmAction {
                        activity.submitSelfLogistics(companyId, code, companyName, voucherUrl, postageFee)
                    }.show()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or missing data leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            100 -> {
                // A new pick-up address replaces pickUpInfo as a whole and is bound again, so
                // later calls to submitPickUp use it.
                val returnInfo = data.getSerializableExtra("pick_up_single_address") as RefundPickUpSingle
                refundAutoAudit.pickUpInfo = returnInfo
                binding.pickUpAddrView.setData(refundAutoAudit.pickUpInfo, refundAutoAudit.applyId)
            }
            200 -> {
                val selectedCompanyName = data.getStringExtra("selected_company_name")
                // A missing company id reads as 0.
                val selectedCompanyId = data.getLongExtra("selected_company_id", 0)
                binding.refundPostFeeView.setLogisticsCompany(selectedCompanyName, selectedCompanyId)
            }
            300 -> {
                val result = data.getStringExtra("scan_result")
                // An empty scan is ignored, so any earlier code is kept.
                if (StringHelper.isNotEmpty(result)) {
                    binding.refundPostFeeView.setLogisticsCode(result, true)
                }
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which reads it throughout.
        binding = RefundFormBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Registering here and unregistering in onDestroy limits when onEventMainThread can be
        // called.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread. A notice is applied only while the pick-up panel is
     * selected and its alert is non-empty. It updates the tip and stores alert and logisticsAmount
     * into pickUpInfo, so a later updateSelected(0) shows the same alert.
     */
    fun onEventMainThread(event: RefundPickUpNoticeEvent?) {
        if (event != null && !TextUtils.isEmpty(event.alert) && selected == 0) {
            binding.pickUpAddrView.setTopTip(event.alert)
            refundAutoAudit.pickUpInfo?.alert = event.alert
            refundAutoAudit.pickUpInfo?.logisticsAmount = event.logisticsAmount
        }
    }

    /**
     * 刷新退货列表
     */
    internal fun refreshReturnGoodsPage() {
        // Posts an AfterSaleEvent with optType 1 on the default bus, and both submit success paths
        // call this before finishing.
        val eventBus = EventBus.getDefault()
        val afterSaleEvent = AfterSaleEvent() as BaseEvent
        afterSaleEvent.optType = 1
        eventBus.post(afterSaleEvent)
    }

    companion object

}
