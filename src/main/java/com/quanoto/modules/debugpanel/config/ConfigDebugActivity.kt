/*
 * A debug screen that looks up configuration for the namespace typed into input2 and prints it in
 * label2. Tapping label1 runs getConfig and then hides the keyboard. The radio button picks the
 * source. Checked with empty text reads the whole namespace from OrangeConfig at once. Checked
 * with text observes that text as a group through ConfigService. Unchecked observes the namespace
 * alone. Every path ends in showConfig.
 */
package com.quanoto.modules.debugpanel.config

import account.ServiceRegistry
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import ui.binding.FormBinding
import com.quanoto.modules.brick.component.BaseActivity
import com.taobao.orange.OrangeConfig
import app.config.ConfigListener
import app.config.ConfigService
import app.util.KeyboardUtils
import app.util.PreferenceUtils
import app.util.ToastUtils

class ConfigDebugActivity : BaseActivity() {
    private lateinit var binding: FormBinding

    private fun getConfig() {
        val configNamespace: Editable = binding.input2.text

        // An empty namespace only shows a toast, and no lookup is started.
        if (TextUtils.isEmpty(configNamespace)) {
            ToastUtils.showTextToast("请输入配置NameSpace")
            return
        }

        val configService: ConfigService = ServiceRegistry.getService(ConfigService::class.java)

        if (binding.radioButton.isChecked) {
            // The radio button's own label is used as the config group name.
            val configGroup = binding.radioButton.text?.toString()

            binding.label2.text = "正在获取配置信息"

            if (configGroup.isNullOrEmpty()) {
                val configMap = OrangeConfig.getInstance().getConfigs(configNamespace.toString())

                val stringBuilder = StringBuilder()

                // A null map builds nothing, so an empty string reaches showConfig and label2
                // shows only the header. For the map {a=1, b=2}, the text is a:1 and b:2 on
                // separate lines, each line ending in a newline.
                configMap?.entries?.forEach {
                    stringBuilder.append(it.key)
                    stringBuilder.append(":")
                    stringBuilder.append(it.value)
                    stringBuilder.append("\n")
                }

                val configResult = stringBuilder.toString()

                showConfig(configResult)
            } else {
                // Results arrive later through the listener rather than as a return value, and
                // each tap registers a new listener.
                configService.observeConfigGroup(configGroup, configNamespace.toString(), String::class.java, object :
                    ConfigListener<String> {
                    override fun onServerConfigUpdate(config: String?) {
                        showConfig(config)
                    }
                })
            }
        } else {
            binding.label2.text = "正在获取配置信息"

            configService.observeConfig(configNamespace.toString(), String::class.java, object : ConfigListener<String> {
                override fun onServerConfigUpdate(config: String?) {
                    showConfig(config)
                }
            })
        }
    }

    private fun showConfig(config: String?) {
        // A null result leaves the progress text in label2 and only shows a toast.
        if (config == null) {
            ToastUtils.showTextToast("配置信息为null")
            return
        }

        binding.label2.text = "配置信息：\n\n\n $config"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormBinding.inflate(layoutInflater)

        setContentView(binding.rootView)

        mTitleLayout = findViewById(R.id.title_layout)

        binding.label1.setOnClickListener {
            getConfig()

            KeyboardUtils.hideKeyboardOnUiThread(this)
        }

        // Shows the stored MtopEnvSwitch value, or online when nothing is stored.
        binding.label3.text = PreferenceUtils.getString("MtopEnvSwitch", "online")

        // Lets label2 scroll so that long config dumps can be read in full.
        binding.label2.movementMethod = ScrollingMovementMethod.getInstance()
    }
}
