/*
 * Loads the facebeauty native library at most once, first passing Face3d.updateblackSoMap a list
 * naming libfacebeauty.so; errors are printed, not rethrown.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceEngine {

    private static FaceEngine instance = null;

    static {
        ReportUtil.addClassCallTime(-688384083);
    }

    private FaceEngine() {
    }

    private static void useAddSo() {
        List<String> blackSoList = new ArrayList<>();
        blackSoList.add("libfacebeauty.so");
        Face3d.updateblackSoMap(blackSoList);
    }

    public static synchronized void loadLibrary() {
        // instance is set before loading, so later calls do nothing even if loading failed.
        if (instance == null) {
            try {
                instance = new FaceEngine();
                useAddSo();
                // Resolves to the platform file name, such as libfacebeauty.so, on the library
                // path.
                System.loadLibrary("facebeauty");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }
}
