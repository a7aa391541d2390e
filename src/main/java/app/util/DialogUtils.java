/*
 * Wraps Dialog show and dismiss so they run only while the owning context is still alive, and
 * passes any exception to ErrorReporter instead of throwing. A context that implements
 * LifecycleContext is asked directly, and a plain Activity is checked through ActivityStack. Any
 * other context, or a non-Dialog interface, is acted on without a check. show and showDialog, like
 * dismiss and dismissDialog, only delegate to the two checked methods.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import lifecycle.LifecycleContext;
import app.log2.ErrorReporter;

public class DialogUtils {

    public static void dismissSafely(DialogInterface dialog) {
        // Null is ignored. When the owner is no longer alive the call is skipped without notice,
        // and the dialog stays as it was.
        if (dialog == null) {
            return;
        }
        try{
            if (dialog instanceof Dialog) {
                Context ctx = ((Dialog) dialog).getContext();
                if (ctx instanceof LifecycleContext) {
                    if (((LifecycleContext) ctx).isAlive()) {
                        dialog.dismiss();                    }
                } else if (ctx instanceof Activity) {
                    if (ActivityStack.isActivityAlive(ctx)) {
                        dialog.dismiss();
                    }
                }else {
                    dialog.dismiss();
                }
            }else {
                dialog.dismiss();
            }
        }catch (Exception e){
            ErrorReporter.printIfDebug(e);
        }
    }

    public static void showSafely(final Dialog dialog) {
        // Applies the same checks as dismissSafely; a dialog whose owner is gone is simply not
        // shown.
        if (dialog == null) {
            return;
        }
        try{
            Context ctx = dialog.getContext();
            if (ctx instanceof LifecycleContext) {
                if (((LifecycleContext) ctx).isAlive()) {
                    dialog.show();
                }
            } else if (ctx instanceof Activity) {
                if (ActivityStack.isActivityAlive(ctx)) {
                    dialog.show();
                }
            }else {
                dialog.show();
            }
        }catch (Exception e){
            ErrorReporter.printIfDebug(e);
        }
    }

    public static void show(Dialog dialog) {
        showSafely(dialog);
    }

    public static void showDialog(Dialog dialog) {
        showSafely(dialog);
    }

    public static void dismiss(DialogInterface dialog) {
        dismissSafely(dialog);
    }

    public static void dismissDialog(DialogInterface dialog) {
        dismissSafely(dialog);
    }
}
