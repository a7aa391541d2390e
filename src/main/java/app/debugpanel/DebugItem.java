/*
 * Base type for debug-panel entries. Each entry holds a title, an optional summary, a kind and,
 * for toggles, the checkable and checked flags. Subclasses supply the tap action in show2 and may
 * react to toggles in onCheckedChanged.
 */
package app.debugpanel;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.DialogFactory;
import app.util.DensityUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

/**
 * DebugMenu可调试项
 *
 */
public abstract class DebugItem {
    /**
     * Every subclass in this package sets this kind.
     */
    public static final int KIND_QA = 0x0002;

    public String title;
    public boolean checkable;
    public boolean checked;
    public String summary;
    public int kind;

    /**
     * 点击菜单执行操作
     */
    public abstract void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener);

    public void onCheckedChanged(boolean checked) {
    }

    /**
     * Called when the item is put on the debug panel; items that fetch data for their summary
     * start it here.
     */
    public void onAttach(Context context) {
    }

    public void showInfo(Context context) {
        // Wraps the summary in a scroll view with selectable text. The dialog caps content height
        // at 230 scaled by DensityUtils, so long reports scroll and can be copied.
        ScrollView scrollView = new ScrollView(context);
        TextView textView = new TextView(context);
        textView.setTextIsSelectable(true);
        textView.setText(summary);
        scrollView.addView(textView);
        DialogFactory.getInstance().createBaseDialog(context, "信息展示", "", scrollView,
                "", "确定").setContentMaxHeight(DensityUtils.scaleInt(230)).show();
    }
}
