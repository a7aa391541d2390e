/*
 * Serializable bean that fastjson fills from a JSON object, through
 * UniversalParamParser.getMarkerTranslation. Each private field is bound to the JSON key given in
 * its JSONField annotation. A key absent from the input leaves the Java default: a null id or
 * destination, autoRotate false, and rotate and duration zero. The accessors only read and write
 * the fields.
 */
package com.alibaba.triver.map.wrap.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MarkerTranslation implements Serializable {
    @JSONField(name = "markerId")
    private String markerId;

    /**
     * Read from a nested JSON object, which is parsed into a Point.
     */
    @JSONField(name = "destination")
    private Point destination;

    @JSONField(name = "autoRotate")
    private boolean autoRotate;

    @JSONField(name = "rotate")
    private float rotate;

    @JSONField(name = "duration")
    private long duration;

    static {
        ReportUtil.addClassCallTime(-752938379);
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public Point getDestination() {
        return destination;
    }

    public void setDestination(Point destination) {
        this.destination = destination;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
