package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A plain platform toast, for when the app's own toast window cannot be used.
 */
public class SimpleToast {

    private final Toast toast;

    private SimpleToast(Toast toast) {
        this.toast = toast;
    }

    public static SimpleToast make(Context context, CharSequence text, int duration) {
        return new SimpleToast(Toast.makeText(context, text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void display() {
        toast.show();
    }
}
