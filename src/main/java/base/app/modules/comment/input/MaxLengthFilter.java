package base.app.modules.comment.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Keeps a comment field (CustomEditText) within maxLength characters, as InputFilter.LengthFilter
 * does, and tells its listener each time input is cut or refused for going over.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {
    public final TextView view;
    public LengthLimitListener listener;

    public MaxLengthFilter(TextView view, int maxLength) {
        super(maxLength);
        this.view = view;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // null keeps the input as it is; anything else means it was cut (or refused: "").
        if (result != null && listener != null) {
            listener.onOverLimit();
        }
        return result;
    }
}
