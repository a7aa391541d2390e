/*
 * Entry for a visual overlay tool. Its constructor initializes the overlay controller by
 * reflection, so there is no compile-time dependency on that controller class. The summary is a
 * fixed string, and the tap and toggle actions are empty.
 */
package app.debugpanel;

import android.app.Application;
import android.content.Context;

import app.util.AppContextHolder;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import java.lang.reflect.Method;

public class FloatLayerToolItem extends DebugItem {
    public FloatLayerToolItem() {
        title = "视觉浮层  工具开关";
        kind = DebugItem.KIND_QA;
        summary = "当前开关状态:关闭";
        // Gets the singleton through the static getSingleInstance, then calls initEvn with the
        // application. Any reflective failure is swallowed, so the item is still built.
        try {
            Class<?> clazz = Class.forName("com.quanoto.modules.debugpanel.uimeasure.MarkControllerImpl");
            Method method = clazz.getDeclaredMethod("getSingleInstance");
            method.setAccessible(true);
            Object markControllerImpl = method.invoke(null);
            Method initEvn = clazz.getDeclaredMethod("initEvn", Application.class);
            initEvn.setAccessible(true);
            initEvn.invoke(markControllerImpl, AppContextHolder.application);
        } catch (Exception e) {
        }
    }

    @Override
    public void showInfo(Context context) {
        super.showInfo(context);
    }

    @Override
    public void show2(Context context, DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

    }

    @Override
    public void onCheckedChanged(boolean checked) {
    }
}
