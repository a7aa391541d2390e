package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the views of a generated binding by id.
 */
public class ViewFinder {

    /**
     * Looks for the id among the descendants of the root's direct children, not the root itself.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    /**
     * Looks for the id in the root and all its descendants.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View rootView, int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findView(rootView, id);
    }
}
