/*
 * Resets the pop-layer mock configuration by storing an empty string through PopLayerMockManager,
 * then shows a short toast.
 */
package app.debugpanel;

import android.content.Context;

import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.quanoto.modules.debugpanel.DebugItemAdapter;

import app.util.ToastUtils;

public class ClearEvneLorMock extends DebugItem {

    public ClearEvneLorMock() {
        title = "清除poplayer mock数据";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        PopLayerMockManager.instance().putConfigMockData("");
        // The toast text does not report whether the reset took effect.
        ToastUtils.showTextToast("click");
    }
}
