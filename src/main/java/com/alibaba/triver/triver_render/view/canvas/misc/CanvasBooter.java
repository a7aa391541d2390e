/*
 * Starts the canvas engine by calling GCanvasJNI.load under a class-wide lock.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import com.taobao.gcanvas.GCanvasJNI;

/**
 * G.Canvas 引擎的启动类
 */
public class CanvasBooter {

    /**
     * 启动G.Canvas引擎
     */
    public static synchronized void init() {
        GCanvasJNI.load();
    }

}
