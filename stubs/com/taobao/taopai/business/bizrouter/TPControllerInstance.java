// Stand-in for the Taopai video SDK's page-flow controller (com.taobao.taopai.business.bizrouter.TPControllerInstance);
// the SDK is not served by the registry. Only the members the tree's pages call.
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Moves a media flow on to its next page: the page is named by a url and gets the extras of the
 * step before.
 */
public class TPControllerInstance implements ITPControllerAdapter {

    private final Activity activity;

    private TPControllerInstance(Activity activity) {
        this.activity = activity;
    }

    /** A controller for the flow the activity belongs to. */
    public static TPControllerInstance getInstance(Activity activity) {
        return new TPControllerInstance(activity);
    }

    /** Controllers keep no shared state here: nothing to release. */
    public static void relase() {
    }

    /** No workflow graph is loaded here (the SDK's flow descriptions are not in the tree). */
    @Override
    public boolean isGrapStructure() {
        return false;
    }

    /** No workflow graph: no scene has a registered entrance. */
    @Override
    public String getEntranceInternal(Context context, String scene) {
        return null;
    }

    @Override
    public void destroySelf() {
    }

    /** No workflow graph: the asking page is no scene's entrance. */
    public boolean isEntranceActivity(Activity activity) {
        return false;
    }

    /** No workflow graph: the page belongs to no scene. */
    public boolean hasScene() {
        return false;
    }

    /** No workflow graph: there is no next step to hand the extras to (false); callers go on their own way. */
    public boolean next(Bundle extras, String scene) {
        return false;
    }

    /** As {@link #next(Bundle, String)} with no scene. */
    public boolean next(Bundle extras) {
        return next(extras, null);
    }

    /** Ends the flow: the page returns data as its result and closes (as TPControllerManager.popAll). */
    @Override
    public void popAll(Intent data) {
        new com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction()
                .execute(0, Activity.RESULT_OK, data, activity);
    }

    /**
     * Opens the page of pageUrl inside this app with the extras. The scene names the step that
     * asks (e.g. "videoPicker"); it travels to the page as the "scene" extra when given. An empty
     * url opens nothing and returns false.
     */
    public boolean nextTo(String pageUrl, Bundle extras, String scene) {
        return nextTo(pageUrl, extras, -1, scene);
    }

    /** As {@link #nextTo(String, Bundle, String)} with no scene. */
    public boolean nextTo(String pageUrl, Bundle extras) {
        return nextTo(pageUrl, extras, -1, null);
    }

    /** Opens the page for a result: it comes back to this activity under requestCode. */
    public boolean nextTo(String pageUrl, Bundle extras, int requestCode) {
        return nextTo(pageUrl, extras, requestCode, null);
    }

    /**
     * Opens the page for a result under requestCode (a negative code asks for none), with the
     * scene as in {@link #nextTo(String, Bundle, String)}.
     */
    public boolean nextTo(String pageUrl, Bundle extras, int requestCode, String scene) {
        if (activity == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        intent.setPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!TextUtils.isEmpty(scene)) {
            intent.putExtra("scene", scene);
        }
        try {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        } catch (RuntimeException e) {
            // No page of this app answers the url.
            return false;
        }
    }

    /**
     * As {@link #nextTo(String, Bundle)}, the intent carrying the flags (e.g. CLEAR_TOP and SINGLE_TOP
     * to come back to a page already open).
     */
    public boolean nextTo(String pageUrl, Bundle extras, int[] flags) {
        if (activity == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        intent.setPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // No page of this app answers the url.
            return false;
        }
    }

    /** Opens the page for a result that comes back to the fragment under requestCode. */
    public boolean nextTo(androidx.fragment.app.Fragment fragment, String pageUrl, Bundle extras, int requestCode) {
        if (activity == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        intent.setPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (RuntimeException e) {
            // No page of this app answers the url.
            return false;
        }
    }

    /** As {@link #nextTo(androidx.fragment.app.Fragment, String, Bundle, int)}, with the scene as in {@link #nextTo(String, Bundle, String)}. */
    public boolean nextTo(androidx.fragment.app.Fragment fragment, String pageUrl, Bundle extras, int requestCode, String scene) {
        Bundle withScene = extras == null ? new Bundle() : new Bundle(extras);
        if (!TextUtils.isEmpty(scene)) {
            withScene.putString("scene", scene);
        }
        return nextTo(fragment, pageUrl, withScene, requestCode);
    }
}
