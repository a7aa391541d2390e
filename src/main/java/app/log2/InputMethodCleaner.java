/*
 * Breaks references that the system InputMethodManager keeps to views. It reads three of the
 * manager's private view fields by reflection and sets each one to null when it holds a View
 * created with the given context. A null context, a missing service, null values and non-View
 * values are skipped. Reflection failures propagate as the declared checked exceptions.
 */
package app.log2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/** 输入法相关清理工作 */
public class InputMethodCleaner {

    /**
     * 清理 InputMethodManager 里的内存泄漏
     * 原理是通过反射，获取 InputMethodManager 里引用了 activity 的view，
     * 若存在则置 null，从而解开引用，防止内存泄漏
     *
     * 对于 InputMethodManager 中的引用字段，处理以下三个：
     * 1、mCurRootView
     * 2、mServedView
     * 3、mNextServedView
     * */
    public static void clearInputMethodViews(Context context) throws NoSuchFieldException, IllegalAccessException {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : fieldNames) {
            // getDeclaredField sees only fields declared on the runtime class itself. On a build
            // without one of these names it throws NoSuchFieldException, and any later fields in
            // the list are left uncleared.
            Field field = imm.getClass().getDeclaredField(fieldName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object fieldValue = field.get(imm);
            // 避免试图清空一个由其他Context（比如ApplicationContext）绑定产生的view
            if (fieldValue == null || !(fieldValue instanceof View)) {
                continue;
            }
            View srcView = (View) fieldValue;
            if (srcView.getContext() != context) {
                return;
            }
            field.set(imm,null);
        }
    }
}
