/*
 * Three-way override for the new cube interface, held in apiMode and stored under
 * "DebugOrderDetailNewApiSwitch". The dialog is built from three single-select models with the
 * current index marked. Its callback then updates the field, the summary, the adapter and finally
 * the preference, in that order.
 */
package app.debugpanel;

import android.content.Context;

import app.dialog.DialogFactory2;
import app.util.PreferenceUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.SingleSelectModel;

import java.util.ArrayList;
import java.util.List;

public class MagicApiSwitch extends DebugItem {

    /**
     * 0 forces on, 1 forces off, and 2 follows the remote switch. It defaults to 2 when nothing is
     * stored.
     */
    public int apiMode;

    public MagicApiSwitch() {
        title = "使用魔方新接口";
        kind = 2;
        apiMode = PreferenceUtils.getInt("DebugOrderDetailNewApiSwitch", 2);
        summary = describeState();
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener updateListener) {
        ArrayList<SingleSelectModel> dataList = new ArrayList<>(3);
        dataList.add(new SingleSelectModel("强制开启"));
        dataList.add(new SingleSelectModel("强制关闭"));
        dataList.add(new SingleSelectModel("依赖Orange开关"));
        // apiMode must be 0 to 2 because it indexes the three-item list. A stored value outside
        // that range would throw IndexOutOfBoundsException here before any dialog appears.
        dataList.get(apiMode).setSelected(true);
        DialogFactory2.INSTANCE.createSingleSelectDialog(context, "切换魔方接口状态", dataList, (singleSelectModel, selectIndex) -> {
            apiMode = selectIndex;
            summary = describeState();
            updateListener.updateAdapter();
            PreferenceUtils.putInt("DebugOrderDetailNewApiSwitch",selectIndex);
        }, 200).show();
    }

    public final String describeState() {
        String desc= "魔方接口切换状态 -> ";
        switch (apiMode) {
            case 0:
                desc += "强制开启";
                break;
            case 1:
                desc += "强制关闭";
                break;
            case 2:
                // Mode 2 reports the stored "order_cube_orange_switch" flag, which reads as off
                // when unset.
                boolean orangeSwitch = PreferenceUtils.getBoolean("order_cube_orange_switch", false);
                desc += "使用Orange配置：" + (orangeSwitch ? "开" : "关");
                break;
            default:
                break;
        }
        return desc;
    }
}
