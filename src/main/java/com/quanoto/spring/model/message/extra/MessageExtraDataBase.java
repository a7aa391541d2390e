/*
 * Abstract Serializable base for the message extra-data classes, holding only the int desType that
 * subclasses inherit.
 */
package com.quanoto.spring.model.message.extra;

import java.io.Serializable;

/**
 * 消息扩展字段基类
 */
public abstract class MessageExtraDataBase implements Serializable{
    public int getDesType() {
        return desType;
    }

    /**
     * Protected, so subclasses can also read or assign it directly without the setter.
     */
    protected int desType;

    public void setDesType(int desType) {
        this.desType = desType;
    }
}
