/*
 * A mutable holder pairing a string key with an int index and a property count, size; all fields
 * are set directly with no checks.
 */
package com.quanoto.meta.goodsdetail;

/**
 * Sku属性索引类
 */
public class SkuIndexHolder {

    private String key;

    private int index;

    /**
     * 属性个数
     */
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
