/*
 * Verifies that every class needed by the image API can be loaded, checking five classes in a
 * fixed order. All failures set FAIL_EMPTY, with a message naming the dependency.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1589434846);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            // The checks stop at the first class that fails to load, so the message names only the
            // earliest missing dependency. For example, if the first two classes load and the
            // third does not, the message is the pissarro one even if later classes are also
            // absent.
            Class.forName("com.alibaba.triver.image.TRImageBridgeExtension");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_image未依赖";
            return;
        }
        try {
            Class.forName("com.taobao.android.miniimage.AriverImageExtension");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mini_image未依赖";
            return;
        }
        try {
            Class.forName("com.taobao.android.tao.pissarro.PissarroAdapter");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "pissarro未完整接入";
            return;
        }
        try {
            Class.forName("com.b.a.a");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mini_media_common未完整接入";
            return;
        }
        try {
            // This check reuses the message of the third check, so that message alone does not
            // tell which of the two classes was missing.
            Class.forName("com.taobao.interact.core.BuildConfig");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "pissarro未完整接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "图片API能力";
        result.type = Type.OPTIONSDK;
        return result;
    }

}
