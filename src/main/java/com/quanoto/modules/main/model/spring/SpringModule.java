package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.spring.model.QuanotoItem;

import java.io.Serializable;

/**
 * Base for home page modules. styleType stays -1 unless the payload sets it.
 */
public class SpringModule extends QuanotoItem implements SpringModule2, Serializable {

    private static final long serialVersionUID = 229413824101298070L;

    /**
     * 埋点
     */
    protected String scmInfo;
    public TrackInfo trackInfo;
    protected String biMark;
    /**
     * 样式类型
     */
    public String cellType;
    /**
     * 业务名称
     */
    public String bizName;
    /**
     * 埋点key
     */
    public String viewCode;
    public int styleType = -1;
    /** Module type the subclasses set in their constructors. */
    protected int springType;
    /**
     * The other version's home and activity lists hold modules beside goods and banners as
     * QuanotoItem rows; a module is a TYPE_SPRING row unless its class or the parser says otherwise.
     */
    protected int quanotoItemType = TYPE_SPRING;

    @Override
    public int getQuanotoItemType() {
        return quanotoItemType;
    }

    @Override
    public void setQuanotoItemType(int quanotoItemType) {
        this.quanotoItemType = quanotoItemType;
    }

    public int getSpringType() {
        return springType;
    }

    public void setSpringType(int springType) {
        this.springType = springType;
    }

    // quanotoType is not stored; always -1
    public int getQuanotoType() {
        return -1;
    }

    /**
     * Discards the argument, so getQuanotoType keeps returning -1 whatever is set.
     */
    public void setQuanotoType(int quanotoType) {
    }

    public String getBiMark() {
        return biMark;
    }

    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    /** Modules that track exposure build their track themselves; the base has none. */
    @Override
    public ExposureTrack getExposureTrack() {
        return null;
    }
}
