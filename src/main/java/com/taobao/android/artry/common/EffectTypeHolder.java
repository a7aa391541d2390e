/*
 * Pairs an EffectType with its starting JSON config, plus optional extra parameters and an alias
 * input stream name set directly on the fields.
 */
package com.taobao.android.artry.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EffectTypeHolder {
    public EffectType mEffectType;
    //特技初始的json配置
    public String mOriginConfigJson;
    //可以输入json参数，作为初始化的补充
    public String mExtraParams;

    public String mAliasInputStreamName;

    static {
        ReportUtil.addClassCallTime(2136367267);
    }

    /**
     * Sets only the type and config. mExtraParams and mAliasInputStreamName stay null until
     * assigned.
     */
    public static EffectTypeHolder createEffectHolder(EffectType effectType, String configJson){
        EffectTypeHolder effectTypeHolder = new EffectTypeHolder();
        effectTypeHolder.mEffectType = effectType;
        effectTypeHolder.mOriginConfigJson = configJson;
        return effectTypeHolder;
    }
}
