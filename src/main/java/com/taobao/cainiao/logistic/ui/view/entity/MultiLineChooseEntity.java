/*
 * Pairs a display name with an optional key; the one-argument constructor leaves key null.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

public class MultiLineChooseEntity {
    public String name;
    public String key;

    public MultiLineChooseEntity(String name){
        this.name = name;
    }
    public MultiLineChooseEntity(String name, String key){
        this.name = name;
        this.key = key;
    }
}
