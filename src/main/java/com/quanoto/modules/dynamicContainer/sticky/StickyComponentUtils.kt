/*
 * Splits an Ultron instance's components into top and bottom sticky lists by their parsed position
 * and hands them to the view engine for binding. Only the lists whose container view is non-null
 * are replaced, but bindSticky is still called with both views.
 */
@file:JvmName("StickyComponentUtils")

package com.quanoto.modules.dynamicContainer.sticky

import android.view.ViewGroup
import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.ParseModule
import java.util.ArrayList

fun filterStickyComponents(components: List<IDMComponent>, isStickyTop: Boolean): List<IDMComponent> {
    val stickyList = ArrayList<IDMComponent>()
    for (component in components) {
        // Components with any other position go into neither list.
        val position = ParseModule.getComponentPosition(component)
        if (isStickyTop) {
            if ("stickyTop" != position) {
                continue
            }
        } else {
            if ("stickyBottom" != position) {
                continue
            }
        }
        stickyList.add(component)
    }
    return stickyList
}


fun bindStickyViews(instance: UltronInstance, stickyTopView: ViewGroup?, stickyBottomView: ViewGroup?) {
    // Without an engine or components, nothing is bound and the lists stay as they were.
    val engine = instance.viewEngine ?: return
    val context = instance.dataContext
    val components = context.components ?: return
    if (stickyTopView != null) {
       engine.dataSource.stickyTopList = filterStickyComponents(components, true)
    }
    if (stickyBottomView != null) {
        engine.dataSource.stickyBottomList = filterStickyComponents(components, false)
    }
    engine.bindSticky(stickyTopView, stickyBottomView)
}
