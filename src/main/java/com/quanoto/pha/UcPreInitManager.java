/*
 * Holds one lazily created UcPreInitManager using double-checked locking on the class. Because the
 * field is volatile, other threads see the instance only after it is fully constructed.
 */
package com.quanoto.pha;

import android.taobao.windvane.extra.uc.preRender.KLBasePreInitManager;

/**
 * UC预初始化管理类
 */
public class UcPreInitManager extends KLBasePreInitManager<KLPHAWVUCWebView> {
    public volatile static UcPreInitManager instance;

    public static UcPreInitManager getInstance() {
        if (instance == null) {
            synchronized (UcPreInitManager.class) {
                if (instance == null) {
                    instance = new UcPreInitManager();
                }
            }
        }
        return instance;
    }
}
