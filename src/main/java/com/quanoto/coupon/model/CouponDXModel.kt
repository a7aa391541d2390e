/*
 * Wraps a JSON data object and a DinamicX template item in a DXComponent that can also appear as a
 * list item and be cloned.
 */
package com.quanoto.coupon.model

import com.alibaba.fastjson.JSONObject
import app.ui.corner.ListItem
import com.quanoto.modules.pelrito.context.DXComponent
import com.taobao.android.dinamicx.template.download.DXTemplateItem

class CouponDXModel(data: JSONObject, item: DXTemplateItem) : DXComponent(data, item), ListItem, Cloneable {

    /**
     * Widens clone to public so callers outside the class hierarchy can copy an instance; the copy
     * comes from the superclass's clone.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
