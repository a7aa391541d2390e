package dialog;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for dialog texts: a tap on a link (URLSpan) goes to {@link #linkClickListener}
 * with the link's text and its url. Without a listener the link opens the usual way.
 */
public class LinkTextMovementHelper extends LinkMovementMethod {

    private static LinkTextMovementHelper sInstance;

    public LinkClickListener linkClickListener;

    public interface LinkClickListener {
        /**
         * @param text the text of the link that was tapped
         * @param url  the link's url
         */
        void onLinkClick(CharSequence text, CharSequence url);
    }

    public static LinkTextMovementHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LinkTextMovementHelper();
        }
        return sInstance;
    }

    /**
     * A helper of its own, so that its listener is not shared.
     */
    public static LinkTextMovementHelper create() {
        return new LinkTextMovementHelper();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        LinkClickListener listener = linkClickListener;
        if (listener == null || event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        URLSpan link = links[0];
        int start = buffer.getSpanStart(link);
        int end = buffer.getSpanEnd(link);
        CharSequence text = start >= 0 && end >= start ? buffer.subSequence(start, end) : "";
        listener.onLinkClick(text, link.getURL());
        return true;
    }
}
