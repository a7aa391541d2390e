package com.taobao.taopai.business.degrade.record;

/**
 * One entry of the record mode selector: the mode's id and the name it shows.
 */
public class RecordMode {
    public String recodeModeId;
    public String recodeModeName;
}
