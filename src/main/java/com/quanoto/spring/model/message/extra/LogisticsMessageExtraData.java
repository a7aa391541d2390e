/*
 * Extends MessageExtraDataBase with one logistics name string, read and written through a plain
 * getter and setter.
 */
package com.quanoto.spring.model.message.extra;

/**
 * 扩展字段对象
 */
public class LogisticsMessageExtraData extends MessageExtraDataBase {
    private String logisticsName;

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }
}
