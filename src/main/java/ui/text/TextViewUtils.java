/*
 * Static wrappers that let Java callers reach the TextView extension functions in TextViewExtKt,
 * passing their arguments through unchanged.
 */
package ui.text;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TextViewUtils {

    /**
     * 对java补偿kt调用setBold的补偿
     */
    public static final void setBold(@NonNull TextView textView, boolean visibleNull) {
        TextViewExtKt.setBold(textView, visibleNull);
    }

    /**
     * 对java补偿kt调用setText的补偿
     */
    public static final void setText(@NonNull TextView textView, @Nullable CharSequence text) {
        TextViewExtKt.setText(textView, text);
    }
}
