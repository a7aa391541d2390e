/*
 * Decides whether a view still belongs to a live screen, using the given context or, if that is
 * null, the view's own. Lifecycle-aware contexts answer through isAlive, activities through
 * ActivityStack, and any other context counts as alive. A null view or context, or any exception,
 * gives false.
 */
package app.viewcheck;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import lifecycle.LifecycleContext;

import app.log2.ErrorReporter;

import app.util.ActivityStack;

public class ViewContextChecker {
    public static boolean isViewAlive(Context context, View view) {
        if (view == null) {
            return false;
        }
        try {
            Context ctx = context;
            if (ctx == null) {
                ctx = view.getContext();
            }
            if (ctx == null) {
                return false;
            }
            if (ctx instanceof LifecycleContext) {
                return ((LifecycleContext) ctx).isAlive();
            }
            if (ctx instanceof Activity) {
                return ActivityStack.isActivityAlive(ctx);
            }
            return true;
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return false;
        }
    }
}
