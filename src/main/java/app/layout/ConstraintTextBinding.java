/*
 * Wraps one inflated constraint_text_binding layout and keeps typed references to its root and six
 * child views, so callers never repeat the lookups. bind finds each child by id in a fixed order
 * and throws on the first one it cannot find. inflate builds the layout, optionally adds it to a
 * parent, and then hands the new root to bind. All fields are final, so an instance stays tied to
 * one view tree.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanoto.R;
import com.quanoto.modules.search.reconstruction.widget.TextViewWithoutPaddings;

import views.ViewFinder;

public final class ConstraintTextBinding {
  /**
   * The same view passed to bind, cast to ConstraintLayout; any other root type makes bind fail
   * with ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final View divider;

  public final LinearLayout row;

  public final TextViewWithoutPaddings paddedText;

  public final TextView priceText;

  public final TextView originText;

  public final TextView tagText;

  public ConstraintTextBinding(ConstraintLayout rootView, View divider, LinearLayout row,
                               TextViewWithoutPaddings paddedText, TextView priceText,
                               TextView originText, TextView tagText) {
    this.rootView = rootView;
    this.divider = divider;
    this.row = row;
    this.paddedText = paddedText;
    this.priceText = priceText;
    this.originText = originText;
    this.tagText = tagText;
  }

  /**
   * Checks children in order: divider, row, padded text, price, origin, tag. A null skips every
   * later lookup, so if row and tag are both absent, the exception names only the row's id.
   */
  public static ConstraintTextBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_100;
      View divider = ViewFinder.findView(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.id_103;
      LinearLayout row = (LinearLayout) ViewFinder.findView(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.id_105;
      TextViewWithoutPaddings paddedText = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (paddedText == null) {
        break missingId;
      }

      id = R.id.id_108;
      TextView priceText = (TextView) ViewFinder.findView(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.id_112;
      TextView originText = (TextView) ViewFinder.findView(rootView, id);
      if (originText == null) {
        break missingId;
      }

      id = R.id.id_113;
      TextView tagText = (TextView) ViewFinder.findView(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a missing child is reported
      // before a wrong root type.
      return new ConstraintTextBinding((ConstraintLayout) rootView, divider, row, paddedText,
          priceText, originText, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ConstraintTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params, and bind gets the layout's own
    // root rather than parent; attachToParent true needs a non-null parent because addView is
    // called on it.
    View v = inflater.inflate(R.layout.constraint_text_binding, parent, false);
    if (attachToParent) {
      parent.addView(v);
    }
    return bind(v);
  }
}
