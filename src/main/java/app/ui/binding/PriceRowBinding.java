/*
 * Holds typed references to the price row layout's root and its three text views, created by
 * inflating the layout or by binding an existing root. Lookups run in a fixed order, and the first
 * missing id is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import views.ViewFinder;

public final class PriceRowBinding {
    public final LinearLayout rootLayout;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView subText;
    public final LinearLayout actionLayout;
    public PriceRowBinding(LinearLayout rootView,
                           TextView labelText,
                           TextView valueText,
                           TextView subText,
                           LinearLayout actionLayout) {
        this.rootLayout = rootView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.subText = subText;
        this.actionLayout = actionLayout;
    }
    /**
     * Parent is needed only when attachToParent is true; the inflater never attaches, so the root
     * is added to parent here instead.
     */
    public static PriceRowBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.price_row_binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    /**
     * Only three children are looked up; actionLayout receives the root view itself, so
     * actionLayout and rootLayout are the same object.
     */
    public static PriceRowBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves it pointing at the view that was not
        // found.
        missingId: {
            id = R.id.akf;
            TextView labelText = (TextView) ViewFinder.findChildView(rootView, R.id.akf);
            if (labelText == null) {
                break missingId;
            }
            id = R.id.akg;
            TextView valueText = (TextView) ViewFinder.findChildView(rootView, R.id.akg);
            if (valueText == null) {
                break missingId;
            }
            id = R.id.akh;
            TextView subText = (TextView) ViewFinder.findChildView(rootView, R.id.akh);
            if (subText == null) {
                break missingId;
            }
            return new PriceRowBinding((LinearLayout) rootView, labelText, valueText, subText,
                                       (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
