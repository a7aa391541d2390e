/*
 * Runnable with an empty run; checkGLThread calls the empty initGLThread only on its first call,
 * tracked by a static flag that all instances share.
 */
package com.taobao.artc.video;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AOpenGLRunnable implements Runnable{

    private static boolean gl_thread_init = false;

    static {
        ReportUtil.addClassCallTime(-1496198147);
    }

    public void checkGLThread() {
        if (!gl_thread_init) {
            initGLThread();
            gl_thread_init = true;
        }
    }
    private static void initGLThread(){
    }

    @Override
    public void run() {

    }
}
