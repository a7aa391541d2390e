/*
 * Holds the root ShapeLinearLayout of a label list item and seven required children: a
 * FrameLayout, an ImageView, three SingleLabelItemViews, a LinearLayout and a RelativeLayout.
 * Unlike the attach-to-parent bindings, inflate creates a standalone view, adds it to parent only
 * when asked, and binds that new view. bind finds every child by ID and throws naming the first
 * one missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.label.vertical.SingleLabelItemView;
import com.bradelor.shape.ShapeLinearLayout;
import views.ViewFinder;

public final class LabelListItemBinding {
  public final RelativeLayout bottomRow;

  public final FrameLayout container;

  public final SingleLabelItemView firstLabel;

  public final LinearLayout infoRow;

  public final ImageView iconView;

  public final ShapeLinearLayout rootView;

  public final SingleLabelItemView secondLabel;

  public final SingleLabelItemView thirdLabel;

  public LabelListItemBinding(ShapeLinearLayout rootView, FrameLayout container, ImageView iconView,
      SingleLabelItemView firstLabel, SingleLabelItemView secondLabel,
      SingleLabelItemView thirdLabel, LinearLayout infoRow, RelativeLayout bottomRow) {
    this.rootView = rootView;
    this.container = container;
    this.iconView = iconView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.infoRow = infoRow;
    this.bottomRow = bottomRow;
  }

  public static LabelListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view;
    // Inflating with attachToRoot false still lets parent supply the layout parameters, while the
    // caller decides on attachment. When attachToParent is true, parent must be non-null or
    // addView throws.
    view = inflater.inflate(R.layout.label_list_item_binding, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
  return bind(view);
  }

  public static LabelListItemBinding bind(View rootView) {
    int id;
  // Lookups go id_22, then id_57 through id_60, then id_79 and id_93, stopping at the first null
  // with id left on it. For example, if the third label id_60 is missing, the message names id_60.
  missingId: {
      id = R.id.id_22;
      FrameLayout container = ViewFinder.findChildView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.id_57;
      ImageView iconView = ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.id_58;
      SingleLabelItemView firstLabel = ViewFinder.findChildView(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.id_59;
      SingleLabelItemView secondLabel = ViewFinder.findChildView(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.id_60;
      SingleLabelItemView thirdLabel = ViewFinder.findChildView(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.id_79;
      LinearLayout infoRow = ViewFinder.findChildView(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.id_93;
      RelativeLayout bottomRow = ViewFinder.findChildView(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      // The cast makes bind throw ClassCastException when rootView is not a ShapeLinearLayout,
      // even if every child is present.
      return new LabelListItemBinding((ShapeLinearLayout) rootView, container, iconView, firstLabel,
          secondLabel, thirdLabel, infoRow, bottomRow);
    }
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
