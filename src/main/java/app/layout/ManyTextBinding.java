/*
 * Gathers the root and eleven children of the many_text_binding layout, most of them
 * TextViewWithoutPaddings, into one immutable holder. bind resolves every child by id in
 * declaration order and throws with the name of the first id that finds nothing. inflate builds
 * the tree, optionally adds it to a parent, and then binds the new root, which must be a
 * ConstraintLayout. Several ids here are also used by ConstraintTextBinding and EightGoodsBinding,
 * but each binding only searches its own root.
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

public final class ManyTextBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout once all eleven children have been found.
   */
  public final ConstraintLayout rootView;

  public final TextViewWithoutPaddings titleText;

  /**
   * Kept as a plain View, so whatever class sits under this id is accepted.
   */
  public final View divider;

  public final LinearLayout row;

  public final TextViewWithoutPaddings nameText;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextViewWithoutPaddings fieldOne;

  public final TextViewWithoutPaddings fieldTwo;

  public final TextViewWithoutPaddings fieldThree;

  public final TextViewWithoutPaddings fieldFour;

  public final TextViewWithoutPaddings fieldFive;

  public ManyTextBinding(ConstraintLayout rootView, TextViewWithoutPaddings titleText,
                         View divider, LinearLayout row, TextViewWithoutPaddings nameText,
                         TextView labelOne, TextView labelTwo, TextViewWithoutPaddings fieldOne,
                         TextViewWithoutPaddings fieldTwo, TextViewWithoutPaddings fieldThree,
                         TextViewWithoutPaddings fieldFour, TextViewWithoutPaddings fieldFive) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.divider = divider;
    this.row = row;
    this.nameText = nameText;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.fieldOne = fieldOne;
    this.fieldTwo = fieldTwo;
    this.fieldThree = fieldThree;
    this.fieldFour = fieldFour;
    this.fieldFive = fieldFive;
  }

  /**
   * Checks eleven ids in order: title, divider, row, name, two labels, then five fields. Any null
   * ends the block at that step. For example, if fieldTwo and fieldFive are both absent, the
   * exception names fieldTwo's resource and fieldFive is never searched.
   */
  public static ManyTextBinding bind(View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.id_99;
      TextViewWithoutPaddings titleText = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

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
      TextViewWithoutPaddings nameText = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.id_108;
      // The two labels are plain TextViews, while the title, name and five fields must be
      // TextViewWithoutPaddings; a view of another class throws ClassCastException, not the
      // missing-view error.
      TextView labelOne = (TextView) ViewFinder.findView(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.id_109;
      TextView labelTwo = (TextView) ViewFinder.findView(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.id_110;
      TextViewWithoutPaddings fieldOne = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (fieldOne == null) {
        break missingId;
      }

      id = R.id.id_111;
      TextViewWithoutPaddings fieldTwo = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (fieldTwo == null) {
        break missingId;
      }

      id = R.id.id_112;
      TextViewWithoutPaddings fieldThree = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (fieldThree == null) {
        break missingId;
      }

      id = R.id.id_113;
      TextViewWithoutPaddings fieldFour = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (fieldFour == null) {
        break missingId;
      }

      id = R.id.id_114;
      TextViewWithoutPaddings fieldFive = (TextViewWithoutPaddings) ViewFinder.findView(rootView, id);
      if (fieldFive == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a missing child is reported before a wrong root
      // type.
      return new ManyTextBinding((ConstraintLayout) rootView, titleText, divider, row, nameText,
          labelOne, labelTwo, fieldOne, fieldTwo, fieldThree, fieldFour, fieldFive);
    }
    // id keeps the value from the failed step, and getResourceName turns it into the full name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ManyTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's own root; attachToParent true calls
    // addView on parent, so parent must then be non-null.
    View v = inflater.inflate(R.layout.many_text_binding, parent, false);
    if (attachToParent) {
      parent.addView(v);
    }
    return bind(v);
  }
}
