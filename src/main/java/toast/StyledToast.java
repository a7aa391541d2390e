package toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a style: style 0 is the plain bottom toast, any other style shows it centred.
 */
public class StyledToast {

    private final Context context;
    private CharSequence text;
    private int style;
    private int duration = Toast.LENGTH_SHORT;
    private TextView messageView;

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

    /**
     * The toast's own text view, made on the first ask (null without a context). Once asked for,
     * the toast shows it, as the caller has set it up, in place of the platform's view.
     */
    public TextView getMessageView() {
        if (messageView == null && context != null) {
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setBackgroundColor(0xCC000000);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            messageView.setPadding(padding, padding, padding, padding);
        }
        return messageView;
    }

    public void show() {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast toast;
        if (messageView != null) {
            messageView.setText(text);
            toast = new Toast(context);
            toast.setView(messageView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        if (style != 0) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
