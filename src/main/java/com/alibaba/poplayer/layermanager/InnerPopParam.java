/*
 * Builds the pop parameters the layer manager works with. Enqueue, exclusive, forced-priority and
 * priority come from the caller's PopParam when one is given, and otherwise from the matching
 * ConfigItem. The level is always taken from the ConfigItem, so configItem must not be null even
 * when popParamIn is supplied.
 */
package com.alibaba.poplayer.layermanager;

import com.alibaba.poplayer.layermanager.config.ConfigItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

final class InnerPopParam extends PopRequest.PopParam {
    /**
     * 层级
     */
    final int level;

    static {
        ReportUtil.addClassCallTime(-254820723);
    }

    /**
     * 对外popparam优先生效
     */
    public InnerPopParam(PopRequest.PopParam popParamIn, ConfigItem configItem) {
        if (popParamIn != null) {
            enqueue = popParamIn.enqueue;
            exclusive = popParamIn.exclusive;
            forcePopRespectingPriority = popParamIn.forcePopRespectingPriority;
            priority = popParamIn.priority;
        } else {
            enqueue = configItem.enqueue;
            exclusive = configItem.exclusive;
            forcePopRespectingPriority = configItem.forcePopRespectingPriority;
            priority = configItem.priority;
        }

        // 这个参数，只有内部赋值
        level = configItem.level;
    }
}
