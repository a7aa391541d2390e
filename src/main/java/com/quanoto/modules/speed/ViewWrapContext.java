package com.quanoto.modules.speed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.View;

/**
 * A themed context that views can be inflated with before the activity that will show them
 * exists (the home page is prebuilt at start). Once the activity is there it is set as the
 * current context, and callers that need the real page ask for it through
 * {@link #getCurrentContext(Context)} or {@link #getActivity(Context)}.
 */
public class ViewWrapContext extends ContextThemeWrapper {

    private Context currentContext;

    public ViewWrapContext(Context base, int themeResId) {
        super(base, themeResId);
    }

    public Context getCurrentContext() {
        return currentContext != null ? currentContext : getBaseContext();
    }

    public void setCurrentContext(Context context) {
        this.currentContext = context;
    }

    /**
     * The context that stands behind {@code context}: the current one of a ViewWrapContext, or
     * {@code context} itself.
     */
    public static Context getCurrentContext(Context context) {
        if (context instanceof ViewWrapContext) {
            return ((ViewWrapContext) context).getCurrentContext();
        }
        return context;
    }

    public static Context getCurrentContext(View view) {
        return view == null ? null : getCurrentContext(view.getContext());
    }

    /** Points a ViewWrapContext at {@code current}; any other context is left as it is. */
    public static void setCurrentContext(Context context, Context current) {
        if (context instanceof ViewWrapContext) {
            ((ViewWrapContext) context).setCurrentContext(current);
        }
    }

    /** The activity behind {@code context}, unwrapping ViewWrapContexts and ContextWrappers; null if none. */
    public static Activity getActivity(Context context) {
        Context c = getCurrentContext(context);
        int depth = 0;
        while (c != null && depth++ < 20) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (c instanceof ViewWrapContext) {
                c = ((ViewWrapContext) c).getCurrentContext();
            } else if (c instanceof ContextWrapper) {
                Context base = ((ContextWrapper) c).getBaseContext();
                if (base == c) {
                    break;
                }
                c = base;
            } else {
                break;
            }
        }
        return null;
    }
}
