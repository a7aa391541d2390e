/*
 * Holds the fields of one exposure or click tracking event as a serializable, cloneable record
 * with public fields. clone builds a fresh instance and copies only a subset of the fields across.
 */
package com.quanoto.modules.statistics.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class ExposureItem implements Cloneable, Serializable {
    private static final long serialVersionUID = -5481162636276721211L;

    public String Zone;             // Zone(坑位标志  一级分类)
    @Deprecated
    public String Location;         // Location(分区位置 二级分类)
    @Deprecated
    public String Structure;        // Structure ( 头、主推1、主推2、主推3、猜你喜欢)
    public String position;         // Position(位置编号 )

    @Deprecated
    public long lastModifyTime = 0;

    public String trackid;          // 流量追踪id
    @Deprecated
    public int exNum;               // 曝光模块序列号 用于区分相同曝光
    @Deprecated
    public int exTag = -1;          // 曝光 Tag 用户区分可见和不可见的数据

    public String nextId;           // 点击后跳转页面id
    public String nextType;         // 点击后跳转类型
    public String nextUrl;

    @Deprecated
    public String content;          // 埋点过程中产生的自定义信息  如：优惠劵：20元商品没有影响

    public String resId;            // (用户查看到的商品ID(用于评测商品，且此字段值代表(Zone/Location/Structure/Position)坑位上真正的商品ID))

    public long extime;
    public long serverTime;

    public String status;           // (方案标识符)

    public String scm;

    public String actionType;

    public int split;
    /**
     * True by default; clone does not copy it, so a clone is always true here.
     */
    public boolean exposure = true;

    public String reason;
    public Map<String, String> extraMap;

    static {
        ReportUtil.addClassCallTime(1149126451);
    }

    @Override
    public ExposureItem clone() {
        // Built by hand rather than with super.clone(). lastModifyTime, exNum, exTag, extime,
        // serverTime, split, exposure and reason are not copied, so they keep their defaults, e.g.
        // exTag -1 and extime 0.
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = this.Zone;
        exposureItem.Location = this.Location;
        exposureItem.position = this.position;
        exposureItem.Structure = this.Structure;
        exposureItem.trackid = this.trackid;
        exposureItem.nextId = this.nextId;
        exposureItem.nextType = this.nextType;
        exposureItem.nextUrl = this.nextUrl;
        exposureItem.content = this.content;
        exposureItem.resId = this.resId;
        exposureItem.status = this.status;
        exposureItem.scm = this.scm;
        exposureItem.actionType = this.actionType;
        // The map reference is shared, so changing entries through the clone also changes the
        // original's map.
        exposureItem.extraMap = this.extraMap;
        return exposureItem;
    }
}
