package app.patchreport;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchListener;

/**
 * Tinker 收到补丁文件时的监听器，由 TinkerManager.installTinker 安装
 */
public class TinkerPatchListener extends DefaultPatchListener {

    public TinkerPatchListener(Context context) {
        super(context);
    }
}
