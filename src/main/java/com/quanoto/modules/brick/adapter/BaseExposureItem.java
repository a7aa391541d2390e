/*
 * Abstract BaseItem base that adds one int field, exTime, read and written through its getter and
 * setter and zero until set.
 */
package com.quanoto.modules.brick.adapter;

public abstract class BaseExposureItem  implements  BaseItem{
    private static final long serialVersionUID = 8277344959711570551L;
    private int exTime;
    public BaseExposureItem(){

    }

    public int getExTime() {
        return exTime;
    }

    public void setExTime(int time) {
         exTime = time;
    }
}
