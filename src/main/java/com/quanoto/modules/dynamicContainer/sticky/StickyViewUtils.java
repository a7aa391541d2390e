package com.quanoto.modules.dynamicContainer.sticky;

import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * 区域吸顶帮助工具
 *
 */
public final class StickyViewUtils {

    /**
     * @param originComponentList 源组件列表
     * @param showSticky          是否显示粘性
     * @return 过滤粘性后的组件列表
     */
    public static final List<IDMComponent> filterStickyComponents(List<? extends IDMComponent> originComponentList, boolean showSticky) {
        // Passes both arguments unchanged to StickyComponentUtils, so both classes return the same
        // list.
        return StickyComponentUtils.filterStickyComponents(originComponentList, showSticky);
    }

    /**
     * 将粘性控件绑定到UI上
     *
     * @param ultronInstance Ultron 实例
     * @param rootContainer  根容器
     * @param targetContainer 需要绑定的子容器
     */
    public static final void bindStickyViews(UltronInstance ultronInstance, ViewGroup rootContainer, ViewGroup targetContainer) {
        // Also delegates unchanged to StickyComponentUtils.
        StickyComponentUtils.bindStickyViews(ultronInstance, rootContainer, targetContainer);
    }

}
