package toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast with a style: style 0 is the plain bottom toast, any other style shows it centred.
 */
public class StyledToast {

    private final Context context;
    private CharSequence text;
    private int style;
    private int duration = Toast.LENGTH_SHORT;

    public StyledToast(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public static StyledToast makeText(Context context, CharSequence text, int style) {
        StyledToast toast = new StyledToast(context, style);
        toast.setText(text);
        return toast;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDuration(int duration) {
        // Only the two platform durations exist; anything else is shown as short.
        this.duration = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public void show() {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        if (style != 0) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
