/*
 * Connects a TitleBarStyleSwitcher host to TitleBarPromotionManager. Construction at once attaches
 * one config observer to the lifecycle owner. Its listener turns applied configs into background
 * changes and refreshed configs into icon changes on the host. The key and title layout are read
 * from the host when the observer is created, so the host must supply them by construction time.
 */
package com.quanoto.modules.init

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.theme2.TitleBarStyleSwitcher

class TitleBarPromotionDisplay(var context: Context?, var lifecycleOwner: LifecycleOwner?, var host: TitleBarStyleSwitcher?) {
    /** 主题监听 **/
    private var configObserver: TitleBarPromotionManager.TitlePromotionConfigObserver? = null
    private var initialized = false

    init {
        attachObserver()
    }

    /**
     * Once an observer exists, later calls keep it, so the key and title layout captured on first
     * creation stay in use.
     */
    fun createObserver() {
        if (configObserver != null) {
            return
        }
        configObserver = TitleBarPromotionManager.TitlePromotionConfigObserver(
            context,
            host?.titleBarPromotionKey,
            host?.titleLayout,
            /** 大促主题配置监听*/
            object : TitleBarPromotionManager.EmptyPromotionListener() {
                override fun onApplied(config: TitleBarPromotionConfig?) {
                    super.onApplied(config)
                    // A null config restores the normal background.
                    if (config == null) {
                        /** 清除活动背景 */
                        host?.changeTitleBarBackground2NormalStyle()
                    } else {
                        /** 设置活动背景 */
                        host?.changeTitleBarBackground2PromotionStyle(config)
                    }
                }

                override fun onRefreshed(config: TitleBarPromotionConfig?) {
                    super.onRefreshed(config)
                    // Only elementColor 2 selects the promotion icon style; 1, any other value or
                    // a null config falls back to normal icons.
                    if (config?.elementColor == 2) {
                        /** 深色主题 */
                        host?.changeTitleBarIcon2PromotionStyle(config)
                    } else {
                        /** 正常主题 */
                        host?.changeTitleBarIcon2NormalStyle()
                    }
                }
            }
        )
    }

    fun attachObserver() {
        // Without a key nothing is created and initialized stays false, so a later call can still
        // attach.
        if (host?.titleBarPromotionKey == null) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true
        createObserver()
        // createObserver has just set configObserver, so the !! holds; with no lifecycle owner the
        // observer is built but never registered.
        lifecycleOwner?.lifecycle?.addObserver(configObserver!!)
    }
}
