/*
 * Base activity that serves as both TitleBarStyleSwitcher and LifecycleOwner for a
 * TitleBarPromotionDisplay, which watches promotion config under the key "otherPage" and calls
 * back into the four change methods. The background hooks are empty for subclasses to fill; only
 * the promotion icon style acts, tinting the title bar white.
 */
package com.quanoto.modules.init

import android.graphics.Color
import app.theme2.ThemeTinter
import app.theme2.TitleBarStyleSwitcher
import com.quanoto.modules.brick.component.BaseActivity
import com.bradelor.title.TitleLayout

/**
 * 大促标题栏背景替换处理-Activity
 * 如需要促销背景的activity集成此类，按需重写方法或直接使用
 */
open class TitleBarPromotionBaseActivity : BaseActivity(), TitleBarStyleSwitcher {
    private var titleBarPromotionDisplay: TitleBarPromotionDisplay? = null

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground; the null check keeps it to one display,
        // and so one lifecycle observer, per activity.
        if (titleBarPromotionDisplay == null) titleBarPromotionDisplay = TitleBarPromotionDisplay(this, this, this)
    }

    override fun getTitleBarPromotionKey(): String = "otherPage"

    override fun getTitleLayout(): TitleLayout? {
        return mTitleLayout
    }

    override fun changeTitleBarBackground2NormalStyle() { }

    override fun changeTitleBarBackground2PromotionStyle(promotionConfig: TitleBarPromotionConfig) { }

    override fun changeTitleBarIcon2NormalStyle() { }

    override fun changeTitleBarIcon2PromotionStyle(promotionConfig: TitleBarPromotionConfig) {
        // Returns early when there is no title layout, so the !! below cannot fail.
        if (getTitleLayout() == null) return
        ThemeTinter.tintTitleBar(getTitleLayout()!!, Color.WHITE)
    }
}
