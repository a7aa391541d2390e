/*
 * Shows and toggles the user's personalized recommendation setting, which is stored on the server.
 * When the screen is created, getData fetches a logged-in user's config; its success handler draws
 * the switch, fills the description texts and records the shown state in currentSwitchStatus.
 * Tapping the switch sends the inverse of that state through updateUserConfig. On success it
 * fetches the config again, so the switch follows the server rather than a local guess. Both
 * requests report success or failure through TrackHelper.sendMonitor.
 */
package com.quanoto.modules.personalcenter.page.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import account.AccountService
import account.ServiceRegistry
import androidx.lifecycle.lifecycleScope
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.interactor.Status
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.main.privacy.RecommendPrivacySwitchEvent
import com.quanoto.modules.personalcenter.model.PrivacySettingModel
import com.quanoto.modules.track.TrackHelper
import de.greenrobot.event.EventBus

class PrivacySettingsActivity : BaseActivity() {
    /**
     * 记录当前开关的状态
     */
    private var currentSwitchStatus: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_settings)
        // Logged-out users get no fetch, so the switch image and texts stay as the layout defines
        // them, but the listener is still installed so that taps can show a toast.
        if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            getData()
        }
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        // let only hands lifecycleScope to execute as it; the returned value is then observed with
        // this activity as the owner.
        lifecycleScope
            .let {
                PassThroughUseCase(ApiRepository<Any?, PrivacySettingModel>("gw",
                        ApiRequest.Builder("/gw/app/personal/queryUserConfig", "1.0")
                            .setPost(true)
                            .build(),
                        PrivacySettingModel::class.java))
                    .execute(null, it)
            }.observe(this) {
                // Only SUCCESS and ERROR are handled; any other status does nothing.
                when (it.status) {
                    Status.SUCCESS -> {
                        // Missing data or a missing flag is treated as off.
                        updateSwitchView(it.data?.enableRecommend ?: false)
                        updateSettingDesc(it.data)

                        TrackHelper.sendMonitor(
                            this,
                            "queryUserConfig",
                            "queryUserConfig",
                            null,
                            null,
                            null,
                            true
                        )
                    }

                    Status.ERROR -> {
                        TrackHelper.sendMonitor(
                            this,
                            "queryUserConfig",
                            "queryUserConfig",
                            null,
                            null,
                            null,
                            false
                        )
                    }

                    else -> {
                    }
                }
            }
    }

    private fun updateSwitchView(status: Boolean) {

        if (status) {
            findViewById<ImageView>(R.id.privacy_recommend_switch)?.setImageResource(R.drawable.switch_on)
        } else {
            findViewById<ImageView>(R.id.privacy_recommend_switch)?.setImageResource(R.drawable.switch_off)
        }
        // The event is posted on every call, after the first fetch and after each refetch, whether
        // or not the state changed.
        EventBus.getDefault().post(RecommendPrivacySwitchEvent())

        currentSwitchStatus = status
    }

    private fun updateSettingDesc(privacySetting: PrivacySettingModel?) {
        // All three texts must be non-empty; if any one is null or empty, none is replaced and the
        // layout's own texts stay.
        if (privacySetting == null
                || TextUtils.isEmpty(privacySetting.privacySettingTitle)
                || TextUtils.isEmpty(privacySetting.privacySettingSummarize)
                || TextUtils.isEmpty(privacySetting.privacySettingDetail)) {
            return
        }

        findViewById<TextView>(R.id.privacy_setting_title).text = privacySetting.privacySettingTitle
        findViewById<TextView>(R.id.privacy_setting_summarize).text = privacySetting.privacySettingSummarize
        findViewById<TextView>(R.id.privacy_setting_detail).text = privacySetting.privacySettingDetail
    }

    private fun initListener() {
        // mTitleLayout is inherited and is set here from this screen's title view.
        mTitleLayout = findViewById(R.id.privacy_title_layout)
        findViewById<View>(R.id.privacy_recommend_switch)?.let {
            it.setOnClickListener {
                // Login is checked at tap time, not only at creation.
                if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                    updateUserConfig()
                } else {
                    ToastUtils.showTextToast("未登录时无个性化推荐")
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun updateUserConfig() {
        // The request asks for the opposite of what is shown; for example, with
        // currentSwitchStatus false, true is sent. The field itself changes only after the
        // refetch, so taps before then send the same value again.
        val currentStatus = !currentSwitchStatus;
        lifecycleScope
            .let {
                PassThroughUseCase(ApiRepository<Any?, Any>("gw",
                        ApiRequest.Builder("/gw/app/personal/updateUserConfig", "1.0")
                            .setPost(true)
                            .build(),
                        Any::class.java))
                    .execute(mapOf("param" to mapOf("enableRecommend" to currentStatus)), it)
            }.observe(this) {
                when (it.status) {
                    Status.SUCCESS -> {
                        // On success the config is queried again, and that response, not
                        // currentStatus, decides what the switch shows.
                        getData()

                        TrackHelper.sendMonitor(
                            this,
                            "updateUserConfig",
                            "updateUserConfig",
                            null,
                            null,
                            null,
                            true
                        )
                    }

                    // On failure only the monitor is sent; the switch and currentSwitchStatus keep
                    // their old values.
                    Status.ERROR -> {
                        TrackHelper.sendMonitor(
                            this,
                            "updateUserConfig",
                            "updateUserConfig",
                            null,
                            null,
                            null,
                            false
                        )
                    }

                    else -> {
                    }
                }
            }
    }
}
