/*
 * Runs a face-beauty loop on its own thread: native GL setup, enableFacebeauty, then doFacebeauty
 * about every 30 ms until destoryBeauty clears the flag, followed by disableFacebeauty and native
 * GL release.
 */
package com.taobao.taolive;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.utils.TBLSLog;

public class GLBeautyRender extends Thread  {
	/**
	 * Volatile so a clear from another thread ends the loop at its next check.
	 */
	private volatile boolean beautyRunable = true;
	private volatile TaoLive taoLive = null;

	static {
		ReportUtil.addClassCallTime(-1650074293);
	}

	public GLBeautyRender(TaoLive taoLive) {
		TBLSLog.i("GLBeautyRender", "GLBeautyRender");
		this.taoLive = taoLive;
		beautyRunable = true;
	}

	public void destoryBeauty()	{
		TBLSLog.i("GLBeautyRender", "destoryBeauty");
		beautyRunable = false;
	}

	@Override
	public void run () {
		super.run();
		TBLSLog.i("GLBeautyRender", "initGLInv start");
		initGLInv();
		TBLSLog.i("GLBeautyRender", "initGLInv end");
		taoLive.enableFacebeauty(" ");
		TBLSLog.i("GLBeautyRender", "enableFacebeauty");
		while(beautyRunable) {
			taoLive.doFacebeauty();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		TBLSLog.i("GLBeautyRender", "disableFacebeauty start");
		taoLive.disableFacebeauty();
		TBLSLog.i("GLBeautyRender", "disableFacebeauty end");
		releaseGLInv();
		TBLSLog.i("GLBeautyRender", "releaseGLInv");
		taoLive = null;
	}


	public native static void initGLInv();
	public native static void draw();
	public native static void releaseGLInv();
}
