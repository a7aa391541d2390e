// View binding of res/layout/seek_bar.xml (a <merge> layout), as the view-binding generator writes it from the layout's ids.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;

/**
 * Binding for a merge layout: its root is the parent that the views were inflated into, so there
 * is no inflate without a parent.
 */
public final class SeekBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final SeekBar seekBar;

    private SeekBarBinding(@NonNull View rootView, @NonNull TextView label, @NonNull SeekBar seekBar) {
        this.rootView = rootView;
        this.label = label;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SeekBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation isn't enforced at run time, so a null parent is caught here with an
        // exception naming it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root this inflate attaches, so the merge's label and seek bar become
        // children of the parent.
        inflater.inflate(R.layout.seek_bar, parent);
        // Binding the parent means the lookups also cover everything already in it; a view there
        // with the same id could be found before the new one.
        return bind(parent);
    }

    @NonNull
    public static SeekBarBinding bind(@NonNull View rootView) {
        TextView label = rootView.findViewById(R.id.label);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.label));
        }
        SeekBar seekBar = rootView.findViewById(R.id.seek_bar);
        if (seekBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.seek_bar));
        }
        return new SeekBarBinding(rootView, label, seekBar);
    }
}
