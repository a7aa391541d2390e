package app.core.lib.media.music.util.view;

import android.view.View;
import android.widget.TextView;

import app.util.ViewUtils2;

/**
 * Row binding helpers: a view the layout lacks (null) is left alone.
 */
public final class ViewBindings {

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisible(View view, boolean visible) {
        ViewUtils2.setVisible(view, visible);
    }
}
