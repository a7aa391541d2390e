/*
 * Holds a response payload whose JSON keys fastjson binds, by each @JSONField name, onto public
 * fields; implementing IMTOPDataObject marks it as an MTOP data object.
 */
package com.tmall.android.dai.stream;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Absent booleans stay false, so a missing needTrigger behaves like an explicit false.
 */
public class DoActionResponseData implements IMTOPDataObject {
    /**
     * 场景名
     */
    @JSONField(name = "scene")
    public String scene;
    /**
     * action类型, 例如poplayer
     */
    @JSONField(name = "action")
    public String action;
    /**
     * 业务数据 map类型
     */
    @JSONField(name = "bizData")
    public Map<String, Object> bizData;
    /**
     * 是否触发, false时只进行埋点
     */
    @JSONField(name = "needTrigger")
    public boolean needTrigger;
    /**
     * 表示用户疲劳度超限，是否属于达到上限
     */
    @JSONField(name = "isTired")
    public boolean isTired;

    static {
        // Runs once, when the class is first initialized, passing each fixed constant to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1675014627);
        ReportUtil.addClassCallTime(-350052935);
    }
}
