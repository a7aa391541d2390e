/*
 * Shows a dialog that previews the shared button style layout with a five-tab switch bar above it,
 * and toasts the index of whichever tab is picked.
 */
package app.debugpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog.ViewDialog;

import com.quanoto.R;
import com.quanoto.base.ui.SwitchTabLayout;
import com.quanoto.modules.debugpanel.DebugItemAdapter;

import app.util.ToastUtils;

public class ButtonStyleDemo extends DebugItem {

    public ButtonStyleDemo() {
        title = "按钮统一样式";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        ViewDialog dialog = new ViewDialog(ctx);
        // Inflated with no parent, so the root's layout params are not applied from a container.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_button_style, null);
        SwitchTabLayout switchTabLayout = view.findViewById(R.id.tablayout);
        // The listener receives the picked tab's index, and logTabIndex shows it as "index: "
        // followed by that number.
        switchTabLayout.setTabs("全部", "待付款", "待发货", "待收货", "评价").setOnSwitchListener(ButtonStyleDemo::logTabIndex);
        dialog.setMessageAndView(title, view).setHelpIcon(true).show();
    }

    /**
     * Public and static so it can serve directly as the method reference for the tab listener.
     */
    public static void logTabIndex(int index) {
        ToastUtils.showTextToast("index: " + index);
    }
}
