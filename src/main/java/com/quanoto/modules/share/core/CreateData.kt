/*
 * Abstract serializable base for building share data: subclasses must derive one base record and
 * may optionally return extra records keyed by integer, which defaults to null.
 */
package com.quanoto.modules.share.core

import com.quanoto.modules.share.core.model.ShareMeta
import java.io.Serializable

abstract class CreateData : Serializable {
    open fun createUponBase(baseShareData: ShareMeta.BaseShareData): Map<Int, ShareMeta.BaseShareData>? = null
    abstract fun createBase(baseShareData: ShareMeta.BaseShareData): ShareMeta.BaseShareData
}
