/*
 * Root type for parsed materials, each reporting an integer format code.
 */
package com.taobao.tixel.api.content;

/**
 * 基础素材
 */
public abstract class BaseMaterial {
    public abstract int getMaterialFormat();
}
