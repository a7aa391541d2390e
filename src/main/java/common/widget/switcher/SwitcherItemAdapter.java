package common.widget.switcher;

import android.view.View;

/** Makes the row view of a switcher and binds one item to it. */
public interface SwitcherItemAdapter<T> {
    View makeView();

    void bind(View view, T item);
}
