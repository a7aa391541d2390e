/*
 * Supplies customizers to the taopai framework by type code. Code 0 returns the media capture
 * customizer, 3 the image editor and 4 the DynamicXProvider; every other code returns null. The
 * instances exist only between onLoaded and onRelease, so lookups made before loading or after
 * release return null even for known codes.
 */
package com.quanoto.modules.seeding.like.media.uiadapter

import com.taobao.taopai.custom.api.AbstractCustomizerProvider
import com.taobao.taopai.custom.api.TaopaiCustomizer
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.DefaultImageEditorCustomizer
import customizer.DefaultMediaCaptureCustomizer
import customizer.DynamicXProvider

class LikeMediaCustomizerProvider : AbstractCustomizerProvider() {

    private var mDefaultMediaCapCustomizer: MediaCaptureCustomizer? = null

    private var mDefaultVideoEditorCustomizer: DynamicXProvider? = null

    private var mDefaultImageEditorCustomizer: DefaultImageEditorCustomizer? = null

    /**
     * For example, type 3 returns the image editor customizer once loaded, and type 1 always
     * returns null.
     */
    override fun onGetCustomizer(type: Int): TaopaiCustomizer? {
        return when (type) {
            0 -> mDefaultMediaCapCustomizer
            3 -> mDefaultImageEditorCustomizer
            4 -> mDefaultVideoEditorCustomizer
            else -> null
        }
    }

    override fun getBizName(): String = "quanoto_taob"

    override fun onLoaded() {
        mDefaultMediaCapCustomizer = DefaultMediaCaptureCustomizer()
        mDefaultVideoEditorCustomizer = DynamicXProvider()
        mDefaultImageEditorCustomizer = DefaultImageEditorCustomizer()
    }

    /**
     * Clearing the references lets the customizers be garbage-collected and makes later lookups
     * return null until onLoaded runs again.
     */
    override fun onRelease() {
        mDefaultMediaCapCustomizer = null
        mDefaultVideoEditorCustomizer = null
        mDefaultImageEditorCustomizer = null
    }
}
